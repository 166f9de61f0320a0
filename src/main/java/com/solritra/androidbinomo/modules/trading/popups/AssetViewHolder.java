/*
 * Card for the asset-of-the-day popup. bind loads the asset's icon through the shared ImageCache,
 * falling back to a bundled drawable if loading fails, and for AssetBin assets shows the binary
 * payout rate with the name. A tap reports an analytics event, asks the hosting TradingActivity to
 * show the asset, and removes the card through the PopupListAdapter.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.AssetBin;
import com.solritra.androidbinomo.modules.trading.TradingActivity;
import com.solritra.androidbinomo.session.ImageCache;

import java.util.Locale;

public class AssetViewHolder extends PopupViewHolder implements View.OnClickListener {

    ImageCache imageLoader;

    private Asset asset;
    private PopupListAdapter adapter;
    private TextView titleView;
    private ImageView iconView;

    AssetViewHolder(View itemView, PopupListAdapter adapter) {

        super(itemView);
        MainApplication.getInstance().getAppComponent().inject(this);

        this.adapter = adapter;

        iconView = (ImageView) itemView.findViewById(R.id.image_view);
        titleView = (TextView) itemView.findViewById(R.id.text);
        itemView.setOnClickListener(this);

        iconView.setImageBitmap(null);
        asset = null;
    }

    public void bind(final Asset asset) {

        this.asset = asset;

        // Each bind registers a new listener that compares against the asset passed to this call;
        // it unregisters itself only once a load or an error for that asset's icon URL arrives,
        // and events for other URLs are ignored.
        imageLoader.addListener(new ImageCache.Listener() {
            @Override
            public void onLoaded(String url, Bitmap image) {
                if (url != null && url.equals(asset.icon.getUrl())) {
                    iconView.setImageBitmap(image);
                    imageLoader.removeListener(this);
                }
            }

            @Override
            public void onError(String url) {
                if (url != null && url.equals(asset.icon.getUrl())) {
                    imageLoader.removeListener(this);
                    // Fall back to a bundled drawable named after the asset
                    if (asset.name != null) {
                        String resName = asset.name.trim().toLowerCase().replace("/", "_");
                        Context context = iconView.getContext();
                        // Example: an asset named " EUR/USD " looks up the drawable eur_usd; the
                        // icon stays unchanged if no resource matches.
                        int resId = getResourceId(context, resName, "drawable", context.getPackageName());
                        if (resId > 0) {
                            iconView.setImageResource(resId);
                        }
                    }
                }
            }
        });
        imageLoader.load(asset.icon.getUrl());

        if (asset instanceof AssetBin) {
            AssetBin assetBin = (AssetBin) asset;

            // Example: a payment rate of 85 and name "EUR/USD " gives "85% EUR/USD"; for other
            // Asset types the title is not changed.
            titleView.setText(String.format(Locale.getDefault(), "%d%% %s",
                    assetBin.getPayment_rate_binary(), asset.name.trim()));
        }
    }

    @Override
    public void onClick(View view) {

        EventTracker.trackEvent(EventTracker.AnalyticsEvent.POPUP_ASSET_OF_DAY_CLICK, true);

        Context context = view.getContext();
        // The asset is shown only when the card sits in a TradingActivity and has been bound; the
        // event is tracked and the card removed either way.
        if (context instanceof TradingActivity && null != asset) {
            ((TradingActivity) context).showAsset(asset);
        }

        adapter.removePopupAt(getAdapterPosition());
    }

    /**
     * getIdentifier yields 0 when no resource matches, and -1 comes back if the lookup throws, so
     * callers treat anything not above zero as absent.
     */
    private int getResourceId(Context context, String name, String resType, String pkgName) {
        int res = -1;
        try {
            res = context.getResources().getIdentifier(name, resType, pkgName);
        } catch (Exception e) {
            AppLog.logThrowable(e);
        }
        return res;
    }

}
