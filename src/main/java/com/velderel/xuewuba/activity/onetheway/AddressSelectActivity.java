/*
 * Lets the user pick a destination building for the current school and hands the choice back to
 * the screen that opened it. onCreate reads the School and optional Address extras, then
 * requestAddressData fetches buildings and updateAddressList sorts them into five flow layouts by
 * building type. Tapping a building returns it through clickBuildingBtn, and the back button
 * returns only the School. Picking another school through AboutAddressActivity changes
 * currentSchool in place, clears the selection and reloads the list. currentGoBuildingId and
 * currentButton together track which building button is checked.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.vo.Address;
import com.velderel.xuewuba.activity.onetheway.vo.School;
import com.velderel.xuewuba.addressmanage.AboutAddressActivity;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.views.FlowLayout;
import com.velderel.xuewuba.views.StateTextView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 顺路途中选择地址
 *
 */
@SuppressLint("NewApi")
public class AddressSelectActivity extends BaseActivity{
	private Address currentAddress;
	/**
	 * Id of the chosen building as a string, compared against "" + Address.getId(); null means no
	 * building is chosen and the all button is highlighted.
	 */
	private String currentGoBuildingId;
	/**
	 * The button that is checked now, kept so the next tap can uncheck it first.
	 */
	private StateTextView currentButton;
	
	private String schoolId;
	private String schoolNameStr;
	private School currentSchool;
	@ViewInject(R.id.onetheway_select_current_school)
	private View currentSchoolBar;
	@ViewInject(R.id.onetheway_select_current_school_text)
	private TextView schoolName;
	@ViewInject(R.id.onetheway_select_school_btn)
	private View schoolListBtn;
	
	@ViewInject(R.id.onetheway_address_all)
	private Button allBtn; 
	
	@ViewInject(R.id.onetheway_address_dorm)
	private LinearLayout dormLabel;
	@ViewInject(R.id.onetheway_address_dorm_content)
	private FlowLayout dormContent;
	
	@ViewInject(R.id.onetheway_address_mess)
	private LinearLayout messLabel;
	@ViewInject(R.id.onetheway_address_mess_content)
	private FlowLayout messContent;
	
	@ViewInject(R.id.onetheway_address_teaching_building)
	private LinearLayout teachingBuildingLabel;
	@ViewInject(R.id.onetheway_address_teaching_building_content)
	private FlowLayout teachingBuildingContent;
	
	@ViewInject(R.id.onetheway_address_express_station)
	private LinearLayout expressStationLabel;
	@ViewInject(R.id.onetheway_address_express_station_content)
	private FlowLayout expressStationContent;
	
	@ViewInject(R.id.onetheway_address_other)
	private LinearLayout otherLabel;
	@ViewInject(R.id.onetheway_address_other_content)
	private FlowLayout otherBuildingContent;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestNoTilteBar(false, true, true);
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(this);
		setContentView(R.layout.onetheway_address_select_activity);
		ViewUtils.inject(this);
		
		Intent it = super.getIntent();
		// School must be present or the next lines throw NullPointerException; Address may be
		// absent.
		currentSchool = (School)it.getSerializableExtra("School");
		currentAddress = (Address)it.getSerializableExtra("Address");
		
