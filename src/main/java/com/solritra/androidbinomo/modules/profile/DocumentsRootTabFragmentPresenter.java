/*
 * Chooses which documents tab the root fragment shows from the profile's docs_verified flag, and
 * keeps watching for profile changes. When the view is taken, it shows the verified tab or the
 * documents tab and registers a profile listener. The listener switches to the verified tab once a
 * change reports docs_verified, and onDestroy unregisters it. For example, a profile with
 * docs_verified false shows the documents tab, and a later update setting it true moves to the
 * verified screen.
 */
package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.session.ProfileManager;
import nucleus.presenter.Presenter;

public class DocumentsRootTabFragmentPresenter extends Presenter<DocumentsRootTabFragment>{

    ProfileManager profileManager;
    private final ProfileManager.ProfileListener profileListener = new ProfileManager.ProfileListener() {
        @Override
        public void onProfileChanged(Profile profile, Profile previousProfile) {
            DocumentsRootTabFragment fragment = getView();
            // Only a verified profile triggers a switch; a change back to unverified leaves the
            // current tab in place.
            if (profile!=null && profile.docs_verified && fragment!=null) {
                fragment.showVerificationDoneTab();
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onTakeView(DocumentsRootTabFragment documentsRootTabFragment) {
        super.onTakeView(documentsRootTabFragment);
        // With no injected manager or no stored profile, no tab is shown and no listener is
        // registered.
        if (profileManager!=null && profileManager.getProfile()!=null && documentsRootTabFragment!=null) {
            if (profileManager.getProfile().docs_verified) {
                documentsRootTabFragment.showVerificationDoneTab();
            } else {
                documentsRootTabFragment.showDocumentsTab();
            }
            // Re-register so the listener is only added once
            profileManager.removeProfileListener(profileListener);
            profileManager.addProfileListener(profileListener);
        }
    }

    @Override
    protected void onDestroy() {
        if (profileManager!=null) {
            profileManager.removeProfileListener(profileListener);
        }
        super.onDestroy();
    }
}
