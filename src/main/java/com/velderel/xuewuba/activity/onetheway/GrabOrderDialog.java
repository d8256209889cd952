/*
 * Shows a confirmation dialog for taking on an order, with a fixed warning text above OK and
 * Cancel buttons. OK sends a grab request for the Order given at construction and hands the
 * server's parsed reply to the Callback given at construction. Cancel only closes the dialog.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.vo.Order;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.config.ServerConfig;

import java.lang.reflect.Type;

/**
 * 抢单对话框
 */
public class GrabOrderDialog extends Dialog {
    /**
     * Receives the parsed reply of the grab request, exactly as the request handler delivers it.
     */
    public interface Callback {
        public void execute(GsonObjModel result);
    }

    private Context context;
    private Order order;
    private Callback callback;

    public GrabOrderDialog(Context context, Order order, Callback callback) {
        super(context);
        // Window features must be requested before any content is set on the window, so this has
        // to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.context = context;
        this.order = order;
        this.callback = callback;

        View grabView = LayoutInflater.from(context).inflate(R.layout.onetheway_grab_order_dialog, null);
        TextView content = (TextView) grabView.findViewById(R.id.onetheway_grab_order_content);
        content.setVisibility(View.VISIBLE);
        content.setText("请及时送达，被投诉了会被列入黑名单.");
        // A transparent window background leaves only the inflated layout's own background visible
        // around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setContentView(grabView);
        // Binds the @OnClick methods below to the buttons inside grabView, so it must run after
        // grabView is inflated.
        ViewUtils.inject(this, grabView);
    }

    @OnClick(R.id.onetheway_yijia_btn_ok)
    public void clickOKBtn(View v) {
        String url = ServerConfig.base_http + "onTheWayRecord/appRobOrder";
        // Sends the token, order number and record id as query parameters. The token falls back to
        // a fixed guest value when none has been saved.
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("orderNo", order.getOrderNo());
        params.addQueryStringParameter("onTheWayRecordId", order.getId().toString());
        // The reply is parsed as a GsonObjModel carrying a String, and that model is passed
        // unchanged to the callback.
        Type type = new TypeToken<GsonObjModel<String>>() {
        }.getType();
        new HttpRequest(type).request(-20, context, params, url, new HttpRequest.RequestCallback() {
            @Override
            public void resultExecute(GsonObjModel result) {
                callback.execute(result);
            }
        });

        // The dialog closes right after the request is started, without waiting for the reply. The
        // callback is reached only through the request's own handler.
        dismiss();
    }

    @OnClick(R.id.onetheway_yijia_btn_cancel)
    public void clickBargainingCancelBtn(View v) {
        dismiss();
    }

}
