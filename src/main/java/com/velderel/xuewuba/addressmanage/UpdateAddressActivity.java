/*
 * Edits one saved delivery address. The address record arrives as a serialized extra, and its
 * fields fill the form. The school and dormitory-building text views each open
 * AboutAddressActivity for a pick, and the result updates the stored ids. The title-bar save
 * button posts the form and ids to the update endpoint and closes the screen when the server
 * answers code 10000. schoolid and buildingId are the shared state linking picker results to the
 * submitted request.
 */
package com.velderel.xuewuba.addressmanage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.velderel.xuewuba.model.AllAddressBean;
import com.velnoren.base.util.DlgUtil;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.Addressbean;

/**
 * 修改收货地址
 */
public class UpdateAddressActivity extends BaseActivity {
	/**
	 * Request codes for the two pickers. onActivityResult compares these same values against the
	 * result code, so the picker must return 1 after a school pick and 2 after a building pick.
	 */
	public static int SELECTSCHOOL=1,SELECTDROM=2;
	@ViewInject(R.id.ztv_contentaddress)
	private TextView ztv_contentaddress;
	@ViewInject(R.id.ztv_addrsadess)
	private TextView ztv_addrsadess;
	@ViewInject(R.id.et_persion)
	private EditText et_persion;
	@ViewInject(R.id.et_hosenum)
	private EditText et_hosenum;
	@ViewInject(R.id.et_photo)
	private EditText et_photo;
	@ViewInject(R.id.ziv_closephoto)
	private ImageView ziv_closephoto;

	@ViewInject(R.id.ischeck)
	private  RelativeLayout ischeck;
	@ViewInject(R.id.rb)
	private String isdef;

	List<Addressbean> addressbean;
	List<Addressbean> addressbeanbuid;
	private TextView cancle,finish,cancle2,finish2;

	private ArrayList<String> ppp,ddd,id;
	private  String contentAddresss="";
	private int chooseSex;

	String addressId;
	String schoolid;
	/**
	 * Starts empty and is the value submitAddress checks to demand a building choice; it stays
	 * empty until the incoming record or the building picker supplies one.
	 */
	String buildingId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.activity_address_update);
		ViewUtils.inject(this);
		initData();
		setListener();
		// 屏蔽回车换行
		et_hosenum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returns true only for a real Enter key event, consuming it; editor actions that
				// arrive with a null event return false and get default handling.
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});

		// mRightTextView is inherited from BaseActivity and becomes the save button here.
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText("保存");
		mRightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitAddress();
			}
		});
	}
	private void setListener() {

	}

	private void initData() {
		setTitle("个人地址管理");
		ischeck.setVisibility(View.GONE);
		// The caller must put an AllAddressBean under "bean", otherwise the next line throws. The
		// numeric id becomes a string for the request body, e.g. 12 becomes "12".
		AllAddressBean alladdres=(AllAddressBean)getIntent().getSerializableExtra("bean");
		addressId=alladdres.id+"";
		// Each field is copied only when non-null, so absent values leave the layout's default
		// text and the field defaults declared above.
		if (alladdres.schoolId!=null){
			schoolid=alladdres.schoolId;
		}
		if (alladdres.buildingId!=null){
			buildingId=alladdres.buildingId;
		}
		if (alladdres.obligatePhone!=null){
			et_photo.setText(alladdres.obligatePhone);
		}
		if (alladdres.schoolName!=null){
			ztv_contentaddress.setText(alladdres.schoolName);
		}
		if (alladdres.recipients!=null){
			et_persion.setText(alladdres.recipients);
		}
		if (alladdres.buildingName!=null){
			ztv_addrsadess.setText(alladdres.buildingName);
		}
		if (alladdres.address!=null){
			et_hosenum.setText(alladdres.address);
		}

		// All three views route to the onClick override below.
		ziv_closephoto.setOnClickListener(this);
		ztv_contentaddress.setOnClickListener(this);
		ztv_addrsadess.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.ziv_closephoto) {
			et_photo.setText("");

		}else if (v.getId() == R.id.ztv_contentaddress) {
			Intent intent=new Intent();
			intent.setClass(this,AboutAddressActivity.class);
			Bundle bun=new Bundle();
			// Both picker launches pass the current school id and differ only by type "0" or "1"
			// and by request code.
			bun.putString("type","0");
			bun.putString("id",schoolid);
			intent.putExtras(bun);
			startActivityForResult(intent,SELECTSCHOOL);
		}else if (v.getId() == R.id.ztv_addrsadess) {
			Intent intent=new Intent();
			intent.setClass(this,AboutAddressActivity.class);
			Bundle bun=new Bundle();
			bun.putString("type","1");
			bun.putString("id",schoolid);
			intent.putExtras(bun);
			startActivityForResult(intent,SELECTDROM);
		}
	}

	public void submitAddress () {
		RequestParams params=new RequestParams();
		String token= PreferenceUtil.getString("token","");
		String persion=et_persion.getText().toString();
		String photo=et_photo.getText().toString();
		String hosenum=et_hosenum.getText().toString();
		// Checks run in order and only the first failure is shown: login token, then building,
		// then room number. Recipient and phone may be empty.
		if ("".equals(token)){
			DlgUtil.showStringToast(this,"请先登录");
		}else if("".equals(buildingId)){
			DlgUtil.showStringToast(this,"请选择宿舍楼");
		}else if ("".equals(hosenum)){
			DlgUtil.showStringToast(this,"清输入房间号");
		}else{

			params.addBodyParameter("token",token);
			params.addBodyParameter("addressId",addressId);
			params.addBodyParameter("obligatePhone",photo);
			params.addBodyParameter("recipients",persion);
			params.addBodyParameter("address",hosenum);
			params.addBodyParameter("schoolId",schoolid);
			// Updates always send isdefault as 0, and the default switch is hidden in initData.
			params.addBodyParameter("isdefault","0");
			params.addBodyParameter("buildingId",buildingId);

			new HttpPost<GsonObjModel<String>>(ServerConfig.UPDATAADDRESS,params,this) {
				@Override
				public void onParseSuccess(GsonObjModel<String> response, String result) {
					// Only code 10000 closes the screen; any other code leaves the form open with
					// no message from this handler.
					if (response.code.equals("10000")){
						finish();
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new school clears the building name and id, so a building from the old school cannot
		// be submitted and the user must pick again.
		if (resultCode==SELECTSCHOOL){
			ztv_contentaddress.setText(data.getStringExtra("name"));
			schoolid=data.getStringExtra("id");
			ztv_contentaddress.setTextColor(Color.BLACK);
			ztv_addrsadess.setText("");
			buildingId="";

		}else if(resultCode==SELECTDROM){
			ztv_addrsadess.setText(data.getStringExtra("name"));
			buildingId=data.getStringExtra("id");
		}
	}
}
