/*
 * Opens a RongIM private chat after a profile lookup: it builds a GET URL from the stored token
 * and the target id, then waits for HttpGet's callbacks. On a parsed reply, NDGC gets the nickname
 * and a private-chat flag before the chat starts. On a parse failure, only a toast appears.
 */
package com.velderel.xuewuba;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;

import io.rong.imkit.RongIM;

/**
 * 跳转到私聊页面
 */
public class GoToPrivateChat {
    public static void goToPrivateChat(final String userId, final String title, final Context mContext) {
        // If RongIM has no instance, the method returns without any request or message.
        if (RongIM.getInstance() != null) {

            //获取用户的信息
            String url = "http://www.app.example/learnEasy/appAccess/member/appObtainClickViewMerchantInfo?";
            // Falls back to the literal tourist token when no token is stored; userId is appended
            // as given.
            url += "token=" + PreferenceUtil.getString("token", "tourist_browse_learnEasy") + "&merchantId=" + userId;
            new HttpGet<LoadOtherUserDataEntity>(url, mContext, false) {
                @Override
                public void onParseSuccess(LoadOtherUserDataEntity response, String result) {
                    Log.e("goToPrivateChat", "" + result);
                    // Code 10000 selects the nickname branch. Any other code still opens the chat,
                    // but with an empty nickname.
                    if (String.valueOf(response.getCode()).equals("10000")) {
                        NDGC.getSingleton().setUserNickName(response.getObj().getNickName());
                        NDGC.getSingleton().setIs_Private_Chat(1);
                        RongIM.getInstance().startPrivateChat(mContext, userId, title);
                    } else {
                        NDGC.getSingleton().setUserNickName("");
                        NDGC.getSingleton().setIs_Private_Chat(1);
                        RongIM.getInstance().startPrivateChat(mContext, userId, title);
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    Log.e("goToPrivateChatError", "" + result);
                    // No chat is opened on this path.
                    Toast.makeText(mContext, "当前的网络环境异常,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            };
        }
    }
}
