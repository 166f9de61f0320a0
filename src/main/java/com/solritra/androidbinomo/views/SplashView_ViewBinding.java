/*
 * Connects SplashView fields and click handlers to views found in a source view, and can later
 * undo that. The constructor fills each required field and throws if a required view is missing or
 * has the wrong type. It hooks the two action controls and, if present, the devtools control to
 * the view's handler methods. The clicked views are kept so unbind can clear their listeners.
 */
package com.solritra.androidbinomo.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class SplashView_ViewBinding implements Unbinder {
    private SplashView target;

    private View tryAgainView;
    private View buttonView;
    private View devToolsView;

    public SplashView_ViewBinding(SplashView target, View source) {
        this.target = target;

        target.mMessageContainer = Utils.findRequiredViewAsType(source, R.id.massage_layout, "field 'mMessageContainer'", LinearLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RobotoTextView.class);
        target.mMessageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageText'", RobotoTextView.class);
        // The try-again view is both a field and a click source, so it is looked up once and then
        // cast. The description string names both uses for the error message when the view is
        // missing.
        View view = Utils.findRequiredView(source, R.id.try_again, "field 'mTryAgain' and method 'onTryAgainClick'");
        target.mTryAgain = Utils.castView(view, R.id.try_again, "field 'mTryAgain'", RobotoTextView.class);
        tryAgainView = view;
        // The debouncing listener forwards through doClick, so a click is delivered to target only
        // as that base class permits.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTryAgainClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button, "field 'mButtonText' and method 'onButtonClick'");
        target.mButtonText = Utils.castView(view, R.id.button, "field 'mButtonText'", RobotoButton.class);
        buttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onButtonClick();
            }
        });
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo_progress, "field 'mLogo'", AnimatedLogoProgressView.class);
        // Looked up with plain findViewById because the control is optional; a null result means
        // no handler and no stored view.
        view = source.findViewById(R.id.devtools_btn);
        if (view != null) {
            devToolsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onDevToolsBtnClick();
                }
            });
        }
    }

    @Override
    public void unbind() {
        SplashView target = this.target;
        // A second unbind throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessageContainer = null;
        target.mTitle = null;
        target.mMessageText = null;
        target.mTryAgain = null;
        target.mButtonText = null;
        target.mLogo = null;

        // Listeners are removed from the stored views, so they no longer hold the listener and
        // through it the cleared target.
        tryAgainView.setOnClickListener(null);
        tryAgainView = null;
        buttonView.setOnClickListener(null);
        buttonView = null;
        // Null when the layout had no devtools control, so it is checked before use.
        if (devToolsView != null) {
            devToolsView.setOnClickListener(null);
            devToolsView = null;
        }
    }
}
