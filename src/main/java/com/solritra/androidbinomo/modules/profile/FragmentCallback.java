/*
 * Single-method callback that receives a Fragment; VerificationActivity passes one as a lambda to
 * ProfilePagerAdapter.
 */
package com.solritra.androidbinomo.modules.profile;

import android.support.v4.app.Fragment;

public interface FragmentCallback {
    void onFragmentSelected(Fragment fragment);
}
