/*
 * Base fragment for a chart screen hosted by TradingActivity. It connects a chart surface,
 * chart-type and indicator spinners, and a time-frame list to a presenter of type T: user choices
 * go to the presenter, and presenter commands come back through the package-level setters. The
 * chart field is never assigned here, so it must be set before attachChartSurface, the state
 * methods or setupIndicators run. A String-to-Integer map goes into the instance Bundle, is handed
 * to the presenter on resume and is taken back on pause. Display state is stored in the presenter
 * and compared before each change; the view updates are posted to the toolbar's queue under a
 * shared lock.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.config.asset.AssetRepository;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.modules.trading.TradingActivity;
import com.solritra.androidbinomo.modules.trading.TradingActivityPresenter;
import com.solritra.androidbinomo.modules.trading.charts.indicators.BaseIndicator;
import com.solritra.androidbinomo.modules.trading.charts.indicators.IndicatorsSettingsDialogFragment;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.Spinner;
import com.solritra.androidbinomo.views.SnackbarBuilder;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ChartsFragmentBase<T extends ChartsFragmentPresenterBase> extends BaseFragment<T>  {

   protected TradingActivityPresenter tradingPresenter;
   protected BaseChartSurface chart;
   /**
    * Guards the posted visibility blocks of showChartState, showAssetError, showLoading and
    * showLoaded, so each block's group of view changes runs as one unit.
    */
   private final Object lock = new Object();

   @BindView(R.id.asset_error_container)
   FrameLayout mAssetErrorContainer;
   @BindView(R.id.charts_spinner)
   Spinner mChartsSpinner;
   @BindView(R.id.indicators_spinner)
   Spinner mIndicatorsSpinner;
   @BindView(R.id.time_frame_list_view)
   ListView mTimeFrameListView;
   @BindView(R.id.chart_toolbar)
   LinearLayout mChartToolbar;
   @BindView(R.id.charts_relative_container)
   RelativeLayout chartsRelativeContainer;
   @BindColor(R.color.colorAccent)
   protected int mColorAccent;
   @BindColor(R.color.colorSpinnerToolbarSubTitle)
   protected int mColorToolbarSubTitle;

   @BindView(R.id.timeframe_spinner)
   FrameLayout timeFrameSpinner;

   private ChartsSpinnerController chartsSpinnerController;
   private IndicatorsSpinnerController indicatorsSpinnerController;
   private TimeFrameSelector timeFrameSelector;
   private List<Spinner> spinners;

   /**
    * Exchanged with the presenter through setLastValues and getLastValues, and kept across
    * recreation under the Bundle key "state precision map".
    */
   private ConcurrentHashMap<String, Integer> precisionMap;

   /**
    * Handed to every indicator settings dialog so that the dialog gets its indicator instance from
    * the presenter's indicatorManager by class, instead of building one itself.
    */
   private final IndicatorsSettingsDialogFragment.IndicatorFactory indicatorFactory = new IndicatorsSettingsDialogFragment.IndicatorFactory() {
      @Override
      public BaseIndicator createIndicator(Class<? extends BaseIndicator> indicator) {
         return getPresenter().indicatorManager.getIndicator(indicator);
      }
   };
   
   /**
    * Shared by the two one-shot layout listeners below. Whichever listener fires first sets this
    * to true. The second one then sizes the time-frame list, because only then are both heights
    * known.
    */
   private boolean needWait = false;

   /**
    * Swaps the placeholder R.id.chart_surface inside surface for chart, at the same child index so
    * sibling order is kept. A height of 0 with weight 1 lets chart take the leftover height in a
    * vertical LinearLayout parent. chart must not already have a parent, or addView throws
    * IllegalStateException. Binding happens here, and onActivityCreated uses the bound views, so
    * this has to run first.
    */
   public void attachChartSurface(View surface) {
      View v = surface.findViewById(R.id.chart_surface);
      ViewGroup parent = ((ViewGroup)v.getParent());
      int index = parent.indexOfChild(v);
      parent.removeView(v);
      parent.addView(chart, index, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            0,
            1)
      );
      ButterKnife.bind(this, surface);
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      FragmentActivity activity = getActivity();

      mChartsSpinner.setActivity(activity);
      mIndicatorsSpinner.setActivity(activity);
      
      // The cast requires the host to be a TradingActivity. Its content view becomes the anchor
      // for the root menus of both spinners.
      View menuAnchor = ((TradingActivity) activity).getContentView();
      tradingPresenter = ((TradingActivity) activity).getPresenter();
      mChartsSpinner.setRootMenuPlacementStrategy(new PopupPositioner(menuAnchor));
      mIndicatorsSpinner.setRootMenuPlacementStrategy(new PopupPositioner(menuAnchor));

      // Arrays.asList gives a fixed-size list, so callers of getSpinners cannot add or remove
      // entries.
      spinners = Arrays.asList(mChartsSpinner, mIndicatorsSpinner);
      
      // the time frame list height is set once both the container and the toolbar have been laid out
      chartsRelativeContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public void onGlobalLayout() {
            // Removing the listener first makes it run only once, on the first layout pass.
            chartsRelativeContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (needWait) {
               // Example: a container 800 px high with a 120 px toolbar gives a list height of 800
               // - 120 = 680 px.
               timeFrameSelector.setListHeight(chartsRelativeContainer.getHeight() - mChartToolbar.getHeight());
               needWait = false;
            } else {
               needWait = true;
            }
         }
      });

      mChartToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public void onGlobalLayout() {
            // Unlike the container listener, this branch does not reset needWait, so the flag
            // stays true when the toolbar is laid out second.
            mChartToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (needWait) {
               timeFrameSelector.setListHeight(chartsRelativeContainer.getHeight() - mChartToolbar.getHeight());
            } else {
               needWait = true;
            }
         }
      });
      
      // A picked chart type is applied to the chart, then the time-frame selector, then the
      // presenter. timeFrameSelector is assigned just below, and this callback needs it set by the
      // time it fires.
      chartsSpinnerController = new ChartsSpinnerController(mChartsSpinner, new ChartsSpinnerController.ChartTypeListener() {
         @Override
         public void onChartTypeSelected(ChartType chartType) {
            chart.setChartType(chartType);
            timeFrameSelector.selectChartType(chartType);
            getPresenter().setChartType(chartType);
         }
      });

      // The selector starts from the presenter's auto-zoom flag. A manual choice calls
      // setTimeFrame and closes the list. An automatic choice calls changeTimeFrame and leaves the
      // list as it is. Both update the toolbar label.
      timeFrameSelector = new TimeFrameSelector(getContext(), mTimeFrameListView, getPresenter().isAutoZoom(), new TimeFrameSelector.TimeFrameListener() {
         @Override
         public void onTimeFrameChanged(TimeFrameSelector.TimeFrameItem timeFrameItem) {
            getPresenter().setTimeFrame(timeFrameItem.timeFrame);
            ((RobotoTextView) mChartToolbar.findViewById(R.id.text)).setText(timeFrameItem.label);
            closeTimeFrameList();
         }

         @Override
         public void onAutoTimeFrameChanged(TimeFrameSelector.TimeFrameItem timeFrameItem) {
            getPresenter().changeTimeFrame(timeFrameItem.timeFrame);
            //Set current timeframe title on toolbar
            ((RobotoTextView) mChartToolbar.findViewById(R.id.text)).setText(timeFrameItem.label);
         }

         @Override
         public void onAutoChanged(boolean autoChanged) {
            getPresenter().setAutoZoom(autoChanged);
         }
      });

      // Each time the menu opens, the check states are refreshed from the presenter's active
      // indicator types. This relies on setupIndicators having created
      // indicatorsSpinnerController.
      mIndicatorsSpinner.addMenuListener(new SpinnerContracts.PopupStateListener() {
         @Override
         public void onOpened(Spinner spinner, ViewGroup menu) {
            indicatorsSpinnerController.setEnabledIndicators(getPresenter().indicatorManager.getActiveTypes());
         }

         @Override
         public void onClosed(Spinner spinner, ViewGroup menu) {
         }
      });
      // Taps toggle the menu only while the presenter's isRefreshPaused() returns false.
      mIndicatorsSpinner.setOnClickListener(view -> {
         if (!getPresenter().isRefreshPaused()) {
            mIndicatorsSpinner.toggle();
         }
      });

      // A fresh start gets an empty map. On recreation the saved map is copied into a new
      // ConcurrentHashMap; the entry must be present, because copying a null map throws
      // NullPointerException.
      if (savedInstanceState == null) {
         precisionMap = new ConcurrentHashMap<>();
      } else {
         //noinspection unchecked
         precisionMap = new ConcurrentHashMap<>((Map<String, Integer>) savedInstanceState.getSerializable("state precision map"));
      }

      // Enters the LOADING state unless the presenter is already in it, and registers
      // loadedListener so the next visible-range callback moves the screen to LOADED.
      showLoading(View.GONE);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putSerializable("state precision map", precisionMap);
   }

   @Override
   public void onResume() {
      super.onResume();
      getPresenter().resetRefreshTimer();
      // The presenter gets the map restored or kept by this fragment only after its refresh timer
      // is reset.
      getPresenter().setLastValues(precisionMap);
   }

   @Override
   public void onPause() {
      getPresenter().resetCharts();
      // The presenter's charts are reset before its map is read back, so the map saved in the
      // Bundle is the one from the latest pause.
      precisionMap = getPresenter().getLastValues();
      onChartsShown();
      super.onPause();
   }

   /**
    * The four asset methods forward to presenter methods with different names: loadAsset to
    * onAssetCleared, subscribeAsset to setAsset, unsubscribeAsset to onAssetUpdated, changeAsset
    * to onAssetRefreshed.
    */
   public void loadAsset(Asset asset) {
      getPresenter().onAssetCleared(asset);
   }

   public void subscribeAsset(Asset asset) {
      getPresenter().setAsset(asset);
   }

   public void unsubscribeAsset(Asset asset) {
      getPresenter().onAssetUpdated(asset);
   }

   public void changeAsset(Asset asset) {
      getPresenter().onAssetRefreshed(asset);
   }

   /**
    * Returns the presenter's isRefreshPaused() value unchanged.
    */
   public boolean isChartReady() {
      return getPresenter().isRefreshPaused();
   }

   public abstract void onChartsShown();

   public abstract void onChartsHidden();

   public abstract void onChartsUpdated();

   /**
    * Gives chart the presenter and builds the indicator menu from the types the presenter's
    * indicatorManager reports as available. chart must already be set.
    */
   void setupIndicators() {
      chart.setPresenter(getPresenter());
      indicatorsSpinnerController = new IndicatorsSpinnerController(mIndicatorsSpinner,
         getPresenter().indicatorManager.getAvailableTypes(),
         new IndicatorsSpinnerController.IndicatorListener() {
            String fragmentTag;
            
            @Override
            public void onSettingsRequested(Class<? extends BaseIndicator> indicator) {
               IndicatorsSettingsDialogFragment fragment = IndicatorsSettingsDialogFragment.newInstance(indicator, indicatorFactory);
               FragmentManager manager = getActivity().getSupportFragmentManager();
               FragmentTransaction transaction = manager.beginTransaction();
               // On the first request fragmentTag is null, so nothing is removed. On later
               // requests any dialog still shown under that tag is removed in the same transaction
               // that adds the new one, which keeps one settings dialog at a time.
               if (fragmentTag != null) {
                  Fragment prevFragment = manager.findFragmentByTag(fragmentTag);
                  if (prevFragment != null) {
                     transaction.remove(prevFragment);
                  }
               }
               // The tag is always the dialog class's simple name, so the lookup above finds the
               // previous dialog.
               fragmentTag = IndicatorsSettingsDialogFragment.class.getSimpleName();
               transaction.add(fragment, fragmentTag);
               // A plain commit throws IllegalStateException if it runs after the activity has
               // saved its state.
               transaction.commit();
            }

            @Override
            public void onEnabledChanged(Class<? extends BaseIndicator> indicator, boolean enabled) {
               if (enabled) {
                  getPresenter().indicatorManager.enableIndicator(indicator);
               } else {
                  getPresenter().indicatorManager.disableIndicator(indicator);
               }
            }
         }
      );
   }

   /**
    * Presenter-driven counterpart of the spinner callback: it also moves the spinner selection,
    * but it leaves timeFrameSelector untouched.
    */
   void setChartType(ChartType chartType) {
      getPresenter().setChartType(chartType);
      chart.setChartType(chartType);
      chartsSpinnerController.selectChartType(chartType);
   }

   /**
    * setTimeFrame selects the frame explicitly and sets it on the chart. clearTimeFrame marks it
    * through autoSelectTimeFrame and rebuilds the data series for it.
    */
   void setTimeFrame(TimeFrame timeFrame) {
      timeFrameSelector.selectTimeFrame(timeFrame);
      chart.setTimeFrame(timeFrame);
   }

   void clearTimeFrame(TimeFrame timeFrame) {
      timeFrameSelector.autoSelectTimeFrame(timeFrame);
      chart.updateDataSeries(timeFrame);
   }

   public List<Spinner> getSpinners() {
      return spinners;
   }

   public void showChart() {
      View view = getView();
      if (view != null) {
         view.setVisibility(View.VISIBLE);
      }
   }

   /**
    * INVISIBLE keeps the fragment's layout space, unlike GONE. Both showChart and hideChart do
    * nothing when the view does not exist yet or has been destroyed.
    */
   public void hideChart() {
      View view = getView();
      if (view != null) {
         view.setVisibility(View.INVISIBLE);
      }
   }

   public Date getLastPointDate() {
      return chart.getLastPointDate();
   }

   public void clearChart() {
      chart.invalidateSeries();
   }

   /**
    * Each state method follows the same pattern. It skips work when the presenter already holds
    * the target state. It posts the view changes and records the new state at once, so repeated
    * calls made before the post runs do not queue duplicate updates.
    */
   void showChartState() {
      if (getPresenter().getConfigListener() != AssetRepository.AssetRepositoryState.CHART) {
         mChartToolbar.post(() -> {
            synchronized(lock) {
               mAssetErrorContainer.setVisibility(View.GONE);
               mChartToolbar.setVisibility(View.VISIBLE);
            }
         });
         getPresenter().setRepositoryState(AssetRepository.AssetRepositoryState.CHART);
      }
   }

   /**
    * Shows the error container, tells the activity GONE through notifyBlockState and hides the
    * toolbar.
    */
   public void showAssetError() {
      if (getPresenter().getConfigListener() != AssetRepository.AssetRepositoryState.ASSET_ERROR) {
         mChartToolbar.post(() -> {
            synchronized(lock) {
               mAssetErrorContainer.setVisibility(View.VISIBLE);
               notifyBlockState(View.GONE);
               mChartToolbar.setVisibility(View.GONE);
            }
         });
         getPresenter().setRepositoryState(AssetRepository.AssetRepositoryState.ASSET_ERROR);
      }
   }

   /**
    * display is passed to the activity through notifyBlockState, for example View.GONE from
    * onActivityCreated.
    */
   public void showLoading(int display) {
      if (getPresenter().getConfigListener() != AssetRepository.AssetRepositoryState.LOADING) {
         mChartToolbar.post(() -> {
            synchronized(lock) {
               mAssetErrorContainer.setVisibility(View.GONE);
               notifyBlockState(display);
               chart.addVisibleRangeListener(loadedListener);
            }
         });
         getPresenter().setRepositoryState(AssetRepository.AssetRepositoryState.LOADING);
      }
   }

   /**
    * Reached through loadedListener. Removing the listener here makes it fire only once for each
    * time showLoading registers it.
    */
   void showLoaded() {
      if (getPresenter().getConfigListener() != AssetRepository.AssetRepositoryState.LOADED) {
         mChartToolbar.post(() -> {
            synchronized(lock) {
               mAssetErrorContainer.setVisibility(View.GONE);
               notifyBlockState(View.GONE);
               chart.removeVisibleRangeListener(loadedListener);
            }
         });
         getPresenter().setRepositoryState(AssetRepository.AssetRepositoryState.LOADED);
      }
   }
   
   /**
    * showLoading adds this same instance and showLoaded removes it, so the listener is held in a
    * field and reused.
    */
   private BaseChartSurface.VisibleRangeListener loadedListener = this::showLoaded;

   public void refreshChart() {
      chart.refreshChart();
      showChartState();
   }

   void setPriceDecimals(int asset_precision, boolean updateAll) {
      chart.setPriceDecimals(asset_precision, updateAll);
   }

   /**
    * zoomIn shows the chart marker and zoomOut hides it; neither one changes scale here.
    */
   public void zoomIn() {
      chart.showMarker();
   }

   public void zoomOut() {
      chart.hideMarker();
   }

   public void addSeries(List<? extends XyRenderableSeriesBase> series) {
      chart.addAllSeries(series);
   }

   public void removeSeries(List<? extends XyRenderableSeriesBase> series) {
      chart.removeAllSeries(series);
   }

   public void scrollToDate(Date newTime) {
      chart.setMaxScroll(newTime);
   }

   public void showError(com.solritra.androidbinomo.data.types.Error error) {
      // showSnackbar can return null, in which case no error is shown.
      SnackbarBuilder snackbar = showSnackbar(error.getMessage(), 0);
      if (snackbar != null) {
         snackbar.centerText().useErrorColor().show(true);
      }
   }

   void setTimeRange(long timeRange) {
      chart.ensurePointVisible(timeRange);
   }

   private void notifyBlockState(int display) {
      // Does nothing while the fragment is detached or its activity is finishing.
      TradingActivity activity = (TradingActivity) getActivity();

      if (activity != null && !activity.isFinishing()) {
         activity.onBlockStateChanged(display);
      }
   }

   @OnClick({R.id.timeframe_spinner})
   public void onChartsTimeFrameClicked() {
      // Opens or closes the list depending on whether the selector reports it as visible.
      if (!timeFrameSelector.isVisible()) {
         openTimeFrameList();
      } else {
         closeTimeFrameList();
      }
   }

   public void openTimeFrameList() {
      // While the list is open, any touch reaching the container closes it and is consumed, so it
      // does not go on to the container.
      chartsRelativeContainer.setOnTouchListener((v, event) -> {
         closeTimeFrameList();
         return true;
      });
      timeFrameSelector.show();
      
   }

   public void closeTimeFrameList() {
      chartsRelativeContainer.setOnTouchListener(null);//remove listener for catching outside clicks
      timeFrameSelector.hide();
   }
}
