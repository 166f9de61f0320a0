/*
 * TextInputLayout that swaps its EditText's background between two caller-supplied drawables,
 * depending on whether error display is enabled. The swap runs after every drawable state change
 * and after every setError. Callers should therefore supply both drawables through the setters
 * before either happens, or the EditText is given a null background.
 */
package com.solritra.androidbinomo.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.widget.EditText;

public class ErrorTextInputLayout extends TextInputLayout {
    private Drawable errorDrawable;
    private Drawable regularDrawable;

    public ErrorTextInputLayout(Context context) {
        super(context);
    }

    public ErrorTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateBackground();
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        updateBackground();
    }

    public void setRegularDrawable(Drawable regularDrawable) {
        this.regularDrawable = regularDrawable;
    }

    public void setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
    }

    /**
     * Does nothing until an EditText has been added to the layout. Clearing the colour filter
     * after the background is set removes any tint left on the drawable, so it shows in its own
     * colours.
     */
    private void updateBackground() {
        EditText editText = getEditText();
        if (editText != null) {
            final Drawable newBackground = isErrorEnabled() ? errorDrawable : regularDrawable;

            editText.setBackground(newBackground);
            Drawable currentBackground = editText.getBackground();
            if (currentBackground != null) {
                currentBackground.clearColorFilter();
            }
        }
    }

}
