/*
 * Button with an overlaid circular progress indicator, inflated from view_progress_button and
 * bound with ButterKnife. Clicks, enabled state, text and text size are forwarded to the inner
 * button. showProgress switches to a busy state, with the indicator visible and the button dimmed
 * and unclickable; hideProgress returns to the normal state, which is also how the view starts.
 */
package com.solritra.androidbinomo.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class ProgressButton extends RelativeLayout {

    @BindView(R.id.button)
    RobotoButton mButton;
    @BindView(R.id.progress)
    CircularProgressView mProgress;

    public ProgressButton(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.view_progress_button, this, true);
        ButterKnife.bind(this);
        if (attrs != null) {
            final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton, defStyleAttr,
                    defStyleRes);
            if (arr != null) {
                try {
                    // Entry 0 of the styled attributes sets the label; when it is absent,
                    // getString returns null and the button shows no text.
                    mButton.setText(arr.getString(0));
                } finally {
                    arr.recycle();
                }
            }
        }
        // Runs on every construction path, with or without attributes, so the indicator starts
        // hidden and the button clickable.
        hideProgress();
    }

    /**
     * Listeners go to the inner button rather than to this layout, so clicks on the button itself
     * reach them.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mButton.setOnClickListener(l);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mButton.setEnabled(enabled);
    }

    /**
     * A later setOnClickListener call undoes the unclickable state, because the platform makes a
     * view clickable whenever a click listener is set on it.
     */
    public void showProgress() {
        mProgress.setVisibility(VISIBLE);
        mButton.setClickable(false);
        mButton.setAlpha(0.5f);
    }

    public void hideProgress() {
        mProgress.setVisibility(GONE);
        mButton.setClickable(true);
        mButton.setAlpha(1.f);
    }

    public void setTextSize(float size) {
        mButton.setTextSize(size);
    }

    public void setText(String text) {
        mButton.setText(text);
    }
}
