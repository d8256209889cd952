/*
 * Builds the order confirmation screen for a food cart and submits the order. The cart arrives as
 * an intent extra; initCartInfo turns it into rows, a cart count and a total. The default address
 * and a suggested delivery time are then filled in, and the bonus, address and time controls are
 * wired up. Submitting reads addressId, the formatted serviceTime and totalPrice, posts the order,
 * and on success hands the order to PayActivity. Results from the address manager or the pay
 * screen come back through onActivityResult.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnoren.base.activity.BaseActivity;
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
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.cloudprint.DateTimePickDialogUtil;
import com.velderel.xuewuba.activity.onetheway.vo.Cate;
import com.velderel.xuewuba.activity.onetheway.vo.Seller;
import com.velderel.xuewuba.addressmanage.AddressManagerActivity;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.AllAddressBean;
import com.velderel.xuewuba.model.OrderBean;
import com.velderel.xuewuba.utils.SerList;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.views.CountImageView;
import com.velderel.xuewuba.wxapi.PayActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.taptwo.android.widget.RAM;

public class CateSettlementActivity extends BaseActivity {

	/**
	 * Filled by initCartInfo with one row per cate, plus divider views between rows.
	 */
	@ViewInject(R.id.cate_settlement_content)
	LinearLayout cateContent;
	@ViewInject(R.id.cate_settlement_cart)
	CountImageView civCart;
	@ViewInject(R.id.cate_settlement_bonus_reduce)
	ImageView ivBonusReduce;
	@ViewInject(R.id.cate_settlement_bonus_increase)
	ImageView ivBonusIncrease;
	/**
	 * Only one of this prompt and vDeliveryAddress is visible at a time. Both switch once an
	 * address is known.
	 */
	@ViewInject(R.id.cate_settlement_request_delivery_address)
	TextView tvRequestDeliveryAddress;
	@ViewInject(R.id.cate_settlement_total_price)
	TextView tvTotalPrice;
	@ViewInject(R.id.cate_settlement_delivery_address)
	View vDeliveryAddress;
	@ViewInject(R.id.cate_settlement_address)
	TextView tvAddress;
	@ViewInject(R.id.cate_settlement_receiver)
	TextView tvReceiver;
	@ViewInject(R.id.cate_settlement_tel)
	TextView tvTel;
	/**
	 * Holds the bonus count as plain integer text. It is parsed on each tap and sent as
	 * moneyReward.
	 */
	@ViewInject(R.id.cate_settlement_bonus)
	TextView tvBonus;
	@ViewInject(R.id.cate_settlement_time)
	TextView tvTime;
	@ViewInject(R.id.cate_settlement_remark)
	TextView tvRemark;
	@ViewInject(R.id.cate_settlement_commit)
	TextView tvCommit;
	
	/**
	 * The empty string means no address has been chosen yet, and submission is refused until it
	 * changes.
	 */
	private String addressId = "";
	/**
	 * The sellers and their cates to order. The same list drives the displayed rows and the
	 * product id/quantity strings that are sent.
	 */
	SerList<Seller> serList;
	/**
	 * Set only by initCartInfo. It is sent as both the goods and order sum and passed on to the
	 * pay screen.
	 */
	float totalPrice;
	/**
	 * Filled from tvTime by generateServiceTimeFormated just before validation and submission.
	 */
	String serviceTime = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, the point at which window features can
		// still be requested.
		requestNoTilteBar(false, true, true);
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(this);
		setContentView(R.layout.cate_settlement);
		// Must run after setContentView so the @ViewInject fields are bound. Every later call in
		// onCreate uses those fields.
		ViewUtils.inject(this);
		setTitle("提交订单");
	
		// Each later step that reads the cart assumes this extra is present.
		serList = (SerList<Seller>) super.getIntent().getSerializableExtra("CartCates");
		initCartInfo();
		obtainAddressData();
		obtainDefaultTime();
		setListener();
	}

	/**
	 * 初始化页面的购物车信息
	 */
	private void initCartInfo() {
		// Walks every seller and every cate, adding a row per cate and summing count and price.
		// For example, cates at 12.5 x 2 and 3.0 x 1 give a badge of 3 and a total of 28.0.
		List<Seller> list = serList.getList();
		int cateTotal = 0;
		totalPrice = 0;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				MainActivity.dip2px(50f));
		ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				MainActivity.dip2px(0.5f));
		
		for (int i = 0; i < list.size(); i++) {
			Seller tempSeller = list.get(i);
			List<Cate> tempCates = tempSeller.getFoodList();
			for (int j = 0; j < tempCates.size(); j++) {
				Cate tempCate = tempCates.get(j);
				
				cateTotal += tempCate.getNum();
				// Each step converts through decimal strings and BigDecimal, so the running sum is
				// added in decimal arithmetic before it is turned back into a float.
				totalPrice = new BigDecimal(Float.toString(totalPrice)).add(
						new BigDecimal(String.valueOf(tempCate.getFoodPrice()))
								.multiply(BigDecimal.valueOf(tempCate.getNum()))).floatValue();
				View vCartCate = View.inflate(this, R.layout.order_cate_item,
						null);
				TextView tvCartCateName = (TextView) vCartCate
						.findViewById(R.id.order_cate_item_name);
				tvCartCateName.setText(tempCate.getFoodName());
				TextView tvCartCateNumber = (TextView) vCartCate
						.findViewById(R.id.order_cate_item_number);
				tvCartCateNumber.setText("x" + tempCate.getNum());
				TextView tvOrderCatePrice = (TextView) vCartCate
						.findViewById(R.id.order_cate_item_price);
				// Shows the line total (price times quantity), not the unit price.
				tvOrderCatePrice.setText("￥ " + new BigDecimal(String.valueOf(tempCate.getFoodPrice()))
						.multiply(BigDecimal.valueOf(tempCate.getNum())).floatValue() + "元");
				View divider = new View(this);
				divider.setBackgroundResource(R.color.whiteGray);
				cateContent.addView(vCartCate, params);
				// The check is on the seller index. Rows of the last seller get no divider, while
				// every cate row of an earlier seller is followed by one.
				if (i < list.size() - 1) {
					cateContent.addView(divider, dividerParams);
				}
		 }
		 }
		civCart.setTotal(cateTotal);
		tvTotalPrice.setText("￥ " + totalPrice);
	}

	/**
	 * Fetches the user's saved addresses. If one is flagged default, it shows that address and
	 * records its id; otherwise the "request address" prompt stays visible.
	 */
	public void obtainAddressData() {
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "");
		params.addQueryStringParameter("token", token);
		// Adds a fresh random value to each request so the query string differs every time.
		params.addQueryStringParameter("pading", "" + RAM.getrandom());
		new HttpGet<GsonObjModel<List<AllAddressBean>>>(
				ServerConfig.MYADDRESS, params, CateSettlementActivity.this) {

			@Override
			public void onParseSuccess(
					GsonObjModel<List<AllAddressBean>> response, String result) {
				if (response.code.equals("10000")) {
					List<AllAddressBean> addressList = response.obj;
					for (int i = 0; i < addressList.size(); i++) {
						AllAddressBean address = addressList.get(i);
						// If several entries carry the flag, the last one in the list wins, since
						// each match overwrites the fields.
						if ("1".equals(address.isdefault)) {
							tvRequestDeliveryAddress.setVisibility(View.GONE);
							vDeliveryAddress.setVisibility(View.VISIBLE);
							tvAddress.setText(address.schoolName + "  " + address.buildingName
									+ " " + address.address);
							tvReceiver.setText(address.recipients);
							tvTel.setText(address.obligatePhone);
							addressId = ""+address.id;
						}
					}

				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {

				super.onParseError(response, result);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

				super.onFailure(arg0, arg1);
			}
		};

	}
	
	/**
	 * Suggests a delivery time. From 22:00 onward it is 06:00 the next day with no suffix.
	 * Otherwise it is the next quarter hour, marked "（尽快）".
	 */
	private void obtainDefaultTime() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String quickly = "";
		if(hour >= 22) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 6);
			calendar.set(Calendar.MINUTE, 0);
		} else {
			quickly = "（尽快）";
			// After :45 it jumps to the top of the next hour. For example, 10:50 becomes 11:00.
			if(minute > 45) {
				calendar.add(Calendar.HOUR_OF_DAY, 1);
				calendar.set(Calendar.MINUTE, 0);
			} else {
				// Rounds up to the next quarter. For example, 10:07 gives (0+1)*15 = 15, so 10:15.
				// At 10:45 it gives 60, which the lenient Calendar rolls over to 11:00.
				calendar.set(Calendar.MINUTE, (minute / 15 + 1) * 15);
				
			}
		}
		// Seconds are left as they are but dropped by the pattern, so the text is "yyyy-MM-dd
		// HH:mm", 16 characters, plus any suffix.
		String time = sdf.format(calendar.getTime());
		tvTime.setText(time + quickly);
	}

	
	private void setListener() {
		ivBonusReduce.setOnClickListener(this);
		ivBonusIncrease.setOnClickListener(this);
		tvRequestDeliveryAddress.setOnClickListener(this);
		vDeliveryAddress.setOnClickListener(this);
		tvTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cate_settlement_bonus_reduce:
			bonusReduce();
			break;
		case R.id.cate_settlement_bonus_increase:
			bonusIncrease();
			break;
		case R.id.cate_settlement_request_delivery_address:
		// Both the prompt and the filled address block open the address manager with request code
		// 666. The result comes back in onActivityResult.
		case R.id.cate_settlement_delivery_address:
			Intent i = new Intent();
			i.setClass(this, AddressManagerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("flag", "1111");
			i.putExtras(bundle);
			startActivityForResult(i, 666);
			break;
		case R.id.cate_settlement_time:
			DateTimePickDialogUtil timePicDialog = new DateTimePickDialogUtil(
					this);
			// The picker writes its chosen time straight into tvTime, which submission later reads
			// back.
			timePicDialog.dateTimePicKDialog(tvTime);
			break;
		default:
			break;
		}
	}

	/**
	 * 减少闯劵数量
	 */
	private void bonusReduce() {
		// The text must parse as an integer. The count never drops below 0.
		String strBonus = tvBonus.getText().toString().trim();
		int iBonus = Integer.parseInt(strBonus);
		if (iBonus > 0) {
			iBonus--;
		}
		tvBonus.setText("" + iBonus);
	}

	/**
	 * 增加闯劵数量
	 */
	private void bonusIncrease() {
		String strBonus = tvBonus.getText().toString().trim();
		// There is no upper limit on the count.
		int iBonus = Integer.parseInt(strBonus);
		iBonus++;
		tvBonus.setText("" + iBonus);
	}

	/**
	 * Disables the button while the order is validated and sent. Every exit path turns it back on:
	 * both validation failures and each network callback.
	 */
	@OnClick(R.id.cate_settlement_commit)
	private void gotoPayForOrderCate(final View v) {
		v.setEnabled(false);
		// Must run before isValidDate, because it sets the serviceTime that check reads.
		generateServiceTimeFormated();
		if("".equals(addressId)) {
			Toast.makeText(this, "请选择送货地址", Toast.LENGTH_SHORT).show();
			v.setEnabled(true);
		} else if(!isValidDate(serviceTime)) {
			Toast.makeText(this, "请选择送货时间", Toast.LENGTH_SHORT).show();
			v.setEnabled(true);
		}else {
			// Resets a stored pay-result flag to "NO" before a new order starts.
			PreferenceUtil.putString("wxpay_succeed", "NO");
			final String url = ServerConfig.base_http
					+ "/foodOrder/appAddFoodOrder";
			String token = PreferenceUtil.getString("token",
					"tourist_browse_learnEasy");
			String shoolId = "" + PreferenceUtil.getString("schoolid", "");
			String memberId = "" + PreferenceUtil.getString("id", "");
			String[] producetInfo = generateProductInfo();
			RequestParams params = new RequestParams();
			params.addBodyParameter("token", token);
			// The same cart total goes into both sum fields.
			params.addBodyParameter("goodsSumPrice", "" + totalPrice);
			params.addBodyParameter("orderSumPrice", "" + totalPrice);
			params.addBodyParameter("schoolId", shoolId);
			params.addBodyParameter("goMemberId", memberId);
			params.addBodyParameter("addressId", addressId);
			params.addBodyParameter("productIdStr", producetInfo[0]);
			params.addBodyParameter("quantityStr", producetInfo[1]);
			params.addBodyParameter("moneyReward", tvBonus.getText().toString().trim());
			params.addBodyParameter("hopeServiceTime", serviceTime);
			params.addBodyParameter("remark", tvRemark.getText().toString().trim());
			
			new HttpPost<GsonObjModel<OrderBean>>(url, params, this) {

				@Override
				public void onParseSuccess(GsonObjModel<OrderBean> response,
						String result) {
					// A code of "10000" marks success. Any other code shows the server's message
					// instead.
					if(response.code.equals("10000")) {
						OrderBean orderBean = response.obj;
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("checkAction", "com.velderel.xuewuba.activity.onetheway.MyRequestActivity");
						bundle.putString("ordernum", orderBean.getorderNo());
						bundle.putString("orderid", orderBean.getId());
						bundle.putString("overmoney", "" + totalPrice);
						bundle.putString("sendtype", "3");
						
						// Passes the pay screen the endpoints for balance, partial balance, Alipay
						// and WeChat callback payment, along with the order number, id and amount.
						bundle.putString("balancePayUrl", ServerConfig.base_http + "foodOrder/terraceMoneyAlipayFoodOrder");
						bundle.putString("balancePartPayUrl", ServerConfig.base_http + "foodOrder/appUpdateFoodOrderToSettlementPlain");
						bundle.putString("alilyPayUrl", ServerConfig.base_http + "foodOrder/alipayFoodOrder");
						bundle.putString("wechatPayCallbackUrl", ServerConfig.base_http + "foodOrder/weChatPay_return_foodOrder"); 
						bundle.putString("payMethod", "GET"); 
						intent.putExtras(bundle);
						intent.setClass(CateSettlementActivity.this, PayActivity.class);
						// The pay screen is started with request code 0. Completion is detected by
						// resultCode 777 in onActivityResult.
						startActivityForResult(intent,0);
					} else {
						DlgUtil.showStringToast(CateSettlementActivity.this,
								response.msg);
					}
					v.setEnabled(true);
				}

				@Override
				public void onParseError(GsonObjModel<String> response,
						String result) {
					super.onParseError(response, result);
					v.setEnabled(true);
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					super.onFailure(arg0, arg1);
					v.setEnabled(true);
				}
			};
			
		}
	}
	
	/**
	 * 生成商品信息
	 * @return String[] {productIdStr, quantityStr}
	 */
	private String[] generateProductInfo() {
		// Builds two comma-separated lists that match position by position: product ids and
		// quantities. For example, seller A with ids 5 (x2) and 7 (x1) and seller B with 9 (x3)
		// gives "5,7,9" and "2,1,3".
		String[] productInfo = new String[]{"", ""};
		List<Seller> sellers = serList.getList();
		for(int i = 0; i < sellers.size(); i++) {
			Seller seller = sellers.get(i);
			List<Cate> tempCates = seller.getFoodList();
			for (int j = 0; j < tempCates.size(); j++) {
				Cate tempCate = tempCates.get(j);
				productInfo[0] += tempCate.getId();								
				productInfo[1] += tempCate.getNum();	
				// A comma follows every cate except the last cate of the last seller.
				if(i != sellers.size() - 1 || j != tempCates.size() - 1) {
					productInfo[0] += ",";
					productInfo[1] += ",";
				}
			}
		}
		return productInfo;
	}
	
	/**
	 * Takes the date-time part of tvTime and appends ":00" seconds. For example, "yyyy-MM-dd
	 * HH:mm（尽快）" is cut to its first 16 characters, dropping the suffix.
	 */
	private void generateServiceTimeFormated() {
		String strTime = tvTime.getText().toString().trim();
		// Text of exactly 15 characters is kept whole. Any other length must be at least 16, or
		// substring throws.
		if(strTime.length()==15){
			serviceTime = strTime.substring(0, 15) + ":00";
		}else{
			serviceTime = strTime.substring(0, 16) + ":00";
		}
		
	}
	
	/**
	 * Returns true only when the text begins with a date-time matching "yyyy-MM-dd HH:mm". Both
	 * ParseException types leave the result false.
	 */
	public boolean isValidDate(String str) {  
	    boolean convertSuccess = false;  
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
	    try {  
	        // Strict parsing rejects out-of-range fields such as month 13 or minute 60 instead of
	        // rolling them over.
	        format.setLenient(false);  
	        // parse(String) reads from the start and ignores trailing text, so the ":00" seconds
	        // added by generateServiceTimeFormated still pass.
	        format.parse(str);  
	        convertSuccess = true;  
	    } catch (ParseException e) {  
	    } catch (java.text.ParseException e) {
			e.printStackTrace();
		}  
	    
		return convertSuccess;  
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode rather than requestCode. The address manager answers with 666 and
		// the pay screen with 777.
		switch (resultCode) {
		case 666:
			if (data != null) {
				// The address manager returns the id and display strings, which replace whatever
				// the default-address load set.
				addressId = data.getStringExtra("id");
				tvRequestDeliveryAddress.setVisibility(View.GONE);
				vDeliveryAddress.setVisibility(View.VISIBLE);
				tvAddress.setText(data.getStringExtra("sendAddress"));
				tvReceiver.setText(data.getStringExtra("username"));
				tvTel.setText(data.getStringExtra("userphone"));
			}
			break;
		case 777:
			// Assumes data is present on this result. A PayComplete of true closes this screen
			// with RESULT_OK.
			Bundle bundle = data.getExtras();
			boolean payComplete = bundle.getBoolean("PayComplete", false);
			if (payComplete) {
				this.setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
