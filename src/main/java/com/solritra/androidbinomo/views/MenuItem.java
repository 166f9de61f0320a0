/*
 * LinearLayout row that inflates view_menu_item into itself and binds its icon and title views
 * with ButterKnife. When XML supplies them, it then applies an icon and a title from the MenuItem
 * styled attributes. setIcon and setTitle update the same bound views afterwards.
 */
package com.solritra.androidbinomo.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;

public class MenuItem extends LinearLayout {

    @BindView(R.id.icon)
    AppCompatImageView icon;
    @BindView(R.id.title)
    RobotoTextView title;

    public MenuItem(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.view_menu_item, this, true);
        // Binding must follow inflation, because it finds the icon and title among the children
        // just attached. The attribute handling below relies on those fields already being set.
        ButterKnife.bind(this);
        if (attrs != null) {
            final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MenuItem, defStyleAttr,
                    defStyleRes);
            if (arr != null) {
                try {
                    // Entry 18 is read as a drawable resource id and parsed as a
                    // VectorDrawableCompat with the current theme; entry 23 becomes the title
                    // text. Each is applied only when present, so an absent one leaves the
                    // inflated layout's own content in place.
                    if (arr.hasValue(18)) {
                        setIcon(VectorDrawableCompat.create(getResources(), arr.getResourceId(18, 0), getContext().getTheme()));
                    }
                    if (arr.hasValue(23)) {
                        setTitle(arr.getString(23));
                    }
                } finally {
                    arr.recycle();
                }
            }
        }
    }

    public void setIcon(Drawable icon) {
        this.icon.setImageDrawable(icon);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
}
