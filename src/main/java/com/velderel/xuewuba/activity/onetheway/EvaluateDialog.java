/*
 * Shows a dialog where the user rates an order at one of three levels, adds a remark and posts
 * both to the server. The constructor inflates the layout and lets ViewUtils bind the annotated
 * fields and click methods, so those fields and handlers only work after that injection. The three
 * rating buttons store a level in currentEvaluate and redraw the selection marks. The OK button
 * reads that level and the remark, closes the dialog and sends the evaluation. On success it
 * updates the list row held in holder and sends a second request that flags the order as
 * evaluated.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.vo.Order;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.config.ServerConfig;

import java.lang.reflect.Type;

public class EvaluateDialog extends Dialog {
	/**
	 * List row whose order supplies the request fields and whose buttons and status label are
	 * changed after a successful evaluation.
	 */
	private MyRequestAdapter.Holder holder;
	@ViewInject(R.id.onetheway_evaluate_dialog_mark)
	private EditText markText;
	/**
	 * Level sent as evaluateType, set to 1, 2 or 3 by the three click handlers; it starts at 1, so
	 * pressing OK without choosing still sends 1.
	 */
	private int currentEvaluate=1;
	@ViewInject(R.id.onetheway_evaluate_good_select_tag)
	private ImageView goodTag;
	@ViewInject(R.id.onetheway_evaluate_middle_select_tag)
	private ImageView middleTag;
	@ViewInject(R.id.onetheway_evaluate_wrong_select_tag)
	private ImageView wrongTag;
	private Context context;
	@OnClick(R.id.onetheway_evaluate_good_select_give)
	public void clickGoodBtn(View v){
		currentEvaluate=1;
		excuteClickEvaluateView();
	}
	
	@OnClick(R.id.onetheway_evaluate_middle_select_give)
	public void clickMiddleBtn(View v){
		currentEvaluate=2;
		excuteClickEvaluateView();
	}
	
	@OnClick(R.id.onetheway_evaluate_wrong_select_give)
	public void clickWrongBtn(View v){
		currentEvaluate=3;
		excuteClickEvaluateView();
	}
	
	/**
	 * Leaves exactly one mark selected for levels 1 to 3; any other value leaves all marks
	 * unchanged.
	 */
	private void excuteClickEvaluateView(){
		switch(currentEvaluate){
		case 1:
			goodTag.setImageResource(R.drawable.evaluate_selected);
			middleTag.setImageResource(R.drawable.evaluate_unselected);
			wrongTag.setImageResource(R.drawable.evaluate_unselected);
			break;
		case 2:
			goodTag.setImageResource(R.drawable.evaluate_unselected);
			middleTag.setImageResource(R.drawable.evaluate_selected);
			wrongTag.setImageResource(R.drawable.evaluate_unselected);
			break;
		case 3:
			goodTag.setImageResource(R.drawable.evaluate_unselected);
			middleTag.setImageResource(R.drawable.evaluate_unselected);
			wrongTag.setImageResource(R.drawable.evaluate_selected);
			break;
		}
	}
	
	@OnClick(R.id.onetheway_evaluate_dialog_ok_btn)
	public void clickOKBtn(View v) {
		// The order's id is converted with toString, so it must be set before OK is pressed.
		final Order order=holder.order;
		String mark=markText.getText().toString();
		String url=ServerConfig.base_http+"evaluateRecord/appAddEvaluateRecord";
		// Uses the fixed tourist token when no token is stored.
		String token=com.velnoren.base.util.PreferenceUtil.getString("token","tourist_browse_learnEasy");
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", order.getId().toString());
		params.addBodyParameter("sourceTable", "le_ontheway_record");
		params.addBodyParameter("evaluateType",currentEvaluate+"");
		params.addBodyParameter("evaluateContent", mark.trim());
		params.addBodyParameter("visitDot", "ANDROID");
		params.addBodyParameter("promoterId", order.getPromoterId()+"");
		params.addBodyParameter("evaluateReceiverId", order.getRobOrderPersonId()+"");
		// The dialog closes before the request, so the callbacks below work only through holder
		// and the saved context, not through this dialog's views.
		dismiss();
		new HttpPost<GsonObjModel<String>>(url,params,context){
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				super.onParseSuccess(response, result);
				// After the server accepts the rating, the row hides its bargaining, reward and
				// evaluate buttons and shows the completed status before the follow-up request.
				holder.bargainingBtn.setVisibility(View.INVISIBLE);
				holder.rewardBtn.setVisibility(View.INVISIBLE);
				holder.jobsStatus.setText("已完成");
		    	holder.evaluateBtn.setVisibility(View.INVISIBLE);
		    	
		    	String url=ServerConfig.base_http+"onTheWayRecord/appOnTheWayRecordAlreadyEvaluated";
		    	String token=PreferenceUtil.getString("token","tourist_browse_learnEasy");
				RequestParams params=new RequestParams();
				params.addBodyParameter("token", token);
				params.addBodyParameter("orderNo", holder.orderNo);
				Type type=new TypeToken<GsonObjModel<String>>(){}.getType();
				// The follow-up request flags the order by holder.orderNo; the evaluate button
				// becomes GONE only when the returned code equals "10000" (case-insensitively),
				// and any other code shows the server message.
				new HttpRequest(type).request(-20, context, params, url, new HttpRequest.RequestCallback(){
					@Override
					public void resultExecute(GsonObjModel result) {
						if("10000".equalsIgnoreCase(result.code)){
							holder.evaluateBtn.setVisibility(View.GONE);
						}else{
							Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				// A response that fails to parse shows the server's message field.
				Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// A network failure shows the text passed with the exception.
				Toast.makeText(context, arg1, Toast.LENGTH_SHORT).show();
			}
		};
	}

	@OnClick(R.id.onetheway_evaluate_dialog_bargaining_cancel_btn)
	public void clickBargainingCancelBtn(View v) {
		// Cancel only closes the dialog, so nothing is sent.
		dismiss();
	}
	
	public EvaluateDialog(Context context,MyRequestAdapter.Holder holder) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.holder=holder;
		this.context=context;
		// The view is inflated without a parent and set as the window content, because
		// ViewUtils.inject below binds the fields and clicks from this view.
		View view = LayoutInflater.from(context).inflate(R.layout.onetheway_evaluate_dialog, null);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));// 设置窗口的背景颜色
		getWindow().setContentView(view);
		ViewUtils.inject(this, view);
	}
}
