/*
 * Adds a red-packet plugin to the Rong chat input panel that, when clicked, lays a send-red-packet
 * form over the current conversation screen. onPluginClick inflates the form, wires its filter,
 * watchers and click listeners, requests the account balance into nowmoney, and adds the form
 * beside the conversation root held by the NDGC singleton. Confirming an amount calls sendred,
 * which posts to the server and, on code "10000", closes the form and sends chat messages to the
 * target user. Typing six characters into the password view sends a red-packet message directly.
 * The NDGC flag is_fahongbao_back is set on open and cleared by removeView and the Rong send
 * callbacks.
 */
package com.velderel.xuewuba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.UserInfoBean;
import com.velnoren.base.util.DlgUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.taptwo.android.widget.RAM;

/**
 * 扩展发送红包
 */
public class RongRedPacketProvider extends InputProvider.ExtendProvider {
    /**
     * Widget fields are reassigned to the newest inflated form on every onPluginClick, so
     * callbacks from an earlier request act on whichever form was inflated last.
     */
    private LinearLayout fahongbao_back_linear;
    private LinearLayout fahongbao_queding;
    private EditText fahongbao_hongbaojine;
    private EditText fahongbao_liuyan;
    private TextView fahongbao_jine;
    private TextView saiqianjinhongbao, fahongbao_buju_jine;
    private RelativeLayout fahongbao_shurumima_buju;
    private PasswordInputView fahongbao_shurumima;
    private ImageView fahongbao_tuichushurumima;
    private RelativeLayout fahongbao_root_view;
    private int REQUEST_CONTACT = 20;
    private String text;
    /**
     * The inflated form; it is assigned only in onPluginClick and is added to and removed from the
     * parent of the conversation root.
     */
    private View apply_view;
    /**
     * Set by textWatcher to whether the typed amount passes isCheckVerify.
     */
    private boolean hongbao_keyifasong = false;
    private TextWatcher textWatcher_shurumima = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The send fires only when the length becomes exactly 6, so a seventh character does
            // nothing, while deleting and retyping the sixth character sends again.
            if (s.length() == 6) {
                String shurumima =     fahongbao_shurumima.getText().toString();
                RongIM rongIM = RongIM.getInstance();
                if (rongIM != null && rongIM.getRongIMClient() != null) {
                    // The target id comes from the NDGC singleton, and the message goes to a
                    // private conversation with that id.
                    String userid = NDGC.getSingleton()
                            .getFahongbao_targetUserId();
                    RongRedPacketMessage rongRedPacketMessage = RongRedPacketMessage
                            .obtain(userid, "给你一个大红包");
                    rongIM.getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, userid,
                            rongRedPacketMessage,null, null, new RongIMClient.SendMessageCallback() {

                                // Both outcomes hide the password layer, detach the whole form and
                                // clear the back flag; only the toast text differs.
                                @Override
                                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                    Log.e("RongRedPacketProvider", "-----onError--" + errorCode);
                                    fahongbao_shurumima_buju.setVisibility(View.GONE);
                                    ((ViewGroup) NDGC.getSingleton().getConversation_root().getParent()).removeView(apply_view);
                                    NDGC.getSingleton().setIs_fahongbao_back(false);
                                    Toast.makeText((ConversationActivity) NDGC.getSingleton().getConversation_context(), "红包发送失败", Toast.LENGTH_LONG).show();
                                }

                                @Override

                                public void onSuccess(Integer integer) {
                                    Log.e("RongRedPacketProvider", "-----onSuccess--" + integer);
                                    fahongbao_shurumima_buju.setVisibility(View.GONE);
                                    ((ViewGroup) NDGC.getSingleton().getConversation_root().getParent()).removeView(apply_view);
                                    NDGC.getSingleton().setIs_fahongbao_back(false);
                                    Toast.makeText((ConversationActivity) NDGC.getSingleton().getConversation_context(), "红包发送成功", Toast.LENGTH_LONG).show();
                                }
                            });
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };
    /**
     * Rechecks the whole amount field on each change, e.g. "12.5" shows "¥12.5" with white confirm
     * text, while "012" shows "¥0.00" with grey text.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            //验证红包数额是否合理
            if (isCheckVerify(s.toString())) {
                hongbao_keyifasong = true;
                fahongbao_jine.setText("¥" + s);
                saiqianjinhongbao.setTextColor(Color.parseColor("#ffffffff"));
            } else {
                hongbao_keyifasong = false;
                fahongbao_jine.setText("¥0.00");
                saiqianjinhongbao.setTextColor(Color.parseColor("#cccccc"));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };
    private Context mContext;

    /**
     * Starts a dedicated HandlerThread and binds mUploadHandler to its looper, so work posted from
     * onActivityResult runs off the main thread.
     */
    public RongRedPacketProvider(RongContext context) {
        super(context);
        mContext = context;

        mWorkThread = new HandlerThread("com.velderel.xuewuba");
        mWorkThread.start();
        mUploadHandler = new Handler(mWorkThread.getLooper());
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ic_admin_red);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return context.getString(R.string.red_packet);
    }

    /**
     * Each click inflates a fresh form; listeners on earlier forms stay attached to the old views
     * while the fields move to the new ones.
     */
    @Override
    public void onPluginClick(View view) {
        // The flag and this provider are stored on the NDGC singleton before the form is built.
        NDGC.getSingleton().setIs_fahongbao_back(true);
        NDGC.getSingleton().setRongRedPacketProvider(this);
        // The hint update in the balance callback uses fahongbao_hongbaojine, which is assigned in
        // the lines below.
        obtainPlatformNumber();//获取当前账户余额
        apply_view = ((ConversationActivity) NDGC.getSingleton()
                .getConversation_context()).getLayoutInflater().inflate(
                R.layout.fahongbao, null);
        fahongbao_hongbaojine = (EditText) apply_view
                .findViewById(R.id.fahongbao_hongbaojine);
        fahongbao_jine = (TextView) apply_view.findViewById(R.id.fahongbao_jine);
        fahongbao_liuyan = (EditText) apply_view
                .findViewById(R.id.fahongbao_liuyan);
        fahongbao_queding = (LinearLayout) apply_view
                .findViewById(R.id.fahongbao_queding);
        fahongbao_shurumima = (PasswordInputView) apply_view
                .findViewById(R.id.fahongbao_shurumima);
        fahongbao_shurumima_buju = (RelativeLayout) apply_view
                .findViewById(R.id.fahongbao_shurumima_buju);
        fahongbao_buju_jine = (TextView) apply_view
                .findViewById(R.id.fahongbao_buju_jine);
        saiqianjinhongbao = (TextView) apply_view
                .findViewById(R.id.saiqianjinhongbao);
        fahongbao_back_linear = (LinearLayout) apply_view.findViewById(R.id.fahongbao_back_linear);
        fahongbao_tuichushurumima = (ImageView) apply_view.findViewById(R.id.fahongbao_tuichushurumima);
        fahongbao_root_view = (RelativeLayout) apply_view.findViewById(R.id.fahongbao_root_view);

        // The filter returns null to accept input unchanged and "" to reject it. Typing "." into
        // an empty field becomes "0."; once the text has two digits after its point (e.g. "3.25",
        // whose tail ".25" has length 3) every further insertion is rejected; and once the text is
        // longer than 10 characters nothing more is accepted, so typing one character at a time
        // stops at 11.
        fahongbao_hongbaojine.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    if (dest.toString().substring(index).length() == 3) {
                        return "";
                    }
                }
                if (dest.length() > 10) {//输入超过10位，就不允许继续添加了
                    return "";
                }
                return null;
            }
        }
        });

        fahongbao_root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，防止穿透到下层会话界面
            }
        });


        // Empty text shows a prompt, unparseable text lands in the catch, and a parsed amount is
        // compared with nowmoney. Since nowmoney starts at 0, before the balance arrives only 0
        // passes, e.g. "5" gives 5 > 0 and the over-balance toast.
        fahongbao_queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!"".equals(fahongbao_hongbaojine.getText().toString())) {
                    try {
                        double newMoney = Double.valueOf(fahongbao_hongbaojine.getText().toString());
                        if (newMoney <= nowmoney) {
                            sendred(newMoney, saiqianjinhongbao);
                        } else {
                            DlgUtil.showStringToast((ConversationActivity) NDGC.getSingleton().getConversation_context(), "亲~超出可用金额");
                        }
                    } catch (Exception e) {
                        DlgUtil.showStringToast((ConversationActivity) NDGC.getSingleton().getConversation_context(), "亲~请检查输入金额是否正确");
                    }

                } else {
                    DlgUtil.showStringToast((ConversationActivity) NDGC.getSingleton().getConversation_context(), "亲~还没有输入红包金额");
                }
            }
        });
        // Closing the password layer also clears the amount text shown in it.
        fahongbao_tuichushurumima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fahongbao_buju_jine.setText("");
                fahongbao_shurumima_buju.setVisibility(View.GONE);
            }
        });
        // Hides the keyboard using the amount field's window token, then detaches the form.
        fahongbao_back_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fahongbao_hongbaojine.getWindowToken(), 0);
                ((ViewGroup) NDGC.getSingleton().getConversation_root().getParent()).removeView(apply_view);
            }
        });
        fahongbao_shurumima.addTextChangedListener(textWatcher_shurumima);
        // After both watchers are attached, the form is added to the parent of the conversation
        // root, as a sibling of the conversation view rather than inside it.
        fahongbao_hongbaojine.addTextChangedListener(textWatcher);
        ((ViewGroup) NDGC.getSingleton().getConversation_root().getParent()).addView(apply_view);
    }

    /**
     * Back handling in two steps: if the password layer is showing, only that layer is hidden;
     * otherwise the form is detached and the back flag cleared. Requires onPluginClick to have
     * run, since it reads fahongbao_shurumima_buju.
     */
    public void removeView() {
        if (fahongbao_shurumima_buju.getVisibility() == View.VISIBLE) {
            fahongbao_shurumima_buju.setVisibility(View.GONE);
        } else {
            ((ViewGroup) NDGC.getSingleton().getConversation_root().getParent()).removeView(apply_view);
            NDGC.getSingleton().setIs_fahongbao_back(false);
        }
    }

    /**
     * @param string 验证红包金额是否合理,只能为改格式(^(([1-9]{1}\d*)|([0]{1}))(\.(\d){0,2})?$)
     */
    public static boolean isCheckVerify(String string) {
        // Accepts a single "0" or a number without a leading zero, optionally followed by a point
        // and up to two digits: "0", "12", "12." and "0.05" match, while "", "012", ".5" and
        // "1.234" do not. The pattern is compiled on every call.
        Pattern p = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
        Matcher m = p.matcher(string);
        return m.matches();
    }

    /**
     * Created in the constructor; the handler is used only by onActivityResult.
     */
    HandlerThread mWorkThread;
    Handler mUploadHandler;

    class MyRunnable implements Runnable {
        Uri mUri;

        public MyRunnable(Uri uri) {
            mUri = uri;
        }

        @Override
        public void run() {
        }
    }


    /**
     * Only a RESULT_OK result reaches the superclass, and only a content-scheme Uri is posted to
     * the worker handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (data.getData() != null && "content".equals(data.getData().getScheme())) {
                mUploadHandler.post(new MyRunnable(data.getData()));
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Available balance; it stays 0 until obtainPlatformNumber gets a usable response, and
     * negative server values are clamped to 0.
     */
    double nowmoney = 0;

    /**
     * 获取当前登录账号的学点积分
     */
    public void obtainPlatformNumber() {
        // 1. 封装参数
        RequestParams params = new RequestParams();
        // The token is read from preferences with a fixed fallback, so the empty check below fails
        // only when an empty token was stored.
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        if (!"".equals(token)) {
            params.addQueryStringParameter("token", token);
            // Each request carries a query parameter "upseting" whose value comes from
            // RAM.getrandom().
            params.addQueryStringParameter("upseting", RAM.getrandom() + "");

            // 2. 访问网络
            new HttpGet<GsonObjModel<UserInfoBean>>(
                    ServerConfig.PERSONDATAS, params,
                    (ConversationActivity) NDGC.getSingleton().getConversation_context()) {

                @Override
                public void onParseSuccess(GsonObjModel<UserInfoBean> response,
                                           String result) {
                    // Only code "10000" with a non-empty integral string updates nowmoney and the
                    // hint; other responses keep the previous balance. E.g. "-3" becomes 0 and the
                    // hint reads "账户余额:0.0".
                    if (response.code.equals("10000")) {
                        String number = response.obj.getIntegral();
                        if (number != null && !number.equals("")) {
                            nowmoney = Double.parseDouble(number);
                            if (nowmoney < 0) {
                                nowmoney = 0;
                            }
                            fahongbao_hongbaojine.setHint("账户余额:" + nowmoney);
                        }
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response,
                                         String result) {
                    super.onParseError(response, result);

                }

                @Override
                public void onFailure(HttpException exception, String msg) {
                    super.onFailure(exception, msg);

                }

            };
        }

    }

    //发送红包
    private void sendred(Double money, final TextView statusView) {
        Log.e("KKK","ppp");
        // The confirm button stays disabled while the request is pending and is re-enabled in each
        // of the three callbacks, blocking a second submit; statusView likewise shows "发送中..."
        // until a callback restores "塞钱进红包".
        fahongbao_queding.setEnabled(false);
        statusView.setText("发送中...");
        final String userid =     NDGC.getSingleton().getFahongbao_targetUserId();
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        params.addBodyParameter("token", token);
        params.addBodyParameter("acceptMemberId", userid);
        // money + "" uses Double's string form, so 12.5 becomes "12.5" and 5 becomes "5.0".
        params.addBodyParameter("redMoney", money + "");
        new HttpPost<GsonObjModel<String>>(ServerConfig.APPSENDRED, params,
                (ConversationActivity) NDGC.getSingleton().getConversation_context()) {

            @Override
            public void onParseSuccess(GsonObjModel<String> response,
                                       String result) {
                fahongbao_queding.setEnabled(true);
                // On code "10000" the form is closed and cleared first, then two messages go to
                // the user: a text through BtnView.send_Rong_Msg_Private and a
                // RongRedPacketMessage through the Rong client, both carrying the amount, e.g.
                // "我送你个5.0元的红包".
                if ("10000".equalsIgnoreCase(response.code)) {
                    InputMethodManager imm = (InputMethodManager) RongRedPacketProvider.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(fahongbao_hongbaojine.getWindowToken(), 0);
                    ((ViewGroup) NDGC.getSingleton().getConversation_root().getParent()).removeView(apply_view);
                    fahongbao_hongbaojine.setText("");
                    BtnView.send_Rong_Msg_Private(userid, "我送你个" + String.valueOf(money) + "元的红包");
                    DlgUtil.showStringToast((ConversationActivity) NDGC.getSingleton().getConversation_context(),"红包发送成功");
                    RongIM rongIM = RongIM.getInstance();
                    // On this path the back flag is cleared only inside the Rong send callbacks,
                    // and each callback shows a second toast after the one above.
                    if (rongIM != null && rongIM.getRongIMClient() != null) {
                        try {
                            RongRedPacketMessage rongRedPacketMessage = RongRedPacketMessage
                                    .obtain(userid, "我送你个" + String.valueOf(money) + "元的红包");

                            rongIM.getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, userid,
                                    rongRedPacketMessage,
                                    null, null, new RongIMClient.SendMessageCallback() {

                                        @Override
                                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                            Log.e("RongRedPacketProvider", "-----onError--" + errorCode);
                                            NDGC.getSingleton()
                                                    .setIs_fahongbao_back(false);
                                            Toast.makeText((ConversationActivity) NDGC.getSingleton()
                                                    .getConversation_context(), "红包发送失败", Toast.LENGTH_LONG).show();
                                        }

                                        @Override

                                        public void onSuccess(Integer integer) {
                                            Log.e("RongRedPacketProvider", "-----onSuccess--" + integer);
                                            NDGC.getSingleton()
                                                    .setIs_fahongbao_back(false);
                                            Toast.makeText((ConversationActivity) NDGC.getSingleton()
                                                    .getConversation_context(), "红包发送成功", Toast.LENGTH_LONG).show();
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // Any other code keeps the form open and shows the server's msg after "失败".
                    DlgUtil.showStringToast((ConversationActivity) NDGC.getSingleton().getConversation_context(),"失败" + response.msg);
                }

                statusView.setText("塞钱进红包");

            }

            @Override
            public void onParseError(GsonObjModel<String> response,
                                     String result) {
                super.onParseError(response, result);
                Log.e("KKK5",result);
                fahongbao_queding.setEnabled(true);
                statusView.setText("塞钱进红包");
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                super.onFailure(exception, msg);
                Log.e("KKK6",String.valueOf(msg));
                fahongbao_queding.setEnabled(true);
                statusView.setText("塞钱进红包");
            }

        };

    }

    /**
     * Only calls the superclass and logs.
     */
    @Override
    public void onDetached() {
        super.onDetached();
        Log.e("KKK","PPPP");

    }
}
