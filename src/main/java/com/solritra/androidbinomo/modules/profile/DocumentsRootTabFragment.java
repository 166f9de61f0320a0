/*
 * Container for the documents verification tab, swapping one of two child screens into
 * R.id.root_documents_layout. The presenter decides which screen to show. showDocumentsTab() shows
 * the documents screen, and showVerificationDoneTab() shows the verified screen and also reports
 * this fragment to the navigator. Each child is created on first use and reused afterwards.
 */
package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(DocumentsRootTabFragmentPresenter.class)
public class DocumentsRootTabFragment extends BaseFragment<DocumentsRootTabFragmentPresenter> {

    /**
     * Cached after the first show, so switching back reuses the same instance.
     */
    DocumentsTabFragment documentsTab;
    DocumentsVerificationDoneTabFragment verificationDoneTab;
    private FragmentCallback navigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verification_empty_documents_tab, container, false);
    }

    public void showDocumentsTab() {
        if (documentsTab == null) {
            documentsTab = new DocumentsTabFragment();
        }
        replaceTab(documentsTab);
    }

    public static DocumentsRootTabFragment newInstance(FragmentCallback navigator) {
        DocumentsRootTabFragment fragment = new DocumentsRootTabFragment();
        // The navigator is held only in this field and set only here; a fragment built with the
        // plain constructor has none.
        fragment.navigator = navigator;
        return fragment;
    }

    public void showVerificationDoneTab() {
        if (verificationDoneTab == null) {
            verificationDoneTab = new DocumentsVerificationDoneTabFragment();
        }
        // navigator must have been set through newInstance(), as this call is unconditional.
        navigator.onFragmentSelected(this);
        replaceTab(verificationDoneTab);
    }

    private void replaceTab(Fragment tab) {
        // The transaction goes through getFragmentManager() and is committed with commit(), which
        // runs the replacement asynchronously.
        FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.root_documents_layout,tab);
        fragmentManager.commit();
    }

}
