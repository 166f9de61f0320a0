/*
 * Full-screen transparent dialog warning about an unstable connection; both of its buttons just
 * dismiss it.
 */
package com.solritra.androidbinomo.modules.trading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseDialogFragment;

public class UnstableConnectionDialogFragment extends BaseDialogFragment {

    private View contentView;

    public static UnstableConnectionDialogFragment newInstance() {
        UnstableConnectionDialogFragment f = new UnstableConnectionDialogFragment();
        // onCreate calls setStyle again, and being later, its style is the one in effect when the
        // dialog is built.
        f.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_NoActionBar);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.FullScreenDialog_Transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_dialog_unstable_connection, container, false);
        // Bound against the inflated view so the @OnClick methods receive the button clicks.
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @OnClick(R.id.close)
    void onCloseButtonClick() {
        // Dismissal allowing state loss avoids an exception when the click arrives after the host
        // has saved its state.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.continue_trading)
    void onContinueTradingButtonClick() {
        dismissAllowingStateLoss();
    }
}
