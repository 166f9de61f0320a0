/*
 * Dialog that pages through a list of closed deals with a tab indicator and a close button.
 * onCreate builds the pager adapter on the child fragment manager and fills it from the "deals"
 * argument. It dismisses the dialog at once when that list is null or empty. onCreateView binds
 * the pager and tabs and connects them to the adapter.
 */
package com.solritra.androidbinomo.modules.trading_bin;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseDialogFragment;
import com.solritra.androidbinomo.data.types.DealBin;

import java.util.ArrayList;
import java.util.List;

public class DealsClosedDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.pager)
    ViewPager mPager;

    private DealsPagerAdapter pagerAdapter;

    @BindColor(R.color.colorAccent)
    int mColorAccent;

    @BindColor(R.color.colorDealLose)
    int mColorDealLose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before the early return, so onCreateView always finds a non-null
        // adapter even on the dismiss path.
        pagerAdapter = new DealsPagerAdapter(getChildFragmentManager());

        // Unchecked cast: the "deals" argument must be a serializable List of DealBin.
        List<DealBin> deals = (List<DealBin>) getArguments().getSerializable("deals");
        if (deals == null || deals.size() == 0) {
            // dismissAllowingStateLoss still works after the host has saved its state, where plain
            // dismiss would throw.
            dismissAllowingStateLoss();
            return;
        }
        pagerAdapter.addDeals(deals);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dialog_deal_closed, container, false);
        ButterKnife.bind(this, root);

        mPager.setAdapter(pagerAdapter);
        // Passing true makes the tabs rebuild whenever the adapter reports changed data.
        mTabLayout.setupWithViewPager(mPager, true);

        mPager.setCurrentItem(0);
        return root;
    }

    @OnClick(R.id.close)
    void onCloseButtonClick() {
        dismissAllowingStateLoss();
    }

    /**
     * Holds the deals locally; the page count is the number of deals held.
     */
    private class DealsPagerAdapter extends FragmentPagerAdapter {

        /**
         * addAll copies the element references into this list, so later changes to the caller's
         * list do not change the count.
         */
        private final List<DealBin> deals = new ArrayList<>();

        public DealsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Appends the given deals. notifyDataSetChanged() runs only when the list actually grew, and the return value
         * tells whether it did.
         */
        public boolean addDeals(List<DealBin> deals) {
            if (this.deals.addAll(deals)) {
                notifyDataSetChanged();
                return true;
            }
            return false;
        }

        @Override
        public Fragment getItem(int i) {
            return null;
        }

        @Override
        public int getCount() {
            return deals.size();
        }
    }

}
