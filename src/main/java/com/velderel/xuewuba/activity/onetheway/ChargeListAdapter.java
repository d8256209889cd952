/*
 * Lists bids on an order, one row per BlackAndWhitePriceBean. Each row shows the bidder's avatar,
 * name, sex, certification, star level, price and remark. getView inflates a row, injects it into
 * this adapter's own view fields, and tags the conclude button with the row's bean.
 * clickConcludeBtn uses that tag to confirm the bidder and post the choice to the server. On the
 * server's result it notifies the ChargeCallback or shows the message, and it dismisses the owning
 * dialog either way.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velderel.xuewuba.NDGC;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.BlackAndWhitePriceBean;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;

public class ChargeListAdapter extends BaseAdapter {
	private List<BlackAndWhitePriceBean> list;
	private Context context;
	private ChargeDialog.ChargeCallback callback;
	/**
	 * These fields are re-bound by every getView call, so they refer only to the row currently
	 * being built.
	 */
	@ViewInject(R.id.author_img)
	private ImageView headPic;
	@ViewInject(R.id.onetheway_username)
	private TextView userName;
	@ViewInject(R.id.onetheway_sex)
	private ImageView sex;
	@ViewInject(R.id.onetheway_certification)
	private ImageView certification;
	@ViewInject(R.id.onetheway_level)
	private ImageView level;
	@ViewInject(R.id.onetheway_charge_bargaining_money)
	private TextView money;
	@ViewInject(R.id.onetheway_charge_bargaining_remark)
	private EditText remark;
	@ViewInject(R.id.onetheway_charge_conclude_btn)
	private Button concludeBtn;

	/**
	 * The dialog holding this list. It is dismissed once the server answers a choice, whatever the
	 * outcome.
	 */
	private Dialog dialog;

	public ChargeListAdapter(Context context,
			List<BlackAndWhitePriceBean> list, ChargeDialog.ChargeCallback callback,Dialog dialog) {
		this.list = list;
		this.context = context;
		this.callback = callback;
		this.dialog = dialog;
	}

	@OnClick(R.id.onetheway_charge_conclude_btn)
	@SuppressLint("NewApi")
	public void clickConcludeBtn(View v) {
		// The tag was set in getView, so the click resolves to the bid of the row the button
		// belongs to.
		final BlackAndWhitePriceBean bargaining = (BlackAndWhitePriceBean) v.getTag();
		Dialog confirm = new ConfirmDialog(context, "他（她）出价"+bargaining.charge+"元，\n您确认这个任务让他（她）来完成吗？", "就他（她）了",
				new ConfirmDialog.OKCallback() {

					@Override
					public void execute() {
						String url = ServerConfig.base_http
								+ "onTheWayRecord/appChoiceWorkerDoOrder";
						String token = PreferenceUtil.getString("token",
								"tourist_browse_learnEasy");
						RequestParams params = new RequestParams();
						// Adds a random query value so each request URL differs.
						params.addQueryStringParameter("nocache_random", ""
								+ new Random().nextDouble());
						params.addBodyParameter("token", token);
						params.addBodyParameter("orderNo", bargaining.orderNo);
						params.addBodyParameter("onTheWayRecordId", bargaining.onTheWayRecordId.toString());
						params.addBodyParameter("workerId", bargaining.robMemberId);
						Log.d("--RequestParams", params.getQueryStringParams().toString());
						Type type = new TypeToken<GsonObjModel<String>>() {
						}.getType();
						new HttpRequest(type).request(-20, context, params, url,
								new HttpRequest.RequestCallback() {

									@Override
									public void resultExecute(
											GsonObjModel result) {
										// The code is compared case-insensitively with "10000". On
										// success the caller gets the chosen worker's member id.
										if ("10000".equalsIgnoreCase(result.code)) {
											callback.callback(bargaining.robMemberId);
										} else {
											Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
										}
										dialog.dismiss();
									}

								});
					}
				});
		confirm.show();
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
		// Position doubles as the id, since beans expose no id used here.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and injects it into the shared fields. The row's button
		// @OnClick is bound to clickConcludeBtn in the same step.
		View view = LayoutInflater.from(context).inflate(
				R.layout.onetheway_charge_list_item, null);
		ViewUtils.inject(this, view);
		final BlackAndWhitePriceBean bargaining = list.get(position);
		concludeBtn.setTag(bargaining);
		String pidPath = bargaining.robMemberHeadPic;
		// The avatar loads only for a non-empty path, which is resolved against the server with a
		// fixed prefix.
		if (pidPath != null && pidPath.length() > 0) {
			String fullURL = MyUrlUtils.getFullURL("/learnEasy" + pidPath);
			ImageLoader.getInstance().displayImage(fullURL, headPic);
		}
		headPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id=""+bargaining.robMemberId;
				Intent intent = new Intent(context,PersonInformation.class);
				// The bidder's id is stored on the singleton and also passed as the "id" extra to
				// the profile screen.
				NDGC.getSingleton().setFahongbao_targetUserId(id);
				intent.putExtra("id",id);
				context.startActivity(intent);
			}
		});
		userName.setText(bargaining.robMemberName);
		
		// The sex text must be numeric. A 1 shows the male icon, a 2 hides the icon, and any other
		// value keeps the layout's default.
		int sexStr = Integer.parseInt(bargaining.robMemberSex);
		if (1 == sexStr) {
			sex.setImageResource(R.drawable.man);
		} else if (2 == sexStr) {
			sex.setVisibility(View.INVISIBLE);
		}
		// The certification badge is hidden unless the value is 1. When the value is null, the
		// layout's default is kept.
		if (bargaining.robAttestation != null) {
			int attestation = Integer.valueOf(bargaining.robAttestation);
			if(attestation != 1){
				certification.setVisibility(View.GONE);
			}
		}
		// Grades 1 to 6 pick the matching star image. Any other number hides the level view.
		int grade = Integer.valueOf(bargaining.robMemberWorkerGradeType);
		switch (grade) {
		case 1:
			level.setImageResource(R.drawable.star1);
			break;
		case 2:
			level.setImageResource(R.drawable.star2);
			break;
		case 3:
			level.setImageResource(R.drawable.star3);
			break;
		case 4:
			level.setImageResource(R.drawable.star4);
			break;
		case 5:
			level.setImageResource(R.drawable.star5);
			break;
		case 6:
			level.setImageResource(R.drawable.star6);
			break;
		default:
			level.setVisibility(View.GONE);
			break;
		} 
		money.setText("" + bargaining.charge);
		remark.setText(bargaining.remark);
		return view;
	}

}
