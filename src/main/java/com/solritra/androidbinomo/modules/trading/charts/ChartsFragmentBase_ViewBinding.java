/*
 * ButterKnife binding for ChartsFragmentBase. The constructor looks up each required view in
 * source and writes it into the target's fields. It also sends the time-frame spinner's clicks to
 * onChartsTimeFrameClicked and resolves two colours from source's Context. unbind nulls the view
 * fields and detaches the click listener, and it can run only once.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.Spinner;

public class ChartsFragmentBase_ViewBinding implements Unbinder {

   private ChartsFragmentBase target;
   /**
    * Kept so that unbind can detach the click listener it installed.
    */
   private View timeFrameSpinnerView;


   /**
    * findRequiredViewAsType throws IllegalStateException when an id is missing or the view has the
    * wrong type. The description string names the field in that message.
    */
   public ChartsFragmentBase_ViewBinding(ChartsFragmentBase target, View source) {
      this.target = target;
      target.mAssetErrorContainer = Utils.findRequiredViewAsType(source, R.id.asset_error_container, "field 'mAssetErrorContainer'", FrameLayout.class);
      target.mChartsSpinner = Utils.findRequiredViewAsType(source, R.id.charts_spinner, "field 'mChartsSpinner'", Spinner.class);
      target.mTimeFrameListView = Utils.findRequiredViewAsType(source, R.id.time_frame_list_view, "field 'mTimeFrameListView'", ListView.class);
      target.chartsRelativeContainer = Utils.findRequiredViewAsType(source, R.id.charts_relative_container, "field 'chartsRelativeContainer'", RelativeLayout.class);
      target.mIndicatorsSpinner = Utils.findRequiredViewAsType(source, R.id.indicators_spinner, "field 'mIndicatorsSpinner'", Spinner.class);
      target.mChartToolbar = Utils.findRequiredViewAsType(source, R.id.chart_toolbar, "field 'mChartToolbar'", LinearLayout.class);
      // A single lookup serves both the timeFrameSpinner field and the click handler.
      View view = Utils.findRequiredView(source, R.id.timeframe_spinner, "field \'timeFrameSpinner\' and method \'onChartsTimeFrameClicked\'");
      target.timeFrameSpinner = Utils.castView(view, R.id.timeframe_spinner, "field 'timeFrameSpinner'", FrameLayout.class);
      this.timeFrameSpinnerView = view;
      // DebouncingOnClickListener ignores repeat clicks that arrive before the current one has
      // been processed.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onChartsTimeFrameClicked();
         }
      });
      Context context = source.getContext();
      // Colours are resolved through ContextCompat against the context of source. They are plain
      // ints, so unbind leaves them as they are.
      target.mColorAccent = ContextCompat.getColor(context, R.color.colorAccent);
      target.mColorToolbarSubTitle = ContextCompat.getColor(context, R.color.colorSpinnerToolbarSubTitle);
   }

   @Override
   public void unbind() {
      ChartsFragmentBase target = this.target;
      // A second unbind finds target null and throws.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mAssetErrorContainer = null;
         target.mChartsSpinner = null;
         target.mTimeFrameListView = null;
         target.chartsRelativeContainer = null;
         target.mIndicatorsSpinner = null;
         target.mChartToolbar = null;
         target.timeFrameSpinner = null;
         // Detaching the listener drops the view's reference to target, which the anonymous
         // listener captured.
         this.timeFrameSpinnerView.setOnClickListener(null);
         this.timeFrameSpinnerView = null;
      }
   }
}
