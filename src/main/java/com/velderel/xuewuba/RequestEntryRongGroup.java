/*
 * Opens a Rong IM group chat for a help request, either directly or after the server approves
 * joining. RequestTaskInformation fetches a request's details, builds a ChatInfo, stores it on the
 * NDGC singleton and hands it to RequestEntryOrCreate. RequestEntryOrCreate posts the request id
 * to the join endpoint and opens the group chat only when the reply code is "10000".
 * startRongGroup skips the server entirely. Every path sets the private-chat flag to 0 before
 * starting the chat, and the context must be an Activity because it is cast for startGroupChat.
 */
package com.velderel.xuewuba;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.findhelper.volley.IRequest;
import com.example.findhelper.volley.RequestJsonListener;
import com.example.findhelper.volley.RequestParamsXX;
import com.velnoren.base.util.PreferenceUtil;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestEntryRongGroup {
    //直接进入
    public static void startRongGroup(Context context, String splitGroup) {
        // The flag already reads 0 when the chat screen opens because it is set first. A context
        // that is not an Activity throws ClassCastException at the cast, and the chat is started
        // with an empty title.
        NDGC.getSingleton().setIs_Private_Chat(0);
        RongIM.getInstance().startGroupChat(((Activity) context), splitGroup, "");
    }


    /**
     * 先请求该群id是否有效
     */
    public static void RequestEntryOrCreate(final Context context, final String userID, final String groupId, final ChatInfo chatInfo, final String groupIdtrue) {

        // The body carries the stored token, or the fixed fallback string when none is stored, and
        // the help-request id as seekHelperId.
        RequestParamsXX params = new RequestParamsXX();
        params.put("token", PreferenceUtil.getString("token", "tourist_browse_learnEasy"));
        params.put("seekHelperId", groupId);
        // The reply is handled asynchronously in the listener. When this method returns, the
        // ChatInfo is not yet stored and the chat is not yet open.
        IRequest.post(context, "http://www.studyhelp.example/learnEasy/appAccess/seekHelper/appJoinRongYunGroupId", null, params, "dialog", new RequestJsonListener<JSONObject>() {
            @Override
            public void requestSuccess(JSONObject result) {
                Log.e("TTTT", result + "");
                try {
                    String code = result.getString("code");
                    // Only code "10000" opens the chat. Any other code, or a failed request
                    // (requestError is empty), leaves the user where they are without feedback. A
                    // missing "code" key throws JSONException, which is printed and swallowed.
                    if (code.equals("10000")) {
                        NDGC.getSingleton().setChatInfo(chatInfo);
                        // With no explicit group id, the target is built from the prefix and
                        // chatInfo.mainKeyId, so mainKeyId "42" gives "seekHelperGroupId_42". In
                        // this branch chatInfo must be non-null, or the concatenation throws
                        // NullPointerException.
                        if (groupIdtrue==null){
                            NDGC.getSingleton().setIs_Private_Chat(0);
                            RongIM.getInstance().startGroupChat(((Activity) context), "seekHelperGroupId_" + chatInfo.mainKeyId, "");
                            Log.e("PPPPPPPPPPPPPP","WOQUNIMADE");

                        }else {
                            NDGC.getSingleton().setIs_Private_Chat(0);
                            RongIM.getInstance().startGroupChat(((Activity) context), groupIdtrue, "");
                            Log.e("PPPPPPPPPPPPPP",groupIdtrue);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }

    /**
     * 先请求该群id是否有效
     */
    public static void RequestEntryOrCreate(final Context context, final String userID, final String groupId, final ChatInfo chatInfo, final String groupIdtrue,boolean is_from_xMainActivity) {

        // Sends the same request and handles success the same way as the five-argument overload.
        // The only difference is that the reply is logged after the code is confirmed as "10000"
        // rather than on every reply.
        RequestParamsXX params = new RequestParamsXX();
        params.put("token", PreferenceUtil.getString("token", "tourist_browse_learnEasy"));
        params.put("seekHelperId", groupId);
        IRequest.post(context, "http://www.studyhelp.example/learnEasy/appAccess/seekHelper/appJoinRongYunGroupId", null, params, "dialog", new RequestJsonListener<JSONObject>() {
            @Override
            public void requestSuccess(JSONObject result) {
                try {
                    String code = result.getString("code");
                    if (code.equals("10000")) {
                        Log.e("UML", result.toString());
                        NDGC.getSingleton().setChatInfo(chatInfo);
                        if (groupIdtrue==null){
                            NDGC.getSingleton().setIs_Private_Chat(0);
                            RongIM.getInstance().startGroupChat(((Activity) context), "seekHelperGroupId_" + chatInfo.mainKeyId, "");
                            Log.e("PPPPPPPPPPPPPP","WOQUNIMADE");

                        }else {
                            NDGC.getSingleton().setIs_Private_Chat(0);
                            RongIM.getInstance().startGroupChat(((Activity) context), groupIdtrue, "");
                            Log.e("PPPPPPPPPPPPPP",groupIdtrue);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }

    /**
     * 获取任务详情后进入对应群聊
     */
    public static void RequestTaskInformation(Context mcontext, String main_key_id) {
        // This is a GET request: the token, with the same fallback as the POST calls, and the id
        // travel in the query string.
        String REQUEST_GETINFO = "http://www.studyhelp.example/learnEasy/appAccess/seekHelper/appObtainSeekHelperDetailData" +
                "?token=" + PreferenceUtil.getString("token", "tourist_browse_learnEasy") +
                "&id=" + main_key_id;
        IRequest.get(mcontext, REQUEST_GETINFO, null, "dialog", new RequestJsonListener<JSONObject>() {
            @Override
            public void requestSuccess(JSONObject result) {
                Log.e("RequestTaskInformation", result + "");
                try {
                    String code = result.getString("code");
                    if (code.equals("10000")) {

                        // Fields are read with getInt and getString. A missing key, or a
                        // non-numeric "attestation", "isShield" or "isAnonymous", throws
                        // JSONException and stops before anything is stored or opened.
                        JSONObject object = result.getJSONObject("obj");
                        final ChatInfo chatInfo = new ChatInfo();
                        chatInfo.is_idntify = object.getInt("attestation");
                        chatInfo.is_over_order = object.getInt("isShield");
                        chatInfo.businessType = object.getString("contentClassify");
                        chatInfo.UserID = object.getString("memberId");
                        chatInfo.userName = object.getString("memberNickName");
                        chatInfo.content = object.getString("content");
                        chatInfo.mainKeyId = object.getString("id");
                        // GroupId is always set here, so the nested RequestEntryOrCreate call
                        // takes its explicit-group branch. For id "42" both branches would target
                        // "seekHelperGroupId_42".
                        chatInfo.GroupId = "seekHelperGroupId_" + object.getString("id");
                        // memberHeadPic is treated as a path and appended to the site base
                        // address.
                        chatInfo.iconFromUrl = "http://www.studyhelp.example/learnEasy" + object.getString("memberHeadPic");
                        chatInfo.time = object.getString("convertPublishTime");
                        chatInfo.isAnonymous = object.getInt("isAnonymous");
                        // ChatInfo is stored here and again by RequestEntryOrCreate on success, so
                        // it stays set even when the join request later fails.
                        NDGC.getSingleton().setChatInfo(chatInfo);
                        // mainKeyId is sent as seekHelperId to the join endpoint.
                        RequestEntryRongGroup.RequestEntryOrCreate(mcontext, chatInfo.UserID, chatInfo.mainKeyId, chatInfo, chatInfo.GroupId);
                    } else if (code.equals("0")) {
                        Toast.makeText(mcontext.getApplicationContext(), "该任务已经结束", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }
}
