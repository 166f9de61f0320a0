/*
 * Popup entry of type AUTOTIMEFRAME that fixes a zoom direction at construction and passes it to
 * an AutoTimeframeViewHolder to choose the message.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import com.solritra.androidbinomo.session.ZoomThrottle;

public class AutoTimeframeItem extends PopupItem {

    private ZoomThrottle.ZoomDirection timeframe;

    AutoTimeframeItem(ZoomThrottle.ZoomDirection direction, PopupListAdapter adapter) {
        super(adapter);
        type = PopupType.AUTOTIMEFRAME;
        timeframe = direction;
    }

    @Override
    public void bind(PopupViewHolder viewHolder) {
        ((AutoTimeframeViewHolder) viewHolder).bindTimeframe(timeframe);
    }

    /**
     * No setter exists, so the direction stays as constructed.
     */
    public ZoomThrottle.ZoomDirection getTimeframe() {
        return timeframe;
    }

}
