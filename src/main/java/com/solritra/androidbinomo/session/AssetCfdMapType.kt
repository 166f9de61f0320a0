/*
 * Gson type token for deserializing a HashMap of Int keys to AssetCfd values.
 */
package com.solritra.androidbinomo.session

import com.solritra.androidbinomo.data.types.AssetCfd
import com.google.gson.reflect.TypeToken

class AssetCfdMapType: TypeToken<HashMap<Int, AssetCfd>>()
