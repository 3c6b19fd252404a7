/*
 * Shows each adapter line as its own single-line TextView child of a ViewFlipper. setAdapter
 * rebuilds these children and the slide animations, and starts automatic flipping every 3000 ms
 * only when there is more than one line. A click reports the displayed child's index and the line
 * at that index in the adapter's list. Clicks report nothing until setAdapter has been called with
 * a non-empty list.
 */
package com.calmeria.purchase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A one-line notice board: the adapter's lines scroll up one after another, every 3 s.
 */
public class MarqueeView extends ViewFlipper {

    public interface OnItemClick {
        void onClick(int position, String content);
    }

    /**
     * The lines to show.
     */
    public static class InnerAdapter {
        /**
         * Read directly by MarqueeView to build the children and to answer clicks.
         */
        private final List<String> data;
        private final Context context;

        public InnerAdapter(List<String> data, Context context) {
            this.data = data;
            this.context = context;
        }

        /**
         * The list index of a shown position (positions loop over the list).
         */
        public int getRealPosition(int position) {
            // Wraps by the list size; with 3 lines, position 4 gives 1. An empty list returns 0,
            // which avoids a modulo by zero.
            return data.isEmpty() ? 0 : position % data.size();
        }
    }

    private InnerAdapter adapter;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(InnerAdapter adapter) {
        this.adapter = adapter;
        // Stopping and clearing first keeps lines from an earlier adapter from staying on screen
        // or flipping.
        stopFlipping();
        removeAllViews();
        for (String line : adapter.data) {
            TextView textView = new TextView(adapter.context);
            textView.setText(line);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(0xff222222);
            // MATCH_PARENT makes every line fill the flipper, so each slide moves by exactly one
            // view height.
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The Y values are fractions of the animated child's own height: it enters from one height
        // below and leaves to one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setFlipInterval(3000);
        // With zero or one line, the single view stays still.
        if (adapter.data.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClick(final OnItemClick onItemClick) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && !adapter.data.isEmpty()) {
                    // There is one child per line, so the displayed index is also the list index,
                    // and getRealPosition returns it unchanged.
                    int position = getDisplayedChild();
                    onItemClick.onClick(position, adapter.data.get(adapter.getRealPosition(position)));
                }
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        // A 500 ms slide fits well inside the 3000 ms flip interval.
        animation.setDuration(500);
        return animation;
    }
}
