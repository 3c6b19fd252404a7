/*
 * Shows its content at a fraction of its normal height: onMeasure measures like a FrameLayout,
 * then scales the height by fraction. setExpanded either jumps fraction straight to 0 or 1, or
 * runs a ValueAnimator from the current fraction to the target. Each animation step requests
 * layout so the height follows, and reports the first child's shown height to the listener.
 * toggleExpansion refuses while an animation runs, whereas setExpanded cancels the running one and
 * continues from wherever fraction stopped.
 */
package com.calmeria.purchase.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A box that shows or hides its content by sliding its height open or shut. It starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {

    public interface OnExpandListener {
        /**
         * Called when an animated expand or collapse has finished.
         */
        @Deprecated
        void onToggle(ExpandableLayout view, View child, boolean isExpanded);

        /**
         * Called on every step of an animated expand or collapse; offset is the shown height in px.
         */
        void onExpandOffset(ExpandableLayout view, View child, float offset, boolean isExpanding);
    }

    /**
     * Animation length in milliseconds; a reversal from partway still takes the whole 300 ms.
     */
    private static final long DURATION = 300;

    private boolean expanded = false;
    /** Shown part of the full height: 0 collapsed, 1 expanded. */
    private float fraction = 0f;
    private ValueAnimator animator;
    private OnExpandListener listener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    /**
     * Animates to the other state. Returns false, changing nothing, while an animation runs.
     */
    public boolean toggleExpansion() {
        // Returning false here lets callers ignore taps that land during the slide.
        if (animator != null && animator.isRunning()) {
            return false;
        }
        setExpanded(!expanded, true);
        return true;
    }

    public void setExpanded(final boolean expand, boolean animate) {
        // Cancelling first stops the old animator's updates from still writing fraction; its end
        // listener sees the cancel and sends no onToggle.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        expanded = expand;
        float target = expand ? 1f : 0f;
        // Already at the target, or not animating: fraction is set directly and no listener
        // callback fires at all.
        if (!animate || fraction == target) {
            fraction = target;
            requestLayout();
            return;
        }
        // Starts from the current fraction, so reversing at 0.4 animates 0.4 → 0 instead of
        // jumping to 1 first.
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                requestLayout();
                if (listener != null) {
                    View child = getChildCount() > 0 ? getChildAt(0) : null;
                    // The child keeps its full measured height because only this layout's own
                    // height is scaled; a 400 px child at fraction 0.25 reports an offset of 100.
                    float full = child == null ? 0 : child.getMeasuredHeight();
                    listener.onExpandOffset(ExpandableLayout.this, child, full * fraction, expand);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Kept per animator because onAnimationEnd also fires after a cancel, and onToggle
            // must only report a finished change.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onToggle(ExpandableLayout.this, getChildCount() > 0 ? getChildAt(0) : null, expand);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height includes padding and is scaled by fraction: 400 px at 0.5 becomes
        // 200, and at 0 the view takes no height.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * fraction));
    }
}
