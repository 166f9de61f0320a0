/*
 * A LinearLayoutManager with no behaviour of its own: its one constructor hands the context,
 * orientation and reverse-layout flag straight to the superclass.
 */
package com.solritra.androidbinomo.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The history lists' layout manager.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
