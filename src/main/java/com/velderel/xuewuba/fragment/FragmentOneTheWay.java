/*
 * Shows five category pages in a ViewPager, kept in step with a radio-button tab bar, under a
 * title bar whose text opens an address picker, whose scan icon opens a capture screen, and whose
 * "more" icon toggles a popup menu. The chosen school and address and the list of five page
 * fragments are shared state. Address changes and sort choices are pushed into every page, and
 * then each page reloads. setupView builds the school from stored preferences before it creates
 * the pages. Only initData creates menuWindow, so the menu handlers and the "more" icon need
 * initData to have run first.
 */
package com.velderel.xuewuba.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.velnoren.base.fragment.BaseTitleFragment;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zbar.lib.CaptureActivity;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.onetheway.AddressSelectActivity;
import com.velderel.xuewuba.activity.onetheway.ExpressActivity;
import com.velderel.xuewuba.activity.onetheway.MyJobsActivity;
import com.velderel.xuewuba.activity.onetheway.MyRequestActivity;
import com.velderel.xuewuba.activity.onetheway.OneTheWayPagerAdapter;
import com.velderel.xuewuba.activity.onetheway.OneTheWayTypeFragment;
import com.velderel.xuewuba.activity.onetheway.OtherActivity;
import com.velderel.xuewuba.activity.onetheway.vo.Address;
import com.velderel.xuewuba.activity.onetheway.vo.School;
import com.velderel.xuewuba.activity.personal.HelperRegisterActivity;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.config.ServerConfig;
import com.velnoren.base.util.DlgUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FragmentOneTheWay extends BaseTitleFragment implements View.OnClickListener{
	/**
	 * Root view cached across setupView calls so the same layout and pages are reused when the
	 * fragment is shown again.
	 */
	private View view;
	
	@ViewInject(R.id.onetheway_pager)
	private ViewPager pager;
	@ViewInject(R.id.onetheway_tabbar)
	private RadioGroup tabbar;
	@ViewInject(R.id.onetheway_tab_all)
	private RadioButton tabAll;
	@ViewInject(R.id.onetheway_tab_rice)
	private RadioButton tabRice;
	@ViewInject(R.id.onetheway_tab_express)
	private RadioButton tabExpress;
	@ViewInject(R.id.onetheway_tab_print)
	private RadioButton tabPrint;
	@ViewInject(R.id.onetheway_tab_other)
	private RadioButton tabOther;
	
	/** 右上角菜单view */
	private PopupWindow menuWindow;
	private View menuView;
	
	private OneTheWayPagerAdapter pagerAdapter;
	/**
	 * Always five pages after initFragment, in tab order: all, rice, express, print, other; the
	 * pager adapter is given this same list.
	 */
	private ArrayList<OneTheWayTypeFragment> viewContainter = new ArrayList<OneTheWayTypeFragment>();	
	
	private School currentSchool;
	/**
	 * Stays null until the address picker returns one; null means no building filter is sent to
	 * the pages.
	 */
	private Address currentAddress;

	@Override
	public View setupView(LayoutInflater inflater, ViewGroup container) {
		setupTitle();
		// A cached view still attached to an old parent is detached and returned, which skips
		// inflation and page creation; a cached view with no parent falls through and is inflated
		// again.
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
				return view;
			}
		}
		view = inflater.inflate(R.layout.onetheway_main_activity, container, false);
		ViewUtils.inject(this, view);
		setListener();
		// The stored id goes through Integer.parseInt, so a non-numeric stored value throws
		// NumberFormatException; with nothing stored, "0" gives school id 0.
		String schoolId = PreferenceUtil.getString("schoolid", "0");
		String schoolName = PreferenceUtil.getString("schoolName", "");
		currentSchool = new School(Integer.parseInt(schoolId), schoolName);
		initFragment();
		return view;
	}
	
	@Override
	public void initData() {
		initPopupMenu();
		setListener();
	}
	
	private void setupTitle() {
		// Same as TruncateAt.END; with at most 6 ems, a long school or building name is cut with
		// an ellipsis.
		mTitleContent.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		mTitleContent.setMaxEms(6);
		mTitleContent.setText("目的地");
		
		Drawable drawable = getResources().getDrawable(R.drawable.down_pop);
		// setCompoundDrawables draws nothing unless the drawable's bounds are set, so they are
		// sized to its intrinsic minimum here.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mTitleContent.setCompoundDrawables(null, null, drawable, null);
		mTitleContent.setCompoundDrawablePadding(MainActivity.dip2px(5));
		mTitleContent.setOnClickListener(this);
		
		mMitleImageViewRight.setImageResource(R.drawable.ic_more);
		mTitleImageViewRightDeputy.setImageResource(R.drawable.onetheway_icon_scan);
		mMitleImageViewRight.setOnClickListener(this);
		mTitleBtnBack.setOnClickListener(this);
		mTitleImageViewRightDeputy.setOnClickListener(this);
	}
	
	private void setListener() {
		// Swiping selects the matching tab and checking a tab moves the pager; both switches must
		// use the same index order as initFragment, and positions outside 0 to 4 are ignored.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
			
			@Override
			public void onPageSelected(int position) {
				switch(position)
				{
				case 0:
					tabAll.setChecked(true);
					break;
				case 1:
					tabRice.setChecked(true);
					break;
				case 2:
					tabExpress.setChecked(true);
					break;
				case 3:
					tabPrint.setChecked(true);
					break;
				case 4:
					tabOther.setChecked(true);
					break;
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) { }
		});
		
		tabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()	{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId)
				{
				case R.id.onetheway_tab_all:
					pager.setCurrentItem(0);
					break;
				case R.id.onetheway_tab_rice:
					pager.setCurrentItem(1);
					break;
				case R.id.onetheway_tab_express:
					pager.setCurrentItem(2);
					break;
				case R.id.onetheway_tab_print:
					pager.setCurrentItem(3);
					break;
				case R.id.onetheway_tab_other:
					pager.setCurrentItem(4);
					break;
				}
			}
		});
	}
	
	/** 初始化弹出菜单 */
	private void initPopupMenu() {
		// Focusable and outside-touchable, so a tap outside closes the menu; the transparent
		// background is set because older PopupWindow versions only dismiss on an outside touch
		// when a background exists.
		menuWindow = new PopupWindow(getActivity());
		LayoutInflater inflater = (LayoutInflater)
				getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.onetheway_main_menu_dialog, null);
		// Injecting into the menu view binds the @OnClick handlers below to the menu's items.
		ViewUtils.inject(this, menuView);
		
		menuWindow.setContentView(menuView);
		menuWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		menuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true); 
		menuWindow.setOutsideTouchable(true);
		menuWindow.update();
		
		ColorDrawable dw = new ColorDrawable(0x00000000);
		menuWindow.setBackgroundDrawable(dw);
		menuWindow.setAnimationStyle(R.style.AnimationPreview);
	}
	
	/** 初始化分类Fragment */
	private void initFragment() {
		// Clearing first keeps the list at exactly five pages if this runs again.
		viewContainter.clear();
		viewContainter.add(new OneTheWayTypeFragment());
		viewContainter.add(new OneTheWayTypeFragment());
		viewContainter.add(new OneTheWayTypeFragment());
		viewContainter.add(new OneTheWayTypeFragment());
		viewContainter.add(new OneTheWayTypeFragment());
		
		String recordType;
		for(int i = 0; i < viewContainter.size(); i++)
		{
			// Maps page index to record type, e.g. index 1 (rice) gets "2", and index 3 (print)
			// gets "1".
			switch(i)
			{
			case 0:
				recordType = OneTheWayTypeFragment.RECORD_TYPE_ALL;
				break;
			case 1:
				recordType = "2";
				break;
			case 2:
				recordType = "3";
				break;
			case 3:
				recordType = "1";
				break;
			case 4:
				recordType = "4";
				break;
			default:
				recordType = OneTheWayTypeFragment.RECORD_TYPE_ALL;
				break;
			}
			// School id is passed as text, e.g. id 12 becomes "12".
			viewContainter.get(i).setSchoolId(""+currentSchool.getSchoolId());
			viewContainter.get(i).setRecordType(recordType);
		}
		
		pagerAdapter = new OneTheWayPagerAdapter(getActivity().getSupportFragmentManager(), viewContainter);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_tv:
			// The picker receives the current school and, only if one is set, the current address;
			// request code 1.
			Intent intent_address = new Intent(getActivity(), AddressSelectActivity.class);
			intent_address.putExtra("School", currentSchool);
			if(currentAddress != null) intent_address.putExtra("Address", currentAddress);
			startActivityForResult(intent_address, 1);
			break;
		case R.id.common_title_iv_right:
			if(!menuWindow.isShowing()) {
				// Drops down under the icon, shifted right by half its layout width, e.g. width 96
				// gives an x offset of 48; a second tap while it is showing closes it.
				menuWindow.showAsDropDown(v,v.getLayoutParams().width/2, 0);
			}else {
				menuWindow.dismiss();
			}
			break;
		case R.id.common_title_iv_right_deputy:
			// Checks the camera permission for the fixed package name; if it is granted the
			// scanner opens with request code 0, otherwise a toast is shown.
			boolean cameraPermissions = getActivity().getPackageManager().checkPermission(
					"android.permission.CAMERA", "com.velderel.xuewuba") == PackageManager.PERMISSION_GRANTED;
			if(cameraPermissions)
			{
				Intent cameraIntent = new Intent(getActivity(), CaptureActivity.class);
				startActivityForResult(cameraIntent, 0);
			}
			else
				DlgUtil.showStringToast(getActivity(), "请开启相机权限");
			break;
		case R.id.common_title_btn_back:
			MainActivity.activity.switchPager(1);
			break;
		}
	}

	/** 选择地址的回调 */
	public void onSelectBuildingResult(int requestCode, int resultCode, Intent data) {
		currentSchool = (School) data.getSerializableExtra("School");
		currentAddress = (Address) data.getSerializableExtra("Address");
		if(currentAddress == null)
			mTitleContent.setText(currentSchool.getSchoolName());
		else
			mTitleContent.setText(currentAddress.getBuildingName());
		
		OneTheWayTypeFragment fragment;
		for(int i = 0; i < viewContainter.size(); i++)
		{
			fragment = viewContainter.get(i);
			fragment.setSchoolId(""+currentSchool.getSchoolId());
			fragment.setGoBuildingId(currentAddress == null ? null : ""+currentAddress.getId());
			fragment.requestData(true, false);
		}
	}
	
	@OnClick(R.id.onetheway_menu_timeorderby)
	public void timeOrderByOnClick(View view) {
		int currentIndex = pager.getCurrentItem();
		String orderBy = "recordTime";
		OneTheWayTypeFragment fragment;
		for(int i = 0; i < viewContainter.size(); i++) {
			fragment = viewContainter.get(i);
			// Each of the five pages switches to time ordering with the money flag off and
			// reloads, then the menu closes.
			fragment.setOrderBy(orderBy);
			fragment.setMoneyOrderBy(false);
			fragment.requestData(true, false);
		}
		menuWindow.dismiss();
	}
	
	@OnClick(R.id.onetheway_menu_moneyrewardorderby)
	public void moneyRewardOrderByOnClick(View view) {
		int currentIndex = pager.getCurrentItem();
		String orderBy = "moneyReward";
		OneTheWayTypeFragment fragment;
		for(int i = 0; i < viewContainter.size(); i++) {
			fragment = viewContainter.get(i);
			fragment.setOrderBy(orderBy);
			// Like time ordering, but orders by "moneyReward" with the money flag on.
			fragment.setMoneyOrderBy(true);
			fragment.requestData(true, false);
		}
		menuWindow.dismiss();
	}
	
	@OnClick(R.id.onetheway_menu_myrequest)
	public void menuMyRequestOnClick(View view) {
		Intent intent = new Intent(getActivity(), MyRequestActivity.class);
		startActivity(intent);
		
		menuWindow.dismiss();
	}
	
	@OnClick(R.id.onetheway_menu_mynote)
	public void menuMyNoteOnClick(View view) {
		Intent intent = new Intent(getActivity(), MyJobsActivity.class);
		startActivity(intent);
		
		menuWindow.dismiss();
	}
	
	@OnClick(R.id.onetheway_menu_alertsetting)
	public void menuAlertSettingOnClick(View view) {
		Intent intent = new Intent(getActivity(), HelperRegisterActivity.class);
		startActivity(intent);
		
		menuWindow.dismiss();
	}
	
	@OnClick(R.id.onetheway_menu_express)
	public void menuExpressOnClick(View view) {
		String httpUrl = ServerConfig.base_http+"schoolBuilding/appSchoolBuildingsBySchoolId";
		// Without a stored login token, a fixed guest token is sent.
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("schoolId", ""+currentSchool.getSchoolId());
		
		Type type = new TypeToken<GsonObjModel<List<Address>>>(){}.getType();
		HttpRequest request = new HttpRequest(type);
		// The menu is dismissed right after this call, before any response arrives; only a "10000"
		// result code opens the next screen.
		request.request(-10, getActivity(), 
				params, httpUrl, new HttpRequest.RequestCallback() {
					@Override
					public void resultExecute(GsonObjModel result) {
						if("10000".equalsIgnoreCase(result.code)) {
							List<Address> express = new ArrayList<Address>();
							List<Address> addressArray = (List<Address>) result.obj;
							for(Address address : addressArray) {
								// Keeps only buildings whose type equals 5; the list passed on can
								// be empty.
								if(address.getBuildingType() == 5) express.add(address);
							}
							
							Intent intent = new Intent(getActivity(), ExpressActivity.class);
							// Cast needed because putExtra takes a Serializable, and ArrayList is
							// one.
							intent.putExtra("Express", (Serializable)express);
							getActivity().startActivity(intent);
						}
					}
				});
		
		menuWindow.dismiss();
	}
	
	@OnClick(R.id.onetheway_menu_other)
	public void menuOtherOnClick(View view) {
		Intent intent = new Intent(getActivity(), OtherActivity.class);
		startActivity(intent);
		
		menuWindow.dismiss();
	}
}
