/*
 * CFD asset that takes its multipliers, schedule and demo flag from assetNetwork.cfd. isInited
 * reports whether multipliers has been assigned. update copies values from another AssetCfd and
 * throws ClassCastException for any other type.
 */
package com.solritra.androidbinomo.data.types

class AssetCfd(assetNetwork: AssetNetwork) : Asset(assetNetwork) {
    lateinit var multipliers: List<Int>

    init {
        multipliers = assetNetwork.cfd.multipliers
        schedule = assetNetwork.cfd.schedule
        enabled_for_demo = assetNetwork.cfd.enabled_for_demo
    }

    override fun update(asset: Asset) {
        val assetCfd = asset as AssetCfd
        name = asset.name
        ric = asset.ric
        type = asset.type
        schedule = asset.schedule
        enabled_for_demo = asset.enabled_for_demo
        multipliers = assetCfd.multipliers
        sort = asset.sort
        active = asset.active
        icon = asset.icon
        daily = asset.daily
    }

    override fun isInited(): Boolean {
        return this::multipliers.isInitialized
    }
}
