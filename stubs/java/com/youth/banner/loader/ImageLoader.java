/*
 * Working replacement for com.youth.banner.loader.ImageLoader (image loading hook of the banner
 * widget), written from the app's callers: Banner asks it to show each image path in a page.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
