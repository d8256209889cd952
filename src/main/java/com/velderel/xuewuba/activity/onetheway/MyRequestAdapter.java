/*
 * Renders each order the user has posted as a row in MyRequestActivity and handles that row's
 * buttons. getView inflates a fresh row and has xUtils inject the row's widgets into this
 * adapter's annotated fields and bind the @OnClick methods. It then copies those widget references
 * and the order into a Holder, which becomes the tag of the row and of each of its clickable
 * views. Every getView call overwrites the fields, so click handlers read the Holder from the
 * clicked view's tag instead. What a row shows follows the order's record status, and its actions
 * call endpoints under ServerConfig.base_http or open detail, profile, chat, payment and recharge
 * screens.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.DlgUtil;
import com.velnoren.base.util.MyUrlUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.GoToPrivateChat;
import com.velderel.xuewuba.NDGC;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.vo.Order;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.common.DateTimeFormatUtil;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.BlackAndWhitePriceBean;
import com.velderel.xuewuba.wxapi.PayActivity;
import com.velderel.xuewuba.wxapi.RechargeActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyRequestAdapter extends BaseAdapter {
	/**
	 * Each injected field points at a widget of the row most recently built by getView, so the
	 * fields describe one row only during that getView call.
	 */
	@ViewInject(R.id.onetheway_date)
	private TextView date;
	@ViewInject(R.id.onetheway_time)
	private TextView time;
	@ViewInject(R.id.onetheway_type)
	private TextView type;
	@ViewInject(R.id.onetheway_path)
	private TextView path;
	@ViewInject(R.id.onetheway_huanjia_number)
	private TextView personNum;
	@ViewInject(R.id.onetheway_reward_money_number)
	private TextView rewardNumber;
	/**
	 * Per-row snapshot kept as a view tag, so a handler knows which order and which widgets belong
	 * to the tapped row after later rows have overwritten the adapter's fields.
	 */
	public static class Holder {
		/**
		 * Index in list when the row was built; clickMessageBtn reads the order back through it.
		 */
		int position;
		String orderNo;
		/**
		 * Same value as order.getId(), sent to the server as onTheWayRecordId.
		 */
		int recordId;
		View closeBtn;
		Order order;
		TextView rewardNumber;
		TextView jobsStatus;
		View bargainingBtn;
		View rewardBtn;
		View evaluateBtn;
		View payBtn;
		View overBtn;
		TextView price;
		View cancelBtn;
		ImageView pic; // 头像
	}

	@ViewInject(R.id.onetheway_jobs_status)
	private TextView jobsStatus;
	@ViewInject(R.id.onetheway_close_btn)
	private Button closeBtn;
	@ViewInject(R.id.onetheway_huanjia)
	private View bargainingBtn;
	/**
	 * 赏金
	 */
	@ViewInject(R.id.onetheway_item_reward_money_layout)
	private View rewardBtn;
	/**
	 * 付款
	 */
	@ViewInject(R.id.onetheway_pay_btn)
	private Button payBtn;
	/**
	 * 完成
	 */
	@ViewInject(R.id.onetheway_over_btn)
	private Button overBtn;
	/**
	 * 评价
	 */
	@ViewInject(R.id.onetheway_evaluate_btn)
	private Button evaluateBtn;
	/**
	 * 打电话给用户
	 */
	@ViewInject(R.id.onetheway_tel_call)
	private ImageView callTelBtn;
	/**
	 * 发信息给用户
	 */
	@ViewInject(R.id.onetheway_message_call)
	private ImageView callMsgBtn;
	/**
	 * 头像
	 */
	@ViewInject(R.id.author_img)
	private ImageView pic;
	/**
	 * 性别
	 */
	@ViewInject(R.id.onetheway_sex)
	private ImageView sex;
	/**
	 * 姓名
	 */
	@ViewInject(R.id.onetheway_username)
	private TextView name;
	/**
	 * Backing data for getCount, getItem and getView; clickCloseBtn removes from this same object.
	 */
	private List<Order> list;
	/**
	 * Typed as MyRequestActivity because the bargaining callback calls its requestData to reload
	 * the list.
	 */
	private MyRequestActivity context;

	public MyRequestAdapter(MyRequestActivity context, List<Order> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 点击订单跳转到详细页面
	 * 
	 * @param v
	 */
	public void orderOnClick(View v) {
		// The tag is the Holder set in getView, so the detail screen receives this row's order
		// number and record id, both as strings.
		Holder holder = (Holder) v.getTag();
		Intent intent = new Intent(context, DetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderNo", holder.orderNo);
		bundle.putString("onTheWayRecordId", "" + holder.recordId);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, 0);
	}

	/**
	 * 用户头像点击事件
	 * 
	 * @param view
	 */
	@OnClick(R.id.author_img)
	public void authorOnClick(View view) {
		Holder holder = (Holder) view.getTag();
		String id = "" + holder.order.getRobOrderPersonId();
		Intent intent = new Intent(context, PersonInformation.class);
		// The profile target is stored in the NDGC singleton as well as passed as the "id" extra.
		NDGC.getSingleton().setFahongbao_targetUserId(id);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * 讨价还价按钮
	 * 
	 * @param view
	 */
	@OnClick(R.id.onetheway_huanjia)
	public void clickBargainingBtn(final View view) {
		final Holder holder = (Holder) view.getTag();
		String url = ServerConfig.base_http + "onTheWayRecord/appObtainWorkerWantDoOrder";
		// A fixed visitor token is the fallback when no token is stored.
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("orderNo", holder.orderNo);
		params.addQueryStringParameter("onTheWayRecordId", "" + holder.recordId);
		Log.d("--" + "RequestParams", "orderNo=" + holder.orderNo + ", onTheWayRecordId=" + holder.recordId);
		Type type = new TypeToken<GsonObjModel<List<BlackAndWhitePriceBean>>>() {
		}.getType();

		// Expects code "10000" with a list of BlackAndWhitePriceBean offers for ChargeDialog; any
		// other code shows the server message as a toast.
		new HttpRequest(type).request(-10, context, params, url, new HttpRequest.RequestCallback() {

			@Override
			public void resultExecute(GsonObjModel result) {
				if ("10000".equalsIgnoreCase(result.code)) {

					List<BlackAndWhitePriceBean> list = (List<BlackAndWhitePriceBean>) result.obj;
					Dialog dialog = new ChargeDialog(context, list, new ChargeDialog.ChargeCallback() {

						@Override
						public void callback(String id) {
							// After ChargeDialog reports back, the activity reloads its data, and
							// a non-null id also gets an automatic private message saying the
							// bargain was accepted.
							context.requestData(true, false);
							if (id != null) {
								BtnView.send_Rong_Msg_Private(id, "我接受了你的议价【自动发出】");
							}

						}
					});
					dialog.show();
				} else {
					Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 悬赏点击事件
	 * 
	 * @param v
	 */
	@OnClick(R.id.onetheway_item_reward_money_layout)
	public void clickRewardBtn(View v) {
		Holder holder = (Holder) v.getTag();
		// The dialog receives the tapped row's Holder rather than the adapter's fields.
		Dialog dialog = new RewardDialog(context, holder);
		dialog.show();
	}

	/**
	 * 联系他（她）按钮点击事件
	 * 
	 * @param v
	 */
	@OnClick(R.id.onetheway_tel_call)
	public void clickMobileBtn(final View v) {
		final Holder holder = (Holder) v.getTag();
		final String mobile = holder.order.getRobOrderPersonMobile();
		// The number is the grabber's mobile and is shown in the prompt; the call intent starts
		// only after the user confirms.
		Dialog confirm = new ConfirmDialog(context, "您想打他（她）的电话" + mobile + "吗？", "是的", new ConfirmDialog.OKCallback() {
			@Override
			public void execute() {
				Uri uri = Uri.parse("tel:" + mobile);
				Intent it = new Intent();
				// ACTION_CALL dials the number directly instead of opening the dialer.
				it.setAction("android.intent.action.CALL");
				it.setData(uri);
				context.startActivity(it);
			}
		});
		confirm.show();
	}

	/**
	 * 联系他（她）按钮点击事件
	 * 
	 * @param v
	 */
	@OnClick(R.id.onetheway_message_call)
	public void clickMessageBtn(View v) {
		Holder holder = (Holder) v.getTag();
		// Looks the order up by stored position rather than holder.order; the two match while the
		// list is unchanged since this row was built.
		Order order = list.get(holder.position);

		String userId = order.getRobOrderPersonId() + "";
		GoToPrivateChat.goToPrivateChat(userId, "", context);
	}

	/**
	 * 完成
	 * 
	 * @param v
	 */
	@OnClick(R.id.onetheway_over_btn)
	public void clickOverBtn(final View v) {
		final Holder holder = (Holder) v.getTag();
		// The prompt warns that the money goes straight to the other party's account; commitFinish
		// runs only on confirmation.
		Dialog con = new ConfirmDialog(context, "金额将直接转入对方账户内", "确定", new ConfirmDialog.OKCallback() {

			@Override
			public void execute() {
				commitFinish(holder);
			}
		});

		con.show();
	}

	/**
	 * 完成金额支付
	 * 
	 * @param holder
	 */
	protected void commitFinish(final Holder holder) {

		// Unlike the other requests here, the fallback token is an empty string.
		String token = PreferenceUtil.getString("token", "");

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("onTheWayRecordId", "" + holder.order.getId());
		params.addBodyParameter("orderNo", "" + holder.order.getOrderNo());

		String url = ServerConfig.base_http + "onTheWayRecord/appConfirmCompleteOrder";

		new HttpPost<GsonObjModel<Object>>(url, params, context) {

			@Override
			public void onParseSuccess(GsonObjModel<Object> response, String result) {
				// On success the row changes in place without a reload: reward and complete hide,
				// evaluate shows, and the grabber gets an automatic confirmation message.
				if ("10000".equalsIgnoreCase(response.code)) {
					holder.rewardBtn.setVisibility(View.INVISIBLE);
					holder.overBtn.setVisibility(View.INVISIBLE);
					holder.evaluateBtn.setVisibility(View.VISIBLE);
					BtnView.send_Rong_Msg_Private(holder.order.getRobOrderPersonId() + "",  "我确认你完成了我的任务。");

				} else {
					// A failure whose obj is a String only shows the message; a Map obj opens the
					// recharge screen for the order's reward amount; a null or any other obj does
					// nothing.
					Object newObj = response.obj;
					if (newObj instanceof String) {
						DlgUtil.showStringToast(context, response.msg);
					} else if (newObj instanceof Map) {
						thirdPay(holder, holder.order.getMoneyReward(), holder.order.getRobOrderPersonId() + "", holder.orderNo);
					}
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				// Both error hooks keep the HttpPost default handling and only add a log line.
				super.onParseError(response, result);
				Log.i("Leon", "onParseError");
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				super.onFailure(e, msg);
				Log.i("Leon", "onFailure");
			}

		};

	}

	/**
	 * 进入充值页面
	 * 
	 * @param holder
	 * @param cost
	 */
	private void thirdPay(Holder holder, Double cost, String robId, String orderNo) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// cost comes from commitFinish as the order's reward, so the recharge amount equals what
		// the grabber is to receive.
		bundle.putString("onTheWayRecordId", "" + holder.order.getId());
		bundle.putDouble("money", cost);
		bundle.putString("robId", robId);
		bundle.putString("orderNo", orderNo);
		// The payment flag in preferences is reset to NO before the recharge screen opens.
		PreferenceUtil.putString("wxpay_succeed", "NO");
		intent.putExtras(bundle);

		intent.setClass(context, RechargeActivity.class);
		context.startActivityForResult(intent, 0);
	}

	/**
	 * 支付点击事件
	 * 
	 * @param v
	 */
	@OnClick(R.id.onetheway_pay_btn)
	public void clickPayBtn(View v) {
		Holder holder = (Holder) v.getTag();
		Order order = holder.order;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// overmoney carries the goods money, not the reward.
		bundle.putString("ordernum", order.getOrderNo());
		bundle.putString("orderid", order.getId() + "");
		bundle.putString("overmoney", order.getGoodsMoney() + "");
		// Record type 2 (food orders) uses the foodOrder endpoints with GET; every other type uses
		// the onTheWayRecord endpoints with POST, so PayActivity gets its method and all four URLs
		// from here.
		if(holder.order.getRecordType() == 2){
			// 带饭订单
			bundle.putString("payMethod", "GET");
			bundle.putString("balancePayUrl", ServerConfig.base_http + "foodOrder/terraceMoneyAlipayFoodOrder");
			bundle.putString("balancePartPayUrl", ServerConfig.base_http + "foodOrder/appUpdateFoodOrderToSettlementPlain");
			bundle.putString("alilyPayUrl", ServerConfig.base_http + "foodOrder/alipayFoodOrder");
			bundle.putString("wechatPayCallbackUrl", ServerConfig.base_http + "foodOrder/weChatPay_return_foodOrder");
		}else{
			// 跑腿订单
			bundle.putString("payMethod", "POST");
			bundle.putString("balancePayUrl", ServerConfig.base_http + "onTheWayRecord/terraceMoneyAlipayOnTheWayRecord");
			bundle.putString("balancePartPayUrl", ServerConfig.base_http + "onTheWayRecord/appUpdateOnTheWayRecordToSettlementPlain");
			bundle.putString("alilyPayUrl", ServerConfig.base_http + "onTheWayRecord/alipayRechargeToTerraceMoney");
			bundle.putString("wechatPayCallbackUrl", ServerConfig.base_http + "onTheWayRecord/weChatPayTerraceMoney_return");
		}
		bundle.putString("sendtype", "3");
		// Same reset of the payment flag as in thirdPay, done before PayActivity starts.
		PreferenceUtil.putString("wxpay_succeed", "NO");
		intent.putExtras(bundle);
		intent.setClass(context,PayActivity.class);
		context.startActivityForResult(intent, 0);
	}

	/**
	 * 评价点击事件
	 * 
	 * @param v
	 */
	@OnClick(R.id.onetheway_evaluate_btn)
	public void clickEvaluateBtn(View v) {
		Holder holder = (Holder) v.getTag();
		// The dialog receives the tapped row's Holder.
		Dialog dialog = new EvaluateDialog(context, holder);
		dialog.show();
	}


	/**
	 * 对订单起作用的：关闭订单。
	 * 
	 * @param v
	 */
	@OnClick(R.id.onetheway_close_btn)
	public void clickCloseBtn(final View v) {
		final Holder holder = (Holder) v.getTag();
		// Nothing is sent until the user confirms the removal.
		Dialog confirm = new ConfirmDialog(context, "您删除此订单吗？\n此订单将不再显示。", "是的", new ConfirmDialog.OKCallback() {
			@Override
			public void execute() {
				// The close request identifies the order by order number only.
				String url = ServerConfig.base_http + "onTheWayRecord/appCloseOnTheWayRecord";
				String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
				RequestParams params = new RequestParams();
				params.addBodyParameter("token", token);
				params.addBodyParameter("orderNo", holder.orderNo);
				Type type = new TypeToken<GsonObjModel<String>>() {
				}.getType();

				new HttpRequest(type).request(-20, context, params, url, new HttpRequest.RequestCallback() {
					@Override
					public void resultExecute(GsonObjModel result) {
						if ("10000".equalsIgnoreCase(result.code)) {
							// The row's own order is removed, wherever it now sits in the list.
							// notifyDataSetChanged rebuilds every row, so the remaining rows get
							// positions that match the shortened list again.
							list.remove(holder.order);
							MyRequestAdapter.this.notifyDataSetChanged();
						} else {
							Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
		confirm.show();

	}

	@android.annotation.SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new Holder and a freshly inflated row are made on every call and convertView is never
		// reused, so nothing hidden for an earlier row carries over.
		final Holder holder = new Holder();
		View view = LayoutInflater.from(context).inflate(R.layout.onetheway_my_request_list_item, null);
		view.setTag(holder);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderOnClick(v);
			}
		});

		Order order = list.get(position);
		// Must run before any field is read below: it points the annotated fields at this row's
		// widgets and binds the @OnClick methods to them.
		ViewUtils.inject(this, view);

		holder.position = position;
		holder.orderNo = order.getOrderNo();
		holder.recordId = order.getId();
		holder.rewardNumber = this.rewardNumber;
		holder.bargainingBtn = bargainingBtn;
		holder.rewardBtn = rewardBtn;
		holder.overBtn = overBtn;
		holder.evaluateBtn = evaluateBtn;
		holder.closeBtn = closeBtn;
		holder.payBtn = payBtn;
		holder.jobsStatus = jobsStatus;
		holder.order = order;
		holder.pic = pic;
		// Shows the from-place, an arrow and the to-place; food orders (type 2) also append the
		// delivery address.
		String p = order.getFormPlace() + "   →   " + order.getGoPlace();
		if(order.getRecordType() == 2){
			p += "    " + order.getGoAddress();
		}
		this.path.setText(p);

		// Every clickable view carries the same Holder, which is how each handler finds its row.
		bargainingBtn.setTag(holder);
		rewardBtn.setTag(holder);
		overBtn.setTag(holder);
		payBtn.setTag(holder);
		evaluateBtn.setTag(holder);
		closeBtn.setTag(holder);
		callTelBtn.setTag(holder);
		callMsgBtn.setTag(holder);
		pic.setTag(holder);
		
		// Sets button visibility and the status text for this row from the record status.
		showButtonAndOrderStatus(order);
		// toString requires both getters to return non-null values.
		personNum.setText(order.getBargainingNum().toString());
		rewardNumber.setText(order.getMoneyReward().toString());
		// Types 1 to 4 map to printing, food, express with its courier name, and other; any other
		// number leaves the type text empty.
		int typeNum = order.getRecordType();
		String typeStr = "";
		if (1 == typeNum) {
			typeStr = "打印文件";
		} else if (2 == typeNum) {
			typeStr = "带饭";
		} else if (3 == typeNum) {
			typeStr = "快递：" + order.getExpressName();
		} else if (4 == typeNum) {
			typeStr = "其它";
		}
		type.setText(typeStr);
		showOrderDateTime(order);
		return view;
	}

	/**
	 * Returns the list object itself, so changes made through it are seen by the adapter.
	 */
	public List<Order> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; rows change only after notifyDataSetChanged is called.
	 */
	public void setList(List<Order> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an order is removed.
		return position;
	}

	/**
	 * 显示抢单成功用户信息
	 */
	private void showRobOrderPersonInfo(Order order) {

		// A grabber is shown only when the id is non-null and non-zero; otherwise the avatar,
		// name, sex icon and both contact icons are hidden.
		if (order.getRobOrderPersonId() != null && order.getRobOrderPersonId() != 0) {

			// 显示图片
			String pidPath = order.getRobOrderPersonHeadPic();
			if (pidPath != null) {
				// The stored path is prefixed with /learnEasy before MyUrlUtils builds the full
				// URL.
				String fullURL = MyUrlUtils.getFullURL("/learnEasy" + pidPath);
				ImageLoader.getInstance().displayImage(fullURL, pic);
			}
			// 显示名字
			String nameStr = order.getRobOrderPersonName();
			if (nameStr != null) {
				name.setText(nameStr);
			}
			// 显示性别
			Integer sexObj = order.getRobOrderPersonSex();
			if (sexObj != null) {
				int sexValue = sexObj.intValue();
				// Sex 1 sets the man icon and 2 hides the icon; any other value leaves the
				// layout's icon as it is.
				if (1 == sexValue) {
					sex.setImageResource(R.drawable.man);
				} else if (2 == sexValue) {
					sex.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			pic.setVisibility(View.INVISIBLE);
			name.setVisibility(View.INVISIBLE);
			sex.setVisibility(View.INVISIBLE);
			callTelBtn.setVisibility(View.INVISIBLE);
			callMsgBtn.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 隐藏抢单用户信息
	 */
	private void hiddenRobOrderPersonInfo() {

		// Hides the same five views as the else branch of showRobOrderPersonInfo; used for
		// statuses -1 and 1.
		callTelBtn.setVisibility(View.INVISIBLE);
		callMsgBtn.setVisibility(View.INVISIBLE);
		pic.setVisibility(View.INVISIBLE);
		name.setVisibility(View.INVISIBLE);
		sex.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示订单按钮和订单状态
	 */
	private void showButtonAndOrderStatus(Order order) {
		int status = order.getRecordStatus();
		Log.i("Leon", "status===" + status);
		// Status -1 shows reward and pay, 1 shows reward and the bargaining button, 2 shows reward
		// and complete, 3 shows evaluate only while isEvaluate is not 1, and 0, 4 and any other
		// value show no button. Grabber details are hidden for -1 and 1 and handed to
		// showRobOrderPersonInfo otherwise.
		switch (status) {
		// 订单确认时：用户进行支付确认（调用第三方支付）
		case -1:
			bargainingBtn.setVisibility(View.INVISIBLE);
			rewardBtn.setVisibility(View.VISIBLE);
			overBtn.setVisibility(View.INVISIBLE);
			evaluateBtn.setVisibility(View.INVISIBLE);
			payBtn.setVisibility(View.VISIBLE);
			hiddenRobOrderPersonInfo();
			jobsStatus.setText("未支付");
			break;
		// 取消
		case 0:
			bargainingBtn.setVisibility(View.INVISIBLE);
			rewardBtn.setVisibility(View.INVISIBLE);
			overBtn.setVisibility(View.INVISIBLE);
			evaluateBtn.setVisibility(View.INVISIBLE);
			payBtn.setVisibility(View.INVISIBLE);
			showRobOrderPersonInfo(order);
			jobsStatus.setText("用户已取消");
			break;
		// 待抢单 -- 发布此订单时抢单未被处理,可讨价还价，悬赏才有效。
		case 1:
			// 如果有抢单人数才显示 讨价还价按钮
			if (order.getBargainingNum() > 0) {
				// For example, a status 1 order with 0 offers shows only the reward button; with 2
				// offers the bargaining button appears too.
				bargainingBtn.setVisibility(View.VISIBLE);
			} else {
				bargainingBtn.setVisibility(View.INVISIBLE);
			}
			rewardBtn.setVisibility(View.VISIBLE);
			overBtn.setVisibility(View.INVISIBLE);
			evaluateBtn.setVisibility(View.INVISIBLE);
			payBtn.setVisibility(View.INVISIBLE);
			hiddenRobOrderPersonInfo();
			jobsStatus.setText("待抢单");
			break;
		// 待完成 -- 已生成订单收货
		case 2:
			bargainingBtn.setVisibility(View.INVISIBLE);
			rewardBtn.setVisibility(View.VISIBLE);
			overBtn.setVisibility(View.VISIBLE);
			evaluateBtn.setVisibility(View.INVISIBLE);
			payBtn.setVisibility(View.INVISIBLE);
			showRobOrderPersonInfo(order);
			jobsStatus.setText("待完成");
			break;
		// 已完成
		case 3:
			bargainingBtn.setVisibility(View.INVISIBLE);
			rewardBtn.setVisibility(View.INVISIBLE);
			overBtn.setVisibility(View.INVISIBLE);
			if (order.getIsEvaluate() == 1) {
				evaluateBtn.setVisibility(View.INVISIBLE);
			} else {
				evaluateBtn.setVisibility(View.VISIBLE);
			}
			payBtn.setVisibility(View.INVISIBLE);
			showRobOrderPersonInfo(order);
			jobsStatus.setText("已完成");
			break;
		case 4:
			bargainingBtn.setVisibility(View.INVISIBLE);
			rewardBtn.setVisibility(View.INVISIBLE);
			overBtn.setVisibility(View.INVISIBLE);
			evaluateBtn.setVisibility(View.INVISIBLE);
			payBtn.setVisibility(View.INVISIBLE);
			showRobOrderPersonInfo(order);
			jobsStatus.setText("用户申请取消");
			break;
		// 已关闭
		default:
			bargainingBtn.setVisibility(View.INVISIBLE);
			rewardBtn.setVisibility(View.INVISIBLE);
			overBtn.setVisibility(View.INVISIBLE);
			evaluateBtn.setVisibility(View.INVISIBLE);
			payBtn.setVisibility(View.INVISIBLE);
			showRobOrderPersonInfo(order);
			jobsStatus.setText("已关闭");
			break;
		}

	}

	/**
	 * 显示具体执行时间
	 */
	private void showOrderDateTime(Order order) {
		// 得到下单时间或者抢单时间
		String str = order.getPickupTime();
		// The pickup time wins; the record time is used when the pickup time is null or empty.
		if (null == str || "".equals(str)) {
			str = order.getRecordTime();
		}
		// 得到制定时间
		String timeStr = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Only the clock part is kept for the time view: a stored time of day of 08:30:00
			// shows as 08:30.
			Date date = sdf.parse(str);
			sdf = new SimpleDateFormat("HH:mm");
			timeStr = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			// If parsing fails, including when both times are missing, the raw string is shown,
			// and a null becomes the text "null".
			timeStr = str + "";
		}
		// The date view gets the same full string, formatted by DateTimeFormatUtil with the same
		// input pattern.
		date.setText(DateTimeFormatUtil.formatDisplayDate(str, "yyyy-MM-dd HH:mm:ss"));
		time.setText(timeStr);
	}

}
