// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.widget.TextView;

import com.ixvevio.core.IAttachable;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.FontStyle;

/** A text view whose text and font are properties. */
public class TextLabelContainer extends TextView implements IAttachable {
    protected final SmartProperty<CharSequence> textProperty = new SmartProperty<>((oldValue, newValue) -> setText((CharSequence) newValue), null);
    protected final SmartProperty<FontStyle> fontStyleProperty = new SmartProperty<>((oldValue, newValue) -> ((FontStyle) newValue).initTextView(this), FontStyle.DEFAULT_FONT_STYLE);
    private IServiceContainer services;

    public TextLabelContainer(Context context) {
        super(context);
        FontStyle.DEFAULT_FONT_STYLE.initTextView(this);
    }

    public FontStyle getFontStyle() {
        return fontStyleProperty.getValue();
    }

    @Override
    public void attachTo(IServiceContainer services) {
        this.services = services;
    }

    @Override
    public void detach() {
        services = null;
    }

    @Override
    public boolean isAttached() {
        return services != null;
    }
}
