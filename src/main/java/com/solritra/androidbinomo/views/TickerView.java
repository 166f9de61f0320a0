/*
 * Labeled value display that inflates its layout into itself, binds the two text views, and sets
 * their initial text from XML attributes when an attribute set is given. setValue later writes a
 * number padded to at least two digits.
 */
package com.solritra.androidbinomo.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;

public class TickerView extends LinearLayout {

    @BindView(R.id.value)
    RobotoTextView mValue;

    @BindView(R.id.ticker_title)
    RobotoTextView mText;

    public TickerView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public TickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Formats with at least two digits, so 5 shows "05" and 123 shows "123".
     */
    public void setValue(long sec){
        mValue.setText(String.format("%02d", sec));
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Inflated into this view with attach true, so binding can find the children by id right
        // after.
        LayoutInflater.from(context).inflate(R.layout.view_ticker_view, this, true);
        ButterKnife.bind(this);

        // Layouts built in code (attrs null) keep the text from the inflated layout.
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TickerView, defStyleAttr, defStyleRes);

            if (a != null) {
                try {
                    // Index 1 of the styleable feeds the value and index 0 the title. A missing
                    // attribute gives a null string, which setText shows as empty text.
                    mValue.setText(a.getString(1));
                    mText.setText(a.getString(0));
                } finally {
                    a.recycle();
                }
            }
        }
    }


}
