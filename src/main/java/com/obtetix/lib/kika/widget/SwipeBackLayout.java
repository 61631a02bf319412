package com.obtetix.lib.kika.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds a screen's content; dragging the content away from its drag edge (down, for
 * {@link DragEdge#TOP}) past a third of its size closes the activity, less springs back.
 */
public class SwipeBackLayout extends FrameLayout {

    private static final float CLOSE_FRACTION = 0.33f;

    public enum DragEdge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public DragEdge mDragEdge = DragEdge.TOP;
    private final ViewDragHelper mDragHelper;

    public SwipeBackLayout(@NonNull Context context) {
        this(context, null);
    }

    public SwipeBackLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        mDragEdge = dragEdge;
    }

    private boolean vertical() {
        return mDragEdge == DragEdge.TOP || mDragEdge == DragEdge.BOTTOM;
    }

    /** +1 when the content moves right or down to close, -1 when left or up. */
    private int direction() {
        return mDragEdge == DragEdge.TOP || mDragEdge == DragEdge.LEFT ? 1 : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return true;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return vertical() ? (direction() > 0 ? Math.max(0, top) : Math.min(0, top)) : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return vertical() ? 0 : (direction() > 0 ? Math.max(0, left) : Math.min(0, left));
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return vertical() ? getHeight() : 0;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return vertical() ? 0 : getWidth();
        }

        @Override
        public void onViewReleased(@NonNull View child, float xvel, float yvel) {
            int size = vertical() ? getHeight() : getWidth();
            int offset = Math.abs(vertical() ? child.getTop() : child.getLeft());
            boolean close = offset > size * CLOSE_FRACTION;
            int end = close ? direction() * size : 0;
            if (mDragHelper.settleCapturedViewAt(vertical() ? 0 : end, vertical() ? end : 0)) {
                ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
            }
            if (close && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }
}
