/*
 * Fetches the asset list over REST through the ApiRequest base class and then keeps that same list
 * current from socket "asset_updated" events. The base class builds its request with createCall
 * and turns the response into a list with assetsMapper. Socket events change the inherited result
 * field in place, so the REST path and the socket path share one list. The constructor subscribes
 * to the socket, so updates can arrive before any REST result, and assetUpdateAction starts the
 * list itself when result is still null. Changes are reported to the single AssetLoaderListener
 * set through setListener.
 */
package com.solritra.androidbinomo.config.asset;

import com.solritra.androidbinomo.data.rest.api.response.AssetsResponse;
import com.solritra.androidbinomo.data.types.AssetNetwork;
import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.ActionListener;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.solritra.androidbinomo.session.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

class AssetLoader extends ApiRequest<List<AssetNetwork>, AssetsResponse, ApiRequest.ResultListener<List<AssetNetwork>>> {
    /**
     * Holds one listener only, so a second setListener call replaces the first; it is separate
     * from the ResultListener type the base class is parameterised with.
     */
    private AssetLoaderListener listener;

    public void setListener(AssetLoaderListener listener) {
        this.listener = listener;
    }

    /**
     * Subscribed in the constructor, so it receives events for as long as the socket delivers them
     * to this instance.
     */
    private final ActionListener<AssetNetwork> assetUpdateAction = new ActionListener<AssetNetwork>("asset_updated", null) {

        @Override
        public void onAction(AssetNetwork result) {
            onAssetUpdated(result);
        }

        public void onAssetUpdated(AssetNetwork message) {
            // Lets an update that arrives before the REST result start the list. For example, with
            // result null, an event for ric X builds the list [X] and reports it through
            // onAssetsLoaded.
            if (AssetLoader.this.result == null) {
                AssetLoader.this.result = new ArrayList<>();
            }

            AssetNetwork asset = null;

            // A linear search on ric using equals, which stops at the first match.
            for (AssetNetwork net : AssetLoader.this.result) {
                if (net.ric.equals(message.ric)) {
                    asset = net;
                    break;
                }
            }

            // A known ric is updated in place and reported alone. An unknown one is appended, and
            // the whole list is reported as loaded. Before a listener is set, the list is still
            // kept current but nothing is reported.
            AssetLoaderListener current = listener;
            if (asset != null) {
                asset.update(message);
                if (current != null) {
                    current.onAssetUpdated(asset);
                }
            } else {
                AssetLoader.this.result.add(message);
                if (current != null) {
                    current.onAssetsLoaded(AssetLoader.this.result);
                }
            }
        }
    };

    private final ApiRequest.Converter<List<AssetNetwork>, AssetsResponse> assetsMapper = new ApiRequest.Converter<List<AssetNetwork>, AssetsResponse>() {
        @Override
        public List<AssetNetwork> convert(AssetsResponse source) {
            // A response without data becomes null, not an empty list; the repository's
            // ResultListener ignores null results.
            if (source.data != null) {
                return source.data.assets;
            } else {
                return null;
            }
        }
    };

    /**
     * super keeps the ApiService that createCall later reaches through getService.
     */
    public AssetLoader(ApiService service, PhoenixService socket) {
        super(service);

        socket.subscribe(assetUpdateAction);
    }

    @Override
    protected ApiRequest.Converter<List<AssetNetwork>, AssetsResponse> getConverter() {
        return assetsMapper;
    }

    @Override
    protected Call<AssetsResponse> createCall() {
        // Retrofit interface methods return a new Call on each invocation, so every request gets
        // its own call object.
        return getService().getAssets();
    }

    /**
     * onAssetsLoaded receives the loader's own list, so later in-place changes show through it;
     * onAssetUpdated receives the stored element after it has been updated.
     */
    public interface AssetLoaderListener {
        void onAssetsLoaded(List<AssetNetwork> assets);

        void onAssetUpdated(AssetNetwork asset);
    }
}
