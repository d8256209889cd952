/*
 * Lets the user pick an image from the gallery or take a photo, crops it to a square of the chosen
 * size, shows it in an ImageView, and saves it as a JPEG. The flow has three steps. A
 * showMenuCutPic overload opens the bottom menu and remembers its host (activity, platform
 * fragment or support fragment). The host must then pass each onActivityResult call to this
 * object. A gallery or camera result starts the crop, and the crop result sets the image, saves
 * it, and returns the saved path. The dialog, host, size and camera file under
 * FileUtils.getPicPath() are shared across all these calls.
 */
package com.velnoren.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.velderel.xuewuba.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PicAddMenu {
	private Dialog mMenuDialog;
	/**
	 * Request codes sent with startActivityForResult. The host's own request codes must not reuse
	 * 1, 2 or 3, or its results would be taken for steps of this flow.
	 */
	public static final int MOBILE_GET_PIC = 1;
	public static final int TAKE_PHOTO = 2;
	public static final int CUT_PIC = 3;
	private android.support.v4.app.Fragment mFragment;
	private Fragment mFragentApp;
	private Activity mContext;
	private ImageView mImageView;
	private Bitmap mHeadBitmap;
	/**
	 * Output size of the crop in pixels, used only if no showMenuCutPic call has set it yet.
	 */
	private int mPicWidth = 150;
	private int mPicHeight = 150;

	@SuppressLint("NewApi")
	public void showMenuCutPic(final Fragment context, ImageView imageView, int picWidht, int picHeight) {
		// The dialog is built only once per instance. Later calls just show it again, so a new
		// size passed on a later call is ignored and the first host stays the target.
		if (mMenuDialog == null) {
			mFragentApp = context;
			View view = LayoutInflater.from(context.getActivity()).inflate(R.layout.common_pic_cut_menu, null);
			view.findViewById(R.id.tv_dlg_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mMenuDialog.dismiss();
				}
			});

			view.findViewById(R.id.tv_mobile_get_pic).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					context.startActivityForResult(intent, MOBILE_GET_PIC);
				}
			});

			view.findViewById(R.id.tv_take_photo).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					// The camera writes its full-size result to head.jpg in the picture folder.
					// The TAKE_PHOTO branch of onActivityResult later reads that same fixed file,
					// so each capture overwrites the last.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getPicPath(), "head.jpg")));
					context.startActivityForResult(intent, TAKE_PHOTO);
				}
			});
			mPicWidth = picWidht;
			mPicHeight = picHeight;
			mMenuDialog = new AlertDialog.Builder(context.getActivity()).setView(view).show();
		} else {
			mMenuDialog.show();
		}
		// Gravity is set on every show, so the menu sits at the bottom of the screen both when it
		// is first built and when it is reused.
		mMenuDialog.getWindow().setGravity(Gravity.BOTTOM);
		// The view is replaced on every call, so the crop result goes to the view passed most
		// recently.
		this.mImageView = imageView;
	}

	@SuppressLint("NewApi")
	public void showMenuCutPic(final android.support.v4.app.Fragment context, ImageView imageView, int picWidht, int picHeight) {
		if (mMenuDialog == null) {
			mFragment = context;
			// Same flow as the overload above, but this one stores the host in mFragment for the
			// support-library fragment type.
			View view = (View) LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.common_pic_cut_menu, null);
			view.findViewById(R.id.tv_dlg_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mMenuDialog.dismiss();
				}
			});

			view.findViewById(R.id.tv_mobile_get_pic).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					mFragment.startActivityForResult(intent, MOBILE_GET_PIC);
				}
			});

			view.findViewById(R.id.tv_take_photo).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getPicPath(), "head.jpg")));
					mFragment.startActivityForResult(intent, TAKE_PHOTO);
				}
			});
			mPicWidth = picWidht;
			mPicHeight = picHeight;
			mMenuDialog = new AlertDialog.Builder(mFragment.getActivity()).setView(view).show();
		} else {
			mMenuDialog.show();
		}
		mMenuDialog.getWindow().setGravity(Gravity.BOTTOM);
		this.mImageView = imageView;
	}

	@SuppressLint("InflateParams")
	public void showMenuCutPic(final Activity context, ImageView imageView, int picWidht, int picHeight) {
		if (mMenuDialog == null) {
			// Same flow again with an activity as host; cropPhoto uses mContext to send the crop
			// request.
			mContext = context;
			View view = (View) LayoutInflater.from(context).inflate(R.layout.common_pic_cut_menu, null);
			view.findViewById(R.id.tv_dlg_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mMenuDialog.dismiss();
				}
			});

			view.findViewById(R.id.tv_mobile_get_pic).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					mContext.startActivityForResult(intent, MOBILE_GET_PIC);
				}
			});

			view.findViewById(R.id.tv_take_photo).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getPicPath(), "head.jpg")));
					mContext.startActivityForResult(intent, TAKE_PHOTO);
				}
			});
			mPicWidth = picWidht;
			mPicHeight = picHeight;
			mMenuDialog = new AlertDialog.Builder(context).setView(view).show();
		} else {
			mMenuDialog.show();
		}
		mMenuDialog.getWindow().setGravity(Gravity.BOTTOM);
		this.mImageView = imageView;
	}

	@SuppressLint("SimpleDateFormat")
	public String onActivityResult(int requestCode, int resultCode, Intent data) {
		String filePathName = null;
		switch (requestCode) {
		case MOBILE_GET_PIC:
			if (resultCode == Activity.RESULT_OK) {
				// The gallery hands back a content URI that goes straight to the crop screen. The
				// camera result goes through the fixed head.jpg file instead, since its image was
				// written there.
				Uri uri = data.getData();
				cropPhoto(uri);
			}
			break;
		case TAKE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				File temp = new File(FileUtils.getPicPath() + "/head.jpg");
				cropPhoto(Uri.fromFile(temp));
			}
			break;
		case CUT_PIC:
			// The result code is not checked here. A crop that returns no intent leaves the dialog
			// open and the image unchanged.
			if (data != null) {
				Bundle extras = data.getExtras();
				// The crop screen sends the bitmap back in the "data" extra because the request
				// set return-data to true.
				mHeadBitmap = extras.getParcelable("data");
				if (mHeadBitmap != null) {
					mImageView.setImageBitmap(mHeadBitmap);
					SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
					// The file name is the current time in the form yyyyMMdd_HHmmss, with ".jpg"
					// added by SavePic. Saves within the same second therefore share one name.
					filePathName = SavePic(FileUtils.getPicPath(), df.format(new Date()));
				}
				// The menu is closed once any crop intent comes back, even when it held no bitmap.
				mMenuDialog.dismiss();
			}
			break;
		}
		return filePathName;
	}

	@SuppressLint("NewApi")
	private void cropPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// An aspect of 1:1 forces a square crop. The output size then scales it to mPicWidth by
		// mPicHeight, which is 150 by 150 unless set.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", mPicWidth);
		intent.putExtra("outputY", mPicHeight);
		intent.putExtra("return-data", true);
		// The request goes to every host field that is set. One instance is normally used with a
		// single overload, so only one of these fires.
		if (mContext != null) {
			mContext.startActivityForResult(intent, CUT_PIC);
		}
		if (mFragment != null) {
			mFragment.startActivityForResult(intent, CUT_PIC);
		}

		if (mFragentApp != null) {
			mFragentApp.startActivityForResult(intent, CUT_PIC);
		}
	}

	@SuppressLint("DefaultLocale")
	private String SavePic(String strSDCardPath, String strFileName) {
		String fullPathName = null;
		// Returns null without writing when external storage is not mounted, even though the
		// folder may be internal storage.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return null;
		File pathDir = new File(strSDCardPath);
		pathDir.mkdirs();
		// The ".jpg" check ignores case, so a name like "a.JPG" keeps its extension and "a"
		// becomes "a.jpg".
		if (strFileName.toLowerCase().endsWith(".jpg")) {
			fullPathName = pathDir + "/" + strFileName;
		} else {
			fullPathName = pathDir + "/" + strFileName + ".jpg";
		}
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(fullPathName);
			// JPEG quality 75 out of 100; the bitmap is the cropped size, not the full photo.
			mHeadBitmap.compress(Bitmap.CompressFormat.JPEG, 75, output);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A file that cannot be opened returns null, so callers must handle a missing path.
			fullPathName = null;
		} finally {
			// 文件未能打开时没有可关闭的流
			if (output != null) {
				try {
					output.flush();
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fullPathName;
	}

}
