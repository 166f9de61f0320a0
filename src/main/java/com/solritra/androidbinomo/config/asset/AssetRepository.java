/*
 * Builds the lists of CFD assets and binary-option assets from the network assets that AssetLoader
 * delivers, together with the trading tools from ConfigLoader. When a full list arrives, through
 * the REST result or through a socket event for an unknown ric, onAssetsLoaded stores it and
 * rebuildAssets splits each network asset through processNetwork. A socket update for a known ric
 * goes straight to processNetwork. That path updates, adds or removes entries and sends tab events
 * to eventBus. A config success also triggers a rebuild once assets exist, and a rebuild hands
 * this repository to eventBus only after trading tools have loaded.
 */
package com.solritra.androidbinomo.config.asset;

import android.content.SharedPreferences;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.AssetBin;
import com.solritra.androidbinomo.data.types.AssetCfd;
import com.solritra.androidbinomo.data.types.AssetNetwork;
import com.solritra.androidbinomo.data.types.Config;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.ApiRequest;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.session.ServerTimeSync;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AssetRepository {
    /**
     * Package-private so AssetRepositoryInjector can assign them; the constructor fills them
     * through inject(this).
     */
    AssetLoader loader;
    SharedPreferences prefs;
    ConfigLoader configLoader;
    AssetTabs eventBus;
    AccountManager schedule;
    ServerTimeSync clock;
    OptionManager timeSource;

    /**
     * reset sets loading; both the REST path and the socket path clear loading and set loaded, and
     * the REST path does so even when the result is null.
     */
    private boolean loaded = false;
    private boolean loading = false;
    private boolean tradingToolsLoaded = false;

    /**
     * The getters return these lists directly, so callers see every later change; add, update and
     * remove lock on the list itself.
     */
    private final List<AssetBin> binAssets = new ArrayList<>();
    private final List<AssetCfd> cfdAssets = new ArrayList<>();
    private final List<Config.TradingTool> tradingTools = new ArrayList<>();
    /**
     * Null until the first load and again after reset; configListener treats null as nothing to
     * rebuild yet.
     */
    private List<AssetNetwork> networkAssets;

    private AssetLoader.AssetLoaderListener loaderListener = new AssetLoader.AssetLoaderListener() {
        @Override
        public void onAssetsLoaded(List<AssetNetwork> assets) {
            loaded = true;
            loading = false;
            AssetRepository.this.onAssetsLoaded(assets);
        }

        @Override
        public void onAssetUpdated(AssetNetwork asset) {
            // A single update does not rebuild. After the socket path, networkAssets is the
            // loader's own list, so the in-place change is already there for the next rebuild.
            processNetwork(asset);
        }
    };

    private ConfigLoader.ConfigListener configListener = new ConfigLoader.ConfigListener() {
        @Override
        public void onSuccess() {
            // Replaces the tools as a whole. When assets have not arrived yet, the later
            // onAssetsLoaded rebuild sees tradingToolsLoaded and reaches setAssetsManager.
            tradingToolsLoaded = true;
            tradingTools.clear();
            tradingTools.addAll(configLoader.getConfig().trading_tools);

            if (networkAssets != null) {
                rebuildAssets();
            }
        }

        // Leaves the earlier tools and the flag as they are.
        @Override
        public void onFailure() {
        }
    };

    public AssetRepository() {
        // Must come first, because the next lines use configLoader and loader, which are null
        // until injected.
        MainApplication.getInstance().getAppComponent().inject(this);

        configLoader.addListener(configListener);
        loader.setListener(loaderListener);

        // A null result, such as one from a response without data, marks the load finished but
        // keeps the existing lists.
        loader.addListener(new ApiRequest.ResultListener<List<AssetNetwork>>() {
            @Override
            public void onResult(List<AssetNetwork> result) {
                loaded = true;
                loading = false;
                if (result != null) {
                    onAssetsLoaded(result);
                }
            }
        });
    }

    /**
     * This class only stores the state; no method here sets it except setState.
     */
    public enum AssetRepositoryState {
        LOADING, CHART, LOADED, ASSET_ERROR;
    }

    private AssetRepositoryState state;

    public AssetRepositoryState getState() {
        return state;
    }

    public void setState(AssetRepositoryState state) {
        this.state = state;
    }

    /**
     * Clearing networkAssets keeps a config success that arrives during the reload from rebuilding
     * with the old list. The existing bin and cfd lists stay until the next rebuild.
     */
    public void reset() {
        this.loaded = false;
        this.loading = true;
        this.networkAssets = null;
        loader.execute();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public List<AssetBin> getBinAssets() {
        return binAssets;
    }

    public List<AssetCfd> getCfdAssets() {
        return cfdAssets;
    }

    public List<Config.TradingTool> getTradingTools() {
        return tradingTools;
    }

    /**
     * Returns the first daily bin asset in list order, or null when there is none.
     */
    public Asset getAssetOfDay() {
        for (AssetBin asset : binAssets) {
            if (asset.daily) {
                return asset;
            }
        }

        return null;
    }

    /**
     * Only a strictly greater rate replaces the best, so ties keep the earlier asset and rates of
     * zero or less are never chosen. For rates [80, 85, 85] the result is the second asset, and
     * for [0, 0] it is null.
     */
    public Asset getAssetWithBestPayment() {
        if (binAssets == null || binAssets.isEmpty()) return null;

        AssetBin bestAsset = null;
        int bestValue = 0;

        for (AssetBin asset : binAssets) {
            if (asset.getPayment_rate_turbo() > bestValue) {
                bestValue = asset.getPayment_rate_turbo();
                bestAsset = asset;
            }
        }

        return bestAsset;
    }

    public Asset getFirstCfdAsset() {
        if (cfdAssets == null || cfdAssets.isEmpty()) return null;

        return cfdAssets.get(0);
    }

    private void saveAssetOfDayDate() {
        prefs.edit()
                .putLong("asset_of_day_date", new Date().getTime())
                .apply();
    }

    /**
     * A missing key reads as 0 and counts as expired. Otherwise the check compares year and day of
     * year in the default time zone, so a date saved at 23:59 is expired at 00:01 the next day.
     */
    private boolean isAssetOfDayExpired() {
        long milis = prefs.getLong("asset_of_day_date", 0);
        if (milis == 0) return true;

        Calendar oldDate = Calendar.getInstance();
        oldDate.setTimeInMillis(milis);

        Calendar today = Calendar.getInstance();

        return !(oldDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
            && oldDate.get(Calendar.YEAR) == today.get(Calendar.YEAR));
    }

    /**
     * Saving the date before notifying limits this to one event per calendar day, so the fallback
     * call later in the same rebuild finds it unexpired.
     */
    private void addAssetOfDayIfExpired(Asset asset) {
        if (isAssetOfDayExpired()) {
            saveAssetOfDayDate();
            eventBus.notifyAssetUpdated(asset);
        }
    }

    private void processNetwork(AssetNetwork network) {
        // A missing cfd or option part marks the network inactive while its asset is removed
        boolean active = network.active;

        // active is restored after each branch, so the option branch starts from the original
        // value and the caller's object ends unchanged.
        if (network.cfd == null) {
            network.active = false;
            removeCfdAsset(network);
        } else {
            AssetCfd cfd = new AssetCfd(network);
            addOrUpdateCfd(cfd);
        }

        network.active = active;

        if (network.option == null) {
            network.active = false;
            removeBinAsset(network);
        } else {
            AssetBin bin = new AssetBin(network);
            addOrUpdateBin(bin);
        }

        network.active = active;
    }

    /**
     * A removal sends the same notifyTabRestored event as a disabled update.
     */
    private void removeCfdAsset(AssetNetwork network) {
        synchronized (cfdAssets) {
            AssetCfd persisted = findCfd(network.ric);
            if (persisted != null) {
                cfdAssets.remove(persisted);
                eventBus.notifyTabRestored(0, persisted);
            }
        }
    }

    private void removeBinAsset(AssetNetwork network) {
        synchronized (binAssets) {
            AssetBin persisted = findBin(network.ric);
            if (persisted != null) {
                binAssets.remove(persisted);
                eventBus.notifyTabRestored(0, persisted);
            }
        }
    }

    /**
     * A known ric is updated in place and reported as changed only when active and enabled by
     * schedule, checked against server time, the demo flag and the selected series' option type;
     * otherwise it is reported as restored. A new asset is appended with no event.
     */
    private void addOrUpdateBin(AssetBin asset) {
        synchronized (binAssets) {
            AssetBin persisted = findBin(asset.ric);
            if (persisted != null) {
                persisted.update(asset);

                if (persisted.active && persisted.isEnabledBySchedule(
                        new Date(clock.serverMillisOrLocal()),
                        schedule.isDemo(),
                        timeSource.getSelectedSeries().optionType)
                ) {
                    eventBus.notifyTabChanged(0, persisted);
                } else {
                    eventBus.notifyTabRestored(0, persisted);
                }
            } else {
                binAssets.add(asset);
            }
        }
    }

    /**
     * Follows the same rules as addOrUpdateBin, but the schedule check takes no option type.
     */
    private void addOrUpdateCfd(AssetCfd asset) {
        synchronized (cfdAssets) {
            AssetCfd persisted = findCfd(asset.ric);
            if (persisted != null) {
                persisted.update(asset);
                if (persisted.active && persisted.isEnabledBySchedule(new Date(clock.serverMillisOrLocal()), schedule.isDemo())) {
                    eventBus.notifyTabChanged(0, persisted);
                }
                else eventBus.notifyTabRestored(0, persisted);
            } else {
                cfdAssets.add(asset);
            }
        }
    }

    /**
     * Callers already hold the list's lock, so this linear search needs none of its own.
     */
    private AssetCfd findCfd(String ric) {
        for (AssetCfd asset : cfdAssets) {
            if (asset.ric.equals(ric)) return asset;
        }

        return null;
    }

    private AssetBin findBin(String ric) {
        for (AssetBin asset : binAssets) {
            if (asset.ric.equals(ric)) return asset;
        }

        return null;
    }

    /**
     * Because both lists are emptied first, each processNetwork call takes the add path and no tab
     * events fire during a rebuild.
     */
    private void rebuildAssets() {
        cfdAssets.clear();
        binAssets.clear();

        for (AssetNetwork net : networkAssets) {
            processNetwork(net);
        }

        Asset assetOfDay = getAssetOfDay();
        if (assetOfDay != null) {
            addAssetOfDayIfExpired(assetOfDay);
        }

        Asset fallbackAsset = findFallbackAsset();

        if (fallbackAsset != null) {
            addAssetOfDayIfExpired(fallbackAsset);
        }

        if (tradingToolsLoaded) {
            eventBus.setAssetsManager(this);
        }
    }

    /**
     * Keeps the passed list itself, not a copy.
     */
    private void onAssetsLoaded(List<AssetNetwork> assets) {
        this.networkAssets = assets;
        rebuildAssets();
    }

    private Asset findFallbackAsset() {
        // No fallback asset is picked at present
        return null;
    }
}
