/*
 * Shows a title-less dialog with a transparent background that lists bids in a ListView through
 * ChargeListAdapter. The caller's ChargeCallback and the dialog itself are passed to the adapter,
 * so choosing a bidder can report the chosen member id and close the dialog. The cancel button
 * only dismisses it.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.model.BlackAndWhitePriceBean;

import java.util.List;

public class ChargeDialog extends Dialog {
	@ViewInject(R.id.onetheway_charge_list)
	private ListView chargeList;
	private Context context;
	private List<BlackAndWhitePriceBean> list;

	public ChargeDialog(Context context,
			List<BlackAndWhitePriceBean> list, ChargeCallback callback) {
		super(context);
		// Requested before the content view is set, because window features cannot be added after
		// that.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.list = list;
		View view = LayoutInflater.from(context).inflate(
				R.layout.onetheway_charge_dialog, null);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.getWindow().setContentView(view);
		
		// Binds the @ViewInject list and the @OnClick cancel handler against the inflated view,
		// not the activity.
		ViewUtils.inject(this,view);
		ChargeListAdapter adapter = new ChargeListAdapter(
				context, list, callback,this);
		this.chargeList.setAdapter(adapter);
	}

	@OnClick(R.id.onetheway_charge_cancel_btn)
	public void clickCancelBtn(View v) {
		this.dismiss();
	}

	public interface ChargeCallback {
		/**
		 * Receives the member id of the bidder the user picked. It runs only after the server
		 * accepts the choice.
		 */
		public void callback(String memberId);
	}
	
}
