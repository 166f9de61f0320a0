/*
 * Binds TradingActivity's view fields to views found in the given source by resource id, wires the
 * retry button's click to onBlockRetryButtonClick, and clears those fields again on unbind. The
 * constructor must run before the activity uses any of these fields, and unbind can be called only
 * once.
 */
package com.solritra.androidbinomo.modules.trading;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.popups.PopupsView;
import com.solritra.androidbinomo.views.AnimatedLogoProgressView;
import com.solritra.androidbinomo.views.RobotoTextView;

public class TradingActivity_ViewBinding implements Unbinder {
    private TradingActivity target;

    private View tryAgainView;

    public TradingActivity_ViewBinding(TradingActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type, so a layout
        // missing any of these ids cannot be bound.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", RelativeLayout.class);
        target.mBlockContainer = Utils.findRequiredViewAsType(source, R.id.block_container, "field 'mBlockContainer'", RelativeLayout.class);
        target.mLogoProgress = Utils.findRequiredViewAsType(source, R.id.logo_progress, "field 'mLogoProgress'", AnimatedLogoProgressView.class);
        target.mConnectionMessage = Utils.findRequiredViewAsType(source, R.id.connection_message, "field 'mConnectionMessage'", RobotoTextView.class);
        View view = Utils.findRequiredView(source, R.id.try_again, "field 'mTryAgain' and method 'onBlockRetryButtonClick'");
        target.mTryAgain = Utils.castView(view, R.id.try_again, "field 'mTryAgain'", RobotoTextView.class);
        // Kept so unbind can detach the click listener after the target's fields are cleared.
        tryAgainView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so retry does not
        // fire twice for one tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBlockRetryButtonClick();
            }
        });
        target.mPopups = Utils.findRequiredViewAsType(source, R.id.popups, "field 'mPopups'", PopupsView.class);
        target.mVersionLabel = Utils.findRequiredViewAsType(source, R.id.version_label, "field 'mVersionLabel'", RobotoTextView.class);
    }

    @Override
    public void unbind() {
        TradingActivity target = this.target;
        // A second unbind throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mContent = null;
        target.mBlockContainer = null;
        target.mLogoProgress = null;
        target.mConnectionMessage = null;
        target.mTryAgain = null;
        target.mPopups = null;
        target.mVersionLabel = null;

        tryAgainView.setOnClickListener(null);
        tryAgainView = null;
    }
}
