/*
 * Shows the history screen: a ViewPager whose pages come from a HistoryPagerAdapter built over the
 * activity's fragment manager.
 */
package com.solritra.androidbinomo.modules.history;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.SnackbarActivity;

public class HistoryActivity extends SnackbarActivity {
    @BindView(R.id.history_pager) ViewPager viewPager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);
        // Binding needs the content view set first, because it looks up history_pager inside that
        // layout.
        ButterKnife.bind(this);

        setupToolbar();

        viewPager.setAdapter(new HistoryPagerAdapter(getSupportFragmentManager(), getBaseContext()));
    }
}
