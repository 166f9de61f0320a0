/*
 * Text view whose typeface can be set from a layout or style attribute. Every constructor runs the
 * TextView constructor first, then a shared reader that turns the attribute's integer into a
 * FontLoader font weight and applies the typeface loaded for it from the app assets. The reading
 * steps match the button variant in the same package, but use the RobotoTextView styleable.
 */
package com.solritra.androidbinomo.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.ui.FontLoader;

/**
 * TextView with use of roboto fonts and extra attributes
 */

public class RobotoTextView extends TextView {

    public RobotoTextView(Context context) {
        super(context);
        applyAttributes(context, null, 0, 0);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Resolves the styleable through the context theme, so a value can come from the XML
     * attributes, defStyleAttr, defStyleRes or the theme itself, even when attrs is null.
     */
    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray ta = context
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.RobotoTextView, defStyleAttr, defStyleRes);

        if (ta != null) {
            try {
                // Only index 0 of the styleable is read; when it has no value the typeface chosen
                // by TextView stays, and LIGHT serves only as the fallback when the stored value
                // cannot be read as an int.
                if (ta.hasValue(0)) {
                    int typefaceValue =
                            ta.getInt(
                                    0,
                                    FontLoader.FontWeight.LIGHT.intValue
                            );
                    // The int is mapped to a font weight through FontLoader.fontsByValue. A value
                    // with no entry yields null, which is then passed to loadTypeface.
                    final FontLoader.FontWeight typefaceStyle = FontLoader.fontsByValue.get(typefaceValue);
                    // The assets come from the view's own context, so the typeface is loaded once
                    // for each view built, through whatever FontLoader.loadTypeface does for that
                    // weight.
                    final Typeface typeface = FontLoader.loadTypeface(context.getResources().getAssets(), typefaceStyle);
                    setTypeface(typeface);
                }
            } finally {
                // Recycling in finally returns the TypedArray even if the font lookup or
                // setTypeface throws.
                ta.recycle();
            }
        }
    }

}
