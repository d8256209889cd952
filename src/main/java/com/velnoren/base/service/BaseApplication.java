/*
 * Sets up the app at startup and reacts to incoming push notifications. All of this setup runs
 * only in the process named after the package. There it loads preferences, the work path and
 * version info, then starts RongIM, the image loader and a push-notification callback. The
 * callback parses each notification's custom JSON and takes the first known key in a fixed order.
 * An order key either shows an alert on the detail screen or reloads the request or job list on
 * top. A chat key either stores an unread message or posts to myHandler, which rereads the shared
 * fields xGNotifaction_Notifaction and con on its own thread. A static activity list lets exit()
 * finish every registered screen and end the process.
 */
package com.velnoren.base.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.example.findhelper.volley.MyPreference;
import com.velnoren.base.util.FileUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;
import com.velderel.xuewuba.ChatInfo;
import com.velderel.xuewuba.NDGC;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.SealAppContext;
import com.velderel.xuewuba.activity.onetheway.DetailActivity;
import com.velderel.xuewuba.activity.onetheway.MyJobsActivity;
import com.velderel.xuewuba.activity.onetheway.MyRequestActivity;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The Application subclass; the system creates one instance per process, and onCreate and
 * attachBaseContext run on it before any activity starts.
 */
public class BaseApplication extends Application {
    public static final String TAG = "BaseApplication";

    /**
     * Opened with the preference name in init(), which onCreate calls before any push callback can
     * read a stored value.
     */
    public PreferenceUtil preferenceUtil = new PreferenceUtil();
    /**
     * Filled from the package's versionCode in init(); stays 0 if the package lookup fails or the
     * process is not the main one.
     */
    public static int localVersion = 0;
    /**
     * Starts at 2; nothing in this class assigns it afterwards.
     */
    public static int serverVersion = 2; // 服务器最新版本
    public static String localName; // 版本名称
    public static String serverName;
    public static Map<String, Long> map;
    /**
     * 最近一次收到的推送通知
     */
    private XGNotifaction xGNotifaction_Notifaction;
    /**
     * Parsed custom content of the latest notification; both the push callback and myHandler
     * reassign it, so each reparses instead of trusting the other's value.
     */
    private JSONObject con;

