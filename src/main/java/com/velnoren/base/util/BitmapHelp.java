/*
 * Loads images into ImageViews through one shared xUtils BitmapUtils instance, which is created on
 * first use. Every display overload sets defaults on that shared instance before calling display.
 * A setting such as a loading image therefore stays in effect for later calls that do not set it.
 * Most overloads resolve the image address through MyUrlUtils.getFullURL. On failure they either
 * load a second address or set a resource id.
 */
package com.velnoren.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapHelp {
	/**
	 * Both fields copy MyUrlUtils.base_url when this class initializes, so later changes to
	 * base_url are not reflected here.
	 */
	public static String PIC_URL = MyUrlUtils.base_url;
	public static String PAI_MAI_HUI_URL = MyUrlUtils.base_url + "uploads/201510/1001124117.jpg";
	private static BitmapUtils bitmapUtils;

	private BitmapHelp() {
		// Do nothing
	}

	/**
	 * Lazy singleton: the first caller's context builds the instance and later contexts are
	 * ignored. Pass an application context so the instance does not hold on to an activity.
	 */
	public static BitmapUtils getBitmapUtils(Context appContext) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext, null, 0.2f);
		}
		return bitmapUtils;
	}

	/**
	 * 显示本地图片
	 * @param context
	 * @param imageView
	 * @param URL
	 */
	public static void displayLocalImg(Context context, final ImageView imageView, String URL) {
		BitmapUtils bitmapUtils = getBitmapUtils(context);
		//默认自动调整图片旋转角度  
		bitmapUtils.configDefaultAutoRotation(true);
		// The address goes through getFullURL, so any value not starting with "http" gets mHost
		// (and the port) placed in front.
		bitmapUtils.display(imageView, MyUrlUtils.getFullURL(URL));
	}

	/**
	 * 显示图片
	 * @param context
	 * @param imageView
	 * @param URL
	 */
	public static void displayOnImageView(Context context, final ImageView imageView, String URL, final String URLonError) {
		final BitmapUtils bitmapUtils = getBitmapUtils(context);
		//默认自动调整图片旋转角度  
		bitmapUtils.configDefaultAutoRotation(true);
		// A null URL skips the request and loads the fallback directly. The fallback is used as
		// given, not passed through getFullURL, so it must be a complete address.
		if (URL == null) {
			bitmapUtils.display(imageView, URLonError);
		} else {
			bitmapUtils.display(imageView, MyUrlUtils.getFullURL(URL), new BitmapLoadCallBack<ImageView>() {

				@Override
				public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					container.setImageBitmap(bitmap);
				}

				@Override
				public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
					// The retry uses the same shared instance with no callback, so if the fallback
					// also fails, nothing else is tried.
					bitmapUtils.display(imageView, URLonError);
				}
			});
		}
	}

	/**
	 * 显示图片
	 * @param context
	 * @param imageView
	 * @param URL
	 */
	public static void displayOnImageView(Context context, final ImageView imageView, String URL, final String URLonError,
			int defualtResID) {
		final BitmapUtils bitmapUtils = getBitmapUtils(context);
		//默认自动调整图片旋转角度  
		bitmapUtils.configDefaultAutoRotation(true);
		// This loading image becomes the default for all later loads on the shared instance,
		// including calls from overloads that never set one.
		bitmapUtils.configDefaultLoadingImage(defualtResID);
		// Unlike the overload above, a null URL is not special-cased: getFullURL turns it into the
		// bare host address, and the fallback runs only after that load fails.
		bitmapUtils.display(imageView, MyUrlUtils.getFullURL(URL), new BitmapLoadCallBack<ImageView>() {

			@Override
			public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				container.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
				bitmapUtils.display(imageView, URLonError);
			}
		});
	}

	/**
	 * 显示图片
	 * @param context
	 * @param imageView
	 * @param URL
	 *
	 * @param imageErrorId
	 * 		图片加载失败时显示的默认图片资源ID
	 */
	public static void displayOnImageView(Context context, final ImageView imageView, String URL, final int imageErrorId,
			int defualtResID) {
		BitmapUtils bitmapUtils = getBitmapUtils(context);
		//默认自动调整图片旋转角度  
		bitmapUtils.configDefaultAutoRotation(true);
		// The path is simply appended to PIC_URL instead of going through getFullURL. It must be
		// relative to base_url with no leading slash; for example "uploads/a.jpg" gives base_url +
		// "uploads/a.jpg".
		bitmapUtils.display(imageView, PIC_URL + URL, new BitmapLoadCallBack<ImageView>() {

			@Override
			public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				container.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
				// The failure is handled locally by setting a drawable resource, so no second
				// network load is made.
				container.setImageResource(imageErrorId);
			}
		});
	}

	/**
	 * 显示图片
	 * @param mContext
	 * @param imageView
	 * @param URL
	 * @param defualtResID
	 */
	public static void displayOnImageView(Context mContext, ImageView imageView, String URL, int defualtResID) {
		BitmapUtils bitmapUtils = getBitmapUtils(mContext);
		//默认自动调整图片旋转角度  
		bitmapUtils.configDefaultAutoRotation(true);
		bitmapUtils.configDefaultLoadingImage(defualtResID);
		bitmapUtils.display(imageView, MyUrlUtils.getFullURL(URL));
	}

}
