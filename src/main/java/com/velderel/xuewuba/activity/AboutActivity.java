/*
 * Settings screen whose rows either open SoftwareInfoActivity in one of four modes or ask the
 * server for a newer app version. Clicks from the five rows go to this activity's onClick. The
 * left title view finishes the activity. The update check sends the stored token, app type and
 * current version name. On code "10000" it shows a confirm dialog whose action saves the download
 * location under "versionurl" and starts UpdateService. On a parse error with code "20000" it
 * shows an up-to-date toast. setupView and setupTitle inflate and title the same layout for a
 * caller that supplies a parent ViewGroup.
 */
package com.velderel.xuewuba.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.utils.Log;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.fragment.VersionBean;
import com.velderel.xuewuba.login.SoftwareInfoActivity;
import com.velderel.xuewuba.service.UpdateService;
import com.velnoren.base.util.DlgUtil;

import org.taptwo.android.widget.RAM;

/**
 * 设置界面
 */
public class AboutActivity extends BaseActivity {
    /**
     * These rows are bound by ViewUtils.inject in onCreate; setListener dereferences them, so it
     * must run after injection.
     */
    @ViewInject(R.id.rl_about_my)
    private RelativeLayout rl_about;

    @ViewInject(R.id.rl_feedback)
    private RelativeLayout rl_feedback;
    @ViewInject(R.id.rl_version)
    private RelativeLayout rl_verion;
    @ViewInject(R.id.rl_update)
    private RelativeLayout rl_update;
    @ViewInject(R.id.rl_clear)
    private RelativeLayout rl_clear;


    /**
     * Cached by setupView so later calls can hand back the same view instead of inflating again.
     */
    private View view;
    /**
     * Falls back to a tourist default in initData. getVersion reads its own local token and does
     * not use this field.
     */
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);
        requestNoTilteBar(false, true, true);
        setContentView(R.layout.about);
        ViewUtils.inject(this);
        // Must come after ViewUtils.inject, since setListener calls methods on the injected rows.
        initData();
    }



    public void initData() {
        setListener();
        token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");

    }

    private void setListener() {
        rl_about.setOnClickListener(this);
        rl_clear.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_verion.setOnClickListener(this);
        rl_update.setOnClickListener(this);

        // mLeftView is inherited from BaseActivity; here a click on it simply finishes this
        // screen.
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    public View setupView(LayoutInflater inflater, ViewGroup parnt) {
        setupTitle();
        // If a view already exists and is attached, it is detached from its old parent and
        // returned as is. If it has no parent, the code falls through and inflates a new one,
        // replacing the cached view.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
                return view;
            }
        }
        // attachToRoot is false, so the parent only supplies layout parameters and the caller must
        // add the view itself.
        view = inflater.inflate(R.layout.about, parnt, false);
        ViewUtils.inject(this, view);
        return view;
    }


    private void setupTitle() {
        super.setTitle("设置");
        // This calls the activity's own instance getIntent(), not the static overload below. Only
        // with the "isFinish" extra set does the left view close the screen; otherwise it is
        // hidden.
        if(getIntent().getBooleanExtra("isFinish",false)){
            mLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   finish();
                }
            });

        }else{
            mLeftView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // Mode values passed to SoftwareInfoActivity: about 0, feedback 1, version 2, clear 3. The
        // update row instead triggers the server check here.
        switch (v.getId()) {
            case R.id.rl_about_my:
                intent = new Intent(this, SoftwareInfoActivity.class);
                bundle = new Bundle();
                bundle.putInt("model", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_feedback:
                intent = new Intent(this, SoftwareInfoActivity.class);
                bundle = new Bundle();
                bundle.putInt("model", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_version:
                intent = new Intent(this, SoftwareInfoActivity.class);
                bundle = new Bundle();
                bundle.putInt("model", 2);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.rl_update:
                getVersion();
                break;
            case R.id.rl_clear:
                intent = new Intent(this, SoftwareInfoActivity.class);
                bundle = new Bundle();
                bundle.putInt("model", 3);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }

    /**
     * Holds the version name sent to the server. If the lookup throws, it keeps its previous
     * value, which is empty on the first call.
     */
    String version = "";

    private void getVersion() {
        try {
            version = RAM.getAppVersionName(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("looklookversion", version);
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        // With no stored token no request is made, so tapping the update row does nothing visible.
        if (!"".equals(token)) {
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("appType", "1");
            params.addQueryStringParameter("versionCode", version);
            params.addQueryStringParameter("panding", "" + RAM.getrandom());
            new com.velnoren.base.http.HttpGet<GsonObjModel<VersionBean>>(ServerConfig.OBTAINNEWAPPVERSION, params, this) {

                @Override
                public void onParseSuccess(GsonObjModel<VersionBean> response, String result) {
                    Log.e("TAG1", result);
                    // Code "10000" means the server returned version data, which is shown with its
                    // remark in the dialog.
                    if (response.code.equals("10000")) {
                        String versionname = response.obj.versionCode;
                        final String url = response.obj.url;
                        String remark = response.obj.remark;
                        ConfirmDialog confirm = new ConfirmDialog(AboutActivity.this, "有新的版本马上更新:    " + versionname, "更新", new ConfirmDialog.OKCallback() {
                            @Override
                            public void execute() {
                                //启动后台的更新应用的服务
                                Intent updateIntent = new Intent(AboutActivity.this, UpdateService.class);
                                updateIntent.putExtra("titleId", R.string.app_name);
                                // The download location is the fixed prefix plus the server's url.
                                // It is written to preferences before startService runs; the
                                // intent itself carries only the title resource.
                                PreferenceUtil.putString("versionurl", "http://203.0.113.10/learnEasy/a" + url);
                                AboutActivity.this.startService(updateIntent);
                            }
                        });
                        confirm.setContent(remark);
                        confirm.show();
                    } else {
                        // A successful parse with any code other than "10000" shows the server's
                        // msg in a toast.
                        DlgUtil.showStringToast(AboutActivity.this, "网络请求失败" + response.msg);
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                    // "Already latest" arrives through the parse-error path as code "20000". Other
                    // codes there get only the base class handling.
                    if (response.code.equals("20000")) {
                        DlgUtil.showStringToast(AboutActivity.this, "已是最新版本");
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                }
            };
        }
    }


    /**
     * A static overload taking a Context, separate from Activity.getIntent(). It builds a view
     * intent for this package's market details page.
     */
    public static Intent getIntent(Context context) {
        String packageName = context.getPackageName();
        Uri localUri = Uri.parse("market://details?id=" + packageName);
        return new Intent(Intent.ACTION_VIEW, localUri);
    }

}
