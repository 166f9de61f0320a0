/*
 * Binary-option asset that reads its payment rates, schedule and demo flag from
 * assetNetwork.option. All four rates start at -1, and isInited holds only once none of them is
 * -1. A payment rate of zero marks that option type as unavailable. update overwrites this
 * instance in place with another AssetBin's values.
 */
package com.solritra.androidbinomo.data.types

import java.util.Date

class AssetBin(assetNetwork: AssetNetwork) : Asset(assetNetwork) {
    // -1 marks a rate that has not been received yet
    private var base_payment_rate_turbo = -1
    private var base_payment_rate_binary = -1
    var payment_rate_turbo = -1
    var payment_rate_binary: Int = -1
    init {
        payment_rate_binary = assetNetwork.option.payment_rate_binary
        payment_rate_turbo = assetNetwork.option.payment_rate_turbo
        base_payment_rate_binary = assetNetwork.option.base_payment_rate_binary
        base_payment_rate_turbo = assetNetwork.option.base_payment_rate_turbo
        schedule = assetNetwork.option.schedule
        enabled_for_demo = assetNetwork.option.enabled_for_demo
    }

    /**
     * If the requested type's rate is zero, this returns false even inside the schedule. For
     * example, binary with payment_rate_binary 0 fails. Option types other than binary and turbo
     * depend only on the flags and the schedule.
     */
    fun isEnabledBySchedule(utcTime: Date, isCurrentDemo: Boolean, optionType: DealBin.OptionType): Boolean {
        if (!active) return false
        if (isCurrentDemo && !enabled_for_demo) {
            return false
        }
        return ((optionType != DealBin.OptionType.binary || payment_rate_binary != 0)
                && (optionType != DealBin.OptionType.turbo || payment_rate_turbo != 0)
                && isEnabledBySchedule(utcTime))
    }

    override fun update(asset: Asset) {
        // Passing an AssetCfd throws ClassCastException.
        val assetBin = asset as AssetBin
        name = asset.name
        ric = asset.ric
        type = asset.type
        payment_rate_binary = assetBin.payment_rate_binary
        payment_rate_turbo = assetBin.payment_rate_turbo
        base_payment_rate_binary = assetBin.base_payment_rate_binary
        base_payment_rate_turbo = assetBin.base_payment_rate_turbo
        schedule = asset.schedule
        enabled_for_demo = asset.enabled_for_demo
        sort = asset.sort
        active = asset.active
        // Reading asset.icon throws if the source asset was built without an icon.
        icon = asset.icon
        daily = asset.daily
    }

    /**
     * At least one rate must also be nonzero. For example, binary 0 with turbo 80 passes, while
     * both 0 fails.
     */
    override fun isEnabledBySchedule(utcTime: Date, isCurrentDemo: Boolean): Boolean {
        return super.isEnabledBySchedule(utcTime, isCurrentDemo)
                && (this.payment_rate_binary != 0 || this.payment_rate_turbo != 0)
    }

    override fun isInited(): Boolean {
        return payment_rate_binary != -1 && payment_rate_turbo != -1 && base_payment_rate_binary != -1 && base_payment_rate_turbo != -1
    }
}
