/*
 * Loads two rotation animations once per instance into final fields that subclasses use;
 * AnimationUtils throws if either anim resource cannot be found.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.solritra.androidbinomo.R;

public abstract class SpinnerArrowAnimations {

    protected final Animation rotateUpAnimation;
    protected final Animation rotateDownAnimation;

    public SpinnerArrowAnimations(Context context) {
        rotateUpAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_0_180);
        rotateDownAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_180_0);
    }

}
