/*
 * Hosts a WebView tab for the shop, loading its login page with the saved token and exposing a
 * JavaScript bridge named shopAndroid that lets the page open the login, helper and cloud print
 * screens or switch the main pager. A user whose token equals the guest value, or who is already
 * flagged as a shop user, gets the page at once; anyone else first goes through initShopUser,
 * whose parse-success handler loads the page. Links stay inside the WebView, JavaScript alerts
 * become native dialogs, and the back key walks the web history before leaving.
 */
package com.velderel.xuewuba.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.cloudprint.CloudPrintActivity;
import com.velderel.xuewuba.login.LoginActivity;
import com.velderel.xuewuba.utils.Log;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.xMainActivity;

public class StoreController extends TabController {
    WebView storeWebView;
    Context mContext;
    View view;

    public StoreController(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected View initView(Context context) {
        return super.initView(context);
    }

    @Override
    protected View initContentView(Context context) {
        mContext = context;
        // Kept in a field because initData looks up the WebView through it.
        view = View.inflate(context, R.layout.webview_avtivity, null);

        return view;
    }

    /**
     * Methods the page's JavaScript can call through the shopAndroid bridge; the num argument is
     * ignored by each of them.
     */
    interface Contact {

        @JavascriptInterface
        public void callAndroid(String num);
        public void callAndroid_seekhelper(String num);
        public void callAndroid_ontheway(String num);
        public void callAndroid_cloudprint(String num);
    }

    @Override
    public void initData() {
        storeWebView = (WebView) view.findViewById(R.id.web);
        storeWebView.getSettings().setJavaScriptEnabled(true);
        storeWebView.getSettings().setSupportZoom(true);
        storeWebView.getSettings().setBuiltInZoomControls(true);
        storeWebView.getSettings().setJavaScriptEnabled(true);
        // Without this client JavaScript alerts from the shop page would not show as dialogs in
        // the app.
        storeWebView.setWebChromeClient(new MywebChromeClient());
        storeWebView.addJavascriptInterface(new Contact() {
            @Override
            @JavascriptInterface
            public void callAndroid(String num) {
                MainActivity.activity.startActivity(new Intent(MainActivity.activity, LoginActivity.class));
            }

            @Override
            @JavascriptInterface
            public void callAndroid_seekhelper(String num) {
                MainActivity.activity.startActivity(new Intent(MainActivity.activity, xMainActivity.class));
            }

            @Override
            @JavascriptInterface
            public void callAndroid_ontheway(String num) {
                MainActivity.activity.switchPager(5);
            }
            @Override
            @JavascriptInterface
            public void callAndroid_cloudprint(String num) {
                MainActivity.activity.startActivity(new Intent(MainActivity.activity, CloudPrintActivity.class));
            }
        }, "shopAndroid");
        // Here the token defaults to an empty string, so only a stored token equal to this value
        // counts as a guest.
        if("tourist_browse_learnEasy".equals(PreferenceUtil.getString("token", ""))){
            //游客
            storeWebView.loadUrl("http://shop.example:8080/shopB2B2C//app/shop/shopLogin.htm?token="+PreferenceUtil.getString("token", ""));
            // Loading the URL in the same view and returning true keeps links inside the WebView
            // rather than handing them to an external browser.
            storeWebView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }else{
            // The isShopUser flag is set to 1 by initShopUser on success, so later calls skip the
            // setup request.
            if("1".equals(PreferenceUtil.getString("isShopUser", ""))){
                storeWebView.loadUrl("http://shop.example:8080/shopB2B2C//app/shop/shopLogin.htm?token="+PreferenceUtil.getString("token", ""));
                storeWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
            }else {
                initShopUser();
            }
        }
    }

    /**
     * Posts the token to set up a shop account. On parse success a code of 10000 marks the user as
     * a shop user, any other code shows the server message, and the page loads either way. A parse
     * error only shows a toast and a network failure does nothing more, so in both cases the page
     * is not loaded.
     */
    private void initShopUser(){
        Log.e("HHH", "http://shop.example:8080/shopB2B2C/app/member/appInitShopUser.htm");
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        params.addBodyParameter("token",token);

        new HttpPost<GsonObjModel<String>>("http://shop.example:8080/shopB2B2C/app/member/appInitShopUser.htm", params, getContext()) {
            @Override
            public void onParseSuccess(GsonObjModel<String> response, String result) {
                if ("10000".equalsIgnoreCase(response.code)) {
                    PreferenceUtil.putString("isShopUser", "1");
                } else {
                    DlgUtil.showStringToast(StoreController.this.getContext(), response.msg);
                }
                storeWebView.loadUrl("http://shop.example:8080/shopB2B2C//app/shop/shopLogin.htm?token="+PreferenceUtil.getString("token", ""));
                storeWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });

            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                DlgUtil.showStringToast(StoreController.this.getContext(), "失败，错误信息:" + response.msg);
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                super.onFailure(exception, message);
            }

        };
    }

    /**
     * Turns page alerts into a non-cancelable dialog whose OK button confirms the result;
     * returning true tells the WebView the alert is handled, and the page's script waits until
     * confirm is called.
     */
    class MywebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b2 = new AlertDialog.Builder(MainActivity.activity)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton("ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            });
            b2.setCancelable(false);
            b2.create();
            b2.show();

            return true;
        }
    }
    /**
     * Back goes to the previous web page while there is one and reports the key as consumed;
     * otherwise the key is passed to the parent handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean en=false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && storeWebView.canGoBack()) {
            storeWebView.goBack();
            en=true;
        }else{
            en= super.onKeyDown(keyCode,event);
        }

        return en;
    }
}
