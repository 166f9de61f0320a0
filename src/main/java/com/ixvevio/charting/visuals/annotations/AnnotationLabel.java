/*
 * Text label for a line annotation with labels: it takes its text from the parent, sits on the
 * annotation surface picked by its placement and styles itself from the parent's stroke. attachTo
 * finds the parent in the service container, applies a style and adds the label to its surface,
 * and detach removes it before dropping the parent. Changing placement while attached moves the
 * label between surfaces and refreshes the parent. Changing either style action reruns applyStyle,
 * which picks the axis style when the parent resolves the placement to Axis.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.util.TypedValue;

import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.ColorUtil;

public class AnnotationLabel extends TextLabelContainer {
    public static final Action1<AnnotationLabel> DEFAULT_LABEL_STYLE_ACTION = new Action1<AnnotationLabel>() {
        @Override
        public void execute(AnnotationLabel item) {
            applyLabelStyle(item);
        }

        public void applyLabelStyle(AnnotationLabel label) {
            // Plain style: no background, with text in the parent's stroke color.
            label.setBackground(null);
            setFontColor(label, getStrokeColor(label));
        }
    };
    public static final Action1<AnnotationLabel> DEFAULT_AXIS_LABEL_STYLE_ACTION = new Action1<AnnotationLabel>() {
        @Override
        public void execute(AnnotationLabel item) {
            applyAxisLabelStyle(item);
        }

        public void applyAxisLabelStyle(AnnotationLabel label) {
            int strokeColor = getStrokeColor(label);
            // Axis style: a background filled with the stroke color and 2 dp rounded corners, with
            // text in ColorUtil's inverted stroke color.
            int cornerRadius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, label.getContext().getResources().getDisplayMetrics()));
            PaintDrawable bg = new PaintDrawable(strokeColor);
            bg.setCornerRadius(cornerRadius);

            label.setBackground(bg);
            final int inverted = ColorUtil.getInvertedColor(strokeColor);
            setFontColor(label, inverted);
        }
    };

    protected final SmartProperty<LabelPlacement> labelPlacementSmartProperty =
            new SmartProperty<LabelPlacement>(
                    new SmartProperty.IPropertyChangeListener() {
                        @Override
                        public void onPropertyChanged(Object oldValue, Object newValue) {
                            // Before attach there is no parent to ask for surfaces, so the new
                            // placement is only stored.
                            if (!isAttached())
                                return;

                            final LabelPlacement oldPlacement = (LabelPlacement) oldValue;
                            final LabelPlacement newPlacement = (LabelPlacement) newValue;

                            // Removing from the old surface before adding to the new keeps the
                            // label on a single surface, and the parent is refreshed after the
                            // move.
                            parentAnnotation.getAnnotationSurface(oldPlacement).safeRemove(AnnotationLabel.this);
                            parentAnnotation.getAnnotationSurface(newPlacement).safeAdd(AnnotationLabel.this);

                            parentAnnotation.refresh();
                        }
                    }, LabelPlacement.Auto);

    private final SmartProperty.IPropertyChangeListener styleListener = new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            applyStyle();
        }
    };

    protected final SmartProperty<Action1<AnnotationLabel>> labelStyleProperty =
            new SmartProperty<>(styleListener, DEFAULT_LABEL_STYLE_ACTION);

    protected final SmartProperty<Action1<AnnotationLabel>> axisLabelStyleProperty =
            new SmartProperty<>(styleListener, DEFAULT_AXIS_LABEL_STYLE_ACTION);

    protected LineAnnotationWithLabelsBase parentAnnotation;

    /**
     * Both dimensions wrap the content, so the size follows the text and padding.
     */
    final CanvasLayout.LayoutParams defaultLayoutParams = new CanvasLayout.LayoutParams(
            CanvasLayout.LayoutParams.WRAP_CONTENT,
            CanvasLayout.LayoutParams.WRAP_CONTENT);

    public AnnotationLabel(Context context) {
        super(context);
        setLayoutParams(defaultLayoutParams);

        // 2 dp of padding on every side, converted to pixels for this display.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()));
        setPadding(padding, padding, padding, padding);
    }

    public final LabelPlacement getLabelPlacement() {
        return labelPlacementSmartProperty.getValue();
    }

    public final void setLabelPlacement(LabelPlacement value) {
        labelPlacementSmartProperty.setStrongValue(value);
    }

    public final Action1<AnnotationLabel> getLabelStyle() {
        return labelStyleProperty.getValue();
    }

    public final void setLabelStyle(Action1<AnnotationLabel> style) {
        labelStyleProperty.setStrongValue(style);
    }

    public final Action1<AnnotationLabel> getAxisLabelStyle() {
        return axisLabelStyleProperty.getValue();
    }

    public final void setAxisLabelStyle(Action1<AnnotationLabel> style) {
        axisLabelStyleProperty.setStrongValue(style);
    }

    protected void updateLabel() {
        if (parentAnnotation != null) {
            // The text comes from the parent's label value; with no parent the current text is
            // kept.
            textProperty.setWeakValue(parentAnnotation.getLabelValue());
        }
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // Guard requires the annotation service to be a LineAnnotationWithLabelsBase, and the
        // style is applied before the label goes onto its surface.
        parentAnnotation = Guard.instanceOf(services.getService(IAnnotation.class), LineAnnotationWithLabelsBase.class);
        applyStyle();
        getSurface().safeAdd(this);
    }

    private IAnnotationSurface getSurface() {
        return parentAnnotation.getAnnotationSurface(getLabelPlacement());
    }

    @Override
    public void detach() {
        // This has to run before parentAnnotation is cleared, because getSurface asks the parent
        // for the surface.
        getSurface().safeRemove(this);
        parentAnnotation = null;
        super.detach();
    }

    final void applyStyle() {
        if (parentAnnotation == null) return;
        // The parent maps the stored placement, which may be Auto, to an actual one, and only Axis
        // selects the axis style.
        if (parentAnnotation.getActualLabelPlacement(getLabelPlacement()) == LabelPlacement.Axis)
            getAxisLabelStyle().execute(this);
        else
            getLabelStyle().execute(this);
    }

    private static int getStrokeColor(AnnotationLabel label) {
        final PenStyle strokeStyle = label.parentAnnotation.getStroke();
        // Falls back to black when the parent has no stroke.
        final int strokeColor = strokeStyle != null ? strokeStyle.getColor() : Color.BLACK;
        return strokeColor;
    }

    private static void setFontColor(AnnotationLabel label, final int fontColor) {
        final FontStyle fontStyle = label.getFontStyle();
        // A new FontStyle keeps the typeface and size and replaces only the color.
        final FontStyle newFontStyle = new FontStyle(fontStyle.typeface, fontStyle.textSize, fontColor);
        label.fontStyleProperty.setWeakValue(newFontStyle);
    }
}
