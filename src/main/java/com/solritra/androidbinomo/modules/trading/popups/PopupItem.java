/*
 * Base for popup list entries: each carries its PopupType, its position and the owning adapter,
 * and bind fills a matching view holder.
 */
package com.solritra.androidbinomo.modules.trading.popups;

abstract class PopupItem {

    protected PopupListAdapter adapter;

    public PopupType type;

    public int position;

    PopupItem(PopupListAdapter adapter) {
        this.adapter = adapter;
    }

    public abstract void bind(PopupViewHolder viewholder);

    enum PopupType {
        WELCOME_BONUS, DEALS, PAYMENT, UNSTABLE_CONNECTION, ASSET_OF_DAY, ACHIEVEMENT, AUTOTIMEFRAME
    }
}
