/*
 * A connection-warning card with fixed content: bind does nothing, and the adapter adds or removes
 * the card on session timer events.
 */
package com.solritra.androidbinomo.modules.trading.popups;

class UnstableConnectionPopupItem extends PopupItem {

    UnstableConnectionPopupItem(PopupListAdapter adapter) {
        super(adapter);
        this.type = PopupType.UNSTABLE_CONNECTION;
    }

    @Override
    public void bind(PopupViewHolder holder) {
        // do nothing
    }

}
