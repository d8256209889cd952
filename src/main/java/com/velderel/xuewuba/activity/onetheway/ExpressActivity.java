/*
 * Collects an express-pickup errand request and posts it to the server. onCreate injects the
 * annotated views, seeds the pickup time, and starts two asynchronous GET requests. One fills the
 * building strip adapter; the other fills the recipient fields from the entry whose isdefault is
 * "1". AddressManagerActivity can later replace the recipient through onActivityResult, and the
 * company, volume, fee and sex-limit pickers write into fields and views that clickExpressRequest
 * reads. Submission needs a pickup address, a non-empty addressId and an integer fee, and the
 * submit button stays disabled until the POST answers.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.cloudprint.DateTimePickDialogUtil;
import com.velderel.xuewuba.activity.onetheway.vo.Address;
import com.velderel.xuewuba.activity.onetheway.vo.Order;
import com.velderel.xuewuba.addressmanage.AddressManagerActivity;
import com.velderel.xuewuba.views.HorizontalListView;
import com.velderel.xuewuba.common.widget.TranslucentBaseActivity;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.AllAddressBean;
import com.velnoren.base.util.DlgUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.taptwo.android.widget.RAM;

public class ExpressActivity extends TranslucentBaseActivity {

	@ViewInject(R.id.onetheway_express_get_time_btn)
	private EditText getGoodsTime;
	@ViewInject(R.id.onetheway_express_to_address_btn)
	private TextView toAddressText;// 收件人地址
	@ViewInject(R.id.onetheway_express_address_edittext)
	private EditText getGoodsAddress;
	@ViewInject(R.id.onetheway_express_consignee_btn)
	private TextView consigneeText;// 收件人名字

	@ViewInject(R.id.onetheway_express_mobile_btn)
	private TextView mobileText;// 收件人手机
	@ViewInject(R.id.onetheway_express_money_value)
	private EditText moneyEdit;
	@ViewInject(R.id.onetheway_express_goods_remark_descn)
	private EditText remarkEdit;
	@ViewInject(R.id.onetheway_express_address_select_hlistview)
	private HorizontalListView expressAddressListView;
	@ViewInject(R.id.onetheway_express_company_edittext)
	private EditText expressCompany;
	@ViewInject(R.id.express_create_sex_limit)
	private TextView sexLimit;

	private List<Address> expressList;
	private ExpressGetAddressListAdapter adapter;

	/**
	 * The express-company picker, built once in initUI and reused on every tap;
	 * clickGetExpressCompany looks up its buttons inside this dialog's window.
	 */
	private Dialog dialog;
	/**
	 * Sent as goodsVolume. clickGoodsCubageBtn replaces it with the tapped button's label, which
	 * is also the tag it uses to find that button again.
	 */
	private String currentGoodsCubageStr = "小件";
	private String currentLimitSexStr = "2";// 默认不限男女
	/**
	 * Id of the chosen recipient entry. It stays empty until obtainAddressData finds a default
	 * entry or the address manager returns one, and clickExpressRequest refuses to submit while it
	 * is empty.
	 */
	String addressId = "";
	/**
	 * Sent as goBuildingId. It is set together with the recipient, so it is null until one has
	 * been chosen.
	 */
	private String buildingId;
	private String addressDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseApplication.addActivity(this);
		setContentView(R.layout.onetheway_express_activity);
		// Fills every @ViewInject field, so it must run after setContentView and before initUI,
		// which dereferences those fields.
		ViewUtils.inject(this);
		initUI();
		// Both requests answer asynchronously. initUI must come first because the obtainBuilds
		// callback writes into adapter.
		obtainBuilds();
		obtainAddressData();
	}

	private void initUI() {
		// The default pickup time is now plus 15 minutes, followed by the four-character suffix
		// （尽快）, which clickExpressRequest strips before parsing.
		Calendar c = new GregorianCalendar();
		c.setTime(new Date());
		c.add(GregorianCalendar.MINUTE, 15);
		String goTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm（尽快）", Locale.CHINESE).format(c.getTime());
		getGoodsTime.setText(goTimeStr);
		dialog = new ExpressDialog(this);

		// expressList is still null here, so the adapter starts with its own empty list until
		// obtainBuilds calls setData.
		adapter = new ExpressGetAddressListAdapter(this, expressList, getGoodsAddress);
		expressAddressListView.setAdapter(adapter);
		expressAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a building copies its name into the editable pickup address and moves
				// the cursor to the end. At submit, typed text takes priority over the highlighted
				// row.
				getGoodsAddress.setText(adapter.getItem(position).getBuildingName());
				getGoodsAddress.setSelection(adapter.getItem(position).getBuildingName().length());
			}
		});

	}

	public void obtainBuilds() {
		// Asks for the buildings of the stored school id ("0" if none) with buildingTypes fixed at
		// "5", and falls back to the tourist token when none is stored.
		String url = ServerConfig.base_http + "schoolBuilding/appSchoolBuildingsBySchoolIdAndBuildingTypes";
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		String shoolId = PreferenceUtil.getString("schoolid", "0");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("schoolId", shoolId);
		params.addQueryStringParameter("buildingTypes", "5");
		Log.d("--RequestParams", params.getQueryStringParams().toString());

		new HttpGet<GsonObjModel<List<Address>>>(url, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<Address>> response, String result) {

				// Only code "10000" counts as success. Any other code leaves the strip unchanged
				// and shows no message.
				if (response.code.equals("10000")) {
					adapter.setData(response.obj);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				// Parse errors and network failures show the raw result or message as a toast,
				// after the base class handling.
				DlgUtil.showStringToast(ExpressActivity.this, result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				DlgUtil.showStringToast(ExpressActivity.this, msg);
			}
		};
	}

	public void obtainAddressData() {
		Log.i("Leon", "obtainAddressData");
		RequestParams params = new RequestParams();
		// Uses an empty token when none is stored, unlike the other two requests here.
		String token = PreferenceUtil.getString("token", "");
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pading", "" + RAM.getrandom());
		new HttpGet<GsonObjModel<List<AllAddressBean>>>(ServerConfig.MYADDRESS,

				params, ExpressActivity.this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<AllAddressBean>> response, String result) {
				Log.i("Leon", "obtainAddressData::response.code==" + response.code);
				if (response.code.equals("10000")) {
					List<AllAddressBean> addressList = response.obj;
					// Takes the first entry whose isdefault is "1" and stops. If no entry matches,
					// the recipient views and addressId keep their current values.
					for (int i = 0; i < addressList.size(); i++) {
						AllAddressBean address = addressList.get(i);
						Log.i("Leon", "address.isdefault==" + address.isdefault);
						if ("1".equals(address.isdefault)) {
							buildingId = address.buildingId;
							toAddressText.setText(address.buildingName + " " + address.address);
							consigneeText.setText(address.recipients);
							mobileText.setText(address.obligatePhone);
							addressId = address.id + "";
							Log.i("Leon", "addressId==" + addressId);
							break;
						}

					}
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				// These overrides add nothing to the base class handling, so on failure the
				// recipient simply stays as it was.
				super.onParseError(response, result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}
		};
	}

	@OnFocusChange(R.id.onetheway_express_address_edittext)
	public void clickGetGoodsAddressEditText(View v, boolean hasFocus) {
		// Focusing the typed address clears every row highlight. The adapter still keeps its last
		// selected name, which clickExpressRequest uses only when this text box is empty.
		if (hasFocus) {
			adapter.changExpreeAddressBtnState(null);
		}
	}

	@OnClick(R.id.onetheway_express_get_time_btn)
	public void clickGetGoodsTime(View v) {
		// Whatever text the picker leaves in this field is what clickExpressRequest parses as the
		// pickup time.
		new DateTimePickDialogUtil(this).dateTimePicKDialog((EditText) v);
	}

	@OnClick(R.id.onetheway_express_company_edittext)
	public void clickGetExpressCompany(View v) {
		// The company buttons live in ExpressDialog's content view, set in its constructor, so
		// they are found through the dialog window rather than the activity.
		View expressComponentView = dialog.getWindow().findViewById(R.id.onetheway_express_company_list_layout);

		// 先重置快递弹出框所有按钮的样式
		int btnId[] = { R.id.onetheway_express_company_yuantong, R.id.onetheway_express_company_shentong,
				R.id.onetheway_express_company_zhongtong, R.id.onetheway_express_company_jingdong,
				R.id.onetheway_express_company_sunfeng, R.id.onetheway_express_company_yunda,
				R.id.onetheway_express_company_ems, R.id.onetheway_express_company_youzheng,
				R.id.onetheway_express_company_tiantian, R.id.onetheway_express_company_zaijisong,
				R.id.onetheway_express_company_quanfeng, R.id.onetheway_express_company_baishi };
		for (int i : btnId) {
			Button btn = (Button) expressComponentView.findViewById(i);
			btn.setBackgroundResource(R.drawable.button_gray_yuan_jiao_shape);
			btn.setTextColor(getResources().getColor(R.color.black));
		}

		String text = expressCompany.getText().toString().trim();
		if (text.length() > 0) {
			// The current company text is matched against button tags. A button is highlighted
			// only when its tag equals the text exactly; a typed name with no matching tag leaves
			// all buttons gray.
			Button btn = (Button) expressComponentView.findViewWithTag(text);
			if (btn != null) {
				btn.setBackgroundResource(R.drawable.button_blue_yuan_jiao_shape);
				btn.setTextColor(getResources().getColor(R.color.white));
			}
		}
		dialog.show();
	}

	/**
	 * 确定快递请求
	 */
	@OnClick(R.id.onetheway_express_request_commit_btn)
	public void clickExpressRequest(final View v) {


		String getTime = getGoodsTime.getText().toString();
		// Strips the four characters （, 尽, 快 and ） appended by initUI, leaving the bare
		// "yyyy-MM-dd HH:mm" text.
		if (getTime.contains("尽快")) {
			getTime = getTime.substring(0, getTime.length() - 4);
		}
		try {
			// 先转换格式放到Date
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
			// A parsed value is re-formatted with seconds, so "14:30" becomes "14:30:00". If
			// parsing fails, getTime keeps the text as entered, and that text is what pickupTime
			// carries.
			final Date date = sdf.parse(getTime);
			// 再转换格式输出
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
			getTime = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String getAddress = getGoodsAddress.getText().toString();
		if (getAddress.trim().equals("")) {// 如果手工输入的字符串为空，去下面列表中获取已选中项。
			getAddress = adapter.getCurrentAddress();
		}

		// Either source may be empty, because the adapter returns null until a row has been
		// tapped.
		if (null == getAddress || "".equals(getAddress)) {
			Toast.makeText(this, "请指定取件地址！", Toast.LENGTH_SHORT).show();
		} else {
			String toAddress = toAddressText.getText().toString().trim();
			String consignee = consigneeText.getText().toString().trim();

			String mobile = mobileText.getText().toString().trim();

			// Only addressId gates submission. The recipient name, phone and address texts are
			// sent as they are, even when empty.
			if ("".equals(addressId)) {
				Toast.makeText(ExpressActivity.this, "请指定收件人、送达地址、手机号码等信息！！", Toast.LENGTH_SHORT).show();
			} else {
				// Non-integer text, including an empty field, yields null and stops here with a
				// toast.
				Integer moneyValue = parseMoney();
				if (moneyValue == null) {
					Toast.makeText(ExpressActivity.this, "请输入跑腿费用！", Toast.LENGTH_SHORT).show();
					return;
				}
				String money = "" + moneyValue;// 跑腿费用
				String remark = remarkEdit.getText().toString();
				String url = ServerConfig.base_http + "onTheWayRecord/appAddOnTheWayRecord";
				String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
				RequestParams params = new RequestParams();
				params.addBodyParameter("token", token);
				params.addBodyParameter("recordType", "3");
				params.addBodyParameter("formPlace", getAddress);// 取件地址
				params.addBodyParameter("goPlace", toAddress);// 收件地址
				params.addBodyParameter("goContacts", consignee);// 收件人姓名
				params.addBodyParameter("goMobile", mobile);// 收件手机号码
				params.addBodyParameter("goBuildingId", buildingId);
				params.addBodyParameter("expressName", expressCompany.getText().toString().trim());
				params.addBodyParameter("pickupTime", getTime);// 取件时间
				params.addBodyParameter("goodsName", "快递");// 取件物品名称
				params.addBodyParameter("goodsVolume", currentGoodsCubageStr);// 取件物品体积
				params.addBodyParameter("moneyReward", money);// 跑腿费用
				params.addBodyParameter("remark", remark);// 跑腿须知
				params.addBodyParameter("isLimitSex", currentLimitSexStr);// 是否限制性别
				// Disabled so the request cannot be sent twice while the POST is pending. Each of
				// the three callbacks re-enables it.
				v.setEnabled(false);
				new HttpPost<GsonObjModel<Order>>(url, params, this) {
					@Override
					public void onParseSuccess(GsonObjModel<Order> response, String result) {

						// On code "10000" it opens MyRequestActivity and finishes this screen.
						// Otherwise it shows the server's msg and leaves the form as it is.
						if (response.code.equals("10000")) {

							Intent intent = new Intent(ExpressActivity.this, MyRequestActivity.class);
							ExpressActivity.this.startActivity(intent);
							finish();
						} else {
							Toast.makeText(ExpressActivity.this, response.msg, Toast.LENGTH_SHORT).show();
						}
						v.setEnabled(true);
					}

					@Override
					public void onParseError(GsonObjModel<String> response, String result) {
						super.onParseError(response, result);
						v.setEnabled(true);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						v.setEnabled(true);
					}
				};
			}

		}

	}

	/**
	 * 收件人、手机号码等添加点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.onetheway_express_to_address_btn })
	public void onClickAddress(View v) {
		// All three recipient views open AddressManagerActivity the same way, with flag "1111" and
		// request code 666. The pick comes back through onActivityResult.
		Intent i = new Intent();
		i.setClass(this, AddressManagerActivity.class);
		Bundle b = new Bundle();
		b.putString("flag", "1111");
		i.putExtras(b);

		startActivityForResult(i, 666);
	}

	@OnClick({ R.id.onetheway_express_consignee_btn })
	public void onClickconsignee(View v) {
		Intent i = new Intent();
		i.setClass(this, AddressManagerActivity.class);
		Bundle b = new Bundle();
		b.putString("flag", "1111");
		i.putExtras(b);

		startActivityForResult(i, 666);
	}

	@OnClick({ R.id.onetheway_express_mobile_btn })
	public void onClickMobile(View v) {
		Intent i = new Intent();
		i.setClass(this, AddressManagerActivity.class);
		Bundle b = new Bundle();
		b.putString("flag", "1111");
		i.putExtras(b);

		startActivityForResult(i, 666);
	}

	/**
	 * 物品体积点击事件
	 * 
	 * @param v
	 */
	public void clickGoodsCubageBtn(View v) {
		// The tapped button's label becomes both the goodsVolume value and the tag used to find it
		// below, so each volume button's tag must equal its text.
		currentGoodsCubageStr = (String) ((TextView) v).getText();
		View componentView = findViewById(R.id.onetheway_express_goods_cubage_layout);
		int[] btnId = new int[] { R.id.onetheway_express_goods_cubage_little, R.id.onetheway_express_goods_cubage_middle,
				R.id.onetheway_express_goods_cubage_big };
		for (int i : btnId) {
			Button btn = (Button) componentView.findViewById(i);
			btn.setBackgroundResource(R.drawable.button_gray_yuan_jiao_shape);
			btn.setTextColor(getResources().getColor(R.color.black));
		}
		Button btn = (Button) componentView.findViewWithTag(currentGoodsCubageStr);
		btn.setBackgroundResource(R.drawable.button_blue_yuan_jiao_shape);
		btn.setTextColor(getResources().getColor(R.color.white));


		// Choosing a volume overwrites the fee with a preset: 5 for 大件, 3 for 中件 and 2 for 小件. The
		// plus and minus buttons adjust it from there.
		if ("大件".equals(currentGoodsCubageStr)) {
			moneyEdit.setText("5");
		} else if ("中件".equals(currentGoodsCubageStr)) {
			moneyEdit.setText("3");
		} else if ("小件".equals(currentGoodsCubageStr)) {
			moneyEdit.setText("2");
		}

	}

	/**
	 * 跑腿费用的减法
	 * 
	 * @param v
	 *            跑腿费用-按钮
	 */
	@OnClick(R.id.onetheway_express_subtract_btn)
	public void clickSubtractBtn(View v) {
		// Unparseable text counts as 0. Minus never goes below 0, so repeated taps from 2 give 1,
		// 0, 0, and from an empty field it writes "0".
		Integer parsedPrice = parseMoney();
		int currentPrice = parsedPrice == null ? 0 : parsedPrice;// 跑腿费用
		if (currentPrice > 0) {
			currentPrice -= 1;
		}
		moneyEdit.setText(("" + currentPrice));


	}

	/**
	 * 跑腿费用的加法
	 * 
	 * @param v
	 *            跑腿费用+按钮
	 */
	@OnClick(R.id.onetheway_express_plus_btn)
	public void clickPlusBtn(View v) {
		Integer parsedPrice = parseMoney();
		int currentPrice = parsedPrice == null ? 0 : parsedPrice;// 跑腿费用
		// There is no upper bound, so the fee grows by one per tap; from an empty field the first
		// tap writes "1".
		currentPrice += 1;
		moneyEdit.setText(("" + currentPrice));
	}

	/**
	 * 获得本次确定的快递公司
	 * 
	 * @param v
	 *            弹出框的按钮
	 */
	public void clickExpressCompanyBtn(View v) {

		// The tapped dialog button's label becomes the company name sent as expressName. It also
		// decides which button clickGetExpressCompany highlights next time.
		String expressCompanyStr = (String) ((TextView) v).getText();
		expressCompany.setText(expressCompanyStr);
		dialog.dismiss();
	}

	/**
	 * 收货人 地址 手机 显示widget的点击事件
	 * 
	 * @param v
	 *            收货人的整行layout
	 * 
	 */
	public void clickInputConsigneeInfo(View v) {
		// Puts fixed sample recipient values on this activity's own intent and passes them to
		// onActivityResult with -1, which equals Activity.RESULT_OK, so they go through that
		// branch.
		Intent intent = getIntent();
		intent.putExtra("school", "华桥外院(大学生勿点)");
		intent.putExtra("address", "一舍");
		intent.putExtra("bedroom", "101");
		intent.putExtra("consignee", "张三");
		intent.putExtra("mobile", "13800000000");
		intent.putExtra("buildingId", "45");

		onActivityResult(1, -1, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode. RESULT_OK reads the school, address and bedroom
		// extras, while the address manager's reply is handled only when its result code is 666.
		switch (resultCode) {
		case Activity.RESULT_OK:
			String school = data.getStringExtra("school");
			String address = data.getStringExtra("address");
			String bedroom = data.getStringExtra("bedroom");
			String consignee = data.getStringExtra("consignee");
			String mobile = data.getStringExtra("mobile");
			// This branch sets buildingId and the recipient views but not addressId, so submission
			// still depends on an addressId set earlier.
			buildingId = data.getStringExtra("buildingId");

			addressDetails = school + address + bedroom;
			toAddressText.setText(address + bedroom);
			consigneeText.setText(consignee);
			mobileText.setText(mobile);
			break;
		case 666:
			// Null data, such as returning without a pick, leaves the current recipient untouched.
			if (data != null) {

				// Shows the name and the address separated by four spaces. addressId and
				// buildingId are taken from the same reply.
				addressDetails = data.getStringExtra("name") + "    " + data.getStringExtra("address");
				toAddressText.setText(addressDetails);
				consigneeText.setText(data.getStringExtra("username"));
				mobileText.setText(data.getStringExtra("userphone"));
				addressId = data.getStringExtra("id");
				buildingId = data.getStringExtra("buildingId");

			}
			break;
		default:
			break;
		}
	}

	public void clickGoodsLimitSexBtn(View v) {
		// Builds a fresh local dialog on each tap, separate from the company dialog field. Each
		// option sets the code sent as isLimitSex and the shown label, then closes the dialog.
		final Dialog dialog = new Dialog(ExpressActivity.this, R.style.Translucent_NoTitle);
		View view = View.inflate(ExpressActivity.this, R.layout.dialog_sex_selector, null);

		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);// 设置显示的位置
		window.setWindowAnimations(R.style.mystyle); // 设置窗口动画

		TextView tvSexLimitNo = (TextView) view.findViewById(R.id.dialog_sex_selector_no);
		tvSexLimitNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentLimitSexStr = "2";// 不限
				sexLimit.setText("不限男女");
				dialog.dismiss();
			}
		});

		TextView tvSexLimitMale = (TextView) view.findViewById(R.id.dialog_sex_selector_male);
		tvSexLimitMale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentLimitSexStr = "1";// 男生
				sexLimit.setText("仅限男生");
				dialog.dismiss();
			}
		});

		TextView tvSexLimitFemale = (TextView) view.findViewById(R.id.dialog_sex_selector_female);
		tvSexLimitFemale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentLimitSexStr = "0";// 女生
				sexLimit.setText("仅限女生");
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	@OnClick(R.id.express_create_back_btn)
	public void backOnClick(View v) {
		this.finish();
	}

	/**
	 * Returns null rather than a number for empty or non-integer text, including values beyond int
	 * range. Callers then choose between refusing submission and treating the fee as 0.
	 */
	private Integer parseMoney() {
		try {
			return Integer.parseInt(moneyEdit.getText().toString());
		} catch (NumberFormatException e) {
			return null;
		}
	}

}
