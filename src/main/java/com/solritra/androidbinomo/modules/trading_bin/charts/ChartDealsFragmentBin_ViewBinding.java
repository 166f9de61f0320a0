/*
 * Binds the five views of ChartDealsFragmentBin by id and resolves its two colors, then clears the
 * view references again on unbind.
 */
package com.solritra.androidbinomo.modules.trading_bin.charts;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class ChartDealsFragmentBin_ViewBinding implements Unbinder {
    private ChartDealsFragmentBin target;

    /**
     * findRequiredViewAsType throws if an id is missing from the layout or has a different view
     * type, so layout mismatches fail here at bind time.
     */
    public ChartDealsFragmentBin_ViewBinding(ChartDealsFragmentBin target, View source) {
        this.target = target;

        target.mInvestmentContainer = Utils.findRequiredViewAsType(source, R.id.investment_income_container, "field 'mInvestmentContainer'", TableLayout.class);
        target.mExpectedIncomeLabel = Utils.findRequiredViewAsType(source, R.id.expected_income_label, "field 'mExpectedIncomeLabel'", RobotoTextView.class);
        target.mExpectedIncomeValue = Utils.findRequiredViewAsType(source, R.id.expected_income_value, "field 'mExpectedIncomeValue'", RobotoTextView.class);
        target.mTotalInvestmentLabel = Utils.findRequiredViewAsType(source, R.id.total_investment_label, "field 'mTotalInvestmentLabel'", RobotoTextView.class);
        target.mTotalInvestmentValue = Utils.findRequiredViewAsType(source, R.id.total_investment_value, "field 'mTotalInvestmentValue'", RobotoTextView.class);

        // Colors are resolved once from the view's context and stored as ints.
        Context context = source.getContext();
        target.mColorAccent = ContextCompat.getColor(context, R.color.colorAccent);
        target.mColorToolbarSubTitle = ContextCompat.getColor(context, R.color.colorSpinnerToolbarSubTitle);
    }

    /**
     * A second call throws because target was already cleared. Only the view fields are nulled;
     * the color ints stay as they are.
     */
    @Override
    public void unbind() {
        ChartDealsFragmentBin target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInvestmentContainer = null;
        target.mExpectedIncomeLabel = null;
        target.mExpectedIncomeValue = null;
        target.mTotalInvestmentLabel = null;
        target.mTotalInvestmentValue = null;
    }
}
