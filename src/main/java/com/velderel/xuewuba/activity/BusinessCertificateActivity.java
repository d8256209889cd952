/*
 * Lets a merchant choose a certificate picture, crop it to a square, keep it on external storage
 * and upload it. On start it also shows the last certificate the server already holds. A tap on
 * the picture opens an action sheet, and camera() or gallery() start another activity.
 * onActivityResult routes both results through crop(), whose PHOTO_REQUEST_CUT result saves the
 * bitmap, shows it and sets flag. The submit button reaches uploadFileToServer only after flag is
 * set; obtainmemberinfo and uploadFileToServer each need a stored token, and the upload also needs
 * a stored id.
 */
package com.velderel.xuewuba.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.velnoren.base.activity.BlueBaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.MyUrlUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.BusinessBean;
import com.velderel.xuewuba.utils.ImageTools;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.views.ActionSheetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BusinessCertificateActivity extends BlueBaseActivity {

	/**
	 * Bound by ViewUtils.inject in onCreate and null before it, so setListener and any view access
	 * must come after injection.
	 */
	@ViewInject(R.id.image_certificate)
	private ImageView certificate;
	@ViewInject(R.id.submit)
	private Button submit;
	private ActionSheetDialog actionSheetDialog;

	private Uri imageUri;
	/**
	 * Request codes handed to startActivityForResult and matched in onActivityResult; they must
	 * stay distinct from each other.
	 */
	public final static int PHOTO_REQUEST_CAREMA = 1;
	public final static int CROP_PHOTO = 2;
	public final static int PHOTO_REQUEST_GALLERY = 3;
	public final static int PHOTO_REQUEST_CUT = 4;
	/**
	 * The file the camera writes into. camera() sets it, and the camera result rebuilds the same
	 * path if the field is null when the result arrives, so crop still reads that photo.
	 */
	private File imageFile;
	private String path = "";
	private DisplayImageOptions options;
	/**
	 * External storage root plus a folder with a trailing slash, so appending a bare file name, as
	 * uploadFileToServer does, gives a full path.
	 */
	private String sdcardPathName = Environment.getExternalStorageDirectory()
			+ "/xuewuba/";
	/**
	 * Becomes true only once a cropped bitmap has been saved and shown; the submit button checks
	 * it before uploading.
	 */
	private boolean flag = false;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		this.setContentView(R.layout.activity_certificate_business);
		// Injection must come before initData, because setListener there uses the injected views.
		ViewUtils.inject(this);
		initData();
		// Loads the picture already on the server while the screen starts, so the user sees the
		// current certificate before picking a new one.
		obtainmemberinfo();
	}

	/**
	 * Builds the image options that obtainmemberinfo passes to ImageLoader: the launcher icon
	 * while loading, for an empty address and on failure, caching in memory and on disk, and
	 * corners rounded by 5 pixels.
	 */
	private void initData() {
		/** 显示图片的配置 */
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(5))// 设置成圆角图片
				.build();
		setListener();
	}

	private void setListener() {
		// The activity itself is the listener, so both clicks arrive in onClick below.
		certificate.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	/**
	 * Ignores the title it is given and always sets the fixed merchant-certificate title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle("商家认证");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.image_certificate:
			init_upload_image_Dialog();
			break;
		case R.id.submit:
			// 提交到服务器
			if (flag) {
				uploadFileToServer();
			}else {
				DlgUtil.showStringToast(this, "请先选择图片");
			}
			
			break;
		default:
			break;
		}

	}

	private void init_upload_image_Dialog() {
		// A new action sheet is built on each tap; it offers camera and gallery and can be
		// dismissed with back or a touch outside.
		actionSheetDialog = new ActionSheetDialog(this).builder();
		actionSheetDialog.setCancelable(true);
		actionSheetDialog.setCanceledOnTouchOutside(true);
		actionSheetDialog.addSheetItem("从相机", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						camera();
					}
				});
		actionSheetDialog.addSheetItem("从相册", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						gallery();
					}
				});
		actionSheetDialog.show();
	}

	/**
	 * 处理相机或相册中选择到的图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two chains end in the same place. Camera gives PHOTO_REQUEST_CAREMA, then a crop of the
		// saved file, then PHOTO_REQUEST_CUT; gallery gives PHOTO_REQUEST_GALLERY, then a crop of
		// the returned address, then PHOTO_REQUEST_CUT.
		switch (requestCode) {
		// 如果是直接从相机获取
		case PHOTO_REQUEST_CAREMA:
			if (resultCode == Activity.RESULT_OK) {
				if (imageFile == null) {
					imageFile = new File(sdcardPathName, "businessCertificate.jpg");
				}
				// The camera returns no image in data because EXTRA_OUTPUT was set, so the crop
				// reads the file it wrote.
				crop(Uri.fromFile(imageFile));
			}
			break;
		case CROP_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				try {
					BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(imageUri));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			// This branch tests data rather than resultCode, so a result that carries no intent is
			// ignored.
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}

			break;
		// 裁剪后的图片
		case PHOTO_REQUEST_CUT:
			if (data != null) {
				// The cropper puts its 250 by 250 bitmap in the data extra because crop() asks for
				// return-data.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					// Saving comes before flag is set, so by the time submit can upload, the save
					// has already run.
					ImageTools.saveImg(bitmap, "businessCertificate.jpg");
					certificate.setImageBitmap(bitmap);
					flag = true;
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 启动手机相机进行拍照
	 * */
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The same file name is reused each time. An existing file is deleted and recreated empty,
		// and an IOException is only logged, with the camera started anyway.
		imageFile = new File(sdcardPathName, "businessCertificate.jpg");
		try {
			// 以下是判断文件是否存在，若不存在则创建，若存在则删除重新创建。
			if (imageFile.exists()) {
				imageFile.delete();
			}
			imageFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Uri uri = Uri.fromFile(imageFile);
		// 将Uri保存到Intent中
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);

	}

	/**
	 * 从手机相册中获取图片
	 */
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 *            原图的Uri
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Asks the system crop activity for a 1:1 square scaled to a 250 by 250 JPEG, with face
		// detection off.
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// 裁剪宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪输出大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);// 人脸识别功能
		// return-data makes the cropper send the bitmap back in the result extras, which the
		// PHOTO_REQUEST_CUT branch reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	
	/** 上传文件到移动服务器 */
	public void uploadFileToServer() {
		// Missing preferences default to an empty token and an id of -1, and either default stops
		// the upload without any message.
		String token = PreferenceUtil.getString("token", "");
		String id = PreferenceUtil.getString("id", "-1");
		if (!"".equals(token) && !"-1".equals(id)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("token", token);
			// The same endpoint takes the head picture in BusinessInformation with cloudType 9;
			// this screen sends 11.
			params.addBodyParameter("cloudType", "11");
			params.addBodyParameter("id", id);
			// The picture goes as the pic0 part, read from sdcardPathName plus the file name used
			// when saving after the crop.
			params.addBodyParameter("pic0",
					new File(sdcardPathName + "businessCertificate.jpg"));

			if (!"".equals(token)) {
				new HttpPost<GsonObjModel<BusinessBean>>(
						ServerConfig.UPDATEMEBERAUTHENTICATION, params, this) {

					@Override
					public void onParseSuccess(
							GsonObjModel<BusinessBean> response, String result) {
						// 10000 marks success. Both branches show the server's message after the
						// same prefix, so the user sees its wording either way.
						if ("10000".equalsIgnoreCase(response.code)) {
							DlgUtil.showStringToast(BusinessCertificateActivity.this, "商家证件上传"
									+ response.msg);
						} else {
							DlgUtil.showStringToast(BusinessCertificateActivity.this, "商家证件上传"
									+ response.msg);
						}
					}

					@Override
					public void onParseError(GsonObjModel<String> response,
							String result) {
						super.onParseError(response, result);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}
				};
			}
		}
	}
	
	/** 获取用户信息 */
	public void obtainmemberinfo() {

		// Without a stored token no request is made, and the picture keeps its layout default.
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "");
		if (!"".equals(token)) {
			params.addQueryStringParameter("token", token);
			new HttpGet<GsonObjModel<BusinessBean>>(
					ServerConfig.OBTAINMEMBERINFO, params, this) {

				@Override
				public void onParseSuccess(GsonObjModel<BusinessBean> response,
						String result) {
					if ("10000".equalsIgnoreCase(response.code)) {
						BusinessBean bean = response.obj;
						String picurl = bean.getBusinessLicensePic();
						// The field may hold several comma-separated paths, and the last one is
						// shown. For example, /a.jpg,/b.jpg splits into two entries and /b.jpg
						// becomes /learnEasy/b.jpg before getFullURL; a trailing comma adds no
						// entry, since split drops trailing empty strings.
						if (picurl!=null&&!"".equals(picurl)) {
							// 取最后一张证件图片
							String[] picurl2 = picurl.split(",");
							Log.d("random", "picurl" + picurl2);
							Log.d("random", "picurl" + picurl2[picurl2.length-1]);
							picurl = picurl2[picurl2.length-1];
							// Uses the rounded options from initData, so loading and failure show
							// the launcher icon.
							ImageLoader.getInstance().displayImage(
									MyUrlUtils.getFullURL("/learnEasy"+picurl),
									certificate, options);
						}
					}
				}

				@Override
				public void onParseError(GsonObjModel<String> response,
						String result) {
					super.onParseError(response, result);
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					super.onFailure(arg0, arg1);
				}
			};
		}
	}
}
