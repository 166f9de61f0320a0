/*
 * Shows a list of closed deals inside a dialog, as pages with tab indicators. onCreate reads the
 * deals from the arguments into a pager adapter, or dismisses at once when there are none.
 * onCreateView then attaches that adapter to the pager and the tabs. The adapter lives in a field,
 * so it outlives view recreation, and the close button dismisses the dialog.
 */
package com.solritra.androidbinomo.modules.trading_cfd;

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
import com.solritra.androidbinomo.data.types.DealCfd;

import java.util.ArrayList;
import java.util.List;

public class DealsClosedDialogFragment extends BaseDialogFragment {

    @BindColor(R.color.colorAccent) int mColorAccent;
    @BindColor(R.color.colorDealLose) int mColorDealLose;

    @BindView(R.id.pager) ViewPager mPager;
    @BindView(R.id.tab_layout) TabLayout mTabLayout;

    private DealsPagerAdapter pagerAdapter;

    /**
     * Keeps the deals in its own list, and the page count equals the number of deals added so far.
     */
    private class DealsPagerAdapter extends FragmentPagerAdapter {

        private final List<DealCfd> deals = new ArrayList<>();

        public DealsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns whether anything was added; notifyDataSetChanged() runs only in that case, so an empty list leaves
         * the adapter as it was.
         */
        public boolean addDeals(List<DealCfd> deals) {
            boolean isChanged = this.deals.addAll(deals);
            if (isChanged) {
                notifyDataSetChanged();
            }
            return isChanged;
        }

        @Override
        public Fragment getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return deals.size();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new DealsPagerAdapter(getChildFragmentManager());
        // The argument is read through a raw List cast, so its elements are taken as DealCfd
        // without a check.
        List<DealCfd> deals = (List) getArguments().getSerializable("deals");
        // A null or empty list leaves nothing to page through, so the dialog closes. The
        // state-loss variant avoids an exception if the state was already saved.
        if (deals == null || deals.size() == 0) {
            dismissAllowingStateLoss();
        } else {
            pagerAdapter.addDeals(deals);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_deal_closed, container, false);
        ButterKnife.bind(this, view);
        mPager.setAdapter(pagerAdapter);
        // Passing true lets the tabs refresh whenever the adapter reports a change.
        mTabLayout.setupWithViewPager(mPager, true);
        // Opens on the first deal.
        mPager.setCurrentItem(0);
        return view;
    }

    @OnClick(R.id.close) void onCloseButtonClick() {
        dismissAllowingStateLoss();
    }
}
