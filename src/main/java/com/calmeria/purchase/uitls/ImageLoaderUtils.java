/*
 * Loads a URL into an ImageLoaderView through Universal Image Loader, building display options
 * from the view's own builder with the manager's failure resource as loading, empty-URL and
 * failure image. Both overloads pass the requested target size; the first adds a listener that can
 * desaturate the image once loading completes, the second passes no listener.
 */
package com.calmeria.purchase.uitls;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;

import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtils
{
    /**
     * When isGray is true the loaded image is shown in grayscale; a failure placeholder stays in
     * color since onLoadingFailed does nothing.
     */
    public static void setUrl(String url, final boolean isGray, final ImageLoaderView loaderView, final ImageSize imageSize)
    {
        // Wraps the view so the loader displays into it.
        ImageViewAware imageViewAware = new ImageViewAware(loaderView);
        // One resource covers loading, empty URL and failure, so a pending load looks the same as
        // a failed one; the trailing null is the progress listener.
        ImageLoader.getInstance().displayImage(url,
            imageViewAware,
            loaderView.getBuilder()
                .showImageOnLoading(ImageLoaderManager.getInstance().getResIdOnFailUri())
                .showImageForEmptyUri(ImageLoaderManager.getInstance().getResIdOnFailUri())
                .showImageOnFail(ImageLoaderManager.getInstance().getResIdOnFailUri())
                .build(),
            imageSize,
            new ImageLoadingListener()
        {
            
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                
            }
            
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
                
            }
            
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                if (isGray)
                {
                    ColorMatrix colorMatrix = new ColorMatrix();
                    // Saturation 0 turns every pixel into its gray level.
                    colorMatrix.setSaturation(0);  
                    ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);  
                    // Applies to the drawable the view holds when completion fires.
                    loaderView.getDrawable().setColorFilter(colorMatrixColorFilter);
                }
            }
            
            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
                
            }
        },
            null);
    }
    
    /**
     * Same request with no listeners, so the image is never desaturated.
     */
    public static void setUrl(String url, final ImageLoaderView loaderView, final ImageSize imageSize)
    {
        ImageViewAware imageViewAware = new ImageViewAware(loaderView);
        ImageLoader.getInstance().displayImage(url,
                imageViewAware,
                loaderView.getBuilder()
                        .showImageOnLoading(ImageLoaderManager.getInstance().getResIdOnFailUri())
                        .showImageForEmptyUri(ImageLoaderManager.getInstance().getResIdOnFailUri())
                        .showImageOnFail(ImageLoaderManager.getInstance().getResIdOnFailUri())
                        .build(),
                imageSize,
                null,
                null);
    }
}
