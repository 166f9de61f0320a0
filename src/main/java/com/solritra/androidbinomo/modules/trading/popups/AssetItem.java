/*
 * Popup list entry of type ASSET_OF_DAY that holds an Asset and passes it to an AssetViewHolder
 * when bound.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import com.solritra.androidbinomo.data.types.Asset;

class AssetItem extends PopupItem {

    Asset asset;

    AssetItem(PopupListAdapter adapter) {
        super(adapter);
        type = PopupType.ASSET_OF_DAY;
    }

    @Override
    public void bind(PopupViewHolder viewholder) {
        ((AssetViewHolder) viewholder).bind(asset);
    }

}
