/*
 * Lets the user pick school, college, grade and class through a chain of picker screens and choose
 * a gender, then submits the choices. onCreate fills the form from stored preferences. Each row
 * opens AboutAddressActivity with a type and the parent level's id. onActivityResult writes the
 * picked name and id back and clears every level below it. The submit button posts the department
 * ids when a school is set, and separately posts the gender when one was tapped here; only a
 * successful department post saves the choices and moves on.
 */
package com.velderel.xuewuba.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.addressmanage.AboutAddressActivity;
import com.velderel.xuewuba.config.ServerConfig;
import com.velnoren.base.util.DlgUtil;

/**
 * 开始认证
 */
public class StartApproveActivity extends BaseActivity {

    @ViewInject(R.id.school_rl)
    private RelativeLayout rl_school;
    @ViewInject(R.id.college_rl)
    private RelativeLayout rl_college;
    @ViewInject(R.id.grade_rl)
    private RelativeLayout rl_grade;
    @ViewInject(R.id.class_rl)
    private RelativeLayout rl_class;
    @ViewInject(R.id.school_zrl)
    private TextView school_zrl;
    @ViewInject(R.id.college_zrl)
    private TextView college_zrl;
    @ViewInject(R.id.grade_zrl)
    private TextView grade_zrl;
    @ViewInject(R.id.class_zrl)
    private TextView class_zrl;

