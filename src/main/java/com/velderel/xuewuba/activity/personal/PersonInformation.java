/*
 * Shows one member's profile in one of two modes, chosen in onCreate by comparing the "id" extra
 * with the id stored in PreferenceUtil: the signed-in member's own profile, where nickname, sex,
 * school hierarchy, avatar and photo album can be edited, or another member's profile, which
 * offers chat, save-as-contact, red packet, follow, blacklist and complaint actions. Own-profile
 * values are read from preferences and written back after each successful server call, while
 * another member's values come from a JSON request made on every onResume. Pickers and photo steps
 * report back through onActivityResult, which first dispatches on the result code for school
 * levels and then on the request code for the camera, gallery and crop steps. Photos flow from
 * camera or gallery into crop and then to upload, with photoisgoing deciding whether the cropped
 * file becomes the avatar or a new album photo. Each handler treats a server reply as success only
 * when its code equals "10000".
 */
package com.velderel.xuewuba.activity.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.findhelper.volley.IRequest;
import com.example.findhelper.volley.RequestJsonListener;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.ConversationActivity;
import com.velderel.xuewuba.GoToPrivateChat;
import com.velderel.xuewuba.ImageLoaderDisplay;
import com.velderel.xuewuba.NDGC;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.RongRedPacketMessage;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.UpdateNickActivity;
import com.velderel.xuewuba.addressmanage.AboutAddressActivity;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.UpdateUserInfo;
import com.velderel.xuewuba.model.User;
import com.velderel.xuewuba.model.UserBean;
import com.velderel.xuewuba.model.UserInfoBean;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.views.ActionSheetDialog;
import com.velderel.xuewuba.views.ActionSheetDialog.OnSheetItemClickListener;
import com.velderel.xuewuba.views.ActionSheetDialog.SheetItemColor;
import com.velderel.xuewuba.views.WheelView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.ImagePagerActivity;
import org.taptwo.android.widget.RAM;

/**
 * Registered as the click listener for the back button, nickname row, avatar, sex row and the
 * chat, contact and red-packet views; onClick dispatches on the view id, and most other rows get
 * anonymous listeners set up in onCreate.
 */
public class PersonInformation extends BaseActivity implements OnClickListener {
    /**
     * Request codes for startActivityForResult in the photo flow; the requestCode switch in
     * onActivityResult tells the steps apart by these values.
     */
    public static final int CROP_PHOTO = 2;
    public static final int PHOTO_REQUEST_CAREMA = 1;
    public static final int PHOTO_REQUEST_CUT = 4;
    public static final int PHOTO_REQUEST_GALLERY = 3;
    /**
     * Follow state of the viewed member: 0 means not followed, 1 means followed. LoadOtherUserData
     * sets it from the server, reportuser and unreportuser flip it, and the "more" popup reads it
     * both to label its first item and to pick between following and unfollowing.
     */
    @ViewInject(R.id.whole_ll)
    int isAttention;
    @ViewInject(R.id.school_rl)
    private RelativeLayout rl_school;
    private TextView cancle;
    private TextView finish;
    @ViewInject(R.id.gradeName)
    private TextView tv_grade;
    @ViewInject(R.id.className)
    private TextView tv_class;
    @ViewInject(R.id.user_information_detail_top_yuanxi)
    private TextView user_information_detail_top_yuanxi;
    @ViewInject(R.id.user_information_detail_top_school)
    private TextView user_information_detail_top_school;
    @ViewInject(R.id.user_information_detail_top_niakname)
    private TextView user_information_detail_top_niakname;
    @ViewInject(R.id.activity_indormation_person_changanwenzi)
    private TextView activity_indormation_person_changanwenzi;
    @ViewInject(R.id.user_information_detail_top_sex)
    private ImageView user_information_detail_top_sex;
    @ViewInject(R.id.user_information_detail_top_identify)
    private ImageView user_information_detail_top_identify;
    @ViewInject(R.id.zI_school_one_more)
    private ImageView zI_school_one_more;
    @ViewInject(R.id.zI_college_one_more)
    private ImageView zI_college_one_more;
    @ViewInject(R.id.zI_grade_one_more)
    private ImageView zI_grade_one_more;
    @ViewInject(R.id.zI_class_one_more)
    private ImageView zI_class_one_more;
    @ViewInject(R.id.zI_sex_one_more)
    private ImageView zI_sex_one_more;
    @ViewInject(R.id.zI_nick_one_more)
    private ImageView zI_nick_one_more;
    @ViewInject(R.id.womeishiwojiusuibiandiandian)
    private LinearLayout womeishiwojiusuibiandiandian;
    @ViewInject(R.id.user_information_detail_suibian)
    private RelativeLayout user_information_detail_suibian;
    @ViewInject(R.id.user_information_detail_send_private_chat)
    private TextView user_information_detail_send_private_chat;
    @ViewInject(R.id.user_information_detail_save_contact_person)
    private TextView user_information_detail_save_contact_person;
    @ViewInject(R.id.user_information_detail_save_contact_redpacket)
    private ImageView user_information_detail_save_contact_redpacket;
    @ViewInject(R.id.image_photo)
    private ImageView imagePhoto;
    // 昵称
    @ViewInject(R.id.nick_rl)
    private RelativeLayout rl_nickname;
    @ViewInject(R.id.nickName)
    private TextView tv_nickname;
    // 性别
    @ViewInject(R.id.sex_rl)
    private RelativeLayout rl_sex;
    // 学校
    @ViewInject(R.id.schoolName)
    private TextView tv_school;
    // 学院
    @ViewInject(R.id.collegeName)
    private TextView tv_college;
    // 学院
    @ViewInject(R.id.college_rl)
    private RelativeLayout rl_college;
    // 年级
    @ViewInject(R.id.grade_rl)
    private RelativeLayout rl_grade;
    // 班级
    @ViewInject(R.id.class_rl)
    private RelativeLayout rl_class;
    // 照片相册
    @ViewInject(R.id.item_age_pic_content)
    private LinearLayout item_age_pic_content;


    /**
     * Snapshot of the stored profile taken in initData, each falling back to "未设置" (not set) when
     * its preference key is absent.
     */
    private String nickStr;
    private String sexStr;
    private String schoolStr;
    private String collegeStr;
    private String gradeStr;
    private String classStr;
    /**
     * Shared by the complaint dialog and the red-packet dialog; complaintuser and sendred dismiss
     * whichever of them was assigned last.
     */
    Dialog dialog;

    /**
     * Reused Intent for opening the nickname editor; created once in initData.
     */
    private Intent intent;
    @ViewInject(R.id.sexName)
    private TextView tv_sex;
    /**
     * Base directory for the single working image myhead.jpg; camera, crop, uploadFileToServer and
     * putphotoalbum all use that same file, so the cropped output is exactly what gets uploaded.
     */
    private String sdcardPathName = Environment.getExternalStorageDirectory()
            + "/xuewuba/";// 文件存储路径

    /**
     * Labels shown in the sex wheel: male, female, private. The finish handler in initPop maps
     * them to the server codes "1", "0" and "2".
     */
    private static final String[] sexOptions = {"男", "女", "保密"};
    private WheelView wheelView;
    /**
     * Starts at the first wheel label, so tapping finish without moving the wheel submits code
     * "1".
     */
    private String chooseSex = "男";
    private String finalSex = "1";// 最后把这个东东提交服务器

