/*
 * Supplies the history screen's tabs: position 0 is the options history fragment and position 1
 * the CFD history fragment, each titled from a string resource. The tab count comes from
 * AssetTabs, which the constructor injects, so it is ready before the pager asks for getCount.
 */
package com.solritra.androidbinomo.modules.history;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.Config;
import com.solritra.androidbinomo.session.AssetTabs;

import javax.inject.Inject;

public class HistoryPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    @Inject
    AssetTabs tradingToolSettings;

    HistoryPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // Must run before getCount, which reads tradingToolSettings.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    // Page title
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.options);
            case 1:
                return context.getString(R.string.cfd);
            default:
                // Out-of-range positions fall back to the options title.
                return context.getString(R.string.options);
        }
    }

    // Page fragment
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return HistoryBinFragment.newInstance();
            case 1:
                return HistoryCfdFragment.newInstance();
            default:
                return null;
        }

    }

    // Page count: the CFD tab is only shown when that trading tool is enabled
    @Override
    public int getCount() {
        // With CFD disabled the count is 1, so the pager never asks for position 1.
        return tradingToolSettings.isOptionTool(Config.TradingTool.cfd) ? 2 : 1;
    }
}
