/*
 * Keeps the assets shown in numbered tabs, saves them to SharedPreferences as JSON and reports
 * changes to registered TabsListener objects. Preferences and Gson are injected on construction,
 * but the asset lists come from an AssetRepository given later through setAssetsManager. That call
 * notifies onInit, reloads the saved tabs and restores the current tab from the repository's
 * lists. Every tab change is written back to preferences, then onTabSelected is posted to the UI
 * thread. Before a repository is set, the getters return null or fallback values, and getBinAssets
 * or getCfdAssets throw.
 */
package com.solritra.androidbinomo.session

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.solritra.androidbinomo.MainApplication
import com.solritra.androidbinomo.config.asset.AssetRepository
import com.solritra.androidbinomo.config.asset.AssetRepository.AssetRepositoryState
import com.solritra.androidbinomo.data.types.Asset
import com.solritra.androidbinomo.data.types.AssetBin
import com.solritra.androidbinomo.data.types.AssetCfd
import com.solritra.androidbinomo.data.types.Config
import com.google.gson.Gson
import com.ixvevio.core.utility.Dispatcher
import javax.inject.Inject

@SuppressLint("UseSparseArrays")
class AssetTabs {
	/**
	 * Stays null until setAssetsManager runs; the nullable members then read from it.
	 */
	private var assetsManager: AssetRepository? = null
	@Inject
	lateinit var preferences: SharedPreferences
	@Inject
	lateinit var gson: Gson
	private val listeners: MutableList<TabsListener>
	private var currentTab = 0
	/**
	 * Keyed by tab index; each entry is either an AssetBin or an AssetCfd.
	 */
	private val tabs: HashMap<Int, Asset>
	/**
	 * Set only by setAssetsManager, so loadTabs restores the current tab only after a repository
	 * exists.
	 */
	private var ready = false
	interface TabsListener {
		fun onInit()

		fun onTabSelected(position: Int, asset: Asset)

		fun onTabChanged(position: Int, asset: Asset)

		fun onTabRestored(position: Int, asset: Asset)

		fun onAssetUpdated(asset: Asset)
	}

	companion object {
		private const val TABS_PREF = "TABS_PREF"
		private const val TABS_CURRENT = "TABS_CURRENT"
		private const val ASSET_BIN = "asset_bin"
		private const val ASSET_CFD = "asset_cfd"
	}

	fun isBinAvailable(): Boolean? {
		return assetsManager?.isLoaded()
	}

	val isCfdAvailable: Boolean?
		get() = assetsManager?.isLoading()

	fun isOptionTool(tool: Config.TradingTool): Boolean {
		// Without a repository or tool list, only the option tool counts as an option tool.
		return assetsManager?.tradingTools?.contains(tool) ?: (Config.TradingTool.option == tool)
	}

	/**
	 * Returns false while no repository is set, and throws for any type other than ASSET_BIN or
	 * ASSET_CFD.
	 */
	fun isTabEmpty(type: String): Boolean {
		return when (type) {
			ASSET_BIN -> assetsManager?.binAssets?.isEmpty() ?: false
			ASSET_CFD -> assetsManager?.cfdAssets?.isEmpty() ?: false
			else -> throw IllegalArgumentException("Wrong asset type")
		}
	}

	init {
		// A copy-on-write list lets callers add or remove listeners while notifications iterate
		// over it.
		listeners = java.util.concurrent.CopyOnWriteArrayList()
		tabs = HashMap()
		// Injection fills preferences and gson, which saveTabs and loadTabs require.
		MainApplication.getInstance().appComponent.inject(this)
	}

