// Stands in for the image loader library's ImageLoaderView (com.imagerloaderlibrary.imagerloader): an ImageView
// that loads addresses through Universal Image Loader (sized, optionally grey, or as a circle).
package com.imagerloaderlibrary.imagerloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLoaderView extends ImageView {

    public ImageLoaderView(Context context) {
        super(context);
    }

    public ImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A fresh options builder with memory and disk caching. */
    public DisplayImageOptions.Builder getBuilder() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
    }

    /**
     * Loads url at the screen width by width / ratio, with the placeholder; when isGray, the loaded picture is
     * shown without colour.
     */
    public void setUrl(String url, double ratio, final boolean isGray) {
        int width = getResources().getDisplayMetrics().widthPixels;
        ImageSize size = new ImageSize(width, (int) (width / ratio));
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(this), withPlaceholder().build(), size,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (isGray && getDrawable() != null) {
                            ColorMatrix matrix = new ColorMatrix();
                            matrix.setSaturation(0);
                            getDrawable().setColorFilter(new ColorMatrixColorFilter(matrix));
                        }
                    }
                }, null);
    }

    /** Loads url as a circle (an avatar). */
    public void setCircleUrl(String url) {
        ImageLoader.getInstance().displayImage(url, this, withPlaceholder().displayer(new CircleBitmapDisplayer()).build());
    }

    private DisplayImageOptions.Builder withPlaceholder() {
        int placeholder = ImageLoaderManager.getInstance().getResIdOnFailUri();
        return getBuilder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
    }
}
