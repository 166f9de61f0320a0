/*
 * Drives a two-level asset picker inside a Spinner: a root ListView of groups (id 0 for options,
 * id 1 for CFD) and a RecyclerView sub menu listing the assets of the checked group. Group
 * contents come from tabManager. Its listener rebuilds the root list on the UI thread whenever
 * tabs are initialised or changed, and hooks the spinner's open and menu callbacks once. Tapping
 * an asset row or badge re-sorts the list, records the selection in SubMenuAdapter and updates the
 * collapsed title and subtitle; through applyAsset it highlights the asset and adds it as a tab.
 * release detaches the listener.
 */
package com.solritra.androidbinomo.modules.trading.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView

import butterknife.BindColor
import butterknife.BindView
import butterknife.ButterKnife

import com.solritra.androidbinomo.MainApplication
import com.solritra.androidbinomo.R
import com.solritra.androidbinomo.config.asset.IdName
import com.solritra.androidbinomo.data.types.Asset
import com.solritra.androidbinomo.data.types.AssetBin
import com.solritra.androidbinomo.data.types.AssetCfd
import com.solritra.androidbinomo.data.types.Config
import com.solritra.androidbinomo.data.types.DealBin
import com.solritra.androidbinomo.data.types.DealBin.OptionType
import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts
import com.solritra.androidbinomo.session.AccountManager
import com.solritra.androidbinomo.session.AssetTabs
import com.solritra.androidbinomo.session.OptionManager
import com.solritra.androidbinomo.session.ServerTimeSync
import com.solritra.androidbinomo.ui.FontLoader
import com.solritra.androidbinomo.ui.ViewUtils
import com.solritra.androidbinomo.views.CheckedRobotoTextView
import com.solritra.androidbinomo.views.HorizontalDividerDecoration
import com.solritra.androidbinomo.views.RobotoTextView
import com.solritra.androidbinomo.views.Spinner
import com.solritra.androidbinomo.views.Spinner.Anchor
import com.ixvevio.core.utility.Dispatcher

import java.security.InvalidParameterException
import java.util.Collections
import java.util.Date

/**
 * tabManager is lateinit and is read at the end of init, so it must be assigned by then. The
 * spinner must expose a ListView as rootMenuView and a sub menu containing R.id.recycler, or the
 * casts in init throw.
 */
