/*
 * Looks up resource ids by name in the app's own package, where getIdentifier yields 0 if the name
 * is not found.
 */
package com.eltenix.push.delivery;

import android.content.Context;

public class ResourceResolver {

    // Without a resource name, a "drawable" lookup falls back to the application icon
    public static int getResourceId(Context context, String resourceType, String drawable) {
        if (drawable != null) {
            return context.getResources().getIdentifier(drawable, resourceType, context.getPackageName());
        }
        else {
            if( resourceType.equalsIgnoreCase("drawable") ){
                try {
                    // A failed icon lookup is printed and falls through to 0, as does any type
                    // other than drawable when no name is given.
                    return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).icon;
                } catch ( Exception e) {
                    e.printStackTrace();
                }
            }

            return  0;
        }


    }
}
