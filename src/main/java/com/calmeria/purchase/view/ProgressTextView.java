/*
 * Draws one line of text whose left edge moves across the free width in proportion to progress.
 * setProgress clamps the value, stores the text and redraws; onMeasure makes the height one text
 * line plus padding.
 */
package com.calmeria.purchase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Shows a seek bar's value as text that moves along with it: at progress 0 the text sits at the
 * left edge, at 100 at the right edge.
 */
public class ProgressTextView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private String text = "";

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff222222);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress, String text) {
        // Clamped to 0–100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The ascent is negative, so descent minus ascent is the full line height.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The free space is the width left after padding and text; a 300 px view with a 60 px text
        // gives 240, so progress 50 puts x at 120.
        float room = getWidth() - getPaddingLeft() - getPaddingRight() - paint.measureText(text);
        // When the text is wider than the view, room is negative; it is pinned to 0 so the text
        // stays at the left padding.
        float x = getPaddingLeft() + Math.max(0, room) * progress / 100f;
        // The baseline sits the ascent below the top padding, so the tallest glyphs touch the
        // padding.
        canvas.drawText(text, x, getPaddingTop() - paint.getFontMetrics().ascent, paint);
    }
}
