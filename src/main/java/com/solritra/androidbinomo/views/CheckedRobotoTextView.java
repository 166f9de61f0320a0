/*
 * Extends CheckedTextView so that every constructor, once the superclass is built, resolves a font
 * weight from styled attributes and applies the matching typeface loaded through FontLoader.
 * setCheckedState is a static helper that sets the checked state on any CheckedTextView passed to
 * it.
 */
package com.solritra.androidbinomo.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.ui.FontLoader;

public class CheckedRobotoTextView extends CheckedTextView {

    public CheckedRobotoTextView(Context context) {
        super(context);
        applyTypeface(context, null, 0, 0);
    }

    public CheckedRobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs, 0, 0);
    }

    public CheckedRobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context, attrs, defStyleAttr, 0);
    }

    /**
     * Works only on API 21 and later, because the four-argument superclass constructor exists only
     * from that level; the annotation quiets the lint check but adds no runtime guard.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckedRobotoTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTypeface(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads the attributes through the theme, so a value from the theme or from the given style
     * arguments counts when the XML sets none; with null attrs, as from the one-argument
     * constructor, only those sources or the default can supply the weight.
     */
    private void applyTypeface(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RobotoTextView,
                defStyleAttr, defStyleRes);
        if (arr != null) {
            try {
                // Entry 0 of the styled array is read as an int key into FontLoader.fontsByValue,
                // falling back to the LIGHT weight's intValue when unset; the mapped value is then
                // passed to loadTypeface with the app's assets.
                setTypeface(FontLoader.loadTypeface(context.getResources().getAssets(), FontLoader.fontsByValue.get(arr.getInt(0, FontLoader.FontWeight.LIGHT.intValue))));
            } finally {
                // Recycled in finally so the TypedArray is released even if font loading throws;
                // it must not be read after this.
                arr.recycle();
            }
        }
    }

    private static final View.OnLayoutChangeListener checkOnLayout = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(final View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            view.removeOnLayoutChangeListener(this);
            view.post(new Runnable() {
                @Override
                public void run() {
                    ((Checkable) view).setChecked(true);
                }
            });
        }
    };

    private static final View.OnLayoutChangeListener uncheckOnLayout = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(final View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            view.removeOnLayoutChangeListener(this);
            view.post(new Runnable() {
                @Override
                public void run() {
                    ((Checkable) view).setChecked(false);
                }
            });
        }
    };

    public static void setCheckedState(CheckedTextView checked, boolean isChecked) {
        checked.setChecked(isChecked);
    }
}
