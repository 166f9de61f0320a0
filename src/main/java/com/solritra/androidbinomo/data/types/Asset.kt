/*
 * Models a tradable asset built from an AssetNetwork record. The base constructor copies the
 * common fields, and each subclass init block then assigns schedule and enabled_for_demo from its
 * own section of the record. Availability checks go in order: the active flag, then the demo flag,
 * then a lookup of the current UTC day and time in the schedule map.
 */
package com.solritra.androidbinomo.data.types

import java.io.Serializable
import java.security.InvalidParameterException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

abstract class Asset(assetNetwork: AssetNetwork) : Serializable {
    companion object {
        const val ASSET_BIN: Int = 0
        const val ASSET_CFD: Int = 1
        /**
         * SimpleDateFormat is not thread-safe, and these instances are shared by all assets, so
         * every format call below synchronizes on the formatter.
         */
        private val sDayFormat: SimpleDateFormat = SimpleDateFormat("EEE", Locale.ENGLISH)
        private val sTimeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

        /**
         * Forces UTC so that day names and times match the schedule regardless of the device time
         * zone.
         */
        init {
            sDayFormat.timeZone = TimeZone.getTimeZone("UTC")
            sTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    @JvmField
    var ric: String = assetNetwork.ric
    @JvmField
    var name: String = assetNetwork.name
    var type: Long = assetNetwork.type
    /**
     * Subclass init blocks assign this, and the schedule check reads it.
     */
    lateinit var schedule: Map<String, TimeInterval>
    var enabled_for_demo: Boolean = false
    var sort: Int = assetNetwork.sort
    @JvmField
    var active: Boolean = assetNetwork.active
    /**
     * This stays unset when the record has no icon, and reading it then throws.
     */
    lateinit var icon: Icon
    @JvmField
    var daily: Boolean = assetNetwork.daily

    abstract fun isInited(): Boolean

    /**
     * Any subclass other than AssetBin or AssetCfd throws here.
     */
    val group: Int
        get() = when (this) {
            is AssetBin -> ASSET_BIN
            is AssetCfd -> ASSET_CFD
            else -> throw InvalidParameterException("unknown asset group")
        }

    abstract fun update(asset: Asset)

    init {
        if (assetNetwork.icon != null) {
            icon = Icon()
            icon.url = assetNetwork.icon.url
        }
    }

    open fun isEnabledBySchedule(utcTime: Date, isCurrentDemo: Boolean): Boolean {
        if (!active) return false
        // In demo mode the asset must be flagged enabled_for_demo. Outside demo mode the flag is
        // ignored.
        return if (!isCurrentDemo || enabled_for_demo) {
            isEnabledBySchedule(utcTime)
        } else {
            false
        }
    }

    protected fun isEnabledBySchedule(utcTime: Date): Boolean {
        if (!active) return false
        // Schedule is keyed by lowercase day abbreviation, times compared as UTC "HH:mm"
        val day = synchronized(sDayFormat) { sDayFormat.format(utcTime) }.lowercase(Locale.getDefault())
        val time = synchronized(sTimeFormat) { sTimeFormat.format(utcTime) }
        // For example, a Monday at 14:05 UTC gives the key "mon" and the time "14:05". A day with
        // no entry yields false.
        return schedule.containsKey(day) && schedule[day]?.isTimeInInterval(time) == true
    }

    inner class Icon : Serializable {
        var url: String? = null
    }
}
