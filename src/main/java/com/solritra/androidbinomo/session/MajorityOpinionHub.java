/*
 * Keeps the latest majority opinion per asset from the Phoenix socket's "majority_opinion" action
 * and tells that asset's listeners when it changes. An incoming opinion is stored and broadcast
 * only if it is the first for its asset or its put or call value differs from the stored one.
 * Listeners register per asset, are called on the UI thread, and can read the last value with
 * getOpinion.
 */
package com.solritra.androidbinomo.session;

import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.ActionListener;
import com.solritra.androidbinomo.data.websockets.phoenix.response.MajorityOpinionWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.ixvevio.core.utility.Dispatcher;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class MajorityOpinionHub {
    /**
     * Built by a field initializer before the constructor body assigns the maps. It reads them
     * only after subscribe, which is called at the end of the constructor.
     */
    private final ActionListener<MajorityOpinionWebServiceData> majorityOpinionListener = new ActionListener("majority_opinion", null) {

        @Override
        public void onAction(PhoenixWebServiceData data) {
            updateOpinion((MajorityOpinionWebServiceData)data);
        }

        public void updateOpinion(MajorityOpinionWebServiceData opinion) {
            final MajorityOpinionWebServiceData oldOpinion = opinionsByAsset.get(opinion.asset);
            // Repeats with equal put and call values are dropped, so listeners are not called for
            // unchanged data.
            if (oldOpinion == null || opinion.put != oldOpinion.put || opinion.call != oldOpinion.call) {
                opinionsByAsset.put(opinion.asset, opinion);
                notifyListeners(opinion);
            }
        }
    };

    private final HashMap<String, MajorityOpinionWebServiceData> opinionsByAsset;
    /**
     * Listener sets keyed by asset. An asset's set is created on its first addListener and kept
     * even when it becomes empty.
     */
    private final ConcurrentHashMap<String, CopyOnWriteArraySet<MajorityOpinionListener>> listenersByAsset;

    public MajorityOpinionHub(PhoenixService api) {
        listenersByAsset = new ConcurrentHashMap<>();
        opinionsByAsset = new HashMap<>();
        api.subscribe(majorityOpinionListener);
    }

    /**
     * Returns null until the first opinion for that asset arrives.
     */
    public MajorityOpinionWebServiceData getOpinion(final String asset) {
        return opinionsByAsset.get(asset);
    }

    public void addListener(final String asset, final MajorityOpinionListener listener) {
        CopyOnWriteArraySet<MajorityOpinionListener> list = listenersByAsset.get(asset);
        if (list == null) {
            list = new CopyOnWriteArraySet<>();
            // If another thread stored a set between the get and this call, putIfAbsent returns
            // that set and it is used instead, so no listener is lost to a second set.
            final CopyOnWriteArraySet<MajorityOpinionListener> previous = listenersByAsset.putIfAbsent(asset, list);
            if (previous != null) {
                list = previous;
            }
        }
        list.add(listener);
    }

    public void removeListener(final String asset, final MajorityOpinionListener listener) {
        final CopyOnWriteArraySet<MajorityOpinionListener> list = listenersByAsset.get(asset);
        if (list != null) {
            list.remove(listener);
        }
    }

    private void notifyListeners(final MajorityOpinionWebServiceData opinionData) {
        // Only listeners of the opinion's asset are called, on the UI thread, since they draw it.
        final CopyOnWriteArraySet<MajorityOpinionListener> list = listenersByAsset.get(opinionData.asset);
        if (list != null) {
            Dispatcher.postOnUiThread(() -> {
                for (MajorityOpinionListener listener : list) {
                    listener.onMajorityOpinion(opinionData);
                }
            });
        }
    }

    public interface MajorityOpinionListener {
        void onMajorityOpinion(MajorityOpinionWebServiceData opinionData);
    }
}
