/*
 * Dialog that pages through a list of closed deals with a ViewPager and tab indicator. onCreate
 * reads the serialized "deals" list into an inner FragmentPagerAdapter and closes the dialog when
 * the list is missing or empty. onCreateView binds the views, attaches the adapter and links the
 * tabs. The close button dismisses the dialog.
 */
package com.solritra.androidbinomo.modules.trading;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.solritra.androidbinomo.data.types.DealBase;

import java.util.ArrayList;
import java.util.List;

public class DealsClosedDialogFragment extends BaseDialogFragment {
  @BindView(R.id.pager) ViewPager mPager;
  @BindView(R.id.tab_layout) TabLayout mTabLayout;
  @BindColor(R.color.colorAccent) int mColorAccent;
  @BindColor(R.color.colorDealLose) int mColorDealLose;

  private DealsPagerAdapter pagerAdapter;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter is created here, before onCreateView attaches it, and uses the child fragment
    // manager so the page fragments belong to this dialog.
    pagerAdapter = new DealsPagerAdapter(getChildFragmentManager());
    List<DealBase> deals = (List<DealBase>) getArguments().getSerializable("deals");
    if (deals == null || deals.size() == 0) {
      // dismissAllowingStateLoss avoids the exception a plain dismiss raises when the fragment
      // state has already been saved.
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
    // Passing true makes the tabs follow later adapter changes, with one tab per deal because
    // getCount returns the list size.
    mTabLayout.setupWithViewPager(mPager, true);
    mPager.setCurrentItem(0);
    return view;
  }

  @OnClick(R.id.close) void onCloseButtonClick() {
    dismissAllowingStateLoss();
  }

  private class DealsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    /**
     * Holds the deals for the pages, and the page count follows its size.
     */
    private final List<DealBase> deals = new ArrayList<>();

    public DealsPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    public boolean addDeals(List<DealBase> deals) {
      // addAll returns false for an empty list, and in that case no change is signalled to the
      // pager.
      if (this.deals.addAll(deals)) {
        notifyDataSetChanged();
        return true;
      } else {
        return false;
      }
    }

    @Override
    public int getCount() {
      return deals.size();
    }

    @Override
    public Fragment getItem(int position) {
      return null;
    }
  }
}
