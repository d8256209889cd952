/*
 * Crash handler singleton that sends a crash record to the "/cpi/crash" endpoint, and otherwise
 * hands the record to com.testin.agent.e.a.a(context, record). The synchronous report, a(int,
 * String, String), starts an e thread. That thread calls back through access$5200 into the private
 * sender, and the caller polls the volatile flag e until the sender or the thread sets it.
 * uncaughtException takes that path, then passes control to the static callback if one is set,
 * else to the default handler that was in place when the singleton was built.
 */
package com.testin.agent.a;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class d implements Thread.UncaughtExceptionHandler {
    
    /**
     * When non-null, uncaughtException waits 2000 ms and calls this instead of forwarding to the
     * earlier default handler.
     */
    public static TestinUncaughtExceptionHandler a_4;
    
    // uncaught exception handler variable
    private Thread.UncaughtExceptionHandler c_3;
    Context d_3;
    /**
     * Completion flag set by the sender and by e's run. a(int, String, String) polls it, and
     * uncaughtException kills the process if it is already set. It is volatile so the polling
     * thread sees writes made on the report thread.
     */
    volatile boolean e = false;
    /**
     * When true, b(int, String, String) returns without starting a thread.
     */
    boolean f = false;
    private static d b;
    
    private d(Context c) {
        d_3 = c;
        // Captures whichever default handler is current before this object can be installed, so
        // forwarding goes to the earlier handler rather than back to this one.
        c_3 = Thread.getDefaultUncaughtExceptionHandler();
    }
    
    /**
     * Lazy singleton: the context from the first call is kept and contexts passed later are
     * ignored.
     */
    public static d a(Context c) {
        if (b == null) {
            b = new d(c);
        }
        return b;
    }
    
    // lets the report thread submit a record
    static void access$5200(d handler, com.testin.agent.b.a record) {
        handler.a(record);
    }
    
    private void a(com.testin.agent.b.a record) {
        com.testin.agent.c.m payload = new com.testin.agent.c.m();
        com.testin.agent.b.c reportCache = new com.testin.agent.b.c(d_3);
        com.testin.agent.c.m cache = reportCache.b();
        // Sends only when c.a(d_3) passes and either g.h() is true or isReportOnlyWifi() is false.
        // Otherwise the record goes to e.a.a and the flag is set in the else branch.
        if (com.testin.agent.e.c.a(d_3)
                && (com.testin.agent.e.g.h() || !h.a
                        .isReportOnlyWifi())) {
            // Code 11 sends "exception" with e.a.b(record) and code 10 sends "submit" with
            // e.a.a(record). Any other code leaves the payload unset, but it is still sent.
            switch (Integer.valueOf(record.c())) {
                case 11:
                    payload.a("exception");
                    payload.b(com.testin.agent.e.a.b(record));
                    break;
                case 10:
                    payload.a("submit");
                    payload.b(com.testin.agent.e.a.a(record));
                    break;
                default:
                    break;
            }
            // The payload goes first, then the entry from reportCache.b() if there is one, so a
            // single request carries both.
            JSONArray jsonArrayForSend = new JSONArray();
            jsonArrayForSend.put(payload.a());
            if (cache != null) {
                jsonArrayForSend.put(cache.a());
            }
            try {
                com.testin.agent.e.g.a((Long) null);
                int code = com.testin.agent.e.d.j(d_3);
                // Posted with the "submore" tag and the code from e.d.j(d_3).
                String result = (k.a(com.testin.agent.e.c.a("/cpi/crash"),
                        jsonArrayForSend.toString(), "submore", code));
                // A null or empty response hands the record to e.a.a. The return still runs the
                // finally block, so the waiting caller is released.
                if (TextUtils.isEmpty(result)) {
                    com.testin.agent.e.a.a(d_3, record);
                    return;
                }
                JSONObject json = new JSONObject(result);
                int en = json.getInt("en");
                // en 0 calls reportCache.a(-1) when a cached entry was included. Any other en
                // hands the record to e.a.a and calls reportCache.b(-1) instead.
                switch (en) {
                    case 0:
                        if (cache != null) {
                            reportCache.a(-1);
                        }
                        break;
                    default:
                        com.testin.agent.e.a.a(d_3, record);
                        if (cache != null) {
                            reportCache.b(-1);
                        }
                        break;
                }
            } catch (Exception e) {
                // Any failure, including a non-JSON response or a missing "en", hands the record
                // to e.a.a and reports the exception through the static a.
                com.testin.agent.e.a.a(d_3, record);
                a(e);
            } finally {
                // Runs on every path out of the try, so a(int, String, String) never waits past
                // the end of this method's try block.
                this.e = true;
            }
        } else {
            com.testin.agent.e.a.a(d_3, record);
            e = true;
        }
    }
    
    /**
     * Posts {"et": g.a(e)} with the "sdkcatch" tag and 30000 when the same network gate passes and
     * c.a(h.b) is true. All exceptions are swallowed, so reporting a failure never throws back
     * into the caller.
     */
    public static void a(Exception e) {
        try {
            if (com.testin.agent.e.g.h()
                    || !h.a.isReportOnlyWifi()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("et", com.testin.agent.e.g.a(e));
                String data = jsonObject.toString();
                if (com.testin.agent.e.c.a(h.b)) {
                    k.a(com.testin.agent.e.c.a("/cpi/crash"), data,
                            "sdkcatch", 30000);
                }
            }
        } catch (Exception e2) {
        }
    }
    
    /**
     * Blocks until the report finishes. With a null context it reports an exception and returns
     * without starting a thread or waiting.
     */
    public void a(int type, String name, String stackinfo) {
        if (d_3 == null) {
            d.a(new Exception("mContext is null"));
            return;
        }
        com.testin.agent.e.g.a((Long) null);
        e reportThread = new e(this, type, name,
                stackinfo);
        reportThread.start();
        // wait until the report thread has finished
        while (!this.e) {
            // Polls every 1 ms; an interrupt is reported and the loop keeps waiting.
            try {
                Thread.sleep(1);
            } catch (Exception e) {
                a(e);
            }
        }
    }
    
    /**
     * Fire-and-forget variant that does not wait for the f thread to finish.
     */
    public void b(int type, String name, String stackinfo) {
        if (d_3 == null) {
            return;
        }
        if (f) {
            return;
        }
        com.testin.agent.e.g.a((Long) null);
        f reportThread =
                new f(this, type, name, stackinfo);
        reportThread.start();
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The flag is already set, so a report has already finished; the process ends here instead
        // of reporting again.
        if (e) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            // Reports type 0 with the text from g.a(ex) and an empty stack string, blocking until
            // the flag is set.
            a(0, com.testin.agent.e.g.a(ex), "");
        }
        if (a_4 != null) {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                a(e);
            }
            a_4.testinUncaughtException();
        } else
            if (c_3 != null) {
                c_3.uncaughtException(thread, ex);
            }
    }
    
}