		schoolId = ""+currentSchool.getSchoolId();
		schoolNameStr = currentSchool.getSchoolName();
		super.setTitle("请选择目的地");
		currentGoBuildingId = currentAddress == null ? null : "" + currentAddress.getId();
		if(currentGoBuildingId == null) {
			allBtn.setBackgroundResource(R.drawable.button_blue_yuan_jiao_shape);
			allBtn.setTextColor(getResources().getColor(R.color.white));
		}
		mLeftView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Sends back the caller's own intent with School updated; any Address extra the
				// caller sent is left as it was.
				Intent intent = getIntent();
				intent.putExtra("School", currentSchool);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		// 顶部学校
		schoolName.setText(schoolNameStr);
		// 下部地址
		requestAddressData("updateAddressList");
	}
	
	private void requestAddressData(String callback) {
		String url = ServerConfig.GETBUIDINGBYTYPE;
		// Uses the stored token, or the fixed default string when none is saved.
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("schoolId", schoolId);
		params.addQueryStringParameter("buildingTypes", "2,3");
		
		Type type = new TypeToken<GsonObjModel<List<Address>>>(){}.getType();
		// The callback argument names the method that receives the parsed result, here
		// updateAddressList, so renaming that method means changing this string too.
		new HttpRequest(type).httpGet(this, params, url, this, callback, null);
	}
	
	public void updateAddressList(GsonObjModel<List<Address>> result) {
		// Every container is emptied first, so a reload after a school change replaces the buttons
		// instead of appending to them.
		dormContent.removeAllViews();
		teachingBuildingContent.removeAllViews();
		messContent.removeAllViews();
		expressStationContent.removeAllViews();
		otherBuildingContent.removeAllViews();
		
		// A null obj makes the loop below throw NullPointerException.
		List<Address> list = result.obj;
		int bType;
		for(Address address : list) {
			bType = address.getBuildingType();
			final LinearLayout buildingBtn = (LinearLayout)View.inflate(this, R.layout.building_btn, null);
			final StateTextView textView = (StateTextView)buildingBtn.findViewById(R.id.building_btn_txt);
			
			textView.setTag(address);
			textView.setText(address.getBuildingName());
			// Only the button whose id matches currentGoBuildingId starts checked and becomes
			// currentButton; an id of 42 matches "42".
			if(("" + address.getId()).equals(currentGoBuildingId)) {
				currentButton = textView;
				textView.setChecked(true);
			} else {
				textView.setChecked(false);
			}
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Unchecking the previous button keeps at most one checked; clickBuildingBtn
					// then returns this building and finishes the activity.
					if(currentButton != null) {
						currentButton.setChecked(false);
					}
					textView.setChecked(true);
					currentButton = textView;
					clickBuildingBtn(v);
				}
			});
			
			// Types 1 to 5 map to mess, teaching building, dorm, express station and other; a
			// button of any other type is inflated but never added to the screen. A section label
			// becomes visible when it gets its first button.
			switch(bType) {
				case 1:
					if(messLabel.getVisibility() != View.VISIBLE) {
						messLabel.setVisibility(View.VISIBLE);
					}
					messContent.addView(buildingBtn);
					break;
				case 2:
					if(teachingBuildingLabel.getVisibility() != View.VISIBLE) {
						teachingBuildingLabel.setVisibility(View.VISIBLE);
					}
					teachingBuildingContent.addView(buildingBtn);
					break;
				case 3:
					if(dormLabel.getVisibility() != View.VISIBLE) {
						dormLabel.setVisibility(View.VISIBLE);
					}
					dormContent.addView(buildingBtn);
					break;
				case 4:
					if(expressStationLabel.getVisibility() != View.VISIBLE) {
						expressStationLabel.setVisibility(View.VISIBLE);
					}
					expressStationContent.addView(buildingBtn);
					break;
				case 5:
					if(otherLabel.getVisibility() != View.VISIBLE) {
						otherLabel.setVisibility(View.VISIBLE);
					}
					otherBuildingContent.addView(buildingBtn);
					break;
			}
			
		}
	}
	
	public void clickBuildingBtn(View v) {
		Address address = (Address)v.getTag();
		
		// Reusing the launching intent sends back the caller's extras, with School and Address
		// overwritten.
		Intent intent = getIntent();
		intent.putExtra("School", currentSchool);
		// Without an Address tag the Address extra is removed, so no earlier destination goes
		// back.
		if(address != null) {
			intent.putExtra("Address", address);
		} else {
			intent.removeExtra("Address");
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@OnClick(R.id.onetheway_select_school_btn)
	public void clickSelectSchool(View v) {
		Intent intent = new Intent(this, AboutAddressActivity.class);
		intent.putExtra("schoolId", schoolId);
		// Passes the current schoolId and type "7"; the chosen school comes back through
		// onActivityResult.
		intent.putExtra("type", "7");
		startActivityForResult(intent, 1111);//启动ACTIVITY
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode, so the school screen must finish with
		// result code 1111 for the change to apply.
		switch(resultCode) {
		case 1111://activity返回
			// "result" carries the school id as text; parseInt below throws NumberFormatException
			// if it is not a whole number.
			schoolId = data.getStringExtra("result");
			schoolNameStr = data.getStringExtra("schoolname");
			
			// Clearing the selection puts the screen back on the all button, because buildings of
			// the old school no longer apply.
			currentGoBuildingId = null;
			currentButton = null;
			
			allBtn.setBackgroundResource(R.drawable.button_blue_yuan_jiao_shape);
			allBtn.setTextColor(getResources().getColor(R.color.white));
			
			schoolName.setText(schoolNameStr);
			// 将所选的学校赋值给父亲
			currentSchool.setSchoolName(schoolNameStr);
			currentSchool.setSchoolId(Integer.parseInt(schoolId));
			// 刷新列表页面
			requestAddressData("updateAddressList");
			break;
		}
		
	}
	
}
