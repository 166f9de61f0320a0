/*
 * Static view helpers for unit conversion, detaching views, hiding the soft keyboard, sizing
 * dialogs, reading colors across API levels, measuring adapter items, showing input errors and
 * running a layout callback once. The keyboard overloads all lead to the variant that takes a
 * token and a context: an Activity resolves to its window, and a window to its decor view's token.
 * Each method works only on what it is given and keeps no state between calls.
 */
package com.solritra.androidbinomo.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.ColorRes;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.views.TextInputErrorWatcher;

public class ViewUtils {

    @SuppressWarnings("deprecation")
    public static float dpToPx(float dp) {
        // Scales by the application's screen density, so 16 dp at density 2.0 gives 32 px.
        return dp * MainApplication.getInstance().getDensity();
    }

    public static void removeFromParent(View v) {
        if (v != null) {
            ViewGroup vp = (ViewGroup) v.getParent();
            if (vp != null) {
                // Failures during removal are swallowed, so the caller gets no signal if the view
                // stays attached.
                try {
                    vp.removeView(v);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    // =================================
    // =         BEGIN KEYBOARD        =
    // =================================

    public static void hideKeyboard(IBinder windowToken, Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // Flag 0 puts no condition on the hide; runtime errors from the input manager are
            // ignored.
            imm.hideSoftInputFromWindow(windowToken, 0);
        } catch (RuntimeException exc) {
            // ignore it
        }
    }

    public static void hideKeyboard(Window window) {
        if (window != null) {
            // A window that is not yet attached has no token, so nothing is hidden.
            if (window.getDecorView().getWindowToken() != null) {
                ViewUtils.hideKeyboard(window.getDecorView().getWindowToken(), window.getContext());
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            ViewUtils.hideKeyboard(activity.getWindow());
        }
    }

    public static void hideKeyboard(View v) {
        if (v != null) {
            ViewUtils.hideKeyboard(v.getWindowToken(), v.getContext());
        }
    }

    // =================================
    // =        END KEYBOARD           =
    // =================================

    public static WindowManager.LayoutParams createDialogLayoutParams(Dialog dialog, DisplayMetrics metrics,
                                                                      int widthRatio, int heightRatio) {
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        // Copying the dialog's current attributes first keeps its other window settings, so only
        // the width and height change.
        wlp.copyFrom(dialog.getWindow().getAttributes());
        // The size is the screen minus one ratio-th of it: width 1080 with widthRatio 10 gives
        // 1080 - 108 = 972; a ratio of 0 throws ArithmeticException.
        wlp.height = height - height / heightRatio;
        wlp.width = width - width / widthRatio;
        return wlp;
    }

    public static boolean isTablet(Context context) {
        // 4 is the extra-large size bucket, so only the large and extra-large buckets count as a
        // tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    public static int getColor2(Context context, @ColorRes int id) {
        final int version = Build.VERSION.SDK_INT;
        // API 23 added the theme-aware getColor overload; older devices fall back to the
        // deprecated one.
        if (version >= 23) {
            return ViewUtils.getColorApi23(context, id);
        } else {
            return ViewUtils.getColorLegacy(context, id);
        }
    }

    @SuppressWarnings("deprecation")
    private static int getColorLegacy(Context context, @ColorRes int id) {
        return context.getResources().getColor(id);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static int getColorApi23(Context context, @ColorRes int id) {
        return context.getResources().getColor(id, context.getTheme());
    }

    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }


    /**
     * Finds the maximum measured width of the Adapter's item views,
     * or the width of the item specified by 'itemPosition' argument
     * @param adapter adapter providing the item views
     * @param itemPosition if 0 (zero) is specified all items
     *                     views will be measured. Otherwise,
     *                     only view for itemPosition will be measured
     * @return measured width in pixels
     */
    public static int measureMaxItemWidth(Adapter adapter, int itemPosition) {
        // Stays 0 when the adapter is empty.
        int maxWidth = 0;

        // Only measure view for specified item
        if (itemPosition != 0) {
            // Views are built fresh with no convert view or parent, and UNSPECIFIED specs let each
            // view report its natural width.
            View item = adapter.getView(itemPosition, null, null);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            maxWidth = item.getMeasuredWidth();
        } else {
            // Measure all items and get maximum width
            int itemCount = adapter.getCount();
            for (int i = 0; i < itemCount; i++) {
                View listItem = adapter.getView(i, null, null);
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int listItemWidth = listItem.getMeasuredWidth();
                if (listItemWidth > maxWidth) {
                    maxWidth = listItemWidth;
                }
            }
        }
        return maxWidth;
    }

    public static TextWatcher showInputError(TextView view, TextInputLayout layout, String htmlError) {
        // The error text is parsed as HTML, so markup such as bold tags is rendered.
        layout.setErrorEnabled(true);
        layout.setError(Html.fromHtml(htmlError));
        // The watcher is returned so the caller can detach it later with
        // removeTextChangedListener.
        TextWatcher textWatcher = new TextInputErrorWatcher(view, layout);
        view.addTextChangedListener(textWatcher);
        view.requestFocus();
        return textWatcher;
    }

    /**
     * Calculates x, y offsets of childView relative to parentView
     * @param childView view whose position is measured
     * @param parentView view the position is measured from
     * @return offsets[2] - x and y
     */
    public static int[] getOffsetBetweenViews(View childView, View parentView) {
        int[] parentLocation = new int[2];
        parentView.getLocationOnScreen(parentLocation);
        int[] childLocation = new int[2];
        childView.getLocationOnScreen(childLocation);
        // Both locations are screen coordinates, so the difference is the child's offset: a child
        // at (150, 300) and a parent at (100, 200) give (50, 100).
        int x = childLocation[0] - parentLocation[0];
        int y = childLocation[1] - parentLocation[1];
        int[] offsets = new int[] {x, y};
        return offsets;
    }

    public static void addGlobalLayoutListenerOnce(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        // A dead observer cannot take listeners, so the callback is posted to the view's queue
        // instead.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // Fetches the observer again because the one captured at registration may have
                    // been replaced.
                    ViewTreeObserver vto = view.getViewTreeObserver();
                    if (vto.isAlive()) {
                        // The listener is removed before it is called, so the wrapped listener
                        // runs only once even if it triggers another layout.
                        vto.removeOnGlobalLayoutListener(this);
                        listener.onGlobalLayout();
                    }
                }
            });
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    listener.onGlobalLayout();
                }
            });
        }
    }
}
