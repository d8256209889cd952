/*
 * Builds the personal-center tab. setupView inflates one layout or reuses it, injects the
 * annotated views and sends all their clicks to onClick. initData then shows the stored name and
 * school, and two token-guarded HTTP requests later overwrite them with server data. onClick opens
 * one screen per entry and uses the attestation field, which the member-info response sets, to
 * choose the certification page. Logging out resets the stored session keys, blanks the views and
 * switches the main pager. Every Intent, dialog and request uses the static MainActivity.activity
 * as its context.
 */
package com.velderel.xuewuba.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.findhelper.volley.MyPreference;
import com.velnoren.base.fragment.BaseTitleFragment;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velderel.xuewuba.ImageLoaderDisplay;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.aboutmoney.MyPlatformMoney;
import com.velderel.xuewuba.activity.AboutActivity;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.cloudprint.CloudAandStroeOrderManagerActivity;
import com.velderel.xuewuba.activity.onetheway.MyJobsActivity;
import com.velderel.xuewuba.activity.onetheway.MyRequestActivity;
import com.velderel.xuewuba.activity.personal.PersonCertificateActivity;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.activity.personal.StartApproveActivity;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreApplyActivity;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreBean;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreOrdersActivity;
import com.velderel.xuewuba.addressmanage.AddressManagerActivity;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.UserInfoBean;
import com.velderel.xuewuba.secondhand.McollectSecondActivity;
import com.velderel.xuewuba.secondhand.MreleaseSecondActivity;
import com.velderel.xuewuba.secondhand.MreplyfuSecondActivity;
import com.velderel.xuewuba.utils.Log;
import com.velnoren.base.util.DlgUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.taptwo.android.widget.RAM;

public class FragmentMySelf extends BaseTitleFragment implements View.OnClickListener {

