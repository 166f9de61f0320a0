/*
 * Shows the documents-verified screen; its verify_email button switches the host activity's tab
 * layout to the first tab.
 */
package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;

public class DocumentsVerificationDoneTabFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_verification_documents_done_tab, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @OnClick(R.id.verify_email)
    void verifyEmail() {
        // Requires the host activity to hold a TabLayout with id tabLayout and at least one tab,
        // as both the cast and the tab are used unchecked.
        TabLayout.Tab tab = ((TabLayout) getActivity().findViewById(R.id.tabLayout))
                .getTabAt(0);
        tab.select();
    }

}
