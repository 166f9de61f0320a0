/*
 * Hosts the contacts screen: it inflates the activity_contacts layout, then calls the base class's
 * setupToolbar once that layout is in place.
 */
package com.solritra.androidbinomo.modules.contacts;

import android.os.Bundle;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseActivity;

public class ContactsActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contacts);
    setupToolbar();
  }
}
