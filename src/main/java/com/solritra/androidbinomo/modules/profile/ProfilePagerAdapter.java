/*
 * Supplies the profile screen's pager with new tab fragments, all built around the same
 * FragmentCallback. Position 0 gives an email tab created with false as its second argument, and
 * position 1 gives a documents tab. The page count is whatever number the caller passed in.
 */
package com.solritra.androidbinomo.modules.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {
    private int pageCount;
    private FragmentCallback profileParams;

    ProfilePagerAdapter(FragmentManager fm, int count, FragmentCallback profileParams) {
        super(fm);
        pageCount = count;
        this.profileParams = profileParams;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 produce a fragment. Any other position returns null, so a
        // pageCount above 2 reaches the default branch.
        switch (position) {
            case 0:
                return EmailRootTabFragment.newInstance(profileParams, false);
            case 1:
                return DocumentsRootTabFragment.newInstance(profileParams);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
