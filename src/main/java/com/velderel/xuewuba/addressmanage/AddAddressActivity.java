/*
 * Form screen that adds a delivery address for the logged-in user and posts it to
 * ServerConfig.ADDADDRESS when the title bar's right text is tapped. The phone field is pre-filled
 * from the stored username, and the school from the stored school name and id. Tapping the school
 * or building label opens AboutAddressActivity with the current school id. onActivityResult writes
 * the picked name and id back into schoolid and buildingId, which submitAddress later reads.
 * Choosing a new school clears the building, so a building is always picked after its school. The
 * screen finishes only when the server answers code 10000.
 */
package com.velderel.xuewuba.addressmanage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.velderel.xuewuba.config.ServerConfig;
import com.velnoren.base.util.DlgUtil;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.Addressbean;

public class AddAddressActivity extends BaseActivity {
    List<Addressbean> addressbean;
    List<Addressbean> addressbeanbuid;
    private TextView cancle,finish;
    private TextView cancle2,finish2;
    private ArrayList<String> ddd;
    private ArrayList<String> ppp;
    private ArrayList<String> id;
    @ViewInject(R.id.zR_rb)
    private RelativeLayout zR_rb;
    @ViewInject(R.id.rb)
    private Button isdefButton;
    private int chooseSex;
    @ViewInject(R.id.ziv_closephoto)
    private ImageView ziv_closephoto;
    @ViewInject(R.id.ztv_contentaddress)
    private TextView ztv_contentaddress;
    @ViewInject(R.id.ztv_addrsadess)
    private TextView ztv_addrsadess;

    @ViewInject(R.id.et_photo)
    private EditText et_photo;
    @ViewInject(R.id.et_persion)
    private EditText et_persion;
    @ViewInject(R.id.et_hosenum)
    private EditText et_hosenum ;
    String schoolid;

    private String contentAddresss = "";
    private String isdef;
    /**
     * True means the address is saved as the default (isdefault "1"); it starts true and each tap
     * on zR_rb flips it.
     */
    private boolean flag = true;
    /**
     * Stays empty until a building is picked, and submitAddress refuses to send while it is empty.
     */
    String buildingId = "";


    /**
     * Request codes passed to startActivityForResult; onActivityResult compares these same values
     * against the returned result code, so the picker must finish with 1 for a school or 2 for a
     * building.
     */
    public static int SELECTSCHOOL = 1,SELECTDROM = 2;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestNoTilteBar(false, true, true);
        BaseApplication.addActivity(this);
        setContentView(R.layout.activity_address_manager);
        EventBus.getDefault().register(this);
        // Injection has to come before initData and setListener, because both dereference the
        // @ViewInject fields.
        ViewUtils.inject(this);

        initData();
        setListener();

        // mRightTextView comes from BaseActivity and is turned into the save button that triggers
        // submitAddress.
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText("保存");
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddress();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setListener() {
        zR_rb.setOnClickListener(this);

        // This anonymous listener replaces the one set on the line above, so taps on zR_rb never
        // reach this activity's onClick.
        zR_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles flag and swaps the button background to match: selected when the address
                // will become default, unselected otherwise.
                if(!flag){
                    isdefButton.setBackgroundResource(R.drawable.evaluate_selected);
                    flag = true;
                }else{
                    isdefButton.setBackgroundResource(R.drawable.evaluate_unselected);
                    flag = false;
                }

            }
        });

    }

    private void initData() {
        setTitle("个人地址管理");
        // An empty schoolid is still passed to the pickers and to the request as-is; nothing here
        // checks it.
        schoolid = PreferenceUtil.getString("schoolid","");
        et_photo.setText(PreferenceUtil.getString("username",""));
        ztv_contentaddress.setText(PreferenceUtil.getString("schoolName",""));
        ziv_closephoto.setOnClickListener(this);
        ztv_contentaddress.setOnClickListener(this);
        ztv_addrsadess.setOnClickListener(this);
    }

    /**
     * EventBus calls this on the main thread for each posted String event; only the latest value
     * is kept.
     */
    public void onEventMainThread(String event) {
        contentAddresss = event;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for every view, then the view id selects clearing the phone
        // field or opening a picker.
        if (v.getId() == R.id.ziv_closephoto) {//清除
            et_photo.setText("");
        }else if(v.getId() == R.id.ztv_contentaddress){//选择学校
            Intent intent  = new Intent();
            intent.setClass(this, AboutAddressActivity.class);
            Bundle bundle = new Bundle();
            // Type "0" asks AboutAddressActivity for schools; the building branch below sends "1"
            // with the same school id.
            bundle.putString("type","0");
            bundle.putString("id",schoolid);
            intent.putExtras(bundle);
            startActivityForResult(intent,SELECTSCHOOL);

        }else if(v.getId() == R.id.ztv_addrsadess){//选择宿舍
            Intent intent  = new Intent();
            intent.setClass(this, AboutAddressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type","1");
            bundle.putString("id",schoolid);
            intent.putExtras(bundle);
            startActivityForResult(intent,SELECTDROM);

        }
    }
    /**
     * 添加地址数据
     */
    public  void submitAddress(){
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        String persion =  et_persion.getText().toString();
        String photo =  et_photo.getText().toString();// 联系电话
        String hosenum = et_hosenum.getText().toString();
        // Checks run in order: login token, then building, then room number, showing one toast for
        // the first that fails. Recipient and phone are sent even when empty.
        if("".equals(token)){
            DlgUtil.showStringToast(this, "请先登录");
        }else if("".equals(buildingId)){
            DlgUtil.showStringToast(this, "请选择宿舍楼");
        }else if("".equals(hosenum)) {
            DlgUtil.showStringToast(this, "清输入房间号");
        }else{
            // The toggle state becomes the server's isdefault value: flag true gives "1", false
            // gives "0".
            if(flag){
               isdef="1";
            }else{
                isdef="0";
            }
            params.addBodyParameter("token",token);
            params.addBodyParameter("obligatePhone",photo);// 联系电话
            params.addBodyParameter("recipients",persion); // 收件人
            params.addBodyParameter("address",hosenum); // 房间号
            params.addBodyParameter("schoolId",schoolid); // 学校ID
            params.addBodyParameter("isdefault",isdef); // 是否设为默认地址：1：是，0：否
            params.addBodyParameter("buildingId",buildingId); // 宿舍楼ID

            // Creating the HttpPost object is what sends the request; the anonymous callbacks
            // handle its result on this activity.
            new HttpPost<GsonObjModel<String>>(ServerConfig.ADDADDRESS,
                    params, this) {

                @Override
                public void onParseSuccess(GsonObjModel<String> response, String result) {
                    Log.e("TAG1",result);
                    // Only code "10000" closes the screen; any other code leaves the form open
                    // with no message.
                    if (response.code.equals("10000")) {
                        finish();
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                    Log.e("TAG2", result);
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    super.onFailure(arg0, arg1);
                }
            };
        }

    }
    public void upadateData(){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code alone selects the branch, and both branches read extras from data, so
        // the picker must return an Intent with "name" and "id".
        if(resultCode == SELECTSCHOOL){
             ztv_contentaddress.setText(data.getStringExtra("name"));
            ztv_contentaddress.setTextColor(Color.BLACK);
            schoolid = data.getStringExtra("id");
            // A new school invalidates the old building, so its label and buildingId are cleared
            // and submit stays blocked until a building is picked again.
            ztv_addrsadess.setText("");
            buildingId = "";
        }else if(resultCode == SELECTDROM){
            ztv_addrsadess.setText(data.getStringExtra("name"));
            buildingId = data.getStringExtra("id");

        }
    }
}