    @ViewInject(R.id.btntoapprove)
    private Button btntoapprove;
    @ViewInject(R.id.rb_bog)
    private Button rb_bog;
    @ViewInject(R.id.rb_gril)
    private Button rb_gril;
    /**
     * 2 means no gender was tapped on this screen. The two buttons set it to 1 or 0, and only then
     * is updateSex called. Highlighting a button from the stored preference in onCreate leaves
     * this at 2.
     */
    int sex=2;
    /**
     * Ids start empty and stay empty until loaded from preferences or picked. An empty id blocks
     * opening the next level's picker, and an empty school id blocks submission.
     */
    String school_id="";
    String college_id="";
    String grade_id="";
    String class_id="";
    /**
     * Names are kept next to the ids so a successful submit can store both in preferences.
     */
    String school_name;
    String college_name;
    String grade_name;
    String class_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);
        requestNoTilteBar(false, true, true);
        setContentView(R.layout.activity_start_approve);
        ViewUtils.inject(this);
        setupTitle();
        // Each level's name and id are read from the same keys updatedepartment writes on success,
        // so the last submitted choices show up again.
        school_name= PreferenceUtil.getString("schoolName","");
        school_id=PreferenceUtil.getString("schoolid","");
        school_zrl.setText(school_name);
        college_name= PreferenceUtil.getString("facultyName","");
        college_id= PreferenceUtil.getString("facultyId","");
        college_zrl.setText(college_name);
        Log.e("AADADASD",college_id);
        grade_name=PreferenceUtil.getString("gradeName","");
        grade_id= PreferenceUtil.getString("gradeId","");
        grade_zrl.setText(grade_name);
        class_name= PreferenceUtil.getString("classGradeName","");
        class_id=PreferenceUtil.getString("classGradeId","");
        class_zrl.setText(class_name);
        // The stored value may be a code or a word, so "1" or 男 and "0" or 女 are both matched. Any
        // other value, including the default, highlights neither button.
        if(PreferenceUtil.getString("sex", "未设置").equals("1")||PreferenceUtil.getString("sex", "未设置").equals("男")){
            rb_bog.setBackgroundResource(R.drawable.evaluate_selected);
        }else if(PreferenceUtil.getString("sex", "未设置").equals("0")||PreferenceUtil.getString("sex", "未设置").equals("女")){
            rb_gril.setBackgroundResource(R.drawable.evaluate_selected);
        }
        //设置监听
        rb_bog.setOnClickListener(this);
        rb_gril.setOnClickListener(this);
        rl_school.setOnClickListener(this);
        rl_college.setOnClickListener(this);
        rl_grade.setOnClickListener(this);
        rl_class.setOnClickListener(this);
        btntoapprove.setOnClickListener(this);
    }

    private void setupTitle() {
        super.setTitle("身份认证");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // School has no parent, so this picker gets type 0 and no id; its pick comes back
            // under result code 1 in onActivityResult.
            case R.id.school_rl:
                Intent i0 = new Intent();
                i0.setClass(StartApproveActivity.this, AboutAddressActivity.class);
                Bundle bundle0 = new Bundle();
                bundle0.putString("type", "0");
                i0.putExtras(bundle0);
                startActivityForResult(i0, 0);

                break;
            case R.id.college_rl:
                // Each lower picker needs the level above it: it is passed the parent id and does
                // not open while that id is empty. For example, tapping grade before any college
                // is set does nothing.
                if(!school_id.equals("")){
                    Intent i = new Intent();
                    i.setClass(StartApproveActivity.this, AboutAddressActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    bundle.putString("id", school_id);
                    i.putExtras(bundle);
                    startActivityForResult(i, 222);
                }
                break;
            case R.id.grade_rl:
                if(!college_id.equals("")){
                    Intent i2 = new Intent();
                    i2.setClass(StartApproveActivity.this, AboutAddressActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("type", "3");
                    bundle2.putString("id", college_id);
                    i2.putExtras(bundle2);
                    startActivityForResult(i2, 333);
                }
                break;
            case R.id.class_rl:
                if(!grade_id.equals("")){
                    Intent i6 = new Intent();
                    i6.setClass(StartApproveActivity.this, AboutAddressActivity.class);
                    Bundle bundle6 = new Bundle();
                    bundle6.putString("type", "4");
                    bundle6.putString("id", grade_id);
                    i6.putExtras(bundle6);
                    startActivityForResult(i6, 444);
                }
                break;
            case R.id.rb_bog:
                // Setting the other button back to unselected keeps only one gender highlighted.
                rb_bog.setBackgroundResource(R.drawable.evaluate_selected);
                rb_gril.setBackgroundResource(R.drawable.evaluate_unselected);
                sex=1;
                break;
            case R.id.rb_gril:
                rb_gril.setBackgroundResource(R.drawable.evaluate_selected);
                rb_bog.setBackgroundResource(R.drawable.evaluate_unselected);
                sex=0;
                break;
            case R.id.btntoapprove://判断信息是否填完  再进行跳转
                if (!school_id.equals("")) {//学校已选择
                    updatedepartment();
                } else {
                    DlgUtil.showStringToast(StartApproveActivity.this,"学校还没有选");
                }
                // The gender post does not depend on the school check. It is sent even when the
                // school toast is shown, and it runs separately from the department request.
                if(sex!=2){
                    updateSex();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Branches on the result code the picker returns, not on the request code. A pick at one
        // level clears every level below it; for example, a new school empties college, grade and
        // class, so ids under different parents are never submitted together.
        if (resultCode == 222) {
            college_zrl.setText(data.getStringExtra("name"));
            college_id = data.getStringExtra("id");
            college_name=data.getStringExtra("name");
            grade_zrl.setText("");
            grade_id = "";
            grade_name="";
            class_zrl.setText("");
            class_id = "";
            class_name="";
        } else if (resultCode == 333) {
            grade_zrl.setText(data.getStringExtra("name"));
            grade_id = data.getStringExtra("id");
            grade_name=data.getStringExtra("name");
            class_zrl.setText("");
            class_id = "";
            class_name="";
        } else if (resultCode == 444) {
            class_zrl.setText(data.getStringExtra("name"));
            class_id = data.getStringExtra("id");
            class_name=data.getStringExtra("name");
        } else if (resultCode == 1) {//学校
            school_zrl.setText(data.getStringExtra("name"));
            school_id = data.getStringExtra("id");
            school_name=data.getStringExtra("name");
            college_zrl.setText("");
            college_id = "";
            college_name="";
            grade_zrl.setText("");
            grade_id = "";
            grade_name="";
            class_zrl.setText("");
            class_id = "";
            class_name="";

        }
    }

    /**
     * 完善用户信息
     */
    public void updatedepartment() {
        // All four ids are sent with the stored token, empty ones included. No request is made
        // when no token is stored.
        final RequestParams params = new RequestParams();

        String token = PreferenceUtil.getString("token", "");
        params.addBodyParameter("token", token);
        params.addBodyParameter("schoolId", school_id);
        params.addBodyParameter("facultyId", college_id);
        params.addBodyParameter("gradeId", grade_id);
        params.addBodyParameter("classGradeId", class_id);

        if (!"".equals(token)) {
            HttpPost<GsonObjModel<String>> http = new HttpPost<GsonObjModel<String>>(
                    ServerConfig.UPDATA_DEPARTMENT, params, this) {

                @Override
                public void onParseSuccess(GsonObjModel<String> response, String result) {
                    // Only when response.code matches "10000" are the eight name and id
                    // preferences overwritten, for onCreate to read next time; the screen then
                    // closes and the certificate screen opens. Any other code shows the server msg
                    // in a toast and keeps the form open.
                    if ("10000".equalsIgnoreCase(response.code)){
                        PreferenceUtil.putString("schoolName",school_name);
                        PreferenceUtil.putString("schoolid",school_id);
                        PreferenceUtil.putString("facultyName",college_name);
                        PreferenceUtil.putString("facultyId",college_id);
                        PreferenceUtil.putString("gradeName",grade_name);
                        PreferenceUtil.putString("gradeId",grade_id);
                        PreferenceUtil.putString("classGradeName",class_name);
                        PreferenceUtil.putString("classGradeId",class_id);

                        finish();
                        startActivity(new Intent(StartApproveActivity.this, PersonCertificateActivity.class));

                    } else {
                        DlgUtil.showStringToast(StartApproveActivity.this, "信息修改" + response.msg);
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                    Log.e("ASDASDASDFFF2",result);
                }

                @Override
                public void onFailure(HttpException exception, String msg) {
                    super.onFailure(exception, msg);

                }
            };
        }
    }
    /**
     * Posts the current sex value, 0 or 1, as text with the stored token, and skips the request
     * without a token. On success the same text is saved under "sex", where onCreate matches it as
     * "1" or "0".
     */
    public void updateSex() {
        final RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        params.addBodyParameter("token", token);

        params.addBodyParameter("sex", sex + "");
        if (!"".equals(token)) {
            HttpPost<GsonObjModel<String>> http = new HttpPost<GsonObjModel<String>>(
                    ServerConfig.UPDATEMEMBERTOSEX, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<String> response, String result) {
                    if ("10000".equalsIgnoreCase(response.code)){
                        PreferenceUtil.putString("sex",sex+"");
                    } else {
                        DlgUtil.showStringToast(StartApproveActivity.this, "更新性别" + response.msg);
                    }
                }

                // Parse errors and failures here are left to the base handling.
                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                }

                @Override
                public void onFailure(HttpException exception, String msg) {
                    super.onFailure(exception, msg);
                }
            };
        }
    }
}
