/*
 * Shows the documents verification screen and forwards a tap on its send button to the presenter's
 * sendDocuments(), passing this fragment's context.
 */
package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.views.RobotoButton;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(DocumentsTabFragmentPresenter.class)
public class DocumentsTabFragment extends BaseFragment<DocumentsTabFragmentPresenter> {

    @BindView(R.id.send_verification_button)
    RobotoButton sendVerificationButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_verification_documents_tab, container, false);
        // Binds sendVerificationButton and its click handler to the inflated root; without it the
        // button has no click handler.
        ButterKnife.bind(this, root);
        return root;
    }

    @OnClick(R.id.send_verification_button)
    void sendDocuments() {
        getPresenter().sendDocuments(DocumentsTabFragment.this.getContext());
    }

}
