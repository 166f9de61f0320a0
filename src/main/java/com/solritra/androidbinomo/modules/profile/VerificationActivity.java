/*
 * Screen with two custom-drawn tabs over a ViewPager. The first tab's text is the electronic mail
 * string, and the second tab's custom title shows the documents string. onCreate sets a custom
 * toolbar whose back area calls onBackPressed, builds both tabs from one tab layout resource, and
 * links pager and tabs in both directions. The adapter reports fragments through a
 * FragmentCallback, which shows the first tab's icon for EmailVerificationDoneTabFragment and the
 * second tab's icon for any other fragment. Selecting a tab turns its title white, while leaving a
 * tab hides the soft keyboard and dims the title. A click on the support background opens an
 * activity from the support module.
 */
package com.solritra.androidbinomo.modules.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.support.ZendeskChatActivity;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.ixvevio.core.utility.Dispatcher;

public class VerificationActivity extends com.solritra.androidbinomo.base.SnackbarActivity {

    /**
     * Kept in fields because the adapter callback makes these icons visible after onCreate has
     * returned.
     */
    private ImageView firstTabIcon;
    private ImageView secondTabIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);
        // Must follow setContentView so the @OnClick binding finds support_background in the
        // inflated layout.
        ButterKnife.bind(this);
        setupToolbar();
        final ActionBar supportActionBar = getSupportActionBar();
        // Setting only DISPLAY_SHOW_CUSTOM turns off the other display options, so the default
        // title and home display give way to the custom view set next.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View actionbarCustom = getLayoutInflater().inflate(R.layout.toolbar_email_verification, null);
        supportActionBar.setCustomView(actionbarCustom, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        RelativeLayout backImageLayout = (RelativeLayout) actionbarCustom.findViewById(R.id.back_image_layout);
        // The custom toolbar's back area acts like the system back button.
        backImageLayout.setOnClickListener(v -> VerificationActivity.this.onBackPressed());
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        TabLayout.Tab tabEmail = tabLayout.newTab();
        tabEmail.setText(getString(R.string.electronic_mail));
        // Both tabs inflate the same layout with a null parent and differ only in the title and in
        // which icon field they fill.
        View verificationEmailTabLayout = getLayoutInflater().inflate(R.layout.view_email_documents_verification_tab, null);
        RobotoTextView verificationEmailTabTitle = (RobotoTextView) verificationEmailTabLayout.findViewById(R.id.title);
        firstTabIcon = (ImageView) verificationEmailTabLayout.findViewById(R.id.icon);
        tabEmail.setCustomView(verificationEmailTabLayout);
        tabLayout.addTab(tabEmail);


        TabLayout.Tab tabDoc = tabLayout.newTab();
        View verificationDocTabLayout = getLayoutInflater().inflate(R.layout.view_email_documents_verification_tab, null);
        RobotoTextView verificationDocTabTitle = (RobotoTextView) verificationDocTabLayout.findViewById(R.id.title);
        verificationDocTabTitle.setText(getString(R.string.documents));
        secondTabIcon = (ImageView) verificationDocTabLayout.findViewById(R.id.icon);
        tabDoc.setCustomView(verificationDocTabLayout);
        tabLayout.addTab(tabDoc);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The tab count is 2, matching the two tabs just added. Icon changes are posted through
        // Dispatcher.postOnUiThread rather than applied inline. Any fragment other than
        // EmailVerificationDoneTabFragment reveals the second icon.
        final ProfilePagerAdapter adapter = new ProfilePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), fragment -> {
            if (fragment instanceof EmailVerificationDoneTabFragment) Dispatcher.postOnUiThread(() -> firstTabIcon.setVisibility(View.VISIBLE));
            else Dispatcher.postOnUiThread(() -> secondTabIcon.setVisibility(View.VISIBLE));
        });
        viewPager.setAdapter(adapter);
        // Together with onTabSelected this keeps both in step: page swipes select the matching tab
        // here, and tab taps move the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Positions 0 and 1 are the email and documents tabs in the order they were added;
                // any other position only moves the pager.
                switch (tab.getPosition()) {
                    case 0:
                        verificationEmailTabTitle.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 1:
                        verificationDocTabTitle.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Hides the keyboard when leaving a tab so an input on the previous page does not
                // keep it open. getCurrentFocus returns null when nothing has focus, and that case
                // is skipped.
                View focusView = getCurrentFocus();
                if (focusView != null) hideKeyboard(focusView);
                switch (tab.getPosition()) {
                    case 0:
                        verificationEmailTabTitle.setTextColor(getResources().getColor(R.color.colorWhite50));
                        break;
                    case 1:
                        verificationDocTabTitle.setTextColor(getResources().getColor(R.color.colorWhite50));
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Uses the focused view's window token and skips the call when no InputMethodManager is
     * returned.
     */
    private void hideKeyboard(View focusView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Wired by VerificationActivity_ViewBinding, which attaches a debounced click listener to
     * support_background.
     */
    @OnClick(R.id.support_background)
    void goToChart() {
        startActivity(new Intent(VerificationActivity.this, ZendeskChatActivity.class));
    }
}
