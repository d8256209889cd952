/* Stand-in for RongCloud IM (io.rong.imkit.RongIM): the IM kit's entry point. It keeps its data in the in-memory
 * IM of RongIMClient and opens the app's own screens the way the kit does, by a "rong://<package>/..." view intent
 * that the app's manifest maps to its ConversationActivity / SubConversationListActivtiy. */
package io.rong.imkit;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static RongIM instance;
    private static UserInfoProvider userInfoProvider;
    private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();
    private final Context context;
    private final RongIMClient client = new RongIMClient();
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();

    private RongIM(Context context) {
        this.context = context;
    }

    /** Called once per process; the in-memory IM starts empty. */
    public static void init(Context context) {
        RongIMClient.resetAll();
        RongContext.init(context);
        extendProviders.clear();
        userInfoProvider = null;
        instance = new RongIM(context.getApplicationContext());
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        instance.client.connect(token, callback);
        return instance.client;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // isCacheUserInfo is ignored: getUserInfo here caches every non-null answer, whereas the
        // kit caches only when it is true.
        userInfoProvider = provider;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /** The cached user info, else what the app's provider gives (it may answer later through refreshUserInfoCache). */
    public UserInfo getUserInfo(String userId) {
        UserInfo u = userInfoCache.get(userId);
        if (u == null && userInfoProvider != null) {
            u = userInfoProvider.getUserInfo(userId);
            refreshUserInfoCache(u);
        }
        return u;
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        extendProviders.put(type, providers);
    }

    public static InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
        InputProvider.ExtendProvider[] p = extendProviders.get(type);
        return p == null ? new InputProvider.ExtendProvider[0] : p;
    }

    public void setOnReceiveUnreadCountChangedListener(final OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        // The listener is called once with the total unread count over all types; the types are
        // ignored and later changes are not reported, whereas the kit calls it again whenever the
        // unread count of these types changes.
        final int count = client.getTotalUnreadCount();
        if (listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onMessageIncreased(count);
                }
            });
        }
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, RongIMClient.SendMessageCallback callback) {
        client.sendMessage(type, targetId, content, pushContent, pushData, callback);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        client.openConversation(type, targetId, title);
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        start(context, uri);
    }

    public void startConversationList(Context context) {
        start(context, Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist").build());
    }

    private static void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        ComponentName target = intent.resolveActivity(context.getPackageManager());
        if (target != null) {
            intent.setComponent(target);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
