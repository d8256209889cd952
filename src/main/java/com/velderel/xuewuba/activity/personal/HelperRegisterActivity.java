/*
 * Reminder settings screen where the user picks buildings from the stored school. onCreate injects
 * the views, and initData wires the right title button to putSettings and calls
 * requestAllBuildings. That request adds one toggle per building to the FlowLayout, with the
 * building id as the tag, and only then calls getLastSelected. getLastSelected reads the saved
 * setting and checks the toggles whose tag matches a saved id. It must run after the toggles
 * exist, because it only matches children already in the layout. The select-all button switches
 * between checking and clearing every toggle, and putSettings posts the checked ids in the same
 * "mark|ids" form that getLastSelected parses.
 */
package com.velderel.xuewuba.activity.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.umeng.socialize.utils.Log;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.cloudprint.PriceBean;
import com.velderel.xuewuba.config.ServerConfig;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.views.FlowLayout;
import com.velderel.xuewuba.views.StateTextView;

import java.util.List;

import org.taptwo.android.widget.Addressbean;
import org.taptwo.android.widget.RAM;

public class HelperRegisterActivity extends BaseActivity {

    @ViewInject(R.id.helper_register_check_all_buildings)
    private TextView checkAllBuildings;
    /**
     * State of the select-all button: 1 means the next click checks all buildings, and 2 means it
     * clears them. Single-building taps don't update it, so after a manual change a click may seem
     * to do nothing new.
     */
    int idea=1;
    @ViewInject(R.id.helper_register_buildings)
    private FlowLayout buildingsContent;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTilteBar(false, true, true);
        BaseApplication.addActivity(this);
        setContentView(R.layout.helper_register);
        // Injection must happen before initData, because setListener and the request callbacks use
        // checkAllBuildings and buildingsContent.
        ViewUtils.inject(this);
        initData();
    }

    private void getLastSelected(){
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token","");
        params.addQueryStringParameter("token",token);
        params.addQueryStringParameter("upseting",  ""+RAM.getrandom());
        new HttpGet<GsonObjModel<PriceBean>>(ServerConfig.OBTAINMYROLES,params,this){
            @Override
            public void onParseSuccess(GsonObjModel<PriceBean> response, String result) {
                Log.e("KKKKK",result);
                // Only code "10000" counts as success; on any other code no toggle is touched.
                if (response.code.equals("10000")) {
                    if (response.obj!=null){
                        String front=response.obj.rolePushIdStr;
                        // The saved value has the form "mark|id,id". split takes a regex, so the
                        // pipe is escaped. For example, "0|5,7" gives ["0","5,7"] and then the ids
                        // ["5","7"]. For "0|" the trailing empty part is dropped, the length is 1,
                        // and nothing is checked.
                        String[] frontArray=front.split("\\|");

                        if (frontArray.length>1){
                            String[] ids = frontArray[1].split(",");
                            for (int z =0;z<ids.length;z++) {
                                for (int y = 0; y < buildingsContent.getChildCount(); y++) {
                                    StateTextView textView = (StateTextView) ((LinearLayout) buildingsContent.getChildAt(y)).findViewById(R.id.building_btn_txt);
                                    // Matches each saved id against the tag set in
                                    // requestAllBuildings; ids with no matching building are
                                    // ignored.
                                    if (ids[z].equals(textView.getTag())){
                                        textView.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                Log.e("ASDSAD2",result);
            }

            @Override
            public void onFailure(HttpException error, String message) {
                super.onFailure(error, message);
            }
        };

    }

    private void initData(){
        // The right title button "确定" is the only path that saves the selection.
        mRightTextView.setText("确定");
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putSettings();
            }
        });
        setListener();
        requestAllBuildings();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Ignores the given title and always shows the fixed reminder-settings title.
        super.setTitle("提醒设置");
    }

    private void setListener() {
        checkAllBuildings.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.helper_register_check_all_buildings://全选
                if (idea==1){
                    checkAllBuilding();
                    idea=2;
                }else {
                    nocheckAllBuilding();
                    idea=1;
                }

                break;

            default:
                break;
        }
    }

    private void putSettings(){
        //建筑
        String buildingsStr = null;
        // Walks the toggles in layout order, so the checked tags are joined in display order. For
        // example, checked tags 3 and 8 give "3,8". The value stays null when nothing is checked.
        for (int i = 0; i < buildingsContent.getChildCount(); i++) {
            StateTextView textView = (StateTextView) ((LinearLayout) buildingsContent.getChildAt(i)).findViewById(R.id.building_btn_txt);
            if (textView.isChecked()) {
                if (buildingsStr == null) {
                    buildingsStr = "" + textView.getTag();
                } else {
                    buildingsStr += "," + textView.getTag();
                }
            }
        }

        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token","");
        params.addBodyParameter("token",token);
        // The role list is fixed to "1,2" on every save.
        params.addBodyParameter("roleIdStr","1,2");
        String isalertAllMark="0";

        // The mark is always "0". With nothing checked the body is "0|", otherwise for example
        // "0|3,8".
        if (buildingsStr==null) {
            params.addBodyParameter("rolePushIdStr",isalertAllMark+"|");
        }else {
            params.addBodyParameter("rolePushIdStr",isalertAllMark+"|"+buildingsStr);
        }

        new HttpPost<GsonObjModel>(ServerConfig.JoinOrEditRole, params, this) {
            @Override
            public void onParseSuccess(GsonObjModel response, String result) {
                // Success shows a toast; any other code gives no feedback here.
                if (response.code.equals("10000")) {
                    DlgUtil.showStringToast(mContext,"设置成功");
                }
            }
            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }
            @Override
            public void onFailure(HttpException error, String message) {
                super.onFailure(error, message);
            }
        };
    }

    private void requestAllBuildings() {
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token","");
        params.addQueryStringParameter("token",token);
        params.addQueryStringParameter("schoolId", PreferenceUtil.getString("schoolid",""));
        // Asks only for buildings of types 2 and 3 in the school id saved in preferences.
        params.addQueryStringParameter("buildingTypes", "2,3");
        new HttpGet<GsonObjModel<List<Addressbean>>>(ServerConfig.GETBUIDINGBYTYPE, params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<Addressbean>> response, String result) {
                if (response.code.equals("10000")) {
                            for (int i = 0; i < response.obj.size(); i++) {
                                final Addressbean bean = response.obj.get(i);
                                LinearLayout buildingBtn = (LinearLayout) View.inflate(HelperRegisterActivity.this, R.layout.building_btn, null);
                                final StateTextView textView = (StateTextView) buildingBtn.findViewById(R.id.building_btn_txt);
                                // The tag holds the building id, which putSettings and
                                // getLastSelected both read.
                                textView.setTag(bean.id);
                                textView.setText(bean.buildingName);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each building toggles on its own, and idea is left
                                        // unchanged.
                                        textView.setChecked(!textView.isChecked());
                                    }
                                });
                                buildingsContent.addView(buildingBtn);
                            }

                            // Called only after every toggle is added, so the saved selection can
                            // find its buttons.
                            getLastSelected();
                }
            }
            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }
            @Override
            public void onFailure(HttpException error, String message) {
                super.onFailure(error, message);
            }
        };
    }
    /**
     * Marks every building toggle checked, whatever its current state.
     */
    private void checkAllBuilding() {
        int size = buildingsContent.getChildCount();
        for (int i = 0; i < size; i++) {
            StateTextView textView = ((StateTextView) ((LinearLayout) buildingsContent.getChildAt(i)).findViewById(R.id.building_btn_txt));
            textView.setChecked(true);
        }
    }
    /**
     * Clears every building toggle.
     */
    private void nocheckAllBuilding() {
        int size = buildingsContent.getChildCount();
        for (int i = 0; i < size; i++) {
            StateTextView textView = ((StateTextView) ((LinearLayout) buildingsContent.getChildAt(i)).findViewById(R.id.building_btn_txt));
            textView.setChecked(false);
        }
    }

}