	fun addListener(listener: TabsListener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener)
		}
	}

	fun refresh() {
		assetsManager?.reset()
	}

	fun removeListener(listener: TabsListener) {
		listeners.remove(listener)
	}

	fun getBinAssets(): MutableList<AssetBin> {
		// The !! throws when setAssetsManager has not been called yet.
		return assetsManager?.binAssets!!
	}

	fun getCfdAssets(): MutableList<AssetCfd> {
		return assetsManager?.cfdAssets!!
	}

	fun getTab(num: Int): Asset? {
		return tabs[num]
	}

	fun addTab(asset: Asset) {
		// Overwrites whatever asset the current tab held; the tab index itself is not changed.
		tabs[currentTab] = asset
		saveTabs()
		postTabUpdate(currentTab, asset)
	}

	fun notifyAssetUpdated(asset: Asset) {
		synchronized(listeners) {
			for (listener in listeners) {
				listener.onAssetUpdated(asset)
			}
		}
	}

	fun saveTabs() {
		val helper = gson.toJson(tabs)
		preferences.edit()
				?.putString(TABS_PREF, helper)
				?.putInt(TABS_CURRENT, currentTab)
				?.apply()
	}

	fun setAssetsManager(assetsManager: AssetRepository) {
		this.assetsManager = assetsManager
		// The order matters here: ready must be true before loadTabs, or the current tab would not
		// be restored.
		ready = true
		notifyInit()
		loadTabs()
	}

	fun notifyTabChanged(position: Int, asset: Asset) {
		synchronized(listeners) {
			for (listener in listeners) {
				listener.onTabChanged(position, asset)
			}
		}
	}

	fun notifyTabRestored(position: Int, asset: Asset) {
		synchronized(listeners) {
			for (listener in listeners) {
				listener.onTabRestored(position, asset)
			}
		}
	}

	fun loadTabs() {
		val helper = preferences.getString(TABS_PREF, null)
		if (helper != null) {
			// The same JSON is read as both asset kinds; only initialized entries are kept
			val binAssets = gson.fromJson<Any>(helper, AssetBinMapType().type) as HashMap<Int, AssetBin>
			val cfdAssets = gson.fromJson<Any>(helper, AssetCfdMapType().type) as HashMap<Int, AssetCfd>
			for ((key, value) in binAssets) {
				if(value.isInited()) {
					tabs[key] = value
				}
			}
			// This loop runs second, so a CFD entry replaces a bin entry under the same key when
			// both are initialized.
			for ((key, value) in cfdAssets) {
				if(value.isInited()) {
					tabs[key] = value
				}
			}
		}
		// Defaults to tab 0 when nothing has been saved.
		currentTab = preferences.getInt(TABS_CURRENT, 0)
		if (ready) {
			restoreCurrentTab()
		}
	}

	val state: AssetRepositoryState?
		get() = assetsManager?.state

	fun setState(state: AssetRepositoryState) {
		assetsManager?.state = state
	}

	// Refreshes the saved tab from the loaded asset lists, or falls back to a default asset
	private fun restoreCurrentTab() {
		val saved = tabs[currentTab]
		// If nothing is saved, the else branch casts null to AssetBin? and yields null, which
		// leads to the fallback below.
		val asset: Asset? = if (saved is AssetCfd) {
			getCfdAssets().find { asset -> asset.ric == saved.ric }
		} else {
			(saved as AssetBin?)?.let {
				getBinAssets().find { asset -> asset.ric == it.ric } }
		}
		if (asset == null) {
			// The fallback tries the asset of the day, then the best payment, then the first CFD
			// asset; if all are null, no tab is added.
			val day = assetsManager?.getAssetOfDay()
					?: assetsManager?.getAssetWithBestPayment()
					?: assetsManager?.getFirstCfdAsset()
			day?.let { addTab(it) }
		} else {
			// Reaching this branch needs a match, which needs a saved asset, so saved is non-null
			// here; it is updated in place and saved again.
			saved!!.update(asset)
			addTab(saved)
		}
	}

	private fun postTabUpdate(position: Int, asset: Asset) {
		// Listeners always receive onTabSelected on the UI thread, whatever thread called addTab.
		Dispatcher.postOnUiThread {
			synchronized(listeners) {
				for (listener in listeners) {
					listener.onTabSelected(position, asset)
				}
			}
		}
	}

	private fun notifyInit() {
		synchronized(listeners) {
			for (listener in listeners) {
				listener.onInit()
			}
		}
	}
}
