/*
 * Supplies the fragment for each page position and the total page count.
 */
package com.solritra.androidbinomo.modules.common;

import android.support.v4.app.Fragment;

public interface PageProvider {
    Fragment getPage(int position);
    int getCount();
}
