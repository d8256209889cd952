package com.velderel.xuewuba;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.Map;

import io.rong.imkit.RongIM;
import standin.Db;

/** IM and find-helper test helpers: signed-in users connected to the IM, board posts, views by text or type. */
public abstract class ImTestBase extends AppTest {

    /** NDGC is a process-wide singleton; each test is a fresh process, so it starts with none. */
    @Before
    public void freshNdgc() throws Exception {
        Field f = NDGC.class.getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Signs in through the app (a user of school 1 with this nickname) and waits until the IM is connected as him. */
    protected Map<String, Object> user(String mobile, String nick) {
        Map<String, Object> u = signIn(mobile, "abc123");
        u.put("nickName", nick);
        final String id = Db.text(u.get("id"));
        waitFor(() -> id.equals(RongIM.getInstance().getRongIMClient().getCurrentUserId()));
        return u;
    }

    /** A user who never signs in here. */
    protected Map<String, Object> other(String mobile, String nick) {
        Map<String, Object> u = server.db.createUser(mobile, "abc123");
        u.put("nickName", nick);
        u.put("schoolId", "1");
        return u;
    }

    /** A find-helper post of `author` on the board of school 1. */
    protected Map<String, Object> post(Map<String, Object> author, String content, String classify) {
        return server.db.insert("seekHelper", Db.row("memberId", author.get("id"), "schoolId", "1", "content", content,
                "contentClassify", classify, "isAnonymous", 0, "isShield", 0, "convertPublishTime", "2024-05-01 09:00:00"));
    }
}
