/*
 * ButterKnife binding for the active deals fragment, created by ButterKnife.bind in onCreateView.
 * The constructor looks up three required views into the fragment's fields and wires two click
 * targets to closeFragment and closeHistory. unbind undoes all of it.
 */
package com.solritra.androidbinomo.modules.history.active_history_cfd;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class ActiveDealsHistoryCfd_ViewBinding implements Unbinder {
    private ActiveDealsHistoryCfd target;

    private View closeFragmentView;
    private View closeHistoryView;

    public ActiveDealsHistoryCfd_ViewBinding(final ActiveDealsHistoryCfd target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type; the description
        // string names the field in that error.
        target.mDealsAmount = Utils.findRequiredViewAsType(source, R.id.active_deals_amount, "field 'mDealsAmount'", RobotoTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.close_active_deals_view, "method 'closeFragment'");
        closeFragmentView = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap runs
        // closeFragment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeFragment();
            }
        });
        view = Utils.findRequiredView(source, R.id.block_view, "method 'closeHistory'");
        closeHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeHistory();
            }
        });
    }

    @Override
    public void unbind() {
        ActiveDealsHistoryCfd target = this.target;
        // Calling unbind a second time throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDealsAmount = null;
        target.mRecyclerView = null;
        target.progressBar = null;

        // Clearing the listeners stops the views from holding a reference to the fragment.
        closeFragmentView.setOnClickListener(null);
        closeFragmentView = null;

        closeHistoryView.setOnClickListener(null);
        closeHistoryView = null;
    }
}
