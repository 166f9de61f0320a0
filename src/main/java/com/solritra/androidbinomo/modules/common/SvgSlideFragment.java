/*
 * Shows a tutorial slide rendered from a local HTML asset into a bitmap, with a title taken from
 * the arguments. onCreateView picks the language of the resolved locale, falling back to "en"
 * outside the supported list. It then hands WebViewBitmapCache an asset path built from that
 * language and the slide name. When the bitmap arrives, it is placed beneath the other children of
 * the container and the progress view is removed.
 */
package com.solritra.androidbinomo.modules.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.helpers.LocaleManager;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.WebViewBitmapCache;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

public class SvgSlideFragment extends BaseFragment {

    /**
     * Any resolved language not listed here is replaced by "en".
     */
    private static final List<String> SUPPORTED_LANGUAGES =
            Arrays.asList("en", "es", "in", "ms", "ru", "th", "vi", "pt", "zh", "ch", "tr");

    @BindView(R.id.title)
    RobotoTextView mTitle;
    @BindView(R.id.progress)
    CircularProgressView mProgress;

    /**
     * Neither field is set in this class; both must be assigned before onCreateView, which
     * dereferences localeHelper and passes executor on.
     */
    LocaleManager localeHelper;
    Executor executor;

    private FrameLayout container;
    private WebViewBitmapCache svgLoader;

    private final WebViewBitmapCache.BitmapCallback bitmapListener = new WebViewBitmapCache.BitmapCallback() {
        @Override
        public void onBitmapReady(Bitmap bitmap) {
            // Without a context the bitmap is dropped and the container stays as it is.
            if (getContext() != null) {
                ImageView view = new ImageView(getContext());
                view.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                view.setImageBitmap(bitmap);
                // Index 0 puts the image behind the title and progress views in the FrameLayout's
                // drawing order.
                container.addView(view, 0);

                ViewUtils.removeFromParent(mProgress);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = (FrameLayout) inflater.inflate(R.layout.fragment_tutorial_slide, parent, false);

        String language = localeHelper.resolveLocale(getContext()).getLanguage();
        if (!SUPPORTED_LANGUAGES.contains(language)) {
            language = "en";
        }

        ButterKnife.bind(this, container);

        String slideName = getArguments().getString("slide");
        // Without a "slide" argument nothing is loaded and the progress view stays visible.
        if (slideName != null) {
            svgLoader = new WebViewBitmapCache(executor, slideName, language,
                    "file:///android_asset/html/" + language + "/" + slideName);
            svgLoader.load(container, bitmapListener);
        }
        // The title argument is a string resource id; a missing key reads as 0.
        mTitle.setText(getArguments().getInt("title"));
        return container;
    }

}
