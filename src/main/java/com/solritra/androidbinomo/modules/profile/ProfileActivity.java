/*
 * Activity that shows the profile layout and sets up its toolbar through BaseActivity.
 */
package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseActivity;

public class ProfileActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		setupToolbar();
	}

}
