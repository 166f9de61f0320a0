/*
 * Decides which email pane the root fragment shows and keeps it in step with the user's profile.
 * When a view is attached it checks the current profile once, then registers a listener so that a
 * later change to a verified email either closes the modal or shows the done pane. The listener is
 * removed before it is added, so attaching a view again never registers it twice, and it is
 * removed when the presenter is destroyed.
 */
package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.session.ProfileManager;

import javax.inject.Inject;

public class EmailRootTabFragmentPresenter extends nucleus.presenter.Presenter<EmailRootTabFragment> {

    @Inject
    ProfileManager profileRepository;

    /**
     * Acts only when the new profile is verified; a null or still unverified update leaves the
     * current pane as it is. The view check covers updates that arrive while no view is attached.
     */
    private final ProfileManager.ProfileListener profileListener = (profile, oldProfile) -> {
        EmailRootTabFragment view = getView();
        if (profile != null && profile.email_verified && view != null) {
            if (view.isModal()) {
                view.closeModal();
            } else {
                view.showVerificationDone();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Must run before onTakeView, which reads profileRepository.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onTakeView(EmailRootTabFragment view) {
        super.onTakeView(view);

        EmailRootTabFragment emailRootTabFragment = (EmailRootTabFragment) getView();

        // If the profile is not loaded yet, no pane is shown and no listener is registered, so the
        // container stays empty until a view is attached again.
        if (profileRepository != null && profileRepository.getProfile() != null && view != null) {
            if (profileRepository.getProfile().email_verified && emailRootTabFragment != null) {
                if (emailRootTabFragment.isModal()) {
                    emailRootTabFragment.closeModal();
                } else {
                    view.showVerificationDone();
                }
            } else {
                view.showEmailTab();
            }

            profileRepository.removeProfileListener(profileListener);
            profileRepository.addProfileListener(profileListener);
        }
    }

    @Override
    protected void onDestroy() {
        if (profileRepository != null) {
            profileRepository.removeProfileListener(profileListener);
        }
        super.onDestroy();
    }
}
