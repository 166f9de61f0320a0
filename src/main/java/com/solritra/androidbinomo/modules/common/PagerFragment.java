/*
 * Shows pages from a PageProvider in a ViewPager with one tab per page and wraps around at both
 * ends. The adapter reports two more pages than the provider: virtual position 0 shows the last
 * real page, the final virtual position shows the first, and positions in between map to real
 * index minus one. Selecting a tab moves the pager, and selecting a page selects its tab. Landing
 * on a wrap-around copy records pendingPage, and once scrolling is idle the pager jumps to the
 * matching real page without animation.
 */
package com.solritra.androidbinomo.modules.common;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.common.logging.AppLog;

import java.lang.reflect.Field;

public class PagerFragment extends BaseFragment {

    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    /**
     * With no provider the adapter is empty and both position mappings return 0.
     */
    private PageProvider pageSource;
    /**
     * Real index waiting for the idle jump; while it is set, tab-driven moves are not animated.
     */
    private Integer pendingPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dependencies are injected here, before onCreateView builds the pager.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);

        ButterKnife.bind(this, view);

        PageAdapter pagerAdapter = new PageAdapter(getChildFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // The first tab is added already selected. With 4 pages the loop below then adds 3 more.
        mTabLayout.addTab(mTabLayout.newTab(), true);

        // One tab per page; the first one was added above
        int count = pageSource != null ? pageSource.getCount() - 1 : 0;
        for (int i = 0; i < count; ++i) {
            mTabLayout.addTab(mTabLayout.newTab(), false);
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Smooth scrolling is used only when no wrap-around jump is pending.
                mPager.setCurrentItem(toVirtualPosition(position), pendingPage == null ? true : false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Starts on virtual page 1, the first real page, not on the copy at 0.
        mPager.setCurrentItem(1);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The jump waits for the idle state so the scroll onto the copy finishes before
                // the pager is repositioned.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (pendingPage != null) {
                        AppLog.log(3, PagerFragment.class, "page switching to position %d on scroll idle", pendingPage);
                        mPager.setCurrentItem(toVirtualPosition(pendingPage), false);
                        pendingPage = null;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                int realPosition = toRealPosition(position);
                TabLayout.Tab tab = mTabLayout.getTabAt(realPosition);
                // Only the two copies fail this test. With 3 pages, virtual 0 maps to real 2 and
                // virtual 4 maps to real 0.
                if (realPosition != (position - 1)) {
                    pendingPage = realPosition;
                }

                if (tab != null) {
                    tab.select();
                }

                AppLog.log(3, PagerFragment.class, "page selected, real position %d, virtual position %d", position, pendingPage);
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection. If the field is missing or inaccessible, the failure is rethrown as a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    // The adapter holds one extra page at each end so the pager can wrap around
    private int toVirtualPosition(int realPosition) {
        if (pageSource == null) {
            return 0;
        } else {
            // Real 0 maps to 1, real count+1 maps to count, and every other index gains one; with
            // 3 pages, real 2 gives virtual 3.
            return realPosition == 0 ? 1 : (realPosition == (1 + pageSource.getCount()) ? pageSource.getCount() : (1 + realPosition));
        }
    }

    private int toRealPosition(int virtualPosition) {
        if (pageSource == null) {
            return 0;
        } else {
            // Virtual 0 maps to the last real page and virtual count+1 maps to 0, while others
            // lose one. With 3 pages: 0→2, 1→0, 3→2, 4→0.
            return virtualPosition == 0 ? (pageSource.getCount() - 1) : virtualPosition == (1 + pageSource.getCount()) ? 0 : (virtualPosition - 1);
        }
    }

    private class PageAdapter extends FragmentPagerAdapter {

        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (pageSource == null) {
                return null;
            } else {
                // The copies at both ends are fetched from getPage with their mapped real index.
                return pageSource.getPage(toRealPosition(position));
            }
        }

        @Override
        public int getCount() {
            // Two extra positions for the wrap-around copies; zero when there is no provider.
            return pageSource == null ? 0 : pageSource.getCount() + 2;
        }
    }
}