	@ViewInject(R.id.personal_center_author)
	private ImageView headPhoto;
	@ViewInject(R.id.personal_center_nickname)
	private TextView nickName;
	@ViewInject(R.id.personal_center_school)
	private TextView studentSchool;
	@ViewInject(R.id.personal_center_days)
	private TextView registerDays;
	@ViewInject(R.id.personal_center_certification)
	private RelativeLayout gerenrenzheng;
	@ViewInject(R.id.personal_center_search_helper)
	private TextView searchHelper;
	@ViewInject(R.id.personal_center_mession_released)
	private TextView messionReleased;
	@ViewInject(R.id.personal_center_btw)
	private TextView btw;
	@ViewInject(R.id.personal_center_subject_released)
	private TextView subjectReleased;
	@ViewInject(R.id.personal_center_cloud_print)
	private TextView yundayin;
	@ViewInject(R.id.personal_center_manage_address)
	private TextView manageAddress;
	@ViewInject(R.id.personal_center_cloud_print_shop)
	private TextView becomeHelper;
	@ViewInject(R.id.personal_center_student_shop)
	private TextView becomeSeller;
	@ViewInject(R.id.personal_center_saved)
	private TextView saved;
	@ViewInject(R.id.personal_center_about)
	private RelativeLayout about;
	@ViewInject(R.id.personal_center_loginout)
	private RelativeLayout loginOut;
	@ViewInject(R.id.personal_center_pingtaibi)
	private RelativeLayout zR_pingtaibi;
	@ViewInject(R.id.personal_center_pingtaibi_value)
	private TextView zT_mymoney;
	private DisplayImageOptions options;
	private View view;
	private String myNickName = "";
	private String schoolName = "";
	private String facultyName = "";
	/**
	 * Certification status taken from the member-info response. It stays null until that response
	 * arrives and again after logout, and while it is null the certification entry ignores clicks.
	 */
	private String attestation=null;
	private String sdcardPathName= Environment.getExternalStorageDirectory() + "/xuewuba/";
	private Bitmap bitmap;
	/**
	 * Writes straight to the injected views, so it relies on setupView having injected them first.
	 * Cached preference values appear at once, and the requests started here replace them only
	 * when the server answers with code 10000.
	 */
	@Override
	public void initData() {
		    // 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.defaultlogo) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.defaultlogo) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(5))// 设置成圆角图片
				.build(); // 创建配置过得DisplayImageOption对象
		mTitleBtnBack = null;

		obtainPlatformNumber();
		// Each stored field falls back to the placeholder text when nothing has been saved under
		// its key.
		myNickName=PreferenceUtil.getString("nickName", "未设置");
		schoolName=PreferenceUtil.getString("schoolName", "未设置");
		facultyName=PreferenceUtil.getString("facultyName", "未设置");
		nickName.setText(myNickName);
		studentSchool.setText(schoolName);
		String sexStr=PreferenceUtil.getString("sex", "未设置");
		Log.d("random", sexStr);
		// The head picture loads only when a stored path exists, and that path is appended to the
		// fixed server prefix to form the image address.
		if(!"".equals(PreferenceUtil.getString("headPic", "")))
		{
			ImageLoaderDisplay.displayImg("http://www.campus-app.example/learnEasy"+PreferenceUtil.getString("headPic", ""), headPhoto);
		}

		obtainMemberInfo();
	}

	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 只读取尺寸，不解码像素
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		// Only the bounds were decoded so far, so these are the file's real pixel sizes before any
		// sampling.
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1; // be=1表示不缩放
		// Example: a 1920x1080 file takes the width branch, giving be = (int)(1920 / 480) = 4. A
		// 600x1600 file takes the height branch, giving be = (int)(1600 / 800) = 2. A square image
		// matches neither branch and is decoded at full size, however large.
		if (w > h && w > ww) {
			// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the sample size at least 1, the value that means no down-sampling.
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;
		Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, newOpts);
		// 压缩好比例大小后再进行质量压缩
		return compressImage(bitmap1);
	}

	/**
	 * Re-encodes the image as JPEG into memory and decodes those bytes back into a new Bitmap, so
	 * the result carries the lossy JPEG quality rather than the input's pixels.
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 10, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100) {
			// 压缩后图片大于100kb则继续压缩
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}

	/**
	 * Keeps one inflated view for the fragment's lifetime. If that view is still attached to an
	 * old parent, it is detached and returned as is, skipping injection and listener setup because
	 * those are already bound. A cached view with no parent falls through and is inflated and
	 * injected again.
	 */
	@Override
	public View setupView(LayoutInflater inflater, ViewGroup parnt) {
		setupTitle();

		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
				return view;
			}
		}
		// Inflated with attachToRoot false, so the caller adds the view to the container.
		view = inflater.inflate(R.layout.personal_center, parnt, false);
		ViewUtils.inject(this, view);
		setListener();
		return view;
	}

	/**
	 * Sends every injected clickable view to onClick, so a new entry added to the layout and to
	 * onClick must also be registered here.
	 */
	private void setListener() {
		gerenrenzheng.setOnClickListener(this);
		searchHelper.setOnClickListener(this);
		btw.setOnClickListener(this);
		messionReleased.setOnClickListener(this);
		subjectReleased.setOnClickListener(this);
		yundayin.setOnClickListener(this);
		manageAddress.setOnClickListener(this);
		becomeHelper.setOnClickListener(this);
		becomeSeller.setOnClickListener(this);
		saved.setOnClickListener(this);
		about.setOnClickListener(this);
		loginOut.setOnClickListener(this);
		zR_pingtaibi.setOnClickListener(this);
		headPhoto.setOnClickListener(this);
	}

	/**
	 * 顶部菜单设置
	 */
	private void setupTitle() {
		mTitlebarRelativeLayout.setVisibility(View.GONE);
	}

	/**
	 * One shared Intent gets its target set per view id, and ids that are not listed reach default
	 * and do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// The avatar opens the profile screen with the stored user id, or with an empty id when
		// none is stored.
		case R.id.personal_center_author:// "头像"
			intent.setClass(MainActivity.activity, PersonInformation.class);
			intent.putExtra("id", PreferenceUtil.getString("id", ""));
			startActivity(intent);
		    break;
		case R.id.personal_center_certification:// 个人认证
			// An attestation of "1" opens the certificate page, and any other non-null value opens
			// the approval flow.
			if(attestation!=null)
			{
				if(attestation.equals("1"))
				{
					intent.setClass(MainActivity.activity, PersonCertificateActivity.class);
				}else
				{
					intent.setClass(MainActivity.activity, StartApproveActivity.class);
				}
				startActivity(intent);
			}
			break;
		case R.id.personal_center_pingtaibi:
			intent.setClass(MainActivity.activity, MyPlatformMoney.class);
			startActivity(intent);
			break;
		case R.id.personal_center_cloud_print:// 云打印
			intent.setClass(MainActivity.activity, CloudAandStroeOrderManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_center_mession_released:// 任务发布
			intent.setClass(MainActivity.activity, MyRequestActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_center_btw:
			intent.setClass(MainActivity.activity, MyJobsActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_center_subject_released:// 闲置发布
			intent.setClass(MainActivity.activity, MreleaseSecondActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_center_search_helper:
			intent.setClass(MainActivity.activity, MreplyfuSecondActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_center_saved:// 我的收藏
			intent.setClass(MainActivity.activity, McollectSecondActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_center_manage_address:// 管理地址
			Intent intent2 = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("flag", "1110");
			intent2.putExtras(bundle);
			intent2.setClass(MainActivity.activity, AddressManagerActivity.class);
			startActivity(intent2);
			break;
		case R.id.personal_center_cloud_print_shop:
			DlgUtil.showStringToast(context, "功能暂未开发");
			break;
		case R.id.personal_center_student_shop:
			DlgUtil.showStringToast(context, "功能暂未开发");
			break;
		case R.id.personal_center_about:// 关于
			intent.setClass(MainActivity.activity, AboutActivity.class);
			// This flag extra is the int 1, unlike the String flag "1110" that the address screen
			// receives in its Bundle.
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		case R.id.personal_center_loginout:// 退出
			// exitLogin runs only from the dialog's OK callback.
			Dialog confirm = new ConfirmDialog(MainActivity.activity, "是否退出当前账号", "确认",
					new ConfirmDialog.OKCallback() {

						@Override
						public void execute() {
							exitLogin();
						}
					});
			confirm.show();

			break;

		default:
			break;
		}
	}

	/**
	 * Asks the server whether the user already has a store. An empty shop user id opens the
	 * application screen; otherwise getMyStoreInfo fetches the store and opens its orders. When no
	 * token is saved, the guest token is sent instead.
	 */
	private void getStoreInfo() {
		String urlpay = "http://203.0.113.58:8080/learnEasyShopB2B2C/app/member/appApplySetUpShop.htm";
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		new HttpPost<GsonObjModel<StudentStoreBean>>(urlpay, params, MainActivity.activity) {
			@Override
			public void onParseSuccess(GsonObjModel<StudentStoreBean> response, String result) {
				StudentStoreBean obj = response.obj;
				if (response.obj.getShopUserId().isEmpty()) {
					Intent i = new Intent(MainActivity.activity, StudentStoreApplyActivity.class);

					Log.i(response + "-----1-----" + result);
					startActivity(i);
				} else {
					getMyStoreInfo();
				}

			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				DlgUtil.showStringToast(mContext, response.msg);
				Log.i("-----1-----" + result);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
			}
		};
	}

	/**
	 * Opens the store orders screen with the returned store id and status. It also saves both
	 * values under the student_store_ preference keys before starting the screen.
	 */
	public void getMyStoreInfo() {
		String urlpay = "http://203.0.113.58:8080/learnEasyShopB2B2C/app/member/appObtainMyStoreData.htm";
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		new HttpGet<GsonObjModel<StudentStoreBean>>(urlpay, params, MainActivity.activity) {

			@Override
			public void onParseSuccess(GsonObjModel<StudentStoreBean> response, String result) {
				StudentStoreBean ssb = response.obj;
				Intent i = new Intent(MainActivity.activity, StudentStoreOrdersActivity.class);
				Log.i("-----1-----" + result);
				i.putExtra("storeId", ssb.getStoreId());
				i.putExtra("storeStatus", ssb.getStoreStatus());
				PreferenceUtil.putString("student_store_status", ssb.getStoreStatus());
				PreferenceUtil.putString("student_store_storeId", ssb.getStoreId());
				startActivity(i);
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				DlgUtil.showStringToast(mContext, response.msg);
				Log.i("-----1-----" + result);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
			}
		};
	}

	/**
	 * Skipped entirely when no token is stored. After logout the token holds the guest value,
	 * which is not empty, so the request is still sent with it. Only response code "10000" updates
	 * the views and attestation, and other codes and errors leave the cached values on screen. The
	 * nickname is written back to preferences, but the school name is not.
	 */
	public void obtainMemberInfo() {
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "");
		if(!"".equals(token))
		{
			params.addQueryStringParameter("token", token);
			params.addQueryStringParameter("panding", "" + RAM.getrandom());
			new HttpGet<GsonObjModel<UserInfoBean>>(ServerConfig.OBTAINMEMBERINFO, params, MainActivity.activity) {

				@Override
				public void onParseSuccess(GsonObjModel<UserInfoBean> response, String result) {
					Log.e("TAG1",result);
					if (response.code.equals("10000")) {
						UserInfoBean bean = response.obj;
						String nickname = bean.getNickName();
						String schoolName = bean.getSchoolName();
						String departmentName = bean.getFacultyName();
						String sex = bean.getSex();
						PreferenceUtil.putString("nickName", nickname);
						nickName.setText(nickname);
						studentSchool.setText(schoolName);
						String picurl = bean.getHeadPic();
						attestation=bean.getAttestation();
						ImageLoaderDisplay.displayImg("http://www.campus-app.example/learnEasy"+picurl, headPhoto);
					}
				}

				@Override
				public void onParseError(GsonObjModel<String> response, String result) {
					super.onParseError(response, result);
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					super.onFailure(exception, message);
				}
			};
		}
	}

	/**
	 * Shows the integral field as a double followed by the yuan suffix, so "12" becomes "12.0元".
	 * The attestation preference is saved only when the integral is non-empty, while register days
	 * are shown whenever they are present, so "30" becomes "30天".
	 */
	public void obtainPlatformNumber() {
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "");
		if(!"".equals(token))
		{
			params.addQueryStringParameter("token", token);
			params.addQueryStringParameter("upseting", "" + RAM.getrandom());
			new HttpGet<GsonObjModel<UserInfoBean>>(ServerConfig.PERSONDATAS, params, MainActivity.activity) {

				@Override
				public void onParseSuccess(GsonObjModel<UserInfoBean> response, String result) {
					if (response.code.equals("10000")) {
						String number = response.obj.getIntegral();
		
						if (number != null && !number.equals("")) {
							double parseDouble = Double.parseDouble(number);
							zT_mymoney.setText(parseDouble + "元");
							if(response.obj.getAttestation()!=null)
							{
								PreferenceUtil.putString("attestation", response.obj.getAttestation());
							}
						}
						if(response.obj.getRegisterDays()!=null)
						{
							registerDays.setText(response.obj.getRegisterDays() + "天");
						}
					}
				}

				@Override
				public void onParseError(GsonObjModel<String> response, String result) {
					super.onParseError(response, result);
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					super.onFailure(exception, message);
				}
			};
		}
	}

	/**
	 * Puts the app back into guest mode. The token becomes the guest value that this class also
	 * uses as its default, and the payment, cloud-print and account keys are emptied. The views
	 * and attestation are reset so no earlier user's data stays on screen, and then the main pager
	 * switches to page 3.
	 */
	public void exitLogin() {
		DlgUtil.showStringToast(MainActivity.activity, "退出成功");
		PreferenceUtil.putString("token", "tourist_browse_learnEasy");

		PreferenceUtil.putString("wxpayovermoney", "");
		PreferenceUtil.putString("isShopUser", "");
		PreferenceUtil.putString("id", "");
		PreferenceUtil.putString("type", "");
		// The messaging token lives in the separate MyPreference store, so it is cleared there
		// rather than through PreferenceUtil.
		MyPreference.getInstance(MainActivity.activity).SetRongToken(String.valueOf(""));
		PreferenceUtil.putString("the_third_part_login_id", "");

		PreferenceUtil.putString("cloud_print_personId", "");
		PreferenceUtil.putString("cloud_print_list_data", "");
		PreferenceUtil.putString("zfb_otheraccount", "");
		PreferenceUtil.putString("zfb_othername", "");
		PreferenceUtil.putString("yhk_bankcode", "");
		PreferenceUtil.putString("yhk_bankname", "");
		PreferenceUtil.putString("yhk_banknum", "");
		PreferenceUtil.putString("yhk_bankaddress", "");
		PreferenceUtil.putString("yhk_name", "");
		PreferenceUtil.putString("yhk_obligatephone", "");
		attestation = null;
		nickName.setText("");
		studentSchool.setText("");
		headPhoto.setImageResource(R.drawable.defaultlogo);
		zT_mymoney.setText("");
		registerDays.setText("");
		MainActivity.activity.switchPager(3);
	}
}
