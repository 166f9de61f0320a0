/*
 * Gson type token for deserializing a HashMap of Int keys to AssetBin values.
 */
package com.solritra.androidbinomo.session

import com.solritra.androidbinomo.data.types.AssetBin
import com.google.gson.reflect.TypeToken

class AssetBinMapType: TypeToken<HashMap<Int, AssetBin>>()
