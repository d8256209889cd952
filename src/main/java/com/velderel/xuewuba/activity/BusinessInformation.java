/*
 * Shows a merchant's profile fields taken from local preferences, sends edits of them to the
 * server, and replaces the head picture by camera or gallery, crop, compression and upload.
 * onResume reloads every text field from PreferenceUtil and registers the click listeners, so
 * values the save callback writes back appear the next time the screen returns. The save path
 * reads the views into the company fields, posts them, and on success stores those same fields in
 * preferences. The picture path runs from the action sheet through onActivityResult and crop to
 * uploadFileToServer, which shows the saved file only once the server accepts it.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnoren.base.activity.BlueBaseActivity;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.BusinessBean;
import com.velderel.xuewuba.utils.ImageTools;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.views.ActionSheetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.taptwo.android.widget.CacheUtils;

/**
 * 商家信息修改
 *
 */
public class BusinessInformation extends BlueBaseActivity {

	/**
	 * Bound by ViewUtils.inject in onCreate, so they are null until then; onResume, which runs
	 * after onCreate, is the first to use them.
	 */
	@ViewInject(R.id.serverProject)
	private TextView serverProject;// 服务项目
	@ViewInject(R.id.serverArea)
	private TextView serverArea;// 服务地区
	@ViewInject(R.id.businessName)
	private TextView businessName;// 公司名称
	@ViewInject(R.id.businessType)
	private TextView businessType;// 公司类别
	@ViewInject(R.id.businessAddress)
	private TextView businessAddress;// 公司地址
	@ViewInject(R.id.businessTel)
	private TextView businessTel;// 公司电话
	@ViewInject(R.id.businessPhone)
	private TextView businessPhone;// 公司手机
	@ViewInject(R.id.businessType_rl)
	private RelativeLayout businessTypeR;// 公司类别
	@ViewInject(R.id.businesssName_rl)
	private RelativeLayout businessNameR;// 公司名称
	@ViewInject(R.id.businessAddress_rl)
	private RelativeLayout businessAddressR;// 公司地址
	@ViewInject(R.id.businessTel_rl)
	private RelativeLayout businessTelR;// 公司电话
	@ViewInject(R.id.businessPhone_rl)
	private RelativeLayout businessPhoneR;// 公司手机
	@ViewInject(R.id.serverArea_rl)
	private RelativeLayout serverAreaR;// 服务地区
	@ViewInject(R.id.serverProject_rl)
	private RelativeLayout serverProjectR;// 服务项目
	@ViewInject(R.id.business_introduce)
	private TextView businessIntro;// 商家简介
	@ViewInject(R.id.btn_business_submit)
	private Button saveButton;
	@ViewInject(R.id.image_photo)
	private ImageView imagePhoto;
	private Button button1, button2;
	private Intent intent;
	/**
	 * Copies of the view text taken when submit starts. The response callback stores these fields,
	 * not the current view text, in preferences.
	 */
	private String company;
	private String companyType;
	private String companyphone;
	private String companyTel;
	private String companyAddress;
	private String companyIntro;
	// 相机
	private Uri imageUri;
	private ActionSheetDialog actionSheetDialog;

