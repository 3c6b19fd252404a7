package com.calmeria.purchase.uitls;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * The placeholder image shown while a picture loads or when it fails.
 */
public class BitmapErrorUtils {

    /**
     * Decodes resId; a drawable that is not a bitmap (a shape) is drawn into one.
     */
    public static Bitmap getBitmap(Resources resources, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        if (bitmap == null) {
            Drawable drawable = resources.getDrawable(resId);
            int w = Math.max(drawable.getIntrinsicWidth(), 1);
            int h = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
