/*
 * Shows a title-less confirmation dialog with a tip message, an optional scrollable content block,
 * an OK button that runs a caller-supplied callback and then closes, and a cancel button that only
 * closes. The constructor inflates the layout, makes the window background transparent and lets
 * xUtils inject the views and click handlers, so every other method relies on that injection
 * having already run.
 */
package com.velderel.xuewuba.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.xuewuba.R;

public class ConfirmDialog extends Dialog {

    @ViewInject(R.id.onetheway_yijia_btn_ok)
    private Button okBtn;

    @ViewInject(R.id.onetheway_yijia_btn_cancel)
    private Button cancelBtn;

    @ViewInject(R.id.onetheway_grab_order_content)
    private TextView content;

    @ViewInject(R.id.onetheway_grab_order_scview)
    private ScrollView scview;

    @ViewInject(R.id.onetheway_grab_order_tip)
    private TextView tip;

    private OKCallback callback;
    public ConfirmDialog(Context context, String message, String okBtnText,final OKCallback callback) {
        super(context);
        // Must run before the window's content view is set below, because Android does not accept
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.callback = callback;

        LayoutInflater inflater = LayoutInflater.from(context);
        View grabView = inflater.inflate(R.layout.onetheway_grab_order_dialog, null);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().setContentView(grabView);

        // Fills the @ViewInject fields from grabView and binds the @OnClick methods to its
        // buttons; the field uses that follow would fail if this ran later.
        ViewUtils.inject(this, grabView);

        // A null okBtnText falls back to a fixed default label, and a null message leaves the tip
        // with whatever text the layout gives it.
        okBtn.setText(okBtnText == null ? "\u786e\u5b9a" : okBtnText);
        if (message != null) {
            tip.setText(message);
        }

    }


    @OnClick(R.id.onetheway_yijia_btn_ok)
    public void clickOKBtn(View v)
    {
        // callback must be non-null here; it runs before dismiss, so it sees the dialog still
        // showing.
        callback.execute();
        this.dismiss();
    }

    /**
     * 取消交易
     * */

    @OnClick(R.id.onetheway_yijia_btn_cancel)
    public void clickBargainingCancelBtn(View v) {
        this.dismiss();
    }

    public void setContent(String contentx){
        content.setText(contentx);
        scview.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) scview.getLayoutParams(); //取控件scview当前的布局参数
        // Length counts characters, not lines: 600 characters cap the scroll view at 500 pixels,
        // while 500 or fewer keep the current height, and a cap set by an earlier call stays for
        // later shorter text.
        if(contentx.length() >500) {
            linearParams.height = 500;// 控件的高强制设成500
            scview.setLayoutParams(linearParams); //使设置好的布局参数应用到控件scview
        }
    }

    public interface OKCallback
    {
        public void execute();
    }

    public void hidenCancel(){
        cancelBtn.setVisibility(View.GONE);
    }


}
