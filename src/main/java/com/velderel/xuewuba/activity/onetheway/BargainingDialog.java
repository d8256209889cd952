/*
 * Shows a counter-offer dialog for a task taken from an OneTheWayAdapter.Holder: the price starts
 * at holder.money, the minus and plus buttons change it in steps of one, and OK posts the order
 * number, record id, price and optional remark, then closes. bargainingCallback handles the server
 * reply with a toast and, on success, sends an automatic private message to holder.promoteId.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.config.ServerConfig;

import java.lang.reflect.Type;
import java.math.BigDecimal;

public class BargainingDialog extends Dialog {
	@ViewInject(R.id.onetheway_yijia_dialog_mark)
	private EditText markText;
	@ViewInject(R.id.money_value)
	private TextView moneyText;
	
	private OneTheWayAdapter.Holder holder;
	private Context context;
	
	/**
	 * Can drop below 1 but not below zero when it starts at zero or more, because minus only
	 * subtracts from values of at least 1; a start of 0.5 never goes down.
	 */
	private Double currentPrice;
	
	public BargainingDialog(Context context, OneTheWayAdapter.Holder holder) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.holder = holder;
		this.context = context;
		View yiJiaView = LayoutInflater.from(context).inflate(R.layout.onetheway_bargaining_dialog, null);
		// A color value of 0 is fully transparent, so the window shows only the inflated layout
		// with no background behind it.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setContentView(yiJiaView);
		ViewUtils.inject(this,yiJiaView);
		
		currentPrice = holder.money;
		moneyText.setText(""  + currentPrice);
	}
	
	@OnClick(R.id.minus_btn)
	public void clickSubtractBtn(View v) {
		// Steps in whole units and only while at least 1, e.g. 3.5 goes to 2.5.
		if(currentPrice >= 1) {
			currentPrice = BigDecimal.valueOf(currentPrice).subtract(BigDecimal.ONE).doubleValue();
		}
		moneyText.setText("" + currentPrice);
	}
	
	@OnClick(R.id.plus_btn)
	public void clickPlusBtn(View v) {
		// BigDecimal.valueOf works from the double's decimal text, so 0.1 plus one gives exactly
		// 1.1; there is no upper limit.
		currentPrice = BigDecimal.valueOf(currentPrice).add(BigDecimal.ONE).doubleValue();
		moneyText.setText("" + currentPrice);
	}

	@OnClick(R.id.onetheway_yijia_dialog_ok)
	public void clickBargainingOKBtn(View v) {
		String mark = markText.getText().toString();
		String url = ServerConfig.base_http+"onTheWayRecord/appBargainingOrder";
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		
		RequestParams  params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("orderNo", holder.orderNo);
		params.addQueryStringParameter("onTheWayRecordId", "" + holder.recordId);
		params.addQueryStringParameter("charge", "" + currentPrice);
		// The remark is sent trimmed, and only when it holds non-blank text.
		if(mark.trim().length() > 0) {
			params.addQueryStringParameter("remark", mark.toString().trim());
		}
		Type type = new TypeToken<GsonObjModel<String>>(){}.getType();
		// The dialog closes right after sending; the reply is handled later by bargainingCallback,
		// which shows its toasts through the saved context.
		new HttpRequest(type).httpPost(context, params, url, this, "bargainingCallback", null);
		this.dismiss();
	}
	
	public void bargainingCallback(GsonObjModel<String> result) {
		// "10000" is the success code; any other code shows the server's msg text.
		if("10000".equalsIgnoreCase(result.code)) {
			Toast.makeText(context, "议价提交成功!", Toast.LENGTH_SHORT).show();
			BtnView.send_Rong_Msg_Private(""+holder.promoteId, "我还价了你的任务，请尽快处理【自动发出】");
		} else {
			Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	@OnClick(R.id.onetheway_yijia_dialog_cancel)
	public void clickBargainingCancelBtn(View v) {
		this.dismiss();
	}
}
