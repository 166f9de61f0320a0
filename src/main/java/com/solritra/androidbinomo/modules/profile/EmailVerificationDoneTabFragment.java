/*
 * Final pane, shown once the email is verified. Its verify_documents button selects the second tab
 * (index 1) of the tabLayout in the host activity.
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

public class EmailVerificationDoneTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verification_email_done_tab, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.verify_documents)
    void verifyDocuments() {
        TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tabLayout);
        // Requires the host activity to have a tabLayout with at least two tabs; otherwise the
        // lookup or getTabAt returns null and this line throws.
        tabLayout.getTabAt(1).select();
    }
}
