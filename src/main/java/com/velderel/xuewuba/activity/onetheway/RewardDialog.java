/*
 * A dialog that lets the user raise or lower an existing order's reward in steps of 1, never below
 * the starting value, and then send the change to the server. It reads the starting reward from
 * the holder's order and keeps the edited value in currentPrice. On confirm it posts the size and
 * direction of the change; callback then writes the new reward into the holder's order and its
 * reward text.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.config.ServerConfig;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 *订单赏金加价或减价对话框
 */
public class RewardDialog extends Dialog {

    /**
     * currentPrice is the value being edited. basePrice is the floor it may not go below.
     */
    private double currentPrice;
    private double basePrice;
    private MyRequestAdapter.Holder holder;
    @ViewInject(R.id.money_value)
    private TextView moneyText;
    @ViewInject(R.id.subtract_btn)
    private Button btnSubtract;
    private Context context;

    public RewardDialog(Context context,MyRequestAdapter.Holder holder) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.holder=holder;
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.onetheway_reward_dialog, null);

        //设置透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setContentView(view);
        // Injection uses the inflated view as the root, because the content view was set on the
        // window.
        ViewUtils.inject(this,view);

        basePrice=holder.order.getMoneyReward();
        currentPrice=basePrice;
        moneyText.setText(""+ currentPrice);
        // The subtract button starts hidden because the value starts at the floor.
        btnSubtract.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.subtract_btn)
    public void clickSubtractBtn(View v){

        // With base 5.0, pressing plus then minus goes 5.0, 6.0, 5.0, and the last step hides the
        // button again.
        if (currentPrice>basePrice){
            // BigDecimal keeps the decimal form when stepping, e.g. 2.5 becomes 3.5.
            currentPrice=BigDecimal.valueOf(currentPrice).subtract(BigDecimal.ONE).doubleValue();
            if (currentPrice==basePrice){
                btnSubtract.setVisibility(View.INVISIBLE);
            }
        }
        moneyText.setText(""+ currentPrice);
    }

    @OnClick(R.id.plus_btn)
    public void clickPlusBtn(View v){

        btnSubtract.setVisibility(View.VISIBLE);
        currentPrice=BigDecimal.valueOf(currentPrice).add(BigDecimal.ONE).doubleValue();
        moneyText.setText(""+ currentPrice);
    }

    /**
     * 加价或减价操作
     * POST /onTheWayRecord/appAdditionalMoneyToOnTheWayRecord
     */
    @OnClick(R.id.ok_btn)
    public void clickOKBtn(View v){

        // Confirming with an unchanged value closes the dialog without a request.
        final Double oldPrice=holder.order.getMoneyReward();
        if (currentPrice==oldPrice){
            dismiss();
        }else {
            String url = ServerConfig.base_http+"onTheWayRecord/appAdditionalMoneyToOnTheWayRecord";
            String token=  PreferenceUtil.getString("token","tourist_browse_learnEasy");
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            params.addBodyParameter("orderNo", holder.orderNo );
            params.addBodyParameter("onTheWayRecordId",  ""+holder.recordId );
            int op=1;
            // 当前价格小于原价格，则为减价操作
            if (oldPrice>currentPrice){
                op=0;
            }
            // Only the absolute difference is sent: old 5.0 and current 3.0 send additionalMoney
            // 2.0 with addOrSubtract 0.
            params.addBodyParameter("additionalMoney",""+BigDecimal.valueOf(currentPrice).subtract(BigDecimal.valueOf(oldPrice)).abs().doubleValue());
            params.addBodyParameter("addOrSubtract", ""+op);

            Type type = new TypeToken<GsonObjModel<String>>() { }.getType();
            // The dialog and the method name callback are given as the reply target. The dialog
            // closes at once without waiting for the reply.
            new HttpRequest(type).httpPost(context,params,url,this,"callback",null);
            dismiss();
        }
    }

    /**
     * On code "10000" (case-insensitive) the holder's order and its reward text take currentPrice.
     * Any other code shows the server's msg, and the holder is left as it was.
     */
    public void callback( GsonObjModel<String> result) {

        if ("10000".equalsIgnoreCase(result.code)){
            holder.order.setMoneyReward(currentPrice);
            holder.rewardNumber.setText(""+currentPrice);
        }else {
            Toast.makeText(context,result.msg,Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.bargaining_cancel_btn)
    public void clickBargainingCancelBtn(View v){
        dismiss();
    }
}
