package com.solritra.androidbinomo.modules.common;

import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

/**
 * A fragment with its own app bar and toolbar (ToolbarFragment_ViewBinding binds them).
 */
public class ToolbarFragment extends Fragment {
    AppBarLayout mAppBarLayout;
    Toolbar mToolbar;
}
