package com.calmeria.purchase.uitls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * Puts a sized image beside a TextView's text. Sizes and paddings are pixels of a density-3
 * design and are scaled to the screen; a size of 0 keeps the image's own size, and a resId of -1
 * removes the image from that side. The other sides keep their images.
 */
public class BaseCompat {

    private static final int LEFT = 0, TOP = 1, RIGHT = 2;

    private final Context context;

    public BaseCompat(Context context) {
        this.context = context;
    }

    public void setDrawableLeft(TextView view, int resId, int padding, int size) {
        setDrawable(view, LEFT, resId, padding, size, size);
    }

    public void setDrawableLeft(TextView view, int resId, int padding, int width, int height) {
        setDrawable(view, LEFT, resId, padding, width, height);
    }

    public void setDrawableRight(TextView view, int resId, int padding, int size) {
        setDrawable(view, RIGHT, resId, padding, size, size);
    }

    public void setDrawableRight(TextView view, int resId, int padding, int width, int height) {
        setDrawable(view, RIGHT, resId, padding, width, height);
    }

    public void setDrawableTop(TextView view, int resId, int padding, int size) {
        setDrawable(view, TOP, resId, padding, size, size);
    }

    private void setDrawable(TextView view, int side, int resId, int padding, int width, int height) {
        Drawable drawable = null;
        // -1 or 0: no drawable (callers clear with either)
        if (resId != -1 && resId != 0) {
            drawable = ContextCompat.getDrawable(context, resId);
            if (drawable != null) {
                int w = width == 0 ? drawable.getIntrinsicWidth() : convert(width);
                int h = height == 0 ? drawable.getIntrinsicHeight() : convert(height);
                drawable.setBounds(0, 0, w, h);
            }
        }
        Drawable[] drawables = view.getCompoundDrawables();
        drawables[side] = drawable;
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        view.setCompoundDrawablePadding(convert(padding));
    }

    private int convert(int px) {
        return (int) (px / 3.0 * context.getResources().getDisplayMetrics().density);
    }
}
