/*
 * Common RecyclerView view holder type that PopupItem.bind receives and every popup card extends.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract class PopupViewHolder extends RecyclerView.ViewHolder {

    PopupViewHolder(View itemView) {
        super(itemView);
    }

}