    /**
     * 1 while viewing another member, 0 on the own profile; onResume branches on it to either
     * rebuild the edit controls or reload the other member's data.
     */
    private int is_user_selt = 0;
    /**
     * Id of the member shown. In other-member mode every action request sends it; getphotoalbum
     * skips its request when it is empty.
     */
    private String userId = "";

    /**
     * Bottom sex-picker dialog, rebuilt by initPop on each own-mode onResume and shown from the
     * sex row.
     */
    private Dialog pop;
    /**
     * Options for album thumbnails: the same placeholder while loading, for empty URIs and on
     * failure, memory and disk caching, and rounded corners of radius 18.
     */
    private DisplayImageOptions options;
    @ViewInject(R.id.ziv_back)
    private ImageView ziv_back;
    /**
     * Nickname and mobile of the viewed member, filled by LoadOtherUserData and sent when saving
     * the contact; they stay empty until that reply arrives.
     */
    private String userName = "";
    private String userMobile = "";
    private View wholeView;

    @ViewInject(R.id.ziv_more_personinfo)
    private ImageView ziv_more_personinfo;
    /**
     * Drop-down for follow, blacklist and complaint; a new one is created on each tap of the more
     * icon and each item dismisses it.
     */
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        BaseApplication.addActivity(this);
        setContentView(R.layout.activity_information_person);
        ViewUtils.inject(this);
        initData();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.upsetting) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.upsetting)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.upsetting) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(18))
                .build(); // 创建配置过得DisplayImageOption对象

        // Other-member mode is taken only when the extra is present and differs from the stored
        // own id. For example, with stored id "42" an extra of "57" opens other-member mode, while
        // "42" or no extra opens own mode.
        if (getIntent().getStringExtra("id") != null
                && !getIntent().getStringExtra("id").equals(
                PreferenceUtil.getString("id", ""))) {
            // Reveals the header, badges and action views that only the other-member layout uses,
            // and hides the long-press hint text.
            is_user_selt = 1;
            userId = getIntent().getStringExtra("id");
            user_information_detail_suibian.setVisibility(View.VISIBLE);
            womeishiwojiusuibiandiandian.setVisibility(View.VISIBLE);
            user_information_detail_top_niakname.setVisibility(View.VISIBLE);
            user_information_detail_top_sex.setVisibility(View.VISIBLE);
            user_information_detail_top_identify.setVisibility(View.VISIBLE);
            user_information_detail_top_school.setVisibility(View.VISIBLE);
            activity_indormation_person_changanwenzi.setVisibility(View.GONE);
            user_information_detail_send_private_chat.setVisibility(View.VISIBLE);
            user_information_detail_save_contact_person.setVisibility(View.VISIBLE);
            user_information_detail_send_private_chat.setOnClickListener(this);
            user_information_detail_save_contact_person.setOnClickListener(this);
            user_information_detail_save_contact_redpacket.setOnClickListener(this);
            ziv_back.setOnClickListener(this);
            ScrollView activity_information_person_scrollview = (ScrollView) findViewById(R.id.activity_information_person_scrollview);
            activity_information_person_scrollview.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.cl_image_widht));
            // The row arrows are hidden in both modes, so arrows never show whether or not a row
            // is clickable.
            zI_nick_one_more.setVisibility(View.GONE);
            zI_school_one_more.setVisibility(View.GONE);
            zI_college_one_more.setVisibility(View.GONE);
            zI_grade_one_more.setVisibility(View.GONE);
            zI_class_one_more.setVisibility(View.GONE);
            zI_sex_one_more.setVisibility(View.GONE);
            // The token is read once here with the guest default; every handler in this menu tests
            // this captured value and does not re-read the preference.
            final String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
            ziv_more_personinfo.setVisibility(View.VISIBLE);
            ziv_more_personinfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guest default means nobody is signed in, so only a login toast is shown
                    // and no menu opens.
                    if ("tourist_browse_learnEasy".equals(token)) {
                        DlgUtil.showStringToast(MainActivity.activity, "请先登录");
                    } else {

                        // A fresh popup and view are built on each tap, so item labels always
                        // reflect the current isAttention.
                        popupWindow = new PopupWindow(PersonInformation.this);
                        View view = View.inflate(PersonInformation.this, R.layout.personinfomorelist, null);
                        TextView zT_personinfo_attention = (TextView) view.findViewById(R.id.zT_personinfo_attention);
                        TextView zT_personinfo_blacklist = (TextView) view.findViewById(R.id.zT_personinfo_blacklist);
                        TextView zT_personinfo_complaint = (TextView) view.findViewById(R.id.zT_personinfo_complaint);
                        // Values other than 0 and 1 leave the item with the text given in its
                        // layout.
                        if (isAttention == 0) {
                            zT_personinfo_attention.setText("关注");
                        } else if (isAttention == 1) {
                            zT_personinfo_attention.setText("取消关注");
                        }
                        zT_personinfo_attention.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("tourist_browse_learnEasy".equals(token)) {
                                    DlgUtil.showStringToast(MainActivity.activity, "请先登录");
                                } else {
                                    // 0 sends a follow request and any other value sends an
                                    // unfollow request; isAttention changes only after the server
                                    // confirms.
                                    if (isAttention == 0) {
                                        reportuser();
                                    } else {
                                        unreportuser();
                                    }
                                    popupWindow.dismiss();
                                }
                            }
                        });
                        zT_personinfo_blacklist.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("tourist_browse_learnEasy".equals(token)) {
                                    DlgUtil.showStringToast(MainActivity.activity, "请先登录");
                                } else {
                                    // Blacklisting goes only through the RongIM client; no request
                                    // to this app's server is made here, and the outcome is
                                    // reported only by toast.
                                    RongIM.getInstance().getRongIMClient().addToBlacklist(userId, new RongIMClient.OperationCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Toast toast = Toast.makeText(PersonInformation.this, "添加黑名单成功", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            // The toast's default view is cast to LinearLayout,
                                            // and the icon is inserted at index 0 so it sits
                                            // before the text.
                                            LinearLayout toastView = (LinearLayout) toast.getView();
                                            ImageView imageCodeProject = new ImageView(PersonInformation.this);
                                            imageCodeProject.setImageResource(R.drawable.qpjjj);
                                            imageCodeProject.setPadding(10, 10, 10, 10);
                                            toastView.addView(imageCodeProject, 0);

                                            toast.show();
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            DlgUtil.showStringToast(PersonInformation.this, "添加黑名单失败");
                                        }
                                    });
                                    // Dismissed right after the call is issued, without waiting
                                    // for the blacklist result.
                                    popupWindow.dismiss();
                                }
                            }
                        });
                        //点击投诉出现一个弹出框，填写投诉原因
                        zT_personinfo_complaint.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reuses the rename dialog layout for the complaint form, with a
                                // new title and hint set below.
                                View view2 = View.inflate(PersonInformation.this, R.layout.z_rechristen, null);
                                dialog = new Dialog(PersonInformation.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(view2);
                                Window window = dialog.getWindow();
                                window.setGravity(Gravity.CENTER);
                                window.setWindowAnimations(R.style.mystyle);  //添加动画
                                dialog.show();
                                TextView ztv_title = (TextView) view2.findViewById(R.id.textView1);
                                TextView zt_cancel_rechristen = (TextView) view2.findViewById(R.id.zt_cancel_rechristen);
                                TextView zt_affirm_rechristen = (TextView) view2.findViewById(R.id.zt_affirm_rechristen);
                                final EditText ze_foldername_rechristen = (EditText) view2.findViewById(R.id.ze_foldername_rechristen);
                                ze_foldername_rechristen.setHint("请输入内容");
                                zt_cancel_rechristen.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                zt_affirm_rechristen.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only an exactly empty text is refused; input made only
                                        // of spaces is sent.
                                        if ("".equals(ze_foldername_rechristen.getText().toString())) {
                                            DlgUtil.showStringToast(PersonInformation.this, "投诉内容为空");
                                        } else {
                                            // The dialog stays open here; complaintuser dismisses
                                            // it only when the server reports success.
                                            complaintuser(ze_foldername_rechristen.getText().toString());

                                        }
                                    }
                                });
                                ztv_title.setText("投诉原因");
                                // Zeroing the decor padding and setting MATCH_PARENT width makes
                                // the dialog span the full screen width.
                                window.getDecorView().setPadding(0, 0, 0, 0);
                                WindowManager.LayoutParams lp = window.getAttributes();
                                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                window.setAttributes(lp);
                                // The popup is closed once the complaint dialog has taken over.
                                popupWindow.dismiss();
                            }
                        });
                        // A background drawable, even a transparent one, is set so touches outside
                        // and the back key can dismiss the popup on older platform versions.
                        ColorDrawable dw = new ColorDrawable(0x00000000);
                        // Fixed width of 270 pixels; the popup then opens below the more icon
                        // shifted 25 pixels left and 10 down.
                        popupWindow.setWidth(270);
                        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setContentView(view);
                        popupWindow.setBackgroundDrawable(dw);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        popupWindow.showAsDropDown(ziv_more_personinfo, -25, 10);
                    }
                }
            });
        } else {
            // Own-profile mode: values come from preferences and only the rows allowed below get
            // click listeners.
            zI_nick_one_more.setVisibility(View.GONE);
            zI_school_one_more.setVisibility(View.GONE);
            zI_college_one_more.setVisibility(View.GONE);
            zI_grade_one_more.setVisibility(View.GONE);
            zI_class_one_more.setVisibility(View.GONE);
            zI_sex_one_more.setVisibility(View.GONE);
            // In own mode userId also takes the extra, so getphotoalbum loads the signed-in
            // member's album when the extra is given.
            userId = getIntent().getStringExtra("id");
            is_user_selt = 0;
            String head_img = PreferenceUtil.getString("headPic", "");
            // An empty stored headPic shows the bundled default logo instead of requesting an
            // image.
            if (head_img.equals("")) {
                imagePhoto.setImageResource(R.drawable.defaultlogo);
            } else {
                ImageLoaderDisplay.displayImg("http://203.0.113.10/learnEasy/" + head_img, imagePhoto);
            }
            // A stored flag of "1" means grade and class are hidden from others; this overrides
            // the names initData just set.
            if (PreferenceUtil.getString("flag", "").equals("1")) {
                tv_class.setText("已隐藏");
                tv_grade.setText("已隐藏");
            }
            String schoolname = PreferenceUtil.getString("schoolName", "");
            tv_school.setText(schoolname);

            // A verified member (attestation "1") can only toggle grade and class visibility; the
            // sex, school and college rows get no listener in that case.
            if (PreferenceUtil.getString("attestation", "").equals("1")) {
                rl_grade.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ispublicity();
                    }
                });
                rl_class.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ispublicity();
                    }
                });
            } else {
                // An unverified member picks each level in AboutAddressActivity, passing a "type"
                // and, below school, the parent id. onActivityResult reads the chosen level from
                // the result code, not from these request codes.
                rl_sex.setOnClickListener(this);
                rl_school.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(PersonInformation.this, AboutAddressActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", 0 + "");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                    }
                });
                rl_college.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each level needs its parent id in preferences (school for college,
                        // faculty for grade, grade for class); with an empty id the tap does
                        // nothing.
                        String schoolid = PreferenceUtil.getString(
                                "schoolid", "");
                        if (!schoolid.equals("")) {
                            Intent intent = new Intent();
                            intent.setClass(PersonInformation.this, AboutAddressActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", 2 + "");
                            bundle.putString("id", schoolid);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 222);
                        }
                    }
                });
                rl_grade.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String facultyId = PreferenceUtil.getString("facultyId",
                                "");
                        if (!facultyId.equals("")) {
                            Intent intent = new Intent();
                            intent.setClass(PersonInformation.this, AboutAddressActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", 3 + "");
                            bundle.putString("id", facultyId);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 333);
                        }
                    }
                });
                rl_class.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String gradeId = PreferenceUtil.getString("gradeId", "");
                        if (!gradeId.equals("")) {
                            Intent intent = new Intent();
                            intent.setClass(PersonInformation.this, AboutAddressActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", 4 + "");
                            bundle.putString("id", gradeId);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 444);
                        }
                    }
                });

            }
        }
        // Runs in both modes; it fills the photo strip and, only for the owner, adds the tile that
        // opens the upload sheet.
        getphotoalbum();
    }

    /**
     * 如果认证了两个都要检出公开数据
     */
    public void ispublicity() {
        actionSheetDialog = new ActionSheetDialog(this).builder();
        actionSheetDialog.setCancelable(true);
        actionSheetDialog.setCanceledOnTouchOutside(true);
        actionSheetDialog.addSheetItem("公开", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                appUpadeMemberToFlag(false);
            }
        });
        actionSheetDialog.addSheetItem("隐藏", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                appUpadeMemberToFlag(true);

            }
        });
        actionSheetDialog.show();
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        // Called from onResume in own mode only, so in other-member mode the avatar gets the
        // viewer listener set in LoadOtherUserData.
        ziv_back.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        imagePhoto.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (is_user_selt == 0) {
            initPop();
            setListener();
        } else {
            LoadOtherUserData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void LoadOtherUserData() {
        // Token and member id are sent in the query string; the "dialog" argument is passed
        // through to IRequest.get unchanged.
        IRequest.get(this, "http://www.campus.example/learnEasy/appAccess/member/appObtainClickViewMerchantInfo?token=" + PreferenceUtil.getString("token", "") + "&merchantId=" + userId, null, "dialog", new RequestJsonListener<JSONObject>() {
            @Override
            public void requestSuccess(JSONObject json) {
                Log.e("LoadOtherUserData", "" + json);
                try {
                    // Any code other than "10000" is dropped without a message. A JSONException
                    // from a missing field aborts the remaining updates, leaving views already set
                    // above in place.
                    if (json.getString("code").equals("10000")) {
                        JSONObject object = json.getJSONObject("obj");
                        // Read before any other field, so the follow state is known even if a
                        // later field is missing.
                        isAttention = object.getInt("isAttention");
                        // When the member hides grade and class, both show "已隐藏" (hidden) and the
                        // real names are not read.
                        if ("1".equals(object.getString("flag"))) {
                            tv_class.setText("已隐藏");
                            tv_grade.setText("已隐藏");
                        } else {
                            // Null values show as empty text instead of the literal "null" that
                            // getString would give.
                            if (object.isNull("classGradeName")) {
                                tv_class.setText("");
                            } else {
                                tv_class.setText(object.getString("classGradeName"));
                            }
                            if (object.isNull("gradeName")) {
                                tv_grade.setText("");
                            } else {
                                tv_grade.setText(object.getString("gradeName"));
                            }
                        }

                        if (object.isNull("schoolName")) {
                            tv_school.setText("");
                            user_information_detail_top_school.setText("");
                        } else {
                            tv_school.setText(object.getString("schoolName"));
                            user_information_detail_top_school.setText(object.getString("schoolName"));
                        }
                        if (object.isNull("facultyName")) {
                            tv_college.setText("");
                            user_information_detail_top_yuanxi.setText("");
                        } else {
                            tv_college.setText(object.getString("facultyName"));
                            user_information_detail_top_yuanxi.setText(object.getString("facultyName"));
                        }
                        // "0" shows female, "1" male; any other value shows "保密" (private) and
                        // leaves the sex icon unchanged.
                        if (object.getString("sex").equals("0")) {
                            tv_sex.setText("女");
                            user_information_detail_top_sex.setImageResource(R.drawable.fmale);
                        } else if (object.getString("sex").equals("1")) {
                            tv_sex.setText("男");
                            user_information_detail_top_sex.setImageResource(R.drawable.male);

                        } else {
                            tv_sex.setText("保密");
                        }

                        // The verified badge is set only for "1"; otherwise the image from the
                        // layout stays.
                        if (object.getString("attestation").equals("1")) {
                            user_information_detail_top_identify.setImageResource(R.drawable.shenfenrenzheng);
                        }

                        // Kept for the save-contact request, which sends it URL-encoded.
                        userName = object.getString("nickName");
                        tv_nickname.setText(object.getString("nickName"));
                        user_information_detail_top_niakname.setText(object.getString("nickName"));

                        userMobile = object.getString("mobile");

                        if (object.isNull("headPic")) {
                            imagePhoto.setImageResource(R.drawable.defaultlogo);
                        } else {
                            ImageLoaderDisplay.displayImg("http://203.0.113.10/learnEasy/" + object.getString("headPic"), imagePhoto);
                        }

                        // Single-entry list so the avatar opens in the same pager used for album
                        // photos, starting at index 0.
                        final ArrayList<String> headpic = new ArrayList<String>();
                        headpic.add("http://203.0.113.10/learnEasy/" + object.optString("headPic"));


                        imagePhoto.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageBrower(0, headpic);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestError(VolleyError e) {
                Toast.makeText(getApplicationContext(), "网络请求失败，请重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 初始化dialog
     */
    private void initPop() {
        // Builds the sex picker as a borderless, full-width dialog pinned to the bottom of the
        // screen.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_update_sex, null);
        pop = new Dialog(this);
        pop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pop.setContentView(view);
        Window window = pop.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        wheelView = (WheelView) view.findViewById(R.id.main_wv);
        cancle = (TextView) view.findViewById(R.id.tv_cancle);
        finish = (TextView) view.findViewById(R.id.tv_finish);
        wheelView.setOffset(1);
        wheelView.setItems(Arrays.asList(sexOptions));
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until updateSex's callback re-enables it, so repeated taps cannot post
                // several changes. Example: wheel on "女" gives finalSex "0".
                finish.setEnabled(false);
                if ("男".equals(chooseSex)) {
                    finalSex = "1";
                } else if ("女".equals(chooseSex)) {
                    finalSex = "0";
                } else if ("保密".equals(chooseSex)) {
                    finalSex = "2";
                }
                updateSex(finalSex);
            }
        });
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                // Trimmed because the comparisons in the finish handler match the labels exactly.
                chooseSex = item.trim();
            }
        });
    }

    /**
     * 设置初始化数据
     */
    private void initData() {
        // Fills the views from preferences before any network call, so the screen shows stored
        // values at once.
        setTitle("个人信息");
        nickStr = PreferenceUtil.getString("nickName", "未设置");
        sexStr = PreferenceUtil.getString("sex", "未设置");
        schoolStr = PreferenceUtil.getString("schoolName", "未设置");
        collegeStr = PreferenceUtil.getString("facultyName", "未设置");
        gradeStr = PreferenceUtil.getString("gradeName", "未设置");
        classStr = PreferenceUtil.getString("classGradeName", "未设置");
        // Sex may be stored as a code ("1", "0") or as a label, since updateSex stores the chosen
        // label; codes map to labels and any other text is shown as it is.
        if ("1".equals(sexStr)) {
            tv_sex.setText("男");
        } else if ("0".equals(sexStr)) {
            tv_sex.setText("女");
        } else {
            tv_sex.setText(sexStr);
        }
        tv_nickname.setText(nickStr);

        tv_school.setText(schoolStr);
        tv_college.setText(collegeStr);
        tv_grade.setText(gradeStr);
        tv_class.setText(classStr);
        // Created once and reused by the nickname row each time it is tapped.
        intent = new Intent();
    }

    @Override
    public void onClick(View v) {
        // Read on every click with the guest default, unlike the value captured for the more menu.
        final String token = PreferenceUtil.getString("token",
                "tourist_browse_learnEasy");
        switch (v.getId()) {
            case R.id.ziv_back://返回
                finish();
                break;
            case R.id.image_photo:
                // 1 routes the cropped image to uploadFileToServer as the new avatar; the album
                // add tile sets 2, which routes it to putphotoalbum instead.
                photoisgoing = 1;
                init_upload_image_Dialog();
                break;
            case R.id.nick_rl:
                intent.setClass(this, UpdateNickActivity.class);
                startActivity(intent);
                break;
            case R.id.sex_rl:
                // pop exists here because the sex row gets this listener only in own mode, where
                // onResume has already run initPop.
                pop.show();
                break;
            case R.id.user_information_detail_send_private_chat:
                if ("tourist_browse_learnEasy".equals(token)) {
                    DlgUtil.showStringToast(MainActivity.activity, "请先登录");
                } else {
                    GoToPrivateChat.goToPrivateChat(userId, "", this);
                }
                break;
            case R.id.user_information_detail_save_contact_person:
                if ("tourist_browse_learnEasy".equals(token)) {
                    DlgUtil.showStringToast(MainActivity.activity, "请先登录");
                } else {
                    // All contact data travels in the query string and the body params stay empty;
                    // mobile and nickname are URL-encoded and are empty if the profile reply has
                    // not arrived.
                    RequestParams params = new RequestParams();
                    new HttpPost<GsonObjModel<UserBean>>(
                            "http://203.0.113.10/learnEasy/appAccess/myContact/appAddMyContact?token="
                                    + PreferenceUtil.getString("token",
                                    "tourist_browse_learnEasy")
                                    + "&contactMemberId=" + userId
                                    + "&contactMobile=" + Uri.encode(userMobile)
                                    + "&contactNickName=" + Uri.encode(userName), params, PersonInformation.this) {

                        @Override
                        public void onParseSuccess(GsonObjModel<UserBean> response, String result) {
                        }

                        // The success toast lives in onParseError, which receives the reply as a
                        // string-typed model; its code is checked for "10000" here before the base
                        // handling runs.
                        @Override
                        public void onParseError(GsonObjModel<String> response, String result) {
                            if ("10000".equalsIgnoreCase(response.code)) {

                                Toast toast = Toast.makeText(getApplicationContext(), "添加联系人成功", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                LinearLayout toastView = (LinearLayout) toast.getView();
                                ImageView imageCodeProject = new ImageView(getApplicationContext());
                                imageCodeProject.setImageResource(R.drawable.qpjjj);
                                imageCodeProject.setPadding(10, 10, 10, 10);
                                toastView.addView(imageCodeProject, 0);
                                toast.show();
                            }
                            super.onParseError(response, result);
                        }

                        @Override
                        public void onFailure(HttpException exception, String message) {
                            DlgUtil.showStringToast(mContext, "添加失败");
                            super.onFailure(exception, message);
                        }
                    };
                }
                break;
            case R.id.user_information_detail_save_contact_redpacket:
                if ("tourist_browse_learnEasy".equals(token)) {
                    DlgUtil.showStringToast(MainActivity.activity, "请先登录");
                } else {
                    //红包
                    user_information_detail_save_contact_redpacket.setEnabled(false);
                    obtainPlatformNumber();
                }
                break;
            default:
                break;
        }
    }

    private ActionSheetDialog actionSheetDialog;

    /**
     * 上传图片的dialog
     */
    private void init_upload_image_Dialog() {
        // The same sheet serves avatar and album uploads; photoisgoing, set before this call,
        // decides where the cropped image goes.
        actionSheetDialog = new ActionSheetDialog(this).builder();
        actionSheetDialog.setCancelable(true);
        actionSheetDialog.setCanceledOnTouchOutside(true);
        actionSheetDialog.addSheetItem("从相机",
                SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        camera();
                    }
                });
        actionSheetDialog.addSheetItem("从相册",
                SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        gallery();
                    }
                });
        actionSheetDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The school picker returns its level in the result code: 222 college, 333 grade, 444
        // class, 1 school. Example: result code 333 with name "G" and id "7" shows "G" at once and
        // calls updatedepartment("7", 333, "G"). This check runs before, and apart from, the
        // request-code switch below.
        if (resultCode == 222) {
            tv_college.setText(data.getStringExtra("name"));
            String id = data.getStringExtra("id");
            updatedepartment(id, 222, data.getStringExtra("name"));
        } else if (resultCode == 333) {
            tv_grade.setText(data.getStringExtra("name"));
            String id = data.getStringExtra("id");
            updatedepartment(id, 333, data.getStringExtra("name"));
        } else if (resultCode == 444) {
            tv_class.setText(data.getStringExtra("name"));
            String id = data.getStringExtra("id");
            updatedepartment(id, 444, data.getStringExtra("name"));
        } else if (resultCode == 1) {
            tv_school.setText(data.getStringExtra("name"));
            String id = data.getStringExtra("id");
            updatedepartment(id, 1, data.getStringExtra("name"));

        }

        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                // 调用相机拍照时
                if (resultCode == Activity.RESULT_OK) {
                    // imageFile can be null if the activity was recreated while the camera was
                    // open, so the same path is rebuilt.
                    if (imageFile == null) {
                        imageFile = new File(sdcardPathName, "myhead.jpg");
                    }
                    crop(Uri.fromFile(imageFile));
                }
                break;
            case CROP_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory
                                .decodeStream(getContentResolver()
                                        .openInputStream(imageUri));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                // Null data means the gallery was closed without a choice, so nothing is cropped.
                if (data != null) {
                    // 相册中选取图片的真实路径
                    Uri uri = data.getData();
                    crop(uri);
                }
                break;
            case PHOTO_REQUEST_CUT:
                // The crop step writes myhead.jpg through EXTRA_OUTPUT; non-null data marks a
                // finished crop, and both upload paths read that file rather than the intent data.
                if (data != null) {
                    if (photoisgoing == 1) {
                        uploadFileToServer();
                    } else {
                        putphotoalbum(0, "");
                    }
                }
                break;
        }
    }

    private Uri imageUri;
    private File imageFile;
    int photoisgoing;

    public void camera() {
        // The camera writes the full photo to myhead.jpg; crop then overwrites that same file with
        // the square result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageFile = new File(sdcardPathName, "myhead.jpg");
        Uri uri = Uri.fromFile(imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    // 相册选取图片
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    private void crop(Uri uri) {
        // Asks for a 1:1 crop scaled to 250 by 250 pixels, saved to myhead.jpg and also returned
        // as data. outputFormat is put twice; the second put replaces the first and both name
        // JPEG.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(sdcardPathName + "myhead.jpg")));
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 修改性别
     */
    public void updateSex(final String newSex) {
        // Posts the token and the sex code; nothing is sent when the token is empty.
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sex", newSex);
        Log.d("random", sexStr);
        if (!"".equals(token)) {
            new HttpPost<GsonObjModel<String>>(ServerConfig.UPDATEMEMBERTOSEX, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<String> response, String result) {
                    if ("10000".equalsIgnoreCase(response.code)) {
                        // On success the label (e.g. "男"), not the code, is stored, which is why
                        // initData shows non-code values as they are.
                        PreferenceUtil.putString("sex", chooseSex);
                        tv_sex.setText(chooseSex);
                        pop.dismiss();
                        finish.setEnabled(true);
                        DlgUtil.showStringToast(PersonInformation.this,
                                "更新性别" + response.msg);
                    } else {
                        DlgUtil.showStringToast(PersonInformation.this,
                                "更新性别" + response.msg);
                        pop.dismiss();
                        finish.setEnabled(true);
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    // Error paths re-enable the finish button after the base handling, so the
                    // picker can be used again.
                    super.onParseError(response, result);
                    finish.setEnabled(true);
                }

                @Override
                public void onFailure(HttpException exception, String message) {
                    super.onFailure(exception, message);
                    finish.setEnabled(true);
                }
            };
        }
    }

    /**
     * 上传图片到服务器
     */
    public void uploadFileToServer() {
        // Both a token and a stored id are needed; the "-1" default marks a missing id and stops
        // the upload.
        final String token = PreferenceUtil.getString("token", "");
        final String id = PreferenceUtil.getString("id", "-1");
        if (!"".equals(token) && !"-1".equals(id)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            params.addBodyParameter("cloudType", "9");
            params.addBodyParameter("id", id);
            // cloudType "9" with the cropped file as pic0 sets the avatar; cloudType "12" in
            // putphotoalbum targets the album.
            params.addBodyParameter("pic0", new File(sdcardPathName + "myhead.jpg"));
            if (!"".equals(token)) {
                new HttpPost<GsonObjModel<UpdateUserInfo>>(
                        ServerConfig.UPDATEMEBERAUTHENTICATION, params, PersonInformation.this) {
                    @Override
                    public void onParseSuccess(GsonObjModel<UpdateUserInfo> response, String result) {
                        Log.e("TAG1", result);
                        if (response.code.equals("10000")) {
                            DlgUtil.showStringToast(PersonInformation.this, "头像设置" + response.msg);

                            // The RongIM user cache is refreshed with the new avatar URL so
                            // conversations pick it up, and the new path is stored and shown.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(
                                    PreferenceUtil.getString("id", ""), PreferenceUtil.getString("nickName", ""), Uri.parse("http://203.0.113.10/learnEasy/" + response.obj.getHeadPic())));

                            PreferenceUtil.putString("headPic", response.obj.getHeadPic());
                            ImageLoaderDisplay.displayImg("http://203.0.113.10/learnEasy/" + response.obj.getHeadPic(), imagePhoto);
                        } else {
                            DlgUtil.showStringToast(PersonInformation.this, "头像设置" + response.msg);
                        }
                    }

                    @Override
                    public void onParseError(GsonObjModel<String> response, String result) {
                        super.onParseError(response, result);
                        Log.e("TAG2", result);
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        super.onFailure(exception, message);
                    }
                };
            }
        }
    }

    /**
     * 修改院校  1学校 222院系 333年级 444班级
     */
    public void updatedepartment(final String department, final int code, final
    String name) {
        // Builds the body by level. Example for code 333: schoolId and facultyId come from
        // preferences and gradeId is the new id; code 222 sends only schoolId and the new
        // facultyId.
        RequestParams params = new RequestParams();
        final String token = PreferenceUtil.getString("token", "");
        params.addBodyParameter("token", token);
        if (code == 1) {
            params.addBodyParameter("schoolId", department);
        } else {
            params.addBodyParameter("schoolId",
                    PreferenceUtil.getString("schoolid", ""));
        }
        if (code == 222) {
            params.addBodyParameter("facultyId", department);
        } else if (code == 333) {
            params.addBodyParameter("facultyId",
                    PreferenceUtil.getString("facultyId", ""));
            params.addBodyParameter("gradeId", department);
        } else if (code == 444) {
            params.addBodyParameter("facultyId",
                    PreferenceUtil.getString("facultyId", ""));
            params.addBodyParameter("gradeId",
                    PreferenceUtil.getString("gradeId", ""));
            params.addBodyParameter("classGradeId", department);
        }
        if (!"".equals(token)) {
            new HttpPost<GsonObjModel<String>>(ServerConfig.UPDATA_DEPARTMENT,
                    params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<String> response, String result) {
                    if ("10000".equalsIgnoreCase(response.code)) {
                        // On success the chosen level is stored and every level below it is
                        // cleared in preferences and on screen. Example: a new school (code 1)
                        // empties college, grade and class, so the next tap on the college row
                        // needs the new school id.
                        if (code == 222) {
                            Log.e("TAG", name);
                            Log.e("TAG", department);
                            PreferenceUtil.putString("facultyName", name);
                            PreferenceUtil.putString("facultyId", department);
                            PreferenceUtil.putString("gradeName", "");
                            PreferenceUtil.putString("gradeId", "");
                            tv_grade.setText("");
                            PreferenceUtil.putString("classGradeName", "");
                            PreferenceUtil.putString("classGradeId", "");
                            tv_class.setText("");
                        } else if (code == 333) {
                            PreferenceUtil.putString("gradeName", name);
                            PreferenceUtil.putString("gradeId", department);
                            PreferenceUtil.putString("classGradeName", "");
                            PreferenceUtil.putString("classGradeId", "");
                            tv_class.setText("");
                        } else if (code == 444) {
                            PreferenceUtil.putString("classGradeName", name);
                            PreferenceUtil.putString("classGradeId", department);
                        } else if (code == 1) {
                            PreferenceUtil.putString("schoolName", name);
                            PreferenceUtil.putString("schoolid", department);
                            PreferenceUtil.putString("facultyName", "");
                            PreferenceUtil.putString("facultyId", "");
                            tv_college.setText("");
                            PreferenceUtil.putString("gradeName", "");
                            PreferenceUtil.putString("gradeId", "");
                            tv_grade.setText("");
                            PreferenceUtil.putString("classGradeName", "");
                            PreferenceUtil.putString("classGradeId", "");
                            tv_class.setText("");
                        }
                        DlgUtil.showStringToast(PersonInformation.this, "信息修改" + response.msg);
                    } else {
                        DlgUtil.showStringToast(PersonInformation.this, "信息修改" + response.msg);
                        // Non-success replies close the sex dialog as well as showing the server
                        // message.
                        pop.dismiss();
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);

                    Log.e("ASDASDASDFFF2", result);
                }

                @Override
                public void onFailure(HttpException exception, String message) {
                    super.onFailure(exception, message);
                }
            };
        }
    }

    private void getphotoalbum() {
        // Runs only when a member id is known; the token, member id and a value from
        // RAM.getrandom() go in the query string as "upseting".
        if (!"".equals(userId)) {
            RequestParams params = new RequestParams();
            String token = PreferenceUtil.getString("token", "");
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("merchantId", userId);
            params.addQueryStringParameter("upseting", RAM.getrandom() + "");
            new HttpGet<GsonObjModel<UserBean>>(ServerConfig.MerchantInfo_headPIC, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<UserBean> response, String result) {
                    Log.e("GG", result);
                    int paddingValue = BtnView.dip2px(PersonInformation.this, 5);
                    // Thumbnails are square at a quarter of the screen width minus 20 pixels, with
                    // a 5 dp margin left, top and bottom. Example: a 1080-pixel screen gives
                    // 250-pixel tiles.
                    int screen_width = getWindowManager().getDefaultDisplay().getWidth();
                    LayoutParams params = new LayoutParams(
                            (screen_width / 4) - 20, (screen_width / 4) - 20);
                    params.setMargins(paddingValue, paddingValue, 0,
                            paddingValue);
                    // Cleared before rebuilding, so the refresh after adding or deleting a photo
                    // does not duplicate tiles.
                    item_age_pic_content.removeAllViews();
                    ImageView ImageView1 = new ImageView(PersonInformation.this);
                    ImageView1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoisgoing = 2;
                            init_upload_image_Dialog();
                        }
                    });
                    ImageView1.setImageResource(R.drawable.photo);
                    ImageView1.setAdjustViewBounds(true);
                    ImageView1.setScaleType(ScaleType.CENTER_CROP);
                    // Only the owner gets the add tile. A missing id extra opens own mode in
                    // onCreate but does not pass this check, so then no add tile appears.
                    if (getIntent().getStringExtra("id") != null && getIntent().getStringExtra("id").equals(PreferenceUtil.getString("id", ""))) {
                        item_age_pic_content.addView(ImageView1, params);
                    }
                    if ("10000".equalsIgnoreCase(response.code)) {
                        // A null or empty code string means the album is empty and only the add
                        // tile, if any, is shown.
                        if ((response.obj.getGetCodeStr() == null) || (response.obj.getGetCodeStr().equals(""))) {

                        } else {
                            // Album codes arrive comma-separated, e.g. "a.jpg,b.jpg" gives two
                            // tiles; index is a final copy per tile so each listener opens its own
                            // photo.
                            final String[] codes = response.obj.getGetCodeStr()
                                    .split(",");
                            final ArrayList<String> pics = new ArrayList<String>();
                            for (int j = 0; j < codes.length; j++) {
                                pics.add("http://203.0.113.10/learnEasy/" + codes[j]);
                            }
                            for (int k = 0; k < pics.size(); k++) {
                                final int index = k;
                                ImageView pic = new ImageView(PersonInformation.this);
                                pic.setAdjustViewBounds(true);
                                pic.setScaleType(ScaleType.CENTER_CROP);
                                item_age_pic_content.addView(pic, params);
                                ImageLoader.getInstance().displayImage(pics.get(k), pic, options);
                                // The owner's tap offers preview, delete and set-as-avatar; anyone
                                // else's tap opens the preview directly.
                                if (getIntent().getStringExtra("id") != null && getIntent().getStringExtra("id").equals(PreferenceUtil.getString("id", ""))) {
                                    pic.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            actionSheetDialog = new ActionSheetDialog(PersonInformation.this).builder();
                                            actionSheetDialog.setCancelable(true);
                                            actionSheetDialog.setCanceledOnTouchOutside(true);
                                            actionSheetDialog.addSheetItem("预览",
                                                    SheetItemColor.Blue, new OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            imageBrower(index, pics);
                                                        }
                                                    });
                                            actionSheetDialog.addSheetItem("删除",
                                                    SheetItemColor.Blue, new OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            putphotoalbum(1, codes[index]);
                                                        }
                                                    });
                                            actionSheetDialog.addSheetItem("设为头像",
                                                    SheetItemColor.Blue, new OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            // Passes the stored avatar path as the old picture
                                                            // so the server can replace it.
                                                            updataheadphoto(codes[index], PreferenceUtil.getString("headPic", ""));
                                                        }
                                                    });
                                            actionSheetDialog.show();
                                        }
                                    });
                                } else {
                                    pic.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            imageBrower(index, pics);
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        // The add tile was already placed above, so the owner can still upload
                        // after this failure toast.
                        DlgUtil.showStringToast(PersonInformation.this, "获取相册失败");
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                }

                @Override
                public void onFailure(HttpException exception, String message) {
                    super.onFailure(exception, message);
                }
            };
        }
    }

    /**
     * 添加或者删除相册照片
     */
    private void putphotoalbum(int type, String url) {
        // Type 0 adds the cropped myhead.jpg with cloudType "12"; type 1 deletes the photo whose
        // code is url.
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        params.addBodyParameter("token", token);
        params.addBodyParameter("cloudType", "12");
        //  0添加  1删除
        /*
         * 初始化
		 */
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        ByteArrayInputStream bais = null;
        try {
            // Builds a one-byte in-memory stream holding the text "0"; baos.size() is then 1. It
            // is built for both types but sent as del_pic2 only on delete.
            dos.writeBytes(0 + "");
            dos.flush();
            dos.close();
            bais = new ByteArrayInputStream(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (type == 1) {
            // 删除
            params.addBodyParameter("del_pic", url);
            params.addBodyParameter("del_pic2", bais, baos.size());
        } else {
            // 添加
            params.addBodyParameter("pic0", new File(sdcardPathName + "myhead.jpg"));
        }
        new HttpPost<GsonObjModel<User>>(ServerConfig.UPLOADFILETOCLOUDPHOTO, params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<User> response, String result) {
                Log.e("BBBBBBBB1", result);
                // On success the album is fetched again, which rebuilds every tile.
                if ("10000".equalsIgnoreCase(response.code)) {
                    DlgUtil.showStringToast(PersonInformation.this, response.msg);
                    getphotoalbum();
                } else {
                    DlgUtil.showStringToast(PersonInformation.this, response.msg);
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                super.onFailure(exception, message);
                Log.e("BBBBBBBB3", String.valueOf(message));
            }
        };

    }

    public void imageBrower(int position, ArrayList<String> urls2) {
        // Hands the URL list and starting position to the image pager.
        Intent intent = new Intent(PersonInformation.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }


    /**
     * 设置头像
     */
    public void updataheadphoto(final String newurl, final String oldurl) {
        // Sets an existing album photo as the avatar: del_pic carries the old path, pic the new
        // one, with the same one-byte del_pic2 stream as the album delete.
        final String token = PreferenceUtil.getString("token", "");
        final String id = PreferenceUtil.getString("id", "-1");
        if (!"".equals(token) && !"-1".equals(id)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            params.addBodyParameter("cloudType", "9");
            params.addBodyParameter("id", id);
            params.addBodyParameter("del_pic", oldurl);
            Log.e("TAG", newurl);

            params.addBodyParameter("pic", newurl);

			/*
            * 初始化
			*/
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            ByteArrayInputStream bais = null;
            try {
                dos.writeBytes(0 + "");
                dos.flush();
                dos.close();
                bais = new ByteArrayInputStream(baos.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
            params.addBodyParameter("del_pic2", bais, baos.size());

            if (!"".equals(token)) {
                new HttpPost<GsonObjModel<UpdateUserInfo>>(
                        ServerConfig.UPDATEMEBERAUTHENTICATION, params, PersonInformation.this) {
                    @Override
                    public void onParseSuccess(GsonObjModel<UpdateUserInfo> response, String result) {
                        Log.e("TAG", result);
                        if (response.code.equals("10000")) {
                            DlgUtil.showStringToast(PersonInformation.this, "头像设置" + response.msg);
                            // The new path is stored only after the server confirms, so the avatar
                            // view and headPic stay in step.
                            PreferenceUtil.putString("headPic", newurl);
                            ImageLoaderDisplay.displayImg("http://203.0.113.10/learnEasy/" + newurl, imagePhoto);
                        } else {
                            DlgUtil.showStringToast(PersonInformation.this, "头像设置" + response.msg);
                        }
                    }

                    @Override
                    public void onParseError(GsonObjModel<String> response, String result) {
                        super.onParseError(response, result);
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        super.onFailure(exception, message);
                    }
                };
            }
        }
    }

    /**
     * 发红包
     */
    public void obtainPlatformNumber() {
        // Fetches the signed-in member's own data to get the balance before the red-packet dialog
        // opens; nothing is requested when the token is empty.
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        if (!"".equals(token)) {
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("upseting", RAM.getrandom() + "");
            new HttpGet<GsonObjModel<UserInfoBean>>(ServerConfig.PERSONDATAS, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<UserInfoBean> response, String result) {
                    if (response.code.equals("10000")) {
                        final String number = response.obj.getIntegral();
                        // A null or empty balance opens no dialog; the button is still re-enabled
                        // below.
                        if ((number == null) || (number.equals(""))) {

                        } else {
                            double nowmoney = Double.parseDouble(number);
                            // A negative balance is shown and checked as 0.
                            if (nowmoney < 0)
                                nowmoney = 0;
                            View view = View.inflate(PersonInformation.this, R.layout.redpacket_dialog, null);
                            dialog = new Dialog(PersonInformation.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
                            dialog.setContentView(view);
                            Window window = dialog.getWindow();
                            window.setGravity(Gravity.CENTER);// 居中
                            window.setWindowAnimations(R.style.mystyle); // 添加动画
                            dialog.show();

                            TextView redpacket_dialog_form_title = (TextView) view
                                    .findViewById(R.id.redpacket_dialog_form_title);
                            final EditText redpacket_yijia_dialog_mark = (EditText) view
                                    .findViewById(R.id.redpacket_yijia_dialog_mark);
                            final Button redpacket_yijia_btn_ok = (Button) view
                                    .findViewById(R.id.redpacket_yijia_btn_ok);
                            Button redpacket_yijia_btn_cancel = (Button) view
                                    .findViewById(R.id.redpacket_yijia_btn_cancel);
                            redpacket_dialog_form_title.setText("给对方塞红包，当前余额:"
                                    + nowmoney + "元");
                            redpacket_yijia_btn_cancel
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                            // Final copy of the balance for the confirm handler's limit check.
                            final double redmoneyold = nowmoney;
                            redpacket_yijia_dialog_mark.setFilters(new InputFilter[]{new InputFilter() {
                                @Override
                                public CharSequence filter(CharSequence source, int start, int end,
                                                           Spanned dest, int dstart, int dend) {
                                    //限制输入金额小数位数
                                    if (source.equals(".") && dest.toString().length() == 0) {
                                        return "0.";
                                    }
                                    if (dest.toString().contains(".")) {
                                        int index = dest.toString().indexOf(".");
                                        if (dest.toString().substring(index).length() == 3) {
                                            return "";
                                        }
                                    }

                                    if (dest.length() > 10) {
                                        return "";
                                    }
                                    return null;
                                }
                            }});
                            redpacket_yijia_btn_ok.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Empty or non-numeric input throws inside the try and is only
                                    // logged. Example: balance 20.5 and input 25 shows the
                                    // over-balance toast; input 5 locks the button as "提交中..."
                                    // (submitting) and calls sendred.
                                    String money = redpacket_yijia_dialog_mark.getText()
                                            .toString().trim();
                                    try {
                                        double redmoney = Double.valueOf(money);
                                        if (redmoney > redmoneyold) {
                                            DlgUtil.showStringToast(PersonInformation.this, "超出已有金额");
                                        } else {
                                            redpacket_yijia_btn_ok.setText("提交中...");
                                            redpacket_yijia_btn_ok.setEnabled(false);
                                            sendred(redmoney, redpacket_yijia_btn_ok);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                    // Runs after any parsed reply, whether or not a dialog was shown, so the
                    // red-packet icon becomes tappable again.
                    user_information_detail_save_contact_redpacket.setEnabled(true);
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                    user_information_detail_save_contact_redpacket.setEnabled(true);
                }

                @Override
                public void onFailure(HttpException exception, String message) {
                    super.onFailure(exception, message);
                    user_information_detail_save_contact_redpacket.setEnabled(true);
                }
            };
        }
    }

    private void sendred(final Double mon, final TextView tv) {
        // redMoney is the Double's string form, so 5 is sent as "5.0".
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        params.addBodyParameter("token", token);
        params.addBodyParameter("acceptMemberId", userId);
        params.addBodyParameter("redMoney", mon + "");
        Log.e("mon", mon + "");
        new HttpPost<GsonObjModel<String>>(ServerConfig.APPSENDRED, params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<String> response, String result) {
                Log.e("ASDASD", result);
                // The confirm button is reset in every outcome path, so the dialog can be
                // resubmitted after a failure.
                tv.setText("确定");
                tv.setEnabled(true);
                if ("10000".equalsIgnoreCase(response.code)) {
                    dialog.dismiss();
                    // On success two private messages carry the same text: one through
                    // BtnView.send_Rong_Msg_Private and one custom RongRedPacketMessage sent via
                    // the RongIM client.
                    BtnView.send_Rong_Msg_Private(userId, "我送你个" + String.valueOf(mon) + "元的红包");

                    DlgUtil.showStringToast(PersonInformation.this, "红包发送成功");
                    if (RongIM.getInstance() != null
                            && RongIM.getInstance().getRongIMClient() != null) {
                        try {
                            final RongRedPacketMessage myTextMessage = RongRedPacketMessage
                                    .obtain(userId, "我送你个" + String.valueOf(mon) + "元的红包");
                            RongIM.getInstance()
                                    .getRongIMClient()
                                    .sendMessage(
                                            Conversation.ConversationType.PRIVATE,
                                            userId,
                                            myTextMessage,
                                            null,
                                            null,
                                            new RongIMClient.SendMessageCallback() {
                                                @Override
                                                public void onError(Integer messageId,
                                                                    RongIMClient.ErrorCode e) {
                                                    Log.e("RongRedPacketProvider",
                                                            "-----onError--" + e);
                                                    // Both send outcomes clear the NDGC red-packet flag
                                                    // before their toast.
                                                    NDGC.getSingleton().setIs_fahongbao_back(false);
                                                    Toast.makeText(
                                                            PersonInformation.this,
                                                            "红包发送失败", Toast.LENGTH_LONG)
                                                            .show();
                                                }

                                                @Override
                                                public void onSuccess(Integer integer) {
                                                    Log.e("RongRedPacketProvider",
                                                            "-----onSuccess--" + integer);
                                                    NDGC.getSingleton().setIs_fahongbao_back(false);
                                                    Toast.makeText(
                                                            PersonInformation.this,
                                                            "红包发送成功", Toast.LENGTH_LONG)
                                                            .show();
                                                }
                                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } else {
                    DlgUtil.showStringToast(PersonInformation.this, "失败" + response.msg);
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                tv.setText("确定");
                tv.setEnabled(true);


            }

            @Override
            public void onFailure(HttpException exception, String message) {
                super.onFailure(exception, message);
                tv.setText("确定");
                tv.setEnabled(true);

            }
        };
    }

    /**
     * 添加或者取消隐藏院系信息
     */
    public void appUpadeMemberToFlag(final boolean flag) {
        // Posts the flag as "true" or "false"; on success the preference "flag" becomes "1" or
        // "0", which onCreate reads to show grade and class as hidden.
        String token = PreferenceUtil.getString("token", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("flag", flag + "");
        if (!"".equals(token)) {
            new HttpPost<GsonObjModel<String>>(ServerConfig.appUpadeMemberToFlag, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<String> response, String result) {
                    if (response.code.equals("10000")) {
                        if (flag) {
                            DlgUtil.showStringToast(PersonInformation.this, "保密成功");
                            tv_class.setText("已隐藏");
                            tv_grade.setText("已隐藏");
                            PreferenceUtil.putString("flag", "1");
                        } else {
                            DlgUtil.showStringToast(PersonInformation.this, "公开成功");
                            // Making the data public restores the stored names, falling back to
                            // "未设置" (not set).
                            tv_grade.setText(PreferenceUtil.getString("gradeName", "未设置"));
                            tv_class.setText(PreferenceUtil.getString("classGradeName", "未设置"));
                            PreferenceUtil.putString("flag", "0");
                        }
                    } else {
                        DlgUtil.showStringToast(PersonInformation.this, "操作" + response.msg);
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                }

                @Override
                public void onFailure(HttpException exception, String message) {
                    super.onFailure(exception, message);
                }
            };
        }
    }

    /**
     * 投诉别人
     */
    public void complaintuser(String content) {
        // Sends the viewed member's id and the complaint text; the complaint dialog is closed only
        // on a "10000" reply.
        String token = PreferenceUtil.getString("token", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("complaintMemberId", userId);
        Log.e("GGGGGGG", content);
        params.addBodyParameter("complaintContent", content);
        if (!"".equals(token)) {
            new HttpPost<GsonObjModel<String>>(ServerConfig.addMemberComplaint, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<String> response, String result) {
                    if (response.code.equals("10000")) {
                        DlgUtil.showStringToast(PersonInformation.this, "投诉成功");
                        dialog.dismiss();
                    } else {
                        DlgUtil.showStringToast(PersonInformation.this, "投诉" + response.msg);
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                }

                @Override
                public void onFailure(HttpException exception, String message) {
                    super.onFailure(exception, message);
                }
            };
        }
    }

    /**
     * 关注别人
     */
    public void reportuser() {
        // Follows the viewed member; on success isAttention becomes 1, so the next popup offers to
        // unfollow.
        String token = PreferenceUtil.getString("token", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("attentionMemberId", userId);
        if (!"".equals(token)) {
            new HttpPost<GsonObjModel<String>>(ServerConfig.addMemberAttention, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<String> response, String result) {
                    if (response.code.equals("10000")) {
                        DlgUtil.showStringToast(PersonInformation.this, "关注成功");
                        isAttention = 1;
                    } else {
                        DlgUtil.showStringToast(PersonInformation.this, "关注" + response.msg);
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                }

                @Override
                public void onFailure(HttpException exception, String message) {
                    super.onFailure(exception, message);
                }
            };
        }
    }

    /**
     * 取消关注
     */
    public void unreportuser() {
        // Unfollows the viewed member; on success isAttention becomes 0, so the next popup offers
        // to follow again.
        String token = PreferenceUtil.getString("token", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("attentionMemberId", userId);
        if (!"".equals(token)) {
            new HttpPost<GsonObjModel<String>>(ServerConfig.cancleMemberAttention, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<String> response, String result) {
                    if (response.code.equals("10000")) {
                        DlgUtil.showStringToast(PersonInformation.this, "取消关注成功");
                        isAttention = 0;
                    } else {
                        DlgUtil.showStringToast(PersonInformation.this, "取消关注" + response.msg);
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                }

                @Override
                public void onFailure(HttpException exception, String message) {
                    super.onFailure(exception, message);
                }
            };
        }
    }
}