class AssetsSpinnerController(val spinner: Spinner,
                              timeLoader: ServerTimeSync,
                              val accountTypeManager: AccountManager,
                              val expirationsManager: OptionManager)
    : SpinnerArrowAnimations(spinner.context ) {
  private lateinit var context: Context
  /**
   * Bound by ButterKnife.bind(this, spinner) in init, so these collapsed-header views cannot be
   * used before that call.
   */
  @BindView(R.id.title)
  lateinit var collapsedTitle: RobotoTextView
  @BindView(R.id.subtitle)
  lateinit var collapsedSubTitle: RobotoTextView
  @BindView(R.id.chevron)
  lateinit var collapsedChevron: ImageView

  @BindColor(R.color.colorDivider)
  @JvmField var mColorDivider : Int = 0

  lateinit var tabManager: AssetTabs

  /**
   * Root entries in display order. The list position equals the index here because rootMenuAdapter
   * is filled from this list, while the id (0 options, 1 CFD) chooses which assets the sub menu
   * loads.
   */
  private val rootMenuItems = ArrayList<IdName>()
  private lateinit var rootMenuList: ListView
  private lateinit var rootMenuAdapter: RootMenuAdapter
  private lateinit var subMenuAdapter: SubMenuAdapter
  private lateinit var subMenuRecycler: RecyclerView
  private var selectedRootIndex: Int = 0
  /**
   * Anchors are cached by the number of assets shown. A group of, say, 12 assets creates its
   * anchor once, and every later list of 12 reuses it.
   */
  private val subMenuAnimators = HashMap<Int, Anchor>()
  /**
   * Guards the spinner callbacks registered in onInit, so repeated tab initialisation adds them
   * only once.
   */
  private var spinnerListenersAdded = false

  /**
   * Checks root entry index, reloads the sub menu with that group's assets and installs the anchor
   * matching their count. A visible sub menu is hidden before the swap and shown again with
   * showMenu after it. An id other than 0 or 1 leaves the data untouched and uses the count 0.
   */
  private fun showRootItem(index: Int) {
    selectedRootIndex = index
    val item = rootMenuItems[index]
    rootMenuList.setItemChecked(index, true)
    val wasShown = spinner.isSubMenuShown()
    if (wasShown) {
      spinner.hideSubMenu()
    }
    var groupsCount = 0
    when (item.id) {
      0 -> {
        val binAssets = tabManager.getBinAssets()
        subMenuAdapter.setBinAssets(binAssets)
        groupsCount = binAssets.size
      }
      1 -> {
        val cfdAssets = tabManager.getCfdAssets()
        subMenuAdapter.setCfdAssets(cfdAssets)
        groupsCount = cfdAssets.size
      }
    }
    var animator = subMenuAnimators[groupsCount]
    if (animator == null) {
      animator = Spinner.createAnchor(spinner.subMenuView as ViewGroup, spinner.subMenuLAnimatorGravityMask)
      subMenuAnimators[groupsCount] = animator
    }
    spinner.setSubMenuAnimator(animator)
    if (wasShown) {
      spinner.showMenu()
    }
  }

  /**
   * Reloads the current group's assets without touching selection or anchors. An empty
   * rootMenuItems or an index past its end gives null, and nothing happens.
   */
  private fun refreshSubMenuItems() {
    when (rootMenuItems.getOrNull(selectedRootIndex)?.id) {
      0 -> subMenuAdapter.setBinAssets(tabManager.getBinAssets())
      1 -> subMenuAdapter.setCfdAssets(tabManager.getCfdAssets())
    }
  }

  private val tabChangeListener = object : AssetTabs.TabsListener {
    override fun onInit() {
      // The whole rebuild runs on the UI thread through Dispatcher. Each group is listed only when
      // its trading tool is enabled and its tab ("asset_bin" or "asset_cfd") has content.
      Dispatcher.postOnUiThread {
        rootMenuItems.clear()
        val optionManger = tabManager
        if (optionManger.isOptionTool(Config.TradingTool.option) &&
            !optionManger.isTabEmpty("asset_bin")) {
          rootMenuItems.add(IdName(0, context.getString(R.string.options)))
        }
        if (optionManger.isOptionTool(Config.TradingTool.cfd) &&
            !optionManger.isTabEmpty("asset_cfd")) {
          rootMenuItems.add(IdName(1, context.getString(R.string.cfd)))
        }
        // The adapter is reset and reattached. The click listener passes the list position, which
        // showRootItem uses as an index into rootMenuItems.
        rootMenuAdapter.clear()
        rootMenuAdapter.addAll(rootMenuItems)
        rootMenuList.adapter = rootMenuAdapter
        rootMenuList.choiceMode = ListView.CHOICE_MODE_SINGLE
        rootMenuList.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> showRootItem(position) }
        // The first entry is checked after every rebuild. refreshSubMenuItems, however, reloads
        // whichever group selectedRootIndex points at, and does nothing when that index lies past
        // the rebuilt list.
        rootMenuList.setItemChecked(0, true)
        refreshSubMenuItems()
        if (spinnerListenersAdded) return@postOnUiThread
        spinnerListenersAdded = true
        // Registered through addOpenListener. It plays rotateDownAnimation and clears the tint; if
        // an asset was picked earlier, it shows the root group that pick was made in.
        spinner.addOpenListener(object : SpinnerContracts.ItemClickListener {
          override fun onItemClicked(it: Spinner) {
            collapsedChevron.startAnimation(rotateDownAnimation)
            collapsedChevron.colorFilter = null
            // With no selection yet, the root list is left as it is.
            subMenuAdapter.checkedListPosition ?: return
            showRootItem(subMenuAdapter.checkedListPosition!!)
          }
        })
        // onOpened tints the chevron and checks the root entry of the current selection, skipping
        // the call when that entry is already checked. onClosed scrolls the sub menu back to its
        // first row.
        spinner.addMenuListener(object : SpinnerContracts.PopupStateListener {
          override fun onOpened(spinner: Spinner, rootMenu: ViewGroup) {
            collapsedChevron.startAnimation(rotateUpAnimation)
            collapsedChevron.setColorFilter(Color.argb(192, 255, 255, 255))
            subMenuAdapter.checkedListPosition ?: return
            if (rootMenuList.checkedItemPosition != subMenuAdapter.checkedListPosition) {
              rootMenuList.setItemChecked(subMenuAdapter.checkedListPosition!!, true)
            }
          }

          override fun onClosed(spinner: Spinner, subMenu: ViewGroup) {
            subMenuRecycler.scrollToPosition(0)
          }
        })
      }
    }

    // Any tab change triggers a full rebuild through onInit; the other callbacks do nothing.
    override fun onTabChanged(id: Int, tab: Asset) {
      onInit()
    }

    override fun onTabSelected(id: Int, tab: Asset) {
    }

    override fun onTabRestored(id: Int, tab: Asset) {
    }

    override fun onAssetUpdated(tab: Asset) {
    }

  }

  /**
   * Order matters here. Injection runs first. ButterKnife.bind must precede creating
   * SubMenuAdapter, which receives collapsedTitle, and the divider, which reads mColorDivider. The
   * listener is added last, once every view and adapter exists.
   */
  init {
    MainApplication.getInstance().appComponent.inject(this)
    context = spinner.context
    ButterKnife.bind(this, spinner)
    // Default root entries. The root ListView stays empty until onInit replaces these and fills
    // rootMenuAdapter.
    rootMenuItems.add(IdName(0, context.getString(R.string.options)))
    rootMenuItems.add(IdName(1, context.getString(R.string.cfd)))
    rootMenuList = spinner.rootMenuView as ListView
    rootMenuAdapter = RootMenuAdapter(context)
    subMenuRecycler = spinner.subMenuView.findViewById<View>(R.id.recycler) as RecyclerView
    subMenuAdapter = SubMenuAdapter(context, timeLoader, rootMenuList, collapsedTitle, spinner)
    subMenuRecycler.adapter = subMenuAdapter
    subMenuRecycler.layoutManager = LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
    subMenuRecycler.addItemDecoration(HorizontalDividerDecoration(ViewUtils.dpToPx(1f), mColorDivider))
    tabManager.addListener(tabChangeListener)
  }

  /**
   * Lists the assets of one group and remembers one selection. selectedDataIndex is the row and
   * checkedListPosition is the root list position the selection was made in. A row is drawn as
   * selected only while the root list has that same position checked.
   */
  inner class SubMenuAdapter(private val context: Context,
                             private val timeLoader: ServerTimeSync,
                             private val rootMenuList: ListView,
                             private val collapsedTitle: RobotoTextView,
                             private val spinner: Spinner
  ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var selectedDataIndex: Int? = null
    private var selectedAsset: Asset? = null
    var checkedListPosition: Int? = null
      private set
    /**
     * A null optionType means no type has been chosen: bin assets then compare as equal when
     * sorting, and neither badge is checked.
     */
    private var optionType: DealBin.OptionType? = null
    private val data = ArrayList<Asset>()
    private val typeface: Typeface = FontLoader.loadTypeface(context.assets, FontLoader.FontWeight.REGULAR)
    /**
     * One shared listener for all rows. It reads the AssetViewHolder back from the clicked view's
     * tag instead of capturing a row, so recycled holders need no new listener.
     */
    private val clickListener = View.OnClickListener { (it.tag as AssetViewHolder).onItemClicked() }

    open inner class AssetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      @BindView(R.id.container)
      lateinit var container: LinearLayout
      @BindView(R.id.title)
      lateinit var title: RobotoTextView

      fun selectOptionType(type: DealBin.OptionType) {
        expirationsManager.selectOptionType(type)
        setOptionType(type)
      }

      /**
       * Stores the tapped asset in the outer selectedAsset first, because applyAsset, reached
       * through updateSelection, adds that field as a tab. For a bin asset, a current type whose
       * rate is 0 is switched. Binary with payment_rate_binary 0 becomes turbo; if
       * payment_rate_turbo is also 0, the second check turns it back to binary.
       */
      fun onItemClicked() {
        val adapterPosition = adapterPosition
        this@AssetsSpinnerController.selectedAsset = data[adapterPosition]
        val selectedAsset = this@AssetsSpinnerController.selectedAsset
        when (selectedAsset) {
          is AssetBin -> {
            if (optionType == DealBin.OptionType.binary && selectedAsset.payment_rate_binary == 0) {
              selectOptionType(DealBin.OptionType.turbo)
            }
            if (optionType == DealBin.OptionType.turbo && selectedAsset.payment_rate_turbo == 0) {
              selectOptionType(DealBin.OptionType.binary)
            }
            setBinAssets(tabManager.getBinAssets())
          }
          else -> setCfdAssets(tabManager.getCfdAssets())
        }
        // Reloading re-sorted data, so the old adapterPosition may no longer match. indexOf finds
        // the asset's new row.
        val position = data.indexOf(this@AssetsSpinnerController.selectedAsset!!)
        updateSelection(rootMenuList.checkedItemPosition, position)
        collapsedTitle.text = this@AssetsSpinnerController.selectedAsset!!.name
        val rootItem = findRootItem(this@AssetsSpinnerController.selectedAsset!!)
        if (rootItem != null) {
          // The subtitle is only updated when findRootItem finds a group for the asset.
          collapsedSubTitle.text = rootItem.name
        }
        spinner.hideMenu()
      }

      init {
        ButterKnife.bind(this, itemView)
        // The holder is stored as the item view's tag.
        itemView.tag = this
      }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      bindViewHolder(holder as AssetViewHolder, position)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return createAssetViewHolder(group, viewType)
    }

    override fun getItemCount(): Int {
      return data.size
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
      unbindViewHolder(holder as AssetViewHolder)
    }

    /**
     * The view type is itself the layout resource to inflate, as returned by getItemViewType. Any
     * other value throws InvalidParameterException.
     */
    fun createAssetViewHolder(parent: ViewGroup, viewType: Int): AssetViewHolder {
      val holder: AssetViewHolder
      val inflater = LayoutInflater.from(context)
      when (viewType) {
        R.layout.adapter_item_spinner_asstes_sub_bin -> holder = BinAssetViewHolder(inflater.inflate(viewType, parent, false))
        R.layout.adapter_item_spinner_asstes_sub_cfd -> holder = CfdAssetViewHolder(inflater.inflate(viewType, parent, false))
        else -> throw InvalidParameterException("unknown view type")
      }
      return holder
    }

    /**
     * Maps AssetBin and AssetCfd to their layouts; any other Asset subclass throws.
     */
    override fun getItemViewType(position: Int): Int {
      val asset = data[position]
      when (asset) {
        is AssetBin -> return R.layout.adapter_item_spinner_asstes_sub_bin
        is AssetCfd -> return R.layout.adapter_item_spinner_asstes_sub_cfd
      }
      throw InvalidParameterException("unknown view type")
    }

    @SuppressLint("SetTextI18n")
    fun bindViewHolder(holder: AssetViewHolder, position: Int) {
      val asset = data[position]
      val isEnabled = asset.isEnabledBySchedule(Date(timeLoader.serverMillisOrLocal()), accountTypeManager.isDemo)
      holder.container.alpha = if (isEnabled) {
        1.0f
      } else {
        0.5f
      }
      holder.container.isEnabled = isEnabled
      holder.container.setOnClickListener(if (isEnabled) clickListener else null)
      holder.title.text = asset.name
      // A matching selectedDataIndex alone is not enough: the selection must belong to the root
      // position checked now. Otherwise switching groups would highlight the same row number in
      // the other list.
      val isChecked = selectedDataIndex == position && checkedListPosition == rootMenuList.checkedItemPosition
      if (holder is BinAssetViewHolder) {
        val data = asset as AssetBin
        // Badges show rates as percentages, so a payment_rate_turbo of 85 gives "85%". A zero rate
        // or a disabled asset disables that badge.
        holder.badgeTurbo.text = "${data.payment_rate_turbo}%"
        holder.badgeBinary.text = "${data.payment_rate_binary}%"
        holder.badgeTurbo.isEnabled = data.payment_rate_turbo != 0 && isEnabled
        holder.badgeBinary.isEnabled = data.payment_rate_binary != 0 && isEnabled
        if (isChecked) {
          holder.container.isSelected = true
          // On the selected row, at most one badge is checked. Binary checks badgeBinary, any
          // other type checks badgeTurbo, and a null type checks neither.
          val type = optionType
          if (type == null) {
            CheckedRobotoTextView.setCheckedState(holder.badgeTurbo, false)
            CheckedRobotoTextView.setCheckedState(holder.badgeBinary, false)
          } else {
            val positive = type == DealBin.OptionType.binary
            CheckedRobotoTextView.setCheckedState(holder.badgeTurbo, !positive)
            CheckedRobotoTextView.setCheckedState(holder.badgeBinary, positive)
          }
        } else {
          holder.container.isSelected = false
          CheckedRobotoTextView.setCheckedState(holder.badgeTurbo, false)
          CheckedRobotoTextView.setCheckedState(holder.badgeBinary, false)
        }
      } else if (holder is CfdAssetViewHolder) {
        holder.container.isSelected = isChecked
      }
    }

    fun unbindViewHolder(holder: AssetViewHolder?) {
      // Drops the container's listener when the holder is recycled.
      holder?.container?.setOnClickListener(null)
    }

    @Throws(IllegalAccessException::class)
    fun getSelectedAsset(): Asset {
      val result = selectedAsset
      if (result == null) {
        throw IllegalAccessException("Selection is null!")
      } else return result
    }

    /**
     * Redraws the selected row only when the type actually changes and that row's group is the one
     * checked in the root list. Otherwise it just stores the type for the next bind or sort.
     */
    fun setOptionType(type: DealBin.OptionType) {
      val wasSame = type == optionType
      val wasChanged = !wasSame && selectedDataIndex != null && checkedListPosition != null &&
          checkedListPosition == rootMenuList.checkedItemPosition
      optionType = type
      if (wasChanged) {
        notifyItemChanged(selectedDataIndex!!)
      }
    }

    /**
     * Applies the asset first, then records it and redraws the new row. If the previous selection
     * was in the same root list, the old row is redrawn too. Selecting the same row in the same
     * list again does nothing.
     */
    private fun updateSelection(listPosition: Int, dataIndex: Int) {
      if (selectedDataIndex == dataIndex && checkedListPosition == listPosition) return
      applyAsset(data[dataIndex])
      // When the list position changes, the previous row belonged to another group's data, so it
      // is not redrawn here.
      val lastSelectedItemPosition = if (checkedListPosition == listPosition) selectedDataIndex else null
      checkedListPosition = listPosition
      selectedDataIndex = dataIndex
      selectedAsset = data[dataIndex]
      notifyItemChanged(dataIndex)
      if (lastSelectedItemPosition != null) {
        notifyItemChanged(lastSelectedItemPosition)
      }
    }

    /**
     * Selects the first asset whose ric matches and does nothing if none does. It repeats
     * updateSelection's bookkeeping without calling applyAsset, so this path, reached from
     * highlightAsset, does not lead back into applyAsset.
     */
    fun selectRic(listPosition: Int, ric: String) {
      var dataIndex = -1
      for ((index, asset) in data.withIndex()) {
        if (asset.ric == ric) {
          dataIndex = index
          break
        }
      }
      if (dataIndex == -1) return
      if (selectedDataIndex == dataIndex && checkedListPosition == listPosition) return
      val lastSelectedItemPosition = if (checkedListPosition == listPosition) selectedDataIndex else null
      checkedListPosition = listPosition
      selectedDataIndex = dataIndex
      selectedAsset = data[dataIndex]
      notifyItemChanged(dataIndex)
      if (lastSelectedItemPosition != null) {
        notifyItemChanged(lastSelectedItemPosition)
      }
    }

    private fun setHeaderVisibility(listPosition: Int) {
      // the headers live in the topmost view above the recycler
      var parent = subMenuRecycler.parent
      var root: View? = null
      while (parent != null) {
        try {
          root = parent as View?
        } catch (e: Exception) {
        }
        parent = parent.parent
      }
      // While the recycler is detached, root stays null and the headers are left unchanged.
      if (root == null) return
      val cfdHeader = root.findViewById<View>(R.id.cfd_header) as LinearLayout
      val binHeader = root.findViewById<View>(R.id.bin_header) as LinearLayout
      // Position 0 shows the bin header and 1 shows the CFD header. Both ids must exist under
      // root, or the casts above fail.
      when (listPosition) {
        0 -> {
          cfdHeader.visibility = View.GONE
          binHeader.visibility = View.VISIBLE
        }
        1 -> {
          cfdHeader.visibility = View.VISIBLE
          binHeader.visibility = View.GONE
        }
        else -> {
        }
      }
    }

    /**
     * Sorts the caller's list in place, copies it into data and redraws everything. For turbo,
     * assets open for turbo now come first, then those open for binary, then higher
     * payment_rate_turbo. Binary swaps the two schedule checks and ranks by payment_rate_binary.
     * For example, under turbo, two turbo-enabled assets rated 80 and 85 end up ordered 85, 80.
     * With no type every pair is equal, and because Collections.sort is stable the incoming order
     * is kept.
     */
    fun setBinAssets(assets: MutableList<AssetBin>) {
      setHeaderVisibility(0)
      // A single timestamp means every comparison judges the schedules at the same instant.
      val now = Date(timeLoader.serverMillisOrLocal())
      Collections.sort(assets, object : Comparator<AssetBin> {
        override fun compare(asset0: AssetBin, asset1: AssetBin): Int {
          var isEnabled0 = asset0.isEnabledBySchedule(now, accountTypeManager.isDemo, OptionType.turbo)
          val isEnabled0Binary = asset0.isEnabledBySchedule(now, accountTypeManager.isDemo, OptionType.binary)
          var isEnabled1 = asset1.isEnabledBySchedule(now, accountTypeManager.isDemo, OptionType.turbo)
          val isEnabled1Binary = asset1.isEnabledBySchedule(now, accountTypeManager.isDemo, OptionType.binary)
          if (optionType == OptionType.turbo) {
            //first enabled then disabled
            if (isEnabled0 && !isEnabled1) return -1
            if (isEnabled1 && !isEnabled0) return 1
            if (isEnabled0Binary && !isEnabled1Binary) return -1
            if (isEnabled1Binary && !isEnabled0Binary) return 1
            //then by payment rate
            if (asset0.payment_rate_turbo == asset1.payment_rate_turbo) return 0
            return if (asset0.payment_rate_turbo > asset1.payment_rate_turbo) -1 else 1
          } else if (optionType == OptionType.binary) {
            if (isEnabled0Binary && !isEnabled1Binary) return -1
            if (isEnabled1Binary && !isEnabled0Binary) return 1
            if (isEnabled0 && !isEnabled1) return -1
            if (isEnabled1 && !isEnabled0) return 1
            if (asset0.payment_rate_binary == asset1.payment_rate_binary) return 0
            return if (asset0.payment_rate_binary > asset1.payment_rate_binary) -1 else 1
          }
          return 0
        }
      })
      data.clear()
      data.addAll(assets)
      notifyDataSetChanged()
    }

    /**
     * Enabled CFD assets move ahead of disabled ones. Within each group, the stable sort keeps the
     * incoming order.
     */
    fun setCfdAssets(assets: MutableList<AssetCfd>) {
      setHeaderVisibility(1)
      val now = Date(timeLoader.serverMillisOrLocal())
      Collections.sort(assets, object : Comparator<AssetCfd> {
        override fun compare(asset0: AssetCfd, asset1: AssetCfd): Int {
          var isEnabled0 = asset0.isEnabledBySchedule(now, accountTypeManager.isDemo)
          val isEnabled1 = asset1.isEnabledBySchedule(now, accountTypeManager.isDemo)
          return if (isEnabled0 == isEnabled1) 0 else {
            if (isEnabled0) -1 else 1
          }
        }
      })
      data.clear()
      data.addAll(assets)
      notifyDataSetChanged()
    }

    /**
     * Binds again to pick up the badge views declared here. Tapping a badge selects that option
     * type in expirationsManager and the adapter, then runs the normal row click, which re-sorts
     * by the new type.
     */
    inner class BinAssetViewHolder(itemView: View) : AssetViewHolder(itemView) {
      @BindView(R.id.badge_turbo)
      lateinit var badgeTurbo: CheckedTextView
      @BindView(R.id.badge_binary)
      lateinit var badgeBinary: CheckedTextView

      init {
        ButterKnife.bind(this, itemView)
        badgeTurbo.typeface = typeface
        badgeBinary.typeface = typeface
        badgeBinary.setOnClickListener(object : View.OnClickListener {
          override fun onClick(view: View) {
            selectOptionType(OptionType.binary)
            onItemClicked()
          }

        })
        badgeTurbo.setOnClickListener(object : View.OnClickListener {
          override fun onClick(view: View) {
            selectOptionType(OptionType.turbo)
            onItemClicked()
          }

        })
      }
    }

    inner class CfdAssetViewHolder(itemView: View) : AssetViewHolder(itemView) {
      init {
        ButterKnife.bind(this, itemView)
      }
    }
  }

  /**
   * Set by AssetViewHolder.onItemClicked and read by applyAsset to add a tab. It is separate from
   * SubMenuAdapter's own selectedAsset.
   */
  private var selectedAsset: Asset? = null

  /**
   * Finds the asset's group, shows it, reloads and re-sorts its assets and selects the asset by
   * ric, without adding a tab. A bin asset with payment_rate_turbo 0 forces the binary type first,
   * so the sort and badges use it. The titles are set through post, so they change on a later pass
   * of the view's message queue. An asset with no group, or missing from its group's list, changes
   * nothing.
   */
  private fun highlightAsset(asset: Asset) {
    val rootItem = findRootItem(asset)
    val tabManager = tabManager
    if (rootItem != null) {
      when (rootItem.id) {
        0 -> {
          val binAssets = tabManager.getBinAssets()
          if (binAssets.isEmpty()) return
          for (assetBin in binAssets) {
            if (assetBin.ric == asset.ric) {
              showRootItem(rootItem.id)
              if (assetBin.payment_rate_turbo == 0) {
                expirationsManager.selectOptionType(OptionType.binary)
                subMenuAdapter.setOptionType(OptionType.binary)
              }
              subMenuAdapter.setBinAssets(binAssets)
              subMenuAdapter.selectRic(rootItem.id, assetBin.ric)
              collapsedTitle.post {
                collapsedTitle.text = assetBin.name
                collapsedSubTitle.text = rootItem.name
              }
              return
            }
          }
        }
        1 -> {
          val cfdAssets = tabManager.getCfdAssets()
          if (cfdAssets.isEmpty()) return
          for (assetCfd in cfdAssets) {
            if (assetCfd.ric == asset.ric) {
              // For CFD, the entry's index in rootMenuItems is used. It is 0 when the options
              // group was left out and 1 otherwise.
              showRootItem(rootMenuItems.indexOf(rootItem))
              subMenuAdapter.setCfdAssets(cfdAssets)
              subMenuAdapter.selectRic(rootMenuItems.indexOf(rootItem), assetCfd.ric)
              collapsedTitle.post {
                collapsedTitle.text = assetCfd.name
                collapsedSubTitle.text = rootItem.name
              }
              return
            }
          }
        }
        else -> {
        }
      }
    }
  }

  @Throws(IllegalAccessException::class)
  fun getSelectedAsset(): Asset {
    return subMenuAdapter.getSelectedAsset()
  }

  fun setOptionType(optionType: DealBin.OptionType) {
    subMenuAdapter.setOptionType(optionType)
  }

  /**
   * Only highlights. applyAsset additionally adds the outer selectedAsset as a tab.
   */
  fun selectAsset(currentAsset: Asset) {
    highlightAsset(currentAsset)
  }

  /**
   * After a row tap, updateSelection calls this with the outer selectedAsset just set. When no tap
   * has set it, only the highlight happens.
   */
  fun applyAsset(currentAsset: Asset) {
    highlightAsset(currentAsset)
    val selectedAsset = selectedAsset
    if (selectedAsset != null) {
      tabManager.addTab(selectedAsset)
    }
  }

  /**
   * A bin asset maps to the first root entry and a CFD asset to the entry with id 1. Either
   * mapping holds only while that tool is enabled and its tab has content. Otherwise the result is
   * null, which makes highlightAsset do nothing and skips the subtitle update.
   */
  private fun findRootItem(asset: Asset): IdName? {
    val tabManager = tabManager
    when (asset) {
      is AssetBin -> {
        if (tabManager.isOptionTool(Config.TradingTool.option) &&
            !tabManager.isTabEmpty("asset_bin") && rootMenuItems.isNotEmpty()) {
          return rootMenuItems[0]
        }
      }
      is AssetCfd -> if (tabManager.isOptionTool(Config.TradingTool.cfd) &&
          !tabManager.isTabEmpty("asset_cfd") && rootMenuItems.isNotEmpty()) {
        return rootMenuItems.firstOrNull { it.id == 1 }
      }
    }
    return null
  }

  /**
   * Undoes the addListener call made in init. Call it when the spinner is no longer used.
   */
  fun release() {
    tabManager.removeListener(tabChangeListener)
  }

  /**
   * Uses the inflated CheckedRobotoTextView itself as the row and keeps its ViewHolder in the
   * view's tag, so a recycled convertView skips inflation. A null item shows an empty label.
   */
  private class RootMenuAdapter(context: Context) : ArrayAdapter<IdName>(context, R.layout.adapter_item_spinner_root) {
    private inner class ViewHolder(val textView: CheckedRobotoTextView) {
      init {
        textView.tag = this
      }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      val viewHolder: ViewHolder
      if (convertView == null) {
        val convertView0 = LayoutInflater.from(context).inflate(R.layout.adapter_item_spinner_root,
            parent, false)
        viewHolder = ViewHolder(convertView0 as CheckedRobotoTextView)
      } else viewHolder = convertView.tag as ViewHolder
      val item = getItem(position)
      viewHolder.textView.text = item?.name ?: ""
      return viewHolder.textView
    }
  }

  companion object

}
