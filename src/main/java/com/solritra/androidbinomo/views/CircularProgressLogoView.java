/*
 * Frame layout holding a circular progress indicator and a logo image;
 * CircularProgressLogoView_ViewBinding fills both fields from the views with ids progress and
 * logo.
 */
package com.solritra.androidbinomo.views;

import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.solritra.androidbinomo.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class CircularProgressLogoView extends FrameLayout {

    @BindView(R.id.progress)
    CircularProgressView mProgress;

    @BindView(R.id.logo)
    ImageView mImageView;

    protected CircularProgressLogoView() {
        super(null);
    }
}
