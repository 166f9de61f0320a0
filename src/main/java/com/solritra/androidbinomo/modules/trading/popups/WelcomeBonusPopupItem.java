/*
 * A welcome-bonus card that holds its coupon; binding starts the holder's countdown, and hasCode
 * lets the adapter find the card by coupon code.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import com.solritra.androidbinomo.data.types.WelcomeCoupon;

class WelcomeBonusPopupItem extends PopupItem {

    WelcomeCoupon coupon;

    WelcomeBonusPopupItem(PopupListAdapter adapter) {
        super(adapter);
        this.type = PopupType.WELCOME_BONUS;
    }

    @Override
    public void bind(PopupViewHolder holder) {
        WelcomeBonusViewHolder h = (WelcomeBonusViewHolder) holder;
        h.startCountdown(coupon);
    }

    boolean hasCode(String code) {
        // coupon must be set before this is called, as the coupon listener does right after
        // construction.
        return coupon.code.equals(code);
    }

}
