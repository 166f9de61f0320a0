// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;

/** Places each child at the pixel position its LayoutParams give; wrap-content children take their natural size. */
public class CanvasLayout extends ViewGroup implements IAnnotationSurface {
    public static class LayoutParams extends ViewGroup.LayoutParams {
        private static final int UNSET = Integer.MIN_VALUE;
        private int left = UNSET, top = UNSET, right = UNSET, bottom = UNSET;
        private int horizontalAlignment, verticalAlignment;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setLeft(int left) {
            setLeftWithAlignment(left, 0);
        }

        /** Alignment 1 centres the child on left, 2 puts its right edge there. */
        public void setLeftWithAlignment(int left, int alignment) {
            this.left = left;
            right = UNSET;
            horizontalAlignment = alignment;
        }

        /** Distance of the child's right edge from the layout's right edge. */
        public void setRight(int right) {
            this.right = right;
            left = UNSET;
        }

        public void setTop(int top) {
            setTopWithAlignment(top, 0);
        }

        /** Alignment 4 centres the child on top, 8 puts its bottom edge there. */
        public void setTopWithAlignment(int top, int alignment) {
            this.top = top;
            bottom = UNSET;
            verticalAlignment = alignment;
        }

        /** Distance of the child's bottom edge from the layout's bottom edge. */
        public void setBottom(int bottom) {
            this.bottom = bottom;
            top = UNSET;
        }
    }

    public CanvasLayout(Context context) {
        super(context);
    }

    @Override
    public int getLayoutWidth() {
        return getWidth();
    }

    @Override
    public int getLayoutHeight() {
        return getHeight();
    }

    @Override
    public void safeAdd(View view) {
        if (view.getParent() == this) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        addView(view);
    }

    @Override
    public void safeRemove(View view) {
        if (view.getParent() == this) removeView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec), height = getDefaultSize(0, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(childSpec(lp.width, width), childSpec(lp.height, height));
        }
        setMeasuredDimension(width, height);
    }

    private static int childSpec(int size, int parentSize) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) layoutChild(getChildAt(i));
    }

    /** Moves a measured child to where its LayoutParams now say. */
    public void layoutChild(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
        int x = lp.left != LayoutParams.UNSET ? lp.left - (lp.horizontalAlignment == 1 ? w / 2 : lp.horizontalAlignment == 2 ? w : 0)
                : lp.right != LayoutParams.UNSET ? getWidth() - lp.right - w : 0;
        int y = lp.top != LayoutParams.UNSET ? lp.top - (lp.verticalAlignment == 4 ? h / 2 : lp.verticalAlignment == 8 ? h : 0)
                : lp.bottom != LayoutParams.UNSET ? getHeight() - lp.bottom - h : 0;
        child.layout(x, y, x + w, y + h);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
}
