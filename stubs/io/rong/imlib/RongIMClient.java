/* Stand-in for RongCloud IM (io.rong.imlib.RongIMClient): the IM client and, since the IM service can't be had,
 * the IM service itself, kept in memory for the life of the process (reset by RongIM.init): the connected user,
 * every message sent (private or group), each user's blacklist and unread counts. Callbacks come on the main
 * looper, as the SDK delivers them. */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.eventbus.EventBus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    /**
     * Only three of the SDK's many error codes exist in this stub.
     */
    public enum ErrorCode {
        IPC_DISCONNECT(-2, "not connected"),
        PARAMETER_ERROR(33003, "parameter error"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class GetBlacklistCallback extends ResultCallback<String[]> {
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class SendMessageCallback {
        public abstract void onError(Integer messageId, ErrorCode e);

        public abstract void onSuccess(Integer messageId);
    }

    // ---- the in-memory IM service ----
    private static final Object LOCK = new Object();
    private static final List<Message> messages = new ArrayList<Message>();
    private static final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
    /** user id -> conversations he has opened or been sent to, key "type:target" -> messages read */
    private static final Map<String, Map<String, Integer>> readUpTo = new HashMap<String, Map<String, Integer>>();
    private static final Map<String, String> titles = new HashMap<String, String>();
    private static int nextMessageId = 1;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private String currentUserId;

    /** Forgets everything (a new process). */
    public static void resetAll() {
        synchronized (LOCK) {
            messages.clear();
            blacklists.clear();
            readUpTo.clear();
            titles.clear();
            nextMessageId = 1;
        }
    }

    static void post(Runnable r) {
        main.post(r);
    }

    /** Tokens issued by the app's server for the IM carry the user id before '@'. */
    public void connect(final String token, final ConnectCallback callback) {
        // The SDK's connect is static and hands the token to the IM server; this instance method
        // instead takes the user id as the text before the first '@'. So "u7@x" connects as u7,
        // while a null token, one without '@' or one starting with '@' gives onTokenIncorrect and
        // keeps any earlier connected user.
        final String userId = token == null || token.indexOf('@') <= 0 ? null : token.substring(0, token.indexOf('@'));
        if (userId != null) {
            currentUserId = userId;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (userId == null) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(userId);
                }
            }
        });
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void getBlacklist(final GetBlacklistCallback callback) {
        final String me = currentUserId;
        final String[] ids;
        synchronized (LOCK) {
            Set<String> b = me == null ? null : blacklists.get(me);
            ids = b == null ? new String[0] : b.toArray(new String[b.size()]);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (me == null) {
                    callback.onError(ErrorCode.IPC_DISCONNECT);
                } else {
                    callback.onSuccess(ids);
                }
            }
        });
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        changeBlacklist(userId, true, callback);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        changeBlacklist(userId, false, callback);
    }

    private void changeBlacklist(String userId, boolean add, final OperationCallback callback) {
        final ErrorCode error;
        synchronized (LOCK) {
            if (currentUserId == null) {
                error = ErrorCode.IPC_DISCONNECT;
            } else if (userId == null || userId.length() == 0) {
                error = ErrorCode.PARAMETER_ERROR;
            } else {
                Set<String> b = blacklists.get(currentUserId);
                if (b == null) {
                    b = new LinkedHashSet<String>();
                    blacklists.put(currentUserId, b);
                }
                if (add) {
                    b.add(userId);
                } else {
                    b.remove(userId);
                }
                error = null;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    public Message sendMessage(final Conversation.ConversationType type, final String targetId, MessageContent content,
                               String pushContent, String pushData, final SendMessageCallback callback) {
        ErrorCode error = null;
        Message m = null;
        synchronized (LOCK) {
            if (currentUserId == null) {
                error = ErrorCode.IPC_DISCONNECT;
            } else if (targetId == null || targetId.length() == 0 || content == null) {
                error = ErrorCode.PARAMETER_ERROR;
            } else if (type == Conversation.ConversationType.PRIVATE && blacklists.get(targetId) != null
                    && blacklists.get(targetId).contains(currentUserId)) {
                error = ErrorCode.REJECTED_BY_BLACKLIST;
            } else {
                m = new Message(nextMessageId++, type, targetId, currentUserId, content, System.currentTimeMillis());
                messages.add(m);
                markRead(currentUserId, type, targetId);
            }
        }
        final ErrorCode err = error;
        final Message sent = m;
        final int id = m == null ? -1 : m.getMessageId();
        post(new Runnable() {
            @Override
            public void run() {
                if (sent != null) {
                    EventBus.getDefault().post(sent);
                }
                if (callback == null) {
                    return;
                }
                if (err != null) {
                    callback.onError(id, err);
                } else {
                    callback.onSuccess(id);
                }
            }
        });
        return m;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    /** Whether m belongs to user's conversation (type, target); for a private one the target is the other user. */
    private static boolean inConversation(Message m, String user, Conversation.ConversationType type, String target) {
        if (m.getConversationType() != type) {
            return false;
        }
        if (type == Conversation.ConversationType.PRIVATE) {
            return (user.equals(m.getSenderUserId()) && target.equals(m.getTargetId()))
                    || (target.equals(m.getSenderUserId()) && user.equals(m.getTargetId()));
        }
        return target.equals(m.getTargetId());
    }

    private static void markRead(String user, Conversation.ConversationType type, String target) {
        Map<String, Integer> r = readUpTo.get(user);
        if (r == null) {
            r = new HashMap<String, Integer>();
            readUpTo.put(user, r);
        }
        r.put(key(type, target), nextMessageId - 1);
    }

    /** A conversation the user opens shows in his list from then on (with its title, if one is given). */
    public void openConversation(Conversation.ConversationType type, String targetId, String title) {
        synchronized (LOCK) {
            if (currentUserId == null) {
                return;
            }
            markRead(currentUserId, type, targetId);
            if (title != null && title.length() > 0) {
                titles.put(key(type, targetId), title);
            }
        }
    }

    /** The messages of one conversation of the connected user, oldest first. */
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> out = new ArrayList<Message>();
        synchronized (LOCK) {
            if (currentUserId == null) {
                return out;
            }
            for (Message m : messages) {
                if (inConversation(m, currentUserId, type, targetId)) {
                    out.add(m);
                }
            }
        }
        return out.size() > count ? out.subList(out.size() - count, out.size()) : out;
    }

    /** The connected user's conversations, latest activity first. */
    public List<Conversation> getConversationList() {
        Map<String, Conversation> list = new LinkedHashMap<String, Conversation>();
        synchronized (LOCK) {
            if (currentUserId == null) {
                return new ArrayList<Conversation>();
            }
            Map<String, Integer> read = readUpTo.get(currentUserId);
            if (read != null) {
                for (String k : read.keySet()) {
                    String[] p = k.split(":", 2);
                    list.put(k, new Conversation(Conversation.ConversationType.setValue(p[0]), p[1]));
                }
            }
            for (Message m : messages) {
                Conversation.ConversationType type = m.getConversationType();
                String target;
                if (type == Conversation.ConversationType.PRIVATE) {
                    if (currentUserId.equals(m.getSenderUserId())) {
                        target = m.getTargetId();
                    } else if (currentUserId.equals(m.getTargetId())) {
                        target = m.getSenderUserId();
                    } else {
                        continue;
                    }
                } else if (list.containsKey(key(type, m.getTargetId()))) {
                    target = m.getTargetId();
                } else {
                    continue;
                }
                String k = key(type, target);
                Conversation c = list.remove(k);
                if (c == null) {
                    c = new Conversation(type, target);
                }
                c.setLatestMessage(m);
                Integer upTo = read == null ? null : read.get(k);
                if (!currentUserId.equals(m.getSenderUserId()) && (upTo == null || m.getMessageId() > upTo)) {
                    c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
                }
                list.put(k, c);
            }
            for (Map.Entry<String, Conversation> e : list.entrySet()) {
                e.getValue().setConversationTitle(titles.get(e.getKey()));
            }
        }
        List<Conversation> out = new ArrayList<Conversation>(list.values());
        java.util.Collections.reverse(out);
        return out;
    }

    public int getTotalUnreadCount() {
        int n = 0;
        for (Conversation c : getConversationList()) {
            n += c.getUnreadMessageCount();
        }
        return n;
    }
}
