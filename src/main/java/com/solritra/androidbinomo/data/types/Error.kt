/*
 * Holds a field-level error. errorCode prefers validation over code when validation is non-null,
 * and toString leaves code out.
 */
package com.solritra.androidbinomo.data.types

class Error(field: String, message: String, code: String, validation: String? = null) {
    var field: String = field
    var message: String = message
    var code: String = code
    var validation: String? = validation

    override fun toString(): String {
        return String.format("validation: %s, field: %s, message: %s", validation, field, message)
    }

    val errorCode: String
        get() = validation ?: code
}
