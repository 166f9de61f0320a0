/*
 * Button whose typeface can be set from a layout or style attribute. Each constructor lets Button
 * build the view first and then hands its inputs to the same attribute reader. That reader maps
 * the attribute's integer to a font weight through FontLoader.fontsByValue and loads the matching
 * typeface from the app assets.
 */
package com.solritra.androidbinomo.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.ui.FontLoader;

public class RobotoButton extends Button {
    public RobotoButton(Context context) {
        super(context);
        applyAttributes(context, null, 0, 0);
    }

    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    public RobotoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RobotoButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Resolves the RobotoButton styleable against the attribute set, defStyleAttr, defStyleRes and
     * the theme. With null attrs, only style and theme defaults can supply a value.
     */
    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray ta = context
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.RobotoButton, defStyleAttr, defStyleRes);

        if (ta != null) {
            try {
                // The typeface is replaced only when index 0 has a value, so without it the button
                // keeps what the Button constructor set; LIGHT is just the fallback when getInt
                // cannot read the value.
                if (ta.hasValue(0)) {
                    int typefaceValue = ta.getInt(
                            0,
                            FontLoader.FontWeight.LIGHT.intValue);
                    final FontLoader.FontWeight typefaceStyle = FontLoader.fontsByValue.get(typefaceValue);
                    final Typeface typeface = FontLoader.loadTypeface(context.getResources().getAssets(), typefaceStyle);
                    setTypeface(typeface);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even when loading the typeface
                // throws.
                ta.recycle();
            }
        }
    }

}