    /**
     * Set in onCreate only in the main process, so getContext_MEZONE returns null before that and
     * in any other process.
     */
    private static Context mContext;
    /**
     * Strong references to every activity passed to addActivity; this class never removes entries,
     * so each stays listed until exit().
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once in every process of the app, so this guard limits the
        // setup to the process whose name equals the package name.
        if(isMainProcess()) {
            // Runs first so the preference store and version fields are ready before the push
            // callback can read the stored "id".
            init();
            RongIM.init(this);//初始化im
            initImageLoader();
            mContext = getApplicationContext();
            SealAppContext.init(this);
            // Registers the handler the push library calls for each notification it shows.
            XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {

                @Override
                public void handleNotify(XGNotifaction xGNotifaction) {
                    Log.e("test","处理信鸽通知\ufffd?" + xGNotifaction);
                    //获取标签、内容、自定义内容
                    xGNotifaction_Notifaction=xGNotifaction;
                    try {
                        Log.i("PushLog",xGNotifaction_Notifaction.getCustomContent());
                        // A payload that is not valid JSON, or a key of the wrong type, throws
                        // into the catch at the end, which ends handling of this notification.
                        con = new JSONObject(xGNotifaction_Notifaction
                                .getCustomContent());
                        // Keys are tested in a fixed order and only the first present one is acted
                        // on. For example, a payload holding both rob_order_msg_title and
                        // cancle_order_msg_title is handled only as a grabbed order.
                        if (!con.isNull("rob_order_msg_title")) {
                            // isForeground matches the full class name against the top activity
                            // only, so a screen that is open but covered counts as not on top.
                            if (isForeground(getApplicationContext(),
                                    "com.velderel.xuewuba.activity.onetheway.DetailActivity")) {
                                if (!con.isNull("orderNo")) {

                                    // Uses the screen's static instance field, on the basis that
                                    // the activity just found on top has set it.
                                    DetailActivity.instance.alertOrderRefresh(
                                            con.getString("orderNo"), "您发的订单已被抢。", "确定");
                                }
                            } else {
                                if (isForeground(getApplicationContext(),
                                        "com.velderel.xuewuba.activity.onetheway.MyRequestActivity")) {
                                    MyRequestActivity.instance.requestData(true,false);
                                } else {
                                    if (isForeground(getApplicationContext(),
                                            "com.velderel.xuewuba.activity.MainActivity")) {
                                    }
                                }
                            }
                        } else if(!con.isNull("bargaining_order_msg_title")) {
                            if (isForeground(getApplicationContext(),
                                    "com.velderel.xuewuba.activity.onetheway.DetailActivity")) {
                                if (!con.isNull("orderNo")) {

                                    DetailActivity.instance.alertOrderRefresh(
                                            con.getString("orderNo"), "您发的订单已被议价。", "确定");
                                }
                            } else {
                                if (isForeground(getApplicationContext(),
                                        "com.velderel.xuewuba.activity.onetheway.MyRequestActivity")) {
                                    MyRequestActivity.instance.requestData(true,false);
                                }
                            }
                        }else {
                            // A payload with this key ends the chain here, so no later key in the
                            // same payload is checked.
                            if (!con.isNull("regret_order_msg_title")) {

                            }else {
                                // A cancel request reaches the user who took the order, so outside
                                // the detail screen the job list is reloaded rather than the
                                // request list.
                                if (!con.isNull("cancle_order_apply_msg_title")) {
                                    if (isForeground(getApplicationContext(),
                                            "com.velderel.xuewuba.activity.onetheway.DetailActivity")) {
                                        if (!con.isNull("orderNo")) {
                                            DetailActivity.instance.alertOrderRefresh(con.getString("orderNo"), "您抢的订单已申请取消。", "确定");
                                        }
                                    } else {
                                        if (isForeground(getApplicationContext(),
                                                "com.velderel.xuewuba.activity.onetheway.MyJobsActivity")) {
                                            MyJobsActivity.instance.requestData(true,false);
                                        }
                                    }

                                } else {
                                    // An approved cancellation goes back to the order's poster, so
                                    // the request list is reloaded.
                                    if (!con.isNull("cancle_order_msg_title")) {
                                        if (isForeground(getApplicationContext(),
                                                "com.velderel.xuewuba.activity.onetheway.DetailActivity")) {
                                            if (!con.isNull("orderNo")) {
                                                DetailActivity.instance.alertOrderRefresh(con.getString("orderNo"), "您发的订单取消申请已被同意。", "确定");
                                            }
                                        } else {
                                            if (isForeground(getApplicationContext(),
                                                    "com.velderel.xuewuba.activity.onetheway.MyRequestActivity")) {
                                                MyRequestActivity.instance.requestData(true,false);
                                            }
                                        }

                                    } else {
                                        // A closed deal only updates the detail screen; no list is
                                        // reloaded when another screen is on top.
                                        if (!con.isNull("choice_deal_order_msg_title")) {
                                            if (isForeground(getApplicationContext(),
                                                    "com.velderel.xuewuba.activity.onetheway.DetailActivity")) {
                                                if (!con.isNull("orderNo")) {
                                                    DetailActivity.instance.alertOrderRefresh(con.getString("orderNo"), "您议价的订单已成交。", "确定");
                                                }
                                            }
                                        } else {
                                            if (!con.isNull("confirm_complete_order_msg_title")) {
                                                if (isForeground(getApplicationContext(),
                                                        "com.velderel.xuewuba.activity.onetheway.DetailActivity")) {
                                                    if (!con.isNull("orderNo")) {
                                                        DetailActivity.instance.alertOrderRefresh(con.getString("orderNo"),
                                                                "您的订单已确认完成",
                                                                "确定");
                                                    }
                                                } else {
                                                    if (isForeground(getApplicationContext(),
                                                            "com.velderel.xuewuba.activity.onetheway.MyJobsActivity")) {
                                                        MyJobsActivity.instance.requestData(true,false);
                                                    }
                                                }
                                            } else {
                                                // Chat payload: if the chat screen is on top, the
                                                // work is handed to myHandler; the empty message
                                                // carries nothing, because the handler rereads the
                                                // stored notification.
                                                if (!con.isNull("seekHelper_realTime_memberId")) {
                                                    if (isForeground(getApplicationContext(), "com.velderel.xuewuba.xMainActivity")) {
                                                        myHandler.sendMessage(Message.obtain());
                                                    } else {
                                                        // Runs before the sender check below, so it is
                                                        // called even for the user's own messages.
                                                        MyPreference.getInstance(getApplicationContext()).setNumMessageLargeSet();

                                                        if (!con.isNull("seekHelper_realTime_memberId")) {
                                                            // Skips messages whose sender id equals the
                                                            // logged-in user's stored "id" (empty string when
                                                            // none is stored), so the user's own posts are never
                                                            // counted as unread.
                                                            if ((!con.isNull("seekHelper_realTime_memberId") && !con.getString("seekHelper_realTime_memberId").equals(PreferenceUtil.getString("id", "")))) {
                                                                // Each field is copied only when its key is present
                                                                // and non-null, so missing keys leave the ChatInfo
                                                                // defaults; fromOrTo 0 marks the message as received
                                                                // here.
                                                                ChatInfo chatInfo = new ChatInfo();
                                                                chatInfo.content = xGNotifaction_Notifaction.getContent();
                                                                chatInfo.fromOrTo = 0;
                                                                if (!con.isNull("seekHelper_realTime_memberNickName"))
                                                                    chatInfo.userName = con.getString("seekHelper_realTime_memberNickName");
                                                                if (!con.isNull("seekHelper_realTime_convertPublishTime"))
                                                                    chatInfo.time = con.getString("seekHelper_realTime_convertPublishTime");
                                                                if (!con.isNull("seekHelper_realTime_memberHeadPic"))
                                                                    chatInfo.iconFromUrl = "http://www.campus-host.example/app" + con.getString("seekHelper_realTime_memberHeadPic");
                                                                if (!con.isNull("seekHelper_realTime_memberId"))
                                                                    chatInfo.UserID = con.getString("seekHelper_realTime_memberId");
                                                                if (!con.isNull("seekHelper_realTime_seekHelperId")) {
                                                                    chatInfo.mainKeyId = con.getString("seekHelper_realTime_seekHelperId");
                                                                    // The group id is a prefix plus the help-request id,
                                                                    // e.g. id "42" gives "seekHelperGroupId_42"; both
                                                                    // fields stay unset when the key is missing.
                                                                    chatInfo.GroupId = "seekHelperGroupId_" + con.getString("seekHelper_realTime_seekHelperId");
                                                                }
                                                                if (!con.isNull("seekHelper_realTime_isShield"))
                                                                    chatInfo.is_over_order = con.getInt("seekHelper_realTime_isShield");
                                                                if (!con.isNull("seekHelper_realTime_attestation"))
                                                                    chatInfo.is_idntify = con.getInt("seekHelper_realTime_attestation");
                                                                if (!con.isNull("seekHelper_realTime_contentClassify"))
                                                                    chatInfo.businessType = con.getString("seekHelper_realTime_contentClassify");
                                                                if (!con.isNull("seekHelper_realTime_memberSchoolId"))
                                                                    chatInfo.other_user_schoolId = con.getString("seekHelper_realTime_memberSchoolId");
                                                                if (!con.isNull("seekHelper_realTime_isAnonymous"))
                                                                    chatInfo.isAnonymous = con.getInt("seekHelper_realTime_isAnonymous");
                                                                // Goes to the unread store, not into any list on
                                                                // screen, since the chat screen is not on top.
                                                                NDGC.getSingleton().addNdgc_Unread_message(chatInfo);
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }

                        }

                    } catch (Exception e) {
                    }

                }
            });
        }

    }

    /**
     * Returns true only when the running-process list has an entry for this process's pid whose
     * name equals the package name. Processes with a suffixed name, or no matching entry, give
     * false.
     */
    public boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Sets the preference file name and the work path, then reads the version code and name from
     * the package manager. On NameNotFoundException the stack trace is printed and localVersion
     * and localName keep their old values (0 and null at first).
     */
    private void init() {
        preferenceUtil.init(getApplicationContext(), "zjtd_xuewuba");
        FileUtils.setWorkPath(getApplicationContext(), "xuewuba");
        try {
            PackageInfo packageinfo = getApplicationContext()
                    .getPackageManager().getPackageInfo(getPackageName(), 0);
            localVersion = packageinfo.versionCode;// 获取应用的版本号
            localName = packageinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the application context saved in onCreate, or null if onCreate has not run its
     * main-process branch.
     */
    public static Context getContext_MEZONE() {
        return mContext;
    }

    /**
     * Static variant with a smaller configuration. It keeps the library's default caches and
     * downloader, and adds only single-size memory caching, MD5 cache file names, LIFO order,
     * lowered thread priority and debug logs.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);

    }

    /**
     * Configures the shared ImageLoader used for all image views. Loading, empty-URI and failure
     * states all show the same drawable, and images are cached in memory and on disc by default.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.upsetting)
                .showImageForEmptyUri(R.drawable.upsetting)
                .showImageOnFail(R.drawable.upsetting).cacheInMemory(true)
                .cacheOnDisc(true).build();
        // Cache folder named relative to the storage root the library chooses, so cached images
        // survive app cache clears that wipe only the internal cache.
        File cacheDir = StorageUtils.getOwnCacheDirectory(this,
                "xuewuba/Cache");
        // Keeps decoded images in memory at no more than 480×800 px. Three loader threads run at
        // priority NORM_PRIORITY - 2 = 5 - 2 = 3. LIFO means the newest request, usually the row
        // just scrolled into view, loads first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100).discCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

    // 判断某个类是否位于任务栈顶
    private boolean isForeground(Context context, String className) {
        // A null context or an empty class name gives false without asking the system.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent, and compares only its top activity's full
        // class name; an empty list gives false.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the name of the process whose pid matches this one, or null when none of the listed
     * processes matches.
     */
    @SuppressLint("NewApi")
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;

    }

    // 系统内存不够用时候回调
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Only asks the VM to collect; the VM may ignore it, and this method frees no app caches.
        System.gc();

    }

// 往activity list里存放activity
// 定义成静态，所以可以直接调用
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
    /**
     * Finishes every non-null registered activity. The finally block calls System.exit(0) even if
     * a finish throws, so the process always ends here.
     */
    public static void exit()  {
        try {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }
    /**
     * MultiDex.install must run here, before onCreate, so classes in secondary dex files can load
     * before the setup code uses them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //添加multidex sdk的支持

        MultiDex.install(this);
    }
    /**
     * Built when the Application object is created, so it binds to the main thread's looper and
     * handleMessage can safely update list adapters and views.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // Reads whichever notification is stored when the message is handled. If a newer
                // one arrived after the send, that newer content is used.
                con = new JSONObject(xGNotifaction_Notifaction.getCustomContent());
                if (!con.isNull("seekHelper_realTime_memberId")) {
                    if (!con.isNull("seekHelper_realTime_memberId") && !con.getString("seekHelper_realTime_memberId").equals(PreferenceUtil.getString("id", ""))) {
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.content = xGNotifaction_Notifaction.getContent();
                        chatInfo.fromOrTo = 0;
                        if (!con.isNull("seekHelper_realTime_memberNickName"))
                            chatInfo.userName = con.getString("seekHelper_realTime_memberNickName");
                        if (!con.isNull("seekHelper_realTime_convertPublishTime"))
                            chatInfo.time = con.getString("seekHelper_realTime_convertPublishTime");
                        if (!con.isNull("seekHelper_realTime_memberHeadPic"))
                            chatInfo.iconFromUrl = "http://www.campus-host.example/app" + con.getString("seekHelper_realTime_memberHeadPic");
                        if (!con.isNull("seekHelper_realTime_memberId"))
                            chatInfo.UserID = con.getString("seekHelper_realTime_memberId");
                        if (!con.isNull("seekHelper_realTime_seekHelperId")) {
                            chatInfo.mainKeyId = con.getString("seekHelper_realTime_seekHelperId");
                            chatInfo.GroupId = "seekHelperGroupId_" + con.getString("seekHelper_realTime_seekHelperId");
                        }
                        if (!con.isNull("seekHelper_realTime_isShield"))
                            chatInfo.is_over_order = con.getInt("seekHelper_realTime_isShield");
                        if (!con.isNull("seekHelper_realTime_attestation"))
                            chatInfo.is_idntify = con.getInt("seekHelper_realTime_attestation");
                        if (!con.isNull("seekHelper_realTime_contentClassify"))
                            chatInfo.businessType = con.getString("seekHelper_realTime_contentClassify");
                        if (!con.isNull("seekHelper_realTime_memberSchoolId"))
                            chatInfo.other_user_schoolId = con.getString("seekHelper_realTime_memberSchoolId");
                        if (!con.isNull("seekHelper_realTime_isAnonymous"))
                            chatInfo.isAnonymous = con.getInt("seekHelper_realTime_isAnonymous");
                        // Queues the message in the pending list that the adapters below read,
                        // unlike the unread store used when the chat screen is not on top.
                        NDGC.getSingleton().addNdgc(chatInfo);

                        // The category picks one of five per-category lists: "express",
                        // "runErrands", "zutuan", "pinche", and any other value goes to "other". A
                        // missing category skips this step.
                        if (!con.isNull("seekHelper_realTime_contentClassify")) {
                            if (con.getString("seekHelper_realTime_contentClassify").equals("express")) {
                                NDGC.getSingleton().getChatLVAdapter_express().addListData(NDGC.getSingleton().getNdgc());
                                NDGC.getSingleton().getChatLVAdapter_express().notifyDataSetChanged();
                                NDGC.getSingleton().getDropdownListViewObj_express().setSelection(130);
                            } else {
                                if (con.getString("seekHelper_realTime_contentClassify").equals("runErrands")) {
                                    NDGC.getSingleton().getChatLVAdapter_arrand().addListData(NDGC.getSingleton().getNdgc());
                                    NDGC.getSingleton().getChatLVAdapter_arrand().notifyDataSetChanged();
                                    NDGC.getSingleton().getDropdownListViewObj_arrand().setSelection(130);
                                } else {
                                    if (con.getString("seekHelper_realTime_contentClassify").equals("zutuan")) {
                                        NDGC.getSingleton().getChatLVAdapter_zutuan().addListData(NDGC.getSingleton().getNdgc());
                                        NDGC.getSingleton().getChatLVAdapter_zutuan().notifyDataSetChanged();
                                        NDGC.getSingleton().getDropdownListViewObj_zutuan().setSelection(130);
                                    } else {
                                        if (con.getString("seekHelper_realTime_contentClassify").equals("pinche")) {
                                            NDGC.getSingleton().getChatLVAdapter_pinche().addListData(NDGC.getSingleton().getNdgc());
                                            NDGC.getSingleton().getChatLVAdapter_pinche().notifyDataSetChanged();
                                            NDGC.getSingleton().getDropdownListViewObj_pinche().setSelection(130);
                                        } else {
                                            NDGC.getSingleton().getChatLVAdapter_other().addListData(NDGC.getSingleton().getNdgc());
                                            NDGC.getSingleton().getChatLVAdapter_other().notifyDataSetChanged();
                                            NDGC.getSingleton().getDropdownListViewObj_other().setSelection(130);
                                        }
                                    }
                                }
                            }
                        }
                        // The pending list is also added to the combined list, and clearNdgc must
                        // come after both adds, or the combined list would get nothing.
                        NDGC.getSingleton().getChatLVAdapter().addListData(NDGC.getSingleton().getNdgc());
                        NDGC.getSingleton().clearNdgc();
                        NDGC.getSingleton().getChatLVAdapter().notifyDataSetChanged();
                        NDGC.getSingleton().getDropdownListViewObj().setSelection(130);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Calls the base handler after the work, whether or not an exception was caught.
            super.handleMessage(msg);
        }
    };
}