	public final static int PHOTO_REQUEST_CAREMA = 1;
	public final static int CROP_PHOTO = 2;
	public final static int PHOTO_REQUEST_GALLERY = 3;
	public final static int PHOTO_REQUEST_CUT = 4;
	/**
	 * Set by camera(); rebuilt with the same file name if it is null when the camera result
	 * arrives.
	 */
	private File imageFile;
	/**
	 * External storage root plus a folder with a trailing slash, so uploadFileToServer and the
	 * success callback can append a bare file name.
	 */
	private String sdcardPathName = Environment.getExternalStorageDirectory()
			+ "/xuewuba/";
	private EditText zet_data;
	private TextView ztv_title;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		this.setContentView(R.layout.activity_information_business);
		ViewUtils.inject(this);
		// A head picture address cached under user_head is shown when present; with none, the
		// layout's default image stays.
		String head_img = CacheUtils.getString(this, "user_head", null);
		if (head_img != null) {
			ImageLoader.getInstance().displayImage(head_img, imagePhoto);

		}

		
	}

	private void setListener() {
		saveButton.setOnClickListener(this);
		businessNameR.setOnClickListener(this);
		businessAddressR.setOnClickListener(this);
		businessTelR.setOnClickListener(this);
		businessPhoneR.setOnClickListener(this);
		businessIntro.setOnClickListener(this);
		imagePhoto.setOnClickListener(this);
	}

	@Override
	protected void onResume() {

		// Reloading here rather than in onCreate refreshes the fields each time the screen comes
		// back to the front, for example after a save. setListener then sets the same listeners
		// again, replacing the earlier ones.
		super.onResume();
		initData();
		setListener();
	}

	public void setFocusPosition(TextView et) {
		int length = et.getText().length();

	}

	private void initData() {
		setTitle("信息");
		// zrl_title is not declared in this class, so it comes from the base activity; this screen
		// hides it.
		zrl_title.setVisibility(View.GONE);
		intent = new Intent();

		String headPic = PreferenceUtil.getString("headPic", "");
		// Missing keys default to an empty string, so with nothing stored the fields show blank.
		company = PreferenceUtil.getString("company", "");
		companyType = PreferenceUtil.getString("companyType", "");
		companyIntro = PreferenceUtil.getString("companyIntro", "");

		// These keys differ from the request names tel and address; the save callback writes to
		// the same keys read here.
		companyphone = PreferenceUtil.getString("businessphone", "");
		companyTel = PreferenceUtil.getString("businesstel", "");
		companyAddress = PreferenceUtil.getString("businessAddress", "");

		businessName.setText(company);
		businessType.setText(companyType);
		businessAddress.setText(companyAddress);
		businessIntro.setText(companyIntro);
		businessTel.setText(companyTel);
		businessPhone.setText(companyphone);
		
		Log.d("random", companyTel + "aa");
	}

	/**
	 * 所有点击事件操作
	 */
	@Override
	public void onClick(View v) {
		// Calls the base handler first, then dispatches on the view id.
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.image_photo:
			init_upload_image_Dialog();
			break;
		case R.id.businesssName_rl:
			setFocusPosition(businessName);
			break;
		case R.id.businessType_rl:
			setFocusPosition(businessType);
			break;
		case R.id.businessAddress_rl:
			setFocusPosition(businessAddress);
			break;
		case R.id.businessPhone_rl:
			setFocusPosition(businessPhone);
			break;
		case R.id.businessTel_rl:
			setFocusPosition(businessTel);
			break;
		case R.id.business_introduce:
			setFocusPosition(businessIntro);
			break;
		case R.id.btn_business_submit:
			// Disabled before the request to stop repeated submits. The three response callbacks
			// and the no-token branch each enable it again.
			saveButton.setEnabled(false);

			submitToServer();
			break;

		default:
			break;
		}
	}

	public void submitToServer() {
		// Values are trimmed, so leading or trailing spaces are neither sent nor stored.
		company = businessName.getText().toString().trim();
		companyType = businessType.getText().toString().trim();
		companyAddress = businessAddress.getText().toString().trim();
		companyIntro = businessIntro.getText().toString().trim();
		companyTel = businessTel.getText().toString().trim();
		companyphone = businessPhone.getText().toString().trim();

		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "");
		// The token is added even when empty, but the request is only made when it is not.
		params.addBodyParameter("token", token);
		params.addBodyParameter("company", company);
		params.addBodyParameter("companyType", companyType);
		params.addBodyParameter("companyIntro", companyIntro);
		params.addBodyParameter("address", companyAddress);
		params.addBodyParameter("tel", companyTel);
		if (!"".equals(token)) {
			new HttpPost<GsonObjModel<String>>(
					ServerConfig.UPDATEMERCHANTINFO, params, this) {

				@Override
				public void onParseSuccess(GsonObjModel<String> response,
						String result) {
					// Preferences change only on code 10000. Any other code leaves them as they
					// were and shows the server message.
					if ("10000".equalsIgnoreCase(response.code)) {
						PreferenceUtil.putString("company", company);
						PreferenceUtil.putString("companyType", companyType);
						PreferenceUtil.putString("companyIntro", companyIntro);

						PreferenceUtil.putString("businesstel", companyTel);
						PreferenceUtil.putString("businessphone", companyphone);
						PreferenceUtil.putString("businessAddress",
								companyAddress);

						DlgUtil.showStringToast(BusinessInformation.this,
								"商家信息更新" + response.msg);

					} else {
						DlgUtil.showStringToast(BusinessInformation.this,
								"商家信息更新" + response.msg);

					}
					// Runs after either branch, so the button comes back whatever code was
					// returned.
					saveButton.setEnabled(true);
				}

				@Override
				public void onParseError(GsonObjModel<String> response,
						String result) {
					super.onParseError(response, result);
					saveButton.setEnabled(true);
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					super.onFailure(arg0, arg1);
					saveButton.setEnabled(true);
				}
			};

		} else {
			saveButton.setEnabled(true);
		}
	}

	private void init_upload_image_Dialog() {
		// Builds a new camera-or-gallery sheet on each tap of the picture.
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
		// Camera and gallery results both go through crop and end in PHOTO_REQUEST_CUT. Here that
		// branch writes businesshead.jpg and uploads at once, with no submit step.
		switch (requestCode) {
		// 如果是直接从相机获取
		case PHOTO_REQUEST_CAREMA:
			if (resultCode == Activity.RESULT_OK) {
				if (imageFile == null) {
					imageFile = new File(sdcardPathName, "businesshead.jpg");
				}
				// EXTRA_OUTPUT means data carries no image, so crop reads the file the camera
				// wrote.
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
			// Tests data instead of resultCode, so a result without an intent is ignored.
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}

			break;
		// 裁剪后的图片
		case PHOTO_REQUEST_CUT:
			if (data != null) {
				// The cropper returns the 250 by 250 bitmap in the data extra, because crop()
				// requests return-data.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					// The picture view is not changed here; it updates only in the upload's
					// success callback.
					ImageTools.compressBmpToFile(bitmap, "businesshead.jpg");
					uploadFileToServer();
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
		// 调用系统的拍照功能
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Reuses one file name. An existing file is deleted and recreated empty, an IOException is
		// only logged, and the camera starts anyway.
		imageFile = new File(sdcardPathName, "businesshead.jpg");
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
		// Asks the system cropper for a 1:1 region scaled to a 250 by 250 JPEG, returned in the
		// result rather than written to a file.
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
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/** 上传文件到移动服务器 */
	public void uploadFileToServer() {
		String token = PreferenceUtil.getString("token", "");
		// An empty token or the default id of -1 stops the upload without a message, leaving the
		// compressed file unsent.
		String id = PreferenceUtil.getString("id", "-1");

		if (!"".equals(token) && !"-1".equals(id)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("token", token);
			// cloudType is 9 here; BusinessCertificateActivity posts to the same endpoint with 11.
			params.addBodyParameter("cloudType", "9");
			params.addBodyParameter("id", id);
			params.addBodyParameter("pic0",
					new File(sdcardPathName + "businesshead.jpg"));

			if (!"".equals(token)) {
				new HttpPost<GsonObjModel<BusinessBean>>(
						ServerConfig.UPDATEMEBERAUTHENTICATION, params, this) {

					@Override
					public void onParseSuccess(
							GsonObjModel<BusinessBean> response, String result) {
						// On code 10000 the uploaded file is decoded and shown. decodeFile gives
						// null for a missing or unreadable file, which clears the picture.
						if ("10000".equalsIgnoreCase(response.code)) {
							DlgUtil.showStringToast(BusinessInformation.this, "头像设置"
									+ response.msg);
							Bitmap bmpDefaultPic = BitmapFactory
									.decodeFile(sdcardPathName+"businesshead.jpg");
							imagePhoto.setImageBitmap(bmpDefaultPic);

						} else {
							DlgUtil.showStringToast(BusinessInformation.this, "头像设置"
									+ response.msg);
						}
					}

					@Override
					public void onParseError(GsonObjModel<String> response,
							String result) {
						// Errors are left to the base handling, and the picture keeps its old
						// image.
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

}
