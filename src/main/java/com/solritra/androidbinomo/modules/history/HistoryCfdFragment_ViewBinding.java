/*
 * Binds HistoryCfdFragment's recycler and no-deals container fields and routes clicks on the
 * add-funds view to onAddFundsClick through ButterKnife. unbind reverses all of this and may run
 * only once.
 */
package com.solritra.androidbinomo.modules.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class HistoryCfdFragment_ViewBinding implements Unbinder {
    private HistoryCfdFragment target;

    public HistoryCfdFragment_ViewBinding(final HistoryCfdFragment target, View source) {
        this.target = target;

        // The findRequired lookups fail when an id is missing from source, so the layout must
        // contain recycler, no_deals_label_container and add_funds.
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.mNoDealsContainer = Utils.findRequiredViewAsType(source, R.id.no_deals_label_container, "field 'mNoDealsContainer'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.add_funds, "method 'onAddFundsClick'");
        addFundsView = view;
        // DebouncingOnClickListener drops clicks that come right after another, so rapid taps call
        // onAddFundsClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddFundsClick();
            }
        });
    }

    @Override
    public void unbind() {
        HistoryCfdFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.mNoDealsContainer = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        this.addFundsView.setOnClickListener(null);
        addFundsView = null;
    }

    private View addFundsView;
}
