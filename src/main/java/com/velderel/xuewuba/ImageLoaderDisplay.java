/*
 * Displays images into ImageViews through the Universal Image Loader singleton, using one shared
 * set of display options built once when the class loads. The options show the same drawable while
 * loading, for an empty URI and on failure, cache in memory and on disk, honour EXIF orientation
 * and round corners with a radius of 20. displayImgWithAction adds a listener that fades an image
 * in only the first time its URI is shown, while displayImg passes no listener. The ImageLoader
 * singleton must be configured before either method runs.
 */
package com.velderel.xuewuba;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderDisplay {
    /**
     * Built once in the static block below and shared by both display methods, so any change here
     * affects every image shown through this class.
     */
    static DisplayImageOptions options;
    static  ImageLoadingListener animateFirstListener ;

    static {
        animateFirstListener = new AnimateFirstDisplayListener();
        // One placeholder drawable covers the loading, empty-URI and failure cases, so a failed
        // image looks the same as one still loading.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaultlogo) // resource or drawable
                .showImageForEmptyUri(R.drawable.defaultlogo) // resource or drawable
                .showImageOnFail(R.drawable.defaultlogo) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20)) // round image
                .build();
    }

    public static void displayImgWithAction(String imageUrl, ImageView imageView){
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options, animateFirstListener);
    }
    /**
     * A null listener means no fade, but the rounded-corner displayer from the options still
     * applies.
     */
    public static void displayImg(String imageUrl, ImageView imageView){
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options, null);
    }


    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and process-wide: it gains one entry per distinct URI that loaded with a bitmap
         * and is never cleared, and contains scans it linearly.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        /**
         * If the same URL is loaded twice, the first completion fades in over 500 ms and records
         * the URI, and the second shows the image with no animation.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is skipped, so a failed load never records its URI and a later
            // successful load still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
