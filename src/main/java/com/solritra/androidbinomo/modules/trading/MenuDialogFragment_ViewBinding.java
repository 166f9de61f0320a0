/*
 * Connects MenuDialogFragment to its inflated layout: the constructor finds each view, assigns the
 * fragment's view fields, attaches click listeners that call the fragment's handler methods, and
 * reads the two chooser labels from resources. unbind reverses this and may run only once, since a
 * second call throws. Each clickable view is also held in a field here so that unbind can remove
 * its listener.
 */
package com.solritra.androidbinomo.modules.trading;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class MenuDialogFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; set to null in unbind, where a null value marks the bindings as
     * already cleared.
     */
    private MenuDialogFragment target;

    /**
     * Views that carry click listeners, kept so unbind can detach them; devToolsView stays null
     * when the layout has no devtools button.
     */
    private View devToolsView;
    private View settingsView;
    private View verificationStatusView;
    private View avatarView;
    private View exitView;
    private View refillView;
    private View withdrawalView;
    private View verificationView;
    private View contactsView;
    private View chatView;

    public MenuDialogFragment_ViewBinding(final MenuDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout must contain every required id; the description string names the field in the
        // error message.
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", RobotoTextView.class);
        // The avatar is both a field and a click target, so it is found once and then cast,
        // instead of being looked up twice.
        view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onAvatarClick'");
        target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", ImageView.class);
        avatarView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAvatarClick();
            }
        });
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.avatar_progress, "field 'mProgress'", ProgressBar.class);
        target.mIdLabel = Utils.findRequiredViewAsType(source, R.id.account_id, "field 'mIdLabel'", RobotoTextView.class);
        target.badgeView = Utils.findRequiredViewAsType(source, R.id.badge_view, "field 'badgeView'", RobotoTextView.class);
        view = Utils.findRequiredView(source, R.id.account_verification_status, "field 'mVerificationStatus' and method 'goToMenuItemVerification'");
        target.mVerificationStatus = Utils.castView(view, R.id.account_verification_status, "field 'mVerificationStatus'", RobotoTextView.class);
        verificationStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToMenuItemVerification();
            }
        });
        target.mVerificationAcceptStatus = Utils.findRequiredViewAsType(source, R.id.account_verification_accept_status, "field 'mVerificationAcceptStatus'", RobotoTextView.class);
        target.mVerificationWarningView = Utils.findRequiredViewAsType(source, R.id.badge_warning_view, "field 'mVerificationWarningView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.settings, "method 'onSettingsClick'");
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingsClick();
            }
        });
        // Plain findViewById rather than a required lookup, because the devtools button is
        // optional; if it is absent, no listener is set and no error is raised.
        view = source.findViewById(R.id.devtools_btn);
        if (view != null) {
            devToolsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onDevToolsBtnClick();
                }
            });
        }
        view = Utils.findRequiredView(source, R.id.exit, "method 'onExitClick'");
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_item_refill, "method 'onMenuItemRefillClick'");
        refillView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemRefillClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_item_withdrawal, "method 'onMenuItemWithdrawalClick'");
        withdrawalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemWithdrawalClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_item_verification, "method 'onMenuItemVerificationClick'");
        verificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemVerificationClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_item_contacts, "method 'onMenuItemContactsClick'");
        contactsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemContactsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_item_chat, "method 'onMenuItemChatClick'");
        chatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemChatClick();
            }
        });
        // Strings come from the resources of the source view's context, which fills the two
        // @BindString fields.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mImageProvidersCamera = res.getString(R.string.take_photo);
        target.mImageProvidersStorage = res.getString(R.string.photo_gallery);
    }

    @Override
    public void unbind() {
        MenuDialogFragment target = this.target;
        // A second unbind throws IllegalStateException instead of returning quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to the views so the old view hierarchy is no longer held
        // through these fields.
        target.mName = null;
        target.mAvatar = null;
        target.mProgress = null;
        target.mIdLabel = null;
        target.badgeView = null;
        target.mVerificationStatus = null;
        target.mVerificationAcceptStatus = null;
        target.mVerificationWarningView = null;

        // Listeners are removed so the views no longer call into the fragment.
        avatarView.setOnClickListener(null);
        avatarView = null;

        verificationStatusView.setOnClickListener(null);
        verificationStatusView = null;

        settingsView.setOnClickListener(null);
        settingsView = null;

        // Only the devtools button can be absent, so it is the only one checked for null.
        if (devToolsView != null) {
            devToolsView.setOnClickListener(null);
            devToolsView = null;
        }

        exitView.setOnClickListener(null);
        exitView = null;

        refillView.setOnClickListener(null);
        refillView = null;
        withdrawalView.setOnClickListener(null);
        withdrawalView = null;
        verificationView.setOnClickListener(null);
        verificationView = null;
        contactsView.setOnClickListener(null);
        contactsView = null;
        chatView.setOnClickListener(null);
        chatView = null;
    }
}
