/*
 * Binds a list of errand orders to list rows and handles each row's actions. getView inflates a
 * new row for every position and lets ViewUtils inject that row's views into the adapter's own
 * fields. The same call binds the annotated click methods to that row, and the fields are then
 * filled. Because these fields are overwritten for every row, each row's Holder keeps what later
 * clicks need and is set as the tag of the row and its buttons. The order list is shared with
 * OneTheWayTypeFragment, which replaces it or appends to it and then notifies the adapter.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.MyUrlUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.NDGC;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.onetheway.vo.Order;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.common.DateTimeFormatUtil;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.BlackAndWhitePriceBean;
import com.velnoren.base.util.DlgUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OneTheWayAdapter extends BaseAdapter {
	/**
	 * The injected fields below point at the views of whichever row getView built last, so code
	 * that runs later, such as a click handler, has to go through the Holder tag instead.
	 */
	@ViewInject(R.id.onetheway_username)
	// 发布人名字
	private TextView name;

	@ViewInject(R.id.onetheway_sex)
	// 发布人性别
	private ImageView sex;

	@ViewInject(R.id.onetheway_price)
	// 报酬
	private TextView price;

	@ViewInject(R.id.onetheway_path)
	// 路径
	private TextView path;

	@ViewInject(R.id.onetheway_date)
	// 日期
	private TextView date;

	@ViewInject(R.id.onetheway_time)
	// 时间
	private TextView time;

	@ViewInject(R.id.onetheway_type)
	// 类型
	private TextView type;

	@ViewInject(R.id.onetheway_qiangdan)
	// 抢单
	private Button qiangDan;

	@ViewInject(R.id.onetheway_yijia)
	// 议价
	private Button yiJia;

	@ViewInject(R.id.onetheway_huanjia)
	// 换价
	private View huanJia;
	@ViewInject(R.id.onetheway_robed)
	ImageView robed;
	@ViewInject(R.id.onetheway_huanjia_number)
	// 议价人数
	private TextView personNum;

	@ViewInject(R.id.onetheway_goods_volume)
	// 货物体积
	private TextView goodsVolume;

	@ViewInject(R.id.onetheway_limit_sex)
	// 是否限男女生
	private TextView limitSex;
	
	@ViewInject(R.id.author_img)
	private ImageView pic;

	/**
	 * Per-row snapshot set as the tag of the row and its buttons; it carries what the click
	 * handlers need after the adapter's fields have moved on to other rows, and position is looked
	 * up in the current list when the row is clicked.
	 */
	public static class Holder {
		String orderNo;
		int recordId;
		int position;
		Button yiJia;
		Button qiangDan;
		Long promoteId;
		Double money;// 报酬

	}

	OneTheWayTypeFragment fragment;

	public OneTheWayAdapter(OneTheWayTypeFragment oneTheWayTypeFragment,
			List<Order> list) {
		super();
		this.fragment = oneTheWayTypeFragment;
		this.list = list;
	}
	
	
	
	/** 点击跑腿单的事件 */
	public void orderOnClick(View v) {

		Intent intent;
		// The order is read through the tagged position, so the details shown are those of the
		// list entry at that index at click time.
		Holder holder = (Holder) v.getTag();
		Order order = list.get(holder.position);
		// 订单详细页面
		intent = new Intent(MainActivity.activity, DetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderNo", order.getOrderNo());
		bundle.putString("onTheWayRecordId", order.getId() + "");
		bundle.putBoolean("HideStatus", true);
		intent.putExtras(bundle);

		// Started through the fragment so the result reaches
		// OneTheWayTypeFragment.onActivityResult, which reloads the first page when the detail
		// screen returns InvalidOrder; the request code 1024 is not checked there.
		fragment.startActivityForResult(intent, 1024);
	}

	// 换价
	@OnClick(value = { R.id.onetheway_huanjia })
	public void huanJiaOnClick(View v) {
		// Bound by ViewUtils to the row's onetheway_huanjia view, which getView makes visible for
		// the promoter of an order with status 1; the tag supplies the order number and record id
		// for the query.
		Holder holder = (Holder) v.getTag();
		String url = ServerConfig.base_http
				+ "onTheWayRecord/appObtainWorkerWantDoOrder";
		String token = PreferenceUtil.getString("token",
				"tourist_browse_learnEasy");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("orderNo", holder.orderNo);
		params.addQueryStringParameter("onTheWayRecordId", holder.recordId + "");
		Log.d("--RequestParams", params.getQueryStringParams().toString());
		Type type = new TypeToken<GsonObjModel<List<BlackAndWhitePriceBean>>>() {
		}.getType();
		new HttpRequest(type).request(-10, MainActivity.activity, params, url,
				new HttpRequest.RequestCallback() {
					@Override
					public void resultExecute(GsonObjModel gsonobj) {
						// On code 10000 the returned price entries are listed in a ChargeDialog;
						// any other code shows the server's msg text.
						if ("10000".equalsIgnoreCase(gsonobj.code)) {
							List<BlackAndWhitePriceBean> list = (List<BlackAndWhitePriceBean>) gsonobj.obj;
							Dialog dialog = new ChargeDialog(
									MainActivity.activity, list,
									new ChargeDialog.ChargeCallback() {
										@Override
										public void callback(String id) {
											// A non-null id chosen in the dialog gets the fixed
											// acceptance text sent through BtnView; a null id
											// sends nothing.
											if (id != null) {
												BtnView.send_Rong_Msg_Private(
														id,
														"我接受了你的议价【自动发出】");

											}
										}
									});
							dialog.show();
						} else {
							Toast.makeText(MainActivity.activity, gsonobj.msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 抢单
	@OnClick(value = { R.id.onetheway_qiangdan })
	public void qiangDanOnClick(View v) {
		String token = PreferenceUtil.getString("token",
				"tourist_browse_learnEasy");
		// The default token value means no token was stored, so grabbing stops at a login prompt
		// before any dialog opens.
		if ("tourist_browse_learnEasy".equals(token)) {
			DlgUtil.showStringToast(MainActivity.activity, "请先登录");
			return;
		}
		final Holder holder = (Holder) v.getTag();
		// GrabOrderDialog gets a bare Order carrying only the record id and order number taken
		// from the tag.
		Order order = new Order();
		order.setId(holder.recordId);
		order.setOrderNo(holder.orderNo);
		Dialog dialog = new GrabOrderDialog(MainActivity.activity, order,
				new GrabOrderDialog.Callback() {
					@Override
					public void execute(GsonObjModel gsonModel) {
						// The buttons hidden here are the ones captured in this row's Holder, not
						// the adapter fields, which may already belong to another row; code 20000
						// shows the server's msg and any other code shows the fixed
						// taken-by-someone-else toast.
						if ("10000".equalsIgnoreCase(gsonModel.code)) {
							Toast.makeText(MainActivity.activity, "抢单成功!",
									Toast.LENGTH_SHORT).show();
							// 去掉两个按钮
							holder.yiJia.setVisibility(View.GONE);
							holder.qiangDan.setVisibility(View.INVISIBLE);
							// 抢单后发送消息给发任务的用户
							BtnView.send_Rong_Msg_Private(holder.promoteId + "",
									"我抢单了你的任务，有要求及时沟通哦！【自动发出】");
						} else if ("20000"
								.equalsIgnoreCase(gsonModel.code)) {
							Toast.makeText(MainActivity.activity, gsonModel.msg,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MainActivity.activity, "手慢了，已经被别人抢走了!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		dialog.show();
	}

	// 议价
	@OnClick(value = { R.id.onetheway_yijia })
	public void yiJiaOnClick(View v) {
		String token = PreferenceUtil.getString("token",
				"tourist_browse_learnEasy");
		// Same login check as grabbing; the bargaining dialog receives the whole Holder, including
		// the reward stored in money.
		if ("tourist_browse_learnEasy".equals(token)) {
			DlgUtil.showStringToast(MainActivity.activity, "请先登录");
			return;
		}
		Holder holder = (Holder) v.getTag();
		Dialog dialog = new BargainingDialog(MainActivity.activity, holder);
		dialog.show();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row has its
		// own views and its own Holder.
		Holder holder = new Holder();
		final Order order = list.get(position);
		View view = View.inflate(MainActivity.activity,
				R.layout.onetheway_main_fragment_list_item, null);
		view.setTag(holder);
		// 为item设置点击事件
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderOnClick(v);
			}
		});
		// Must run before any field below is used: it points name, price, the buttons and the rest
		// at this row's views and binds the @OnClick methods to them.
		ViewUtils.inject(this, view);
		holder.position = position;
		holder.orderNo = order.getOrderNo();
		holder.recordId = order.getId();
		// Captured now because after the next getView call the fields point at the next row's
		// buttons.
		holder.yiJia = yiJia;
		holder.qiangDan = qiangDan;
		holder.promoteId = order.getPromoterId();
		
		String pidPath = order.getPromoterHeadPic();
		// With no head picture path the image view keeps its layout image; otherwise the path is
		// prefixed with /learnEasy before MyUrlUtils builds the full URL, and the default logo
		// shows for an empty URI or a failed load.
		if (pidPath != null) {
			// 获取图片
			final String fullURL = MyUrlUtils.getFullURL("/learnEasy"
					+ pidPath);
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageForEmptyUri(R.drawable.defaultlogo);
			builder.showImageOnFail(R.drawable.defaultlogo);
			DisplayImageOptions options = builder.build();
			ImageLoader.getInstance().displayImage(fullURL, pic, options);
		}
		
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The NDGC singleton receives the promoter id as target user before
				// PersonInformation opens with the same id as extra "id".
				String id=order.getPromoterId() + "";
				Intent intent = new Intent(MainActivity.activity,
						PersonInformation.class);
				NDGC.getSingleton().setFahongbao_targetUserId(id);
				intent.putExtra("id", order.getPromoterId() + "");// 个人资料
				fragment.startActivity(intent);
			}
		});
		// 发布人名字
		name.setText(order.getPromoterName());
		// 男女
		if (order.getPromoterSex() == null || order.getPromoterSex() == 2) {
			sex.setVisibility(View.INVISIBLE);
		} else {
			int sexStr = order.getPromoterSex();
			if (1 == sexStr) {
				sex.setImageResource(R.drawable.man);
			} else if (sexStr == 0) {
				sex.setImageResource(R.drawable.woman);
			}
		}

		// 是否限男女生
		int lSex = order.getIsLimitSex();
		if (lSex == 1) {
			limitSex.setText("限男生");
		} else if (lSex == 0) {
			limitSex.setText("限女生");
		} else {
			limitSex.setText("");
		}
		// 路径
		String strDeliveryAddress = order.getGoPlace();
		// 打印、带饭时加上详细地址
		if (order.getRecordType() == 1 || order.getRecordType() == 2) {
			strDeliveryAddress = strDeliveryAddress + "    "
					+ order.getGoAddress();
		}
		String pathStr = order.getFormPlace() + "   →   " + strDeliveryAddress;

		path.setText(pathStr);
		huanJia.setTag(holder);
		yiJia.setTag(holder);
		qiangDan.setTag(holder);
		String pid = order.getPromoterId().toString();
		String lid = PreferenceUtil.getString("id", "");
		// The promoter sees the change-price view with the bargaining count when status is 1 and
		// the robed marker otherwise, with the grab and bargain buttons hidden either way; other
		// viewers lose both buttons and see the robed marker when status is not 1.
		if (lid.equals(pid)) {// 如果发布人跟登陆人相等，就有换价按钮
			// 发布人
			if (order.getRecordStatus() == 1) {
				huanJia.setVisibility(View.VISIBLE);
			} else {
				robed.setVisibility(View.VISIBLE);
			}
			yiJia.setVisibility(View.INVISIBLE);
			qiangDan.setVisibility(View.INVISIBLE);
			int personNumber = order.getBargainingNum();
			personNum.setText(new StringBuilder().append("").append(
					personNumber).toString());
		} else if (order.getRecordStatus() != 1) {// 判断单子是否可被抢
			yiJia.setVisibility(View.INVISIBLE);
			qiangDan.setVisibility(View.INVISIBLE);
			robed.setVisibility(View.VISIBLE);
		}
		// 类型:打印，饭，快递，其它
		int typeNum = order.getRecordType();
		String typeStr = "";
		if (1 == typeNum) {
			typeStr = "打印文件";
			// Printing orders hide both buttons whatever the viewer or status; type 3 appends the
			// express name, and an unknown type leaves the label empty.
			qiangDan.setVisibility(View.INVISIBLE);
			yiJia.setVisibility(View.INVISIBLE);
		} else if (2 == typeNum) {
			typeStr = "带饭";
		} else if (3 == typeNum) {
			typeStr = "快递：" + order.getExpressName();
		} else if (4 == typeNum) {
			typeStr = "其它";
		}
		type.setText(typeStr);

		// 日期、时间
		String recordTime = order.getPickupTime();
		// A null or empty pickup time falls back to the record time for both the date and the time
		// label.
		if(recordTime==null||"".equals(recordTime)){
			recordTime=order.getRecordTime();// 没有取件时间时用发布时间
		}
		String timeStr = null;
		// The time label keeps only HH:mm of a "yyyy-MM-dd HH:mm:ss" value, so a value ending in
		// 08:05:30 shows 08:05; a value that fails to parse, null included, is shown through
		// string concatenation as it stands.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(recordTime);
			SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
			timeStr = sdf2.format(date);

		} catch (Exception e) {
			e.printStackTrace();
			timeStr = "" + recordTime;
		}

		this.date.setText(DateTimeFormatUtil.formatDisplayDate(recordTime,
				"yyyy-MM-dd HH:mm:ss"));// 日期
		time.setText(timeStr);// 时间
		Double priceValue = order.getMoneyReward();
		// The Double is concatenated directly, so 5.0 shows as 5.0元; the same value is kept in the
		// Holder for the bargaining dialog.
		String priceStr = priceValue + "元";// 报酬
		// 设置价格
		holder.money = priceValue;
		price.setText(priceStr);
		// 货物体积
		String goodsVolumeStr = order.getGoodsVolume();

		goodsVolume.setText(goodsVolumeStr);
		// 如果抢单人和发布人相同
		if (PreferenceUtil.getString("id", "").equals(order.getPromoterId() + "")) {
			holder.qiangDan.setVisibility(View.INVISIBLE);
			holder.yiJia.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

	public List<Order> getList() {
		return list;
	}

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
		// Row ids are the order record ids, the same value kept as recordId in the Holder.
		return list.get(position).getId();
	}

	/**
	 * The list object the fragment passed in or later set; the fragment appends to it through
	 * getList, so every change is followed by notifyDataSetChanged.
	 */
	private List<Order> list;
}
