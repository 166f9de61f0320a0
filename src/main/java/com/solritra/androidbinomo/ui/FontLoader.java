/*
 * Loads Roboto typefaces from the app's assets and keeps them in a static cache keyed by weight,
 * so repeat requests for a weight reuse the typeface loaded first. fontsByValue turns a stored
 * integer back into its weight.
 */
package com.solritra.androidbinomo.ui;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontLoader {
    public enum FontWeight {
        LIGHT(0, "RobotoLight.ttf"),
        REGULAR(1, "RobotoRegular.ttf"),
        THIN(2, "RobotoThin.ttf");

        final String filename;
        public final int intValue;

        FontWeight(int intValue, String filename) {
            this.filename = filename;
            this.intValue = intValue;
        }
    }

    /**
     * Keys match each weight's intValue, for example 1 maps to REGULAR; keep the two in step when
     * a weight is added.
     */
    public static final HashMap<Integer, FontWeight> fontsByValue =
            new HashMap<Integer, FontWeight>(){{
                put(0, FontWeight.LIGHT);
                put(1, FontWeight.REGULAR);
                put(2, FontWeight.THIN);
            }};

    private static HashMap<FontWeight, Typeface> typefaceCache = new HashMap<>();

    /**
     * Loads typeface for given font weight, caching at the same time
     */
    public static Typeface loadTypeface(AssetManager assetManager, FontWeight weight) {
        if (!typefaceCache.containsKey(weight)) {
            // Files are looked up under the assets "fonts/" folder, so REGULAR reads
            // fonts/RobotoRegular.ttf.
            Typeface typeface = Typeface.createFromAsset(assetManager, "fonts/" + weight.filename);
            typefaceCache.put(weight, typeface);
        }
        return typefaceCache.get(weight);
    }
}
