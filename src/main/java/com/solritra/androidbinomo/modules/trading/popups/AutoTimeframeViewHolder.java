/*
 * Card that shows a hint to turn on autoscaling, worded for zooming in or out according to the
 * direction it is bound with.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import android.view.View;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.session.ZoomThrottle;
import com.solritra.androidbinomo.views.RobotoTextView;

public class AutoTimeframeViewHolder extends PopupViewHolder {

    private RobotoTextView messageView;

    AutoTimeframeViewHolder(View itemView) {
        super(itemView);

        messageView = (RobotoTextView) itemView.findViewById(R.id.message_view);

    }

    void bindTimeframe(ZoomThrottle.ZoomDirection timeframe) {

        // Switching on a null direction throws NullPointerException, and a direction matched by
        // neither case keeps the previous text.
        switch (timeframe) {

            case ZOOM_IN:
                messageView.setText(R.string.turn_on_autoscaling_to_zoom_in);
                break;
            case ZOOM_OUT:
                messageView.setText(R.string.turn_on_autoscaling_to_zoom_out);
                break;
        }
    }
}
