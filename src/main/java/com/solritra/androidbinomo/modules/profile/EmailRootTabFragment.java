/*
 * Hosts the email-verification panes in one container, either as a full tab or as a modal overlay
 * chosen in newInstance. Its presenter picks the first pane, and the child panes call back into
 * this fragment to switch to the change-email, send-again or done pane. Each pane is created on
 * first use and kept in a field, so later switches reuse the same instance. Every switch replaces
 * whatever currently fills root_layout. In modal mode the fragment removes itself when closed or
 * paused and tells the TradingActivity host to turn notifications off.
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
import com.solritra.androidbinomo.modules.trading.TradingActivity;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EmailRootTabFragmentPresenter.class)
public class EmailRootTabFragment extends BaseFragment<EmailRootTabFragmentPresenter> {

    /**
     * Set only through newInstance. It picks the layout, is passed on to the child panes, and
     * decides whether closeModal does anything.
     */
    private boolean isModal;

    /**
     * Only told about the done pane; the other pane switches stay inside this fragment.
     */
    private FragmentCallback router;

    EmailTabFragment emailTabFragment;

    EmailChangeVerificationTabFragment changeVerificationTabFragment;

    EmailSendAgainTabFragment sendAgainTabFragment;

    EmailVerificationDoneTabFragment verificationDoneTabFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the modal branch looks up close_label, so only the modal layout needs to contain
        // it.
        View view = inflater.inflate(isModal ? R.layout.fragment_verification_empty_email_modal: R.layout.fragment_verification_empty_email_tab, container, false);
        if (isModal) {
            ((RobotoTextView) view.findViewById(R.id.close_label)).setOnClickListener(v -> closeModal());
        }
        return view;
    }

    @Override
    public void onPause() {
        // A modal instance is dismissed whenever it is paused, so it never outlives leaving the
        // screen; for a tab instance this call does nothing.
        closeModal();
        super.onPause();
    }

    public static EmailRootTabFragment newInstance(FragmentCallback router, boolean isModal) {
        EmailRootTabFragment rootTabFragment = new EmailRootTabFragment();
        rootTabFragment.isModal = isModal;
        rootTabFragment.router = router;
        return rootTabFragment;
    }

    public void showChangeVerification() {

        if (changeVerificationTabFragment == null) {
            // Passing this lets the pane route further navigation back through this fragment.
            changeVerificationTabFragment = EmailChangeVerificationTabFragment.newInstance(this, this.isModal);
        }

        replaceFragment(changeVerificationTabFragment);
    }

    public void showEmailTab() {

        if (emailTabFragment == null) {
            emailTabFragment = EmailTabFragment.newInstance(this, this.isModal);
        }

        replaceFragment(emailTabFragment);
    }

    public void showSendAgain() {

        if (sendAgainTabFragment == null) {
            // Unlike the other panes, the send-again pane gets no reference back to this fragment.
            sendAgainTabFragment = EmailSendAgainTabFragment.newInstance(this.isModal);
        }

        replaceFragment(sendAgainTabFragment);
    }

    public void showVerificationDone() {

        if (verificationDoneTabFragment == null) {
            verificationDoneTabFragment = new EmailVerificationDoneTabFragment();
        }

        // The router hears about the done pane before the replace transaction is built.
        router.onFragmentSelected(verificationDoneTabFragment);

        replaceFragment(verificationDoneTabFragment);
    }

    private void replaceFragment(Fragment fragment) {
        // Uses the manager this fragment itself was added to, so root_layout is resolved in that
        // manager's host views, not inside this fragment's own layout.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.root_layout, fragment);
        fragmentTransaction.commit();
    }

    public void closeModal() {
        if (isModal) {
            // The cast requires the host to be a TradingActivity; any other host throws
            // ClassCastException here.
            TradingActivity parent = (TradingActivity) getActivity();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
            // Runs right after commit, which only schedules the removal, so notifications are
            // turned off before the fragment has actually left.
            parent.setNotificationsEnabled(false);
        }
    }

    public boolean isModal() {
        return isModal;
    }
}
