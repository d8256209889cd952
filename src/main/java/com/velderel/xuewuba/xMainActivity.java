package com.velderel.xuewuba;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.findhelper.volley.IRequest;
import com.example.findhelper.volley.MyPreference;
import com.example.findhelper.volley.RequestJsonListener;
import com.example.findhelper.volley.RequestParamsXX;
import com.example.fragment.ChatMainFragment;
import com.example.fragment.ExpressHelpFragment;
import com.example.fragment.ErrandHelpFragment;
import com.example.fragment.OtherHelpFragment;
import com.example.fragment.CarpoolHelpFragment;
import com.example.fragment.GroupBuyHelpFragment;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.readystatesoftware.viewbadger.BadgeView;
import com.velderel.xuewuba.addressmanage.AboutAddressActivity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class xMainActivity extends FragmentActivity implements
		View.OnClickListener, ExpressHelpFragment.SendSmsCallback, ErrandHelpFragment.SendSmsCallback,
		OtherHelpFragment.SendSmsCallback, CarpoolHelpFragment.SendSmsCallback,
		GroupBuyHelpFragment.SendSmsCallback, ChatMainFragment.LoadMoreData {

	private String TAG = "xMainActivity";

	private RelativeLayout title_jeader;
	private LinearLayout title_right_notification;
	private LinearLayout title_left;
	private LinearLayout findhelper_main_title_mid_select_the_collage;
	// 主标题中间下面的那个标题
	private TextView findhelper_main_title_mid_title_middle;

	private LinearLayout root_view;

	private static int tabWidth;// 图片宽度

	private Button zd;

	private Button ss;

	private Button bt3;

	private Button bt4;

	private Button bt5;

	private Button bt6;

	public static int MessageId = 0;
	private BadgeView bv;

	private ViewPager viewPager;

	private ArrayList<Fragment> FragList;

	private ChatMainFragment allHelpFragment;// 加载查找页所有内容碎片

	private OtherHelpFragment otherHelpFragment;// 加载其他页所有内容碎片

	private ErrandHelpFragment errandHelpFragment;// 加载跑腿页所有内容碎片

	private GroupBuyHelpFragment groupBuyHelpFragment;// 加载组团页所有内容碎片

	private CarpoolHelpFragment carpoolHelpFragment;// 加载拼车页所有内容碎片

	private ExpressHelpFragment expressHelpFragment;// 加载快起页所有内容碎片

	private DisplayMetrics dm = new DisplayMetrics();// 屏幕尺寸

	private ImageView tabLine;// 动态显示当前tab标签底下的红线（图片）

	private LinkedList<ChatInfo> linkedList = new LinkedList<ChatInfo>();// 加载我的申请数据到此

	private ImageView activity_main_jrjtjs_findhelper_refresh;// 请求后台

	// 清空本地数据重新加载后台的数据

	private Dialog creatSetSexDialog;

	private TextView my_apply;// 我的申请

	private View apply_view;

	// 我的申请管理界面的标题上的刷新键
	private ImageView apply_manage_refresh_img;

	// 我的申请管理界面的标题上的清空全部键
	private TextView apply_manage_btn_txt;

	private ListView apply_manage_list;// 我的申请管理界面里面适配列表

	private boolean my_apply_showtag = false;// 这里标示当前是否在我的申请界面当中

	private ApplyLVAdapter applyLVAdapter;

	private TextView Unread_Messages;// 未读消息

	private LinearLayout jiazaiLinearLayout;
	private Dialog custondialog;

	private LinearLayout jiebangLinearLayout;

	private View bottomView;

	// 存储融云组ID
	private String RongGroupId="";
	private long mkeyTime;
	private int cancelTag,confirmationTag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(this);
		setContentView(R.layout.activity_main_jrjtjs);

		zd = (Button) findViewById(R.id.activity_main_jrjtjs_zdgg_bt);
		ss = (Button) findViewById(R.id.activity_main_jrjtjs_ssyw_bt);
		bt3 = (Button) findViewById(R.id.activity_main_jrjtjs_bt3);
		bt4 = (Button) findViewById(R.id.activity_main_jrjtjs_bt4);
		bt5 = (Button) findViewById(R.id.activity_main_jrjtjs_bt5);
		bt6 = (Button) findViewById(R.id.activity_main_jrjtjs_bt6);
		activity_main_jrjtjs_findhelper_refresh = (ImageView) findViewById(R.id.activity_main_jrjtjs_findhelper_refresh);
		activity_main_jrjtjs_findhelper_refresh.setVisibility(View.GONE);
		my_apply = (TextView) findViewById(R.id.activity_main_jrjtjs_is_my_apply);
		root_view = (LinearLayout) findViewById(R.id.activity_main_jrjtjs_root_view);

		title_jeader = (RelativeLayout) findViewById(R.id.activity_main_jrjtjs_header);
		ViewStub stub_left = (ViewStub) title_jeader
				.findViewById(R.id.findhelper_main_title_mid);
		stub_left.inflate();
		ViewStub stub_right = (ViewStub) title_jeader
				.findViewById(R.id.findhelper_main_title_right);
		stub_right.inflate();

		findhelper_main_title_mid_title_middle = (TextView) findViewById(R.id.findhelper_main_title_mid_title_middle);
		findhelper_main_title_mid_select_the_collage = (LinearLayout) findViewById(R.id.findhelper_main_title_mid_select_the_collage);

		title_right_notification = (LinearLayout) findViewById(R.id.findhelper_main_title_right_the_notifation_call);
		title_left = (LinearLayout) title_jeader
				.findViewById(R.id.header_jr_titlebar_back_linear);

		bv = new BadgeView(this, title_right_notification);

		Unread_Messages = (TextView) findViewById(R.id.activity_main_jrjtjs_Unread_Messages);

		// 控件绑定监听
		activity_main_jrjtjs_findhelper_refresh.setOnClickListener(this);
		title_left.setOnClickListener(this);
		title_right_notification.setOnClickListener(this);
		my_apply.setOnClickListener(this);
		zd.setOnClickListener(this);
		ss.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		bt5.setOnClickListener(this);
		bt6.setOnClickListener(this);
		findhelper_main_title_mid_select_the_collage.setOnClickListener(this);
		FragList = new ArrayList<Fragment>();

		allHelpFragment = new ChatMainFragment();
		expressHelpFragment = new ExpressHelpFragment();
		carpoolHelpFragment = new CarpoolHelpFragment();
		otherHelpFragment = new OtherHelpFragment();
		errandHelpFragment = new ErrandHelpFragment();
		groupBuyHelpFragment = new GroupBuyHelpFragment();

		FragList.add(allHelpFragment);
		FragList.add(expressHelpFragment);
		FragList.add(errandHelpFragment);
		FragList.add(carpoolHelpFragment);
		FragList.add(groupBuyHelpFragment);
		FragList.add(otherHelpFragment);

		initTabLine();

		// 设置融云SDK会话列表界面上未读消息数目的监听
		RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
				new MyReceiveUnreadCountChangedListener());

		findhelper_main_title_mid_title_middle.setText(MyPreference
				.getInstance(getApplicationContext()).getUserSelectedSchoolName());

		SetTheSchoolId(MyPreference.getInstance(getApplicationContext())
				.getUserSelectedSchoolId());

	}

	/* 设置关注的学校Id */
	public void SetTheSchoolId(final String schoolId) {

		RequestParamsXX params = new RequestParamsXX();
		// 设置一个Param将学校Id放到里面
		params.put("token", PreferenceUtil.getString("token",
				"tourist_browse_learnEasy"));
		params.put("schoolId", schoolId);
		IRequest.post(this,
				"http://www.studyhelp.example/learnEasy/appAccess/seekHelper/appSetLabel", null, params,
				"dialog", new RequestJsonListener<JSONObject>() {
					@Override
					public void requestSuccess(JSONObject json) {
						Log.e("UUUUUUUUUUUUUUUUU", "2");

						try {
							if (json.getString("code").equals("10000")) {
								getListChatInfo("", 1, false);
							}
							MyPreference.getInstance(getApplicationContext())
									.SetUserSelectedSchoolId(schoolId);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void requestError(VolleyError e) {

					}

				});

	}

	private void getListChatInfo(final String businessType, int pageCount,
			final boolean replaceSchool) {
		String url = "http://www.studyhelp.example/learnEasy/appAccess/seekHelper/appObtainSeekHelper"
				+ "?token="
				+ PreferenceUtil.getString("token",
						"tourist_browse_learnEasy") + "&isMySchoolData="
				+ 1 + "&schoolId="
				+ MyPreference.getInstance(getApplicationContext()).getUserSelectedSchoolId()
				+ "&order=" + "ASC" + "&contentClassify=" + businessType
				+ "&orderBy=" + "id" + "&pageNo=" + pageCount
				+ "&pageSize="
				+ 20;
		IRequest.get(this, url, null, "dialog",
				new RequestJsonListener<JSONObject>() {

					@Override
					public void requestSuccess(JSONObject json) {

						Log.e("**********FIND_HELPER_LIST_INFO",
								json.toString());

						try {
							if (json.getString("code").equals("10000")) {
								JSONArray jsonArray = json
										.getJSONArray("obj");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = (JSONObject) jsonArray
											.get(i);

									ChatInfo chatInfo = new ChatInfo();
									if (object
											.getString("memberId")
											.equals(PreferenceUtil.getString(
													"id", ""))) {
										chatInfo.fromOrTo = 1;
									} else {
										chatInfo.other_user_schoolId = object
												.getString("memberSchoolId");
										Log.e("XXXXXXXXXXXXXXXXXXXXX",
												object.getString("memberSchoolId"));
										chatInfo.fromOrTo = 0;
									}
									chatInfo.isAnonymous = object
											.getInt("isAnonymous");
									chatInfo.is_idntify = object
											.getInt("attestation");
									chatInfo.is_over_order = object
											.getInt("isShield");
									chatInfo.sendtag = 1;
									chatInfo.businessType = object
											.getString("contentClassify");
									chatInfo.UserID = object
											.getString("memberId");
									chatInfo.userName = object
											.getString("memberNickName");
									chatInfo.content = object
											.getString("content");
									chatInfo.mainKeyId = object
											.getString("id");
									
									chatInfo.GroupId = "seekHelperGroupId_"
											+ object.getString("id");
									
									chatInfo.iconFromUrl = "http://www.studyhelp.example/learnEasy"
											+ object.getString("memberHeadPic");
									chatInfo.time = object
											.getString("convertPublishTime");

									switch (chatInfo.businessType) {
									case "express":
										NDGC.getSingleton().addNdgc_express(
												chatInfo);
										break;
									case "runErrands":
										NDGC.getSingleton().addNdgc_errand(
												chatInfo);
										break;
									case "other":
										NDGC.getSingleton()
												.addNdgc_other(chatInfo);
										break;
									case "zutuan":
										NDGC.getSingleton().addNdgc_zutuan(
												chatInfo);
										break;
									case "pinche":
										NDGC.getSingleton().addNdgc_pinche(
												chatInfo);
										break;
									}
									NDGC.getSingleton().addNdgc_all(chatInfo);
								}
								
								if(replaceSchool){
									InputAll(true);
								}else{
									InputAll(false);
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void requestError(VolleyError e) {

					}
				});
	}

	private void getListChatInfoLoadMore(final String businessType,
			int pageCount, final DropdownListView listview) {
		Log.e("hahahahahahahahah", pageCount + "");
		String url = "http://www.studyhelp.example/learnEasy/appAccess/seekHelper/appObtainSeekHelper"
				+ "?token="
				+ PreferenceUtil.getString("token",
						"tourist_browse_learnEasy") + "&isMySchoolData="
				+ 1 + "&schoolId="
				+ MyPreference.getInstance(getApplicationContext()).getUserSelectedSchoolId()
				+ "&order=" + "ASC" + "&contentClassify=" + businessType
				+ "&orderBy=" + "id" + "&pageNo=" + pageCount
				+ "&pageSize="
				+ 20;
		Log.e("shadiaoshadiao", pageCount + "");
		Log.e("UML", url);
		IRequest.get(this, url, null, new RequestJsonListener<JSONObject>() {

			@Override
			public void requestSuccess(JSONObject json) {
				Log.e("hihihihihihihihih", json.toString());
				listview.onRefreshCompleteHeader();
				try {
					if (json.getString("code").equals("10000")) {

						JSONArray jsonArray = json.getJSONArray("obj");
						int X = 9999;
						Log.e("hehehehehehehehehehe", jsonArray.length() + "");
						if (jsonArray.length() == 0) {
							Log.e("PPPPPPPPPPP", "XXXXXXXXXXXXX");
							;
							switch (businessType) {
							case "":
								X = 0;
								break;
							case "express":
								X = 1;
								break;
							case "runErrands":
								X = 2;
								break;
							case "zutuan":
								X = 3;
								break;
							case "pinche":
								X = 4;
								break;
							case "other":
								X = 5;
								break;
							}
							switch (X) {
							case 0:
								NDGC.getSingleton().getDropdownListViewObj()
										.onRefreshCompleteHeader();
								NDGC.getSingleton().getDropdownListViewObj()
										.setSelection(0);
								break;
							case 1:
								NDGC.getSingleton()
										.getDropdownListViewObj_express()
										.onRefreshCompleteHeader();
								NDGC.getSingleton()
										.getDropdownListViewObj_express()
										.setSelection(0);
								break;
							case 2:
								NDGC.getSingleton()
										.getDropdownListViewObj_arrand()
										.onRefreshCompleteHeader();
								NDGC.getSingleton()
										.getDropdownListViewObj_arrand()
										.setSelection(0);
								break;
							case 3:
								NDGC.getSingleton()
										.getDropdownListViewObj_zutuan()
										.onRefreshCompleteHeader();
								NDGC.getSingleton()
										.getDropdownListViewObj_zutuan()
										.setSelection(0);
								break;
							case 4:
								NDGC.getSingleton()
										.getDropdownListViewObj_pinche()
										.onRefreshCompleteHeader();
								NDGC.getSingleton()
										.getDropdownListViewObj_pinche()
										.setSelection(0);
								break;
							case 5:
								NDGC.getSingleton()
										.getDropdownListViewObj_other()
										.onRefreshCompleteHeader();
								NDGC.getSingleton()
										.getDropdownListViewObj_other()
										.setSelection(0);
								break;
							}

						} else {
							Log.e("PPPPPPPPPPP", "KKKKKKKKKKKKKKK");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = (JSONObject) jsonArray
										.get(i);

								ChatInfo chatInfo = new ChatInfo();
								if (object
										.getString("memberId")
										.equals(PreferenceUtil.getString("id",
												""))) {
									chatInfo.fromOrTo = 1;
								} else {
									chatInfo.other_user_schoolId = object
											.getString("schoolId");
									chatInfo.fromOrTo = 0;
								}
								chatInfo.isAnonymous = object
										.getInt("isAnonymous");
								chatInfo.is_idntify = object
										.getInt("attestation");
								chatInfo.is_over_order = object
										.getInt("isShield");
								chatInfo.sendtag = 1;
								chatInfo.businessType = object
										.getString("contentClassify");
								chatInfo.UserID = object.getString("memberId");
								chatInfo.userName = object
										.getString("memberNickName");
								chatInfo.content = object.getString("content");
								chatInfo.mainKeyId = object.getString("id");
								chatInfo.GroupId = "seekHelperGroupId_"
										+ object.getString("id");
								
								chatInfo.iconFromUrl = "http://www.studyhelp.example/learnEasy"
										+ object.getString("memberHeadPic");
								chatInfo.time = object
										.getString("convertPublishTime");

								switch (chatInfo.businessType) {
								case "express":
									NDGC.getSingleton().addNdgc_express(
											chatInfo);
									break;
								case "runErrands":
									NDGC.getSingleton().addNdgc_errand(
											chatInfo);
									break;
								case "zutuan":
									NDGC.getSingleton()
											.addNdgc_zutuan(chatInfo);
									break;
								case "pinche":
									NDGC.getSingleton().addNdgc_pinche(
											chatInfo);
									break;
								case "other":
									NDGC.getSingleton()
											.addNdgc_other(chatInfo);
									break;
								}
								if (businessType.equals("")) {
									NDGC.getSingleton().addNdgc_all(chatInfo);
								}

							}
							LoadMore(businessType);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void requestError(VolleyError e) {
				listview.onRefreshCompleteHeader();
				Toast.makeText(xMainActivity.this, "数据加载失败", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	private void LoadMore(String businessType) {
		switch (businessType) {
		case "":
			// 全部页数据刷新
			NDGC.getSingleton().getChatLVAdapter()
					.uploadMoreData(NDGC.getSingleton().getNdgc_All());
			NDGC.getSingleton().clearNdgc_all();
			NDGC.getSingleton().getChatLVAdapter().notifyDataSetChanged();
			NDGC.getSingleton().getDropdownListViewObj()
					.onRefreshCompleteHeader();
			try {
				NDGC.getSingleton().getDropdownListViewObj().setSelection(19);
			} catch (Exception e) {
				NDGC.getSingleton().getDropdownListViewObj().setSelection(0);
			}
			break;
		case "express":
			// 快起页数据刷新
			NDGC.getSingleton()
					.getChatLVAdapter_express()
					.uploadMoreData(NDGC.getSingleton().getNdgc_Express());
			NDGC.getSingleton().clearNdgc_epress();
			NDGC.getSingleton().getChatLVAdapter_express()
					.notifyDataSetChanged();
			NDGC.getSingleton().getDropdownListViewObj_express()
					.onRefreshCompleteHeader();
			try {
				NDGC.getSingleton().getDropdownListViewObj_express()
						.setSelection(19);
			} catch (Exception e) {
				NDGC.getSingleton().getDropdownListViewObj_express()
						.setSelection(0);
			}
			break;
		case "runErrands":
			// 跑腿页数据刷新
			NDGC.getSingleton()
					.getChatLVAdapter_arrand()
					.uploadMoreData(NDGC.getSingleton().getNdgc_Errand());
			NDGC.getSingleton().clearNdgc_errand();
			NDGC.getSingleton().getChatLVAdapter_arrand()
					.notifyDataSetChanged();
			;
			NDGC.getSingleton().getDropdownListViewObj_arrand()
					.onRefreshCompleteHeader();
			try {
				NDGC.getSingleton().getDropdownListViewObj_arrand()
						.setSelection(19);
			} catch (Exception e) {
				NDGC.getSingleton().getDropdownListViewObj_arrand()
						.setSelection(0);
			}
			break;
		case "zutuan":

			// 组团页数据刷新
			NDGC.getSingleton()
					.getChatLVAdapter_zutuan()
					.uploadMoreData(NDGC.getSingleton().getNdgc_zutuan());
			NDGC.getSingleton().clearNdgc_zutuan();
			NDGC.getSingleton().getChatLVAdapter_zutuan()
					.notifyDataSetChanged();
			;
			NDGC.getSingleton().getDropdownListViewObj_zutuan()
					.onRefreshCompleteHeader();
			try {
				NDGC.getSingleton().getDropdownListViewObj_zutuan()
						.setSelection(19);
			} catch (Exception e) {
				NDGC.getSingleton().getDropdownListViewObj_zutuan()
						.setSelection(0);
			}
			break;
		case "pinche":


			// 拼车页数据刷新
			NDGC.getSingleton()
					.getChatLVAdapter_pinche()
					.uploadMoreData(NDGC.getSingleton().getNdgc_pinche());
			NDGC.getSingleton().clearNdgc_pinche();
			NDGC.getSingleton().getChatLVAdapter_pinche()
					.notifyDataSetChanged();
			;
			NDGC.getSingleton().getDropdownListViewObj_pinche()
					.onRefreshCompleteHeader();
			try {
				NDGC.getSingleton().getDropdownListViewObj_pinche()
						.setSelection(19);
			} catch (Exception e) {
				NDGC.getSingleton().getDropdownListViewObj_pinche()
						.setSelection(0);
			}
			break;
		case "other":

			// 其他页数据刷新
			NDGC.getSingleton()
					.getChatLVAdapter_other()
					.uploadMoreData(NDGC.getSingleton().getNdgc_Other());
			NDGC.getSingleton().clearNdgc_other();
			NDGC.getSingleton().getChatLVAdapter_other().notifyDataSetChanged();
			NDGC.getSingleton().getDropdownListViewObj_other()
					.onRefreshCompleteHeader();
			try {
				NDGC.getSingleton().getDropdownListViewObj_other()
						.setSelection(19);
			} catch (Exception e) {
				NDGC.getSingleton().getDropdownListViewObj_other()
						.setSelection(0);
			}
			break;
		}
	}

	private void InputAll(boolean replaceSchool) {
		if(replaceSchool){
			NDGC.getSingleton().getChatLVAdapter_express().clearListData();
			NDGC.getSingleton().getChatLVAdapter_zutuan().clearListData();
			NDGC.getSingleton().getChatLVAdapter_pinche().clearListData();
			NDGC.getSingleton().getChatLVAdapter_arrand().clearListData();
			NDGC.getSingleton().getChatLVAdapter_other().clearListData();
			NDGC.getSingleton().getChatLVAdapter().clearListData();
		}
		
		NDGC.getSingleton().getChatLVAdapter_express()
				.addListData(NDGC.getSingleton().getNdgc_Express());
		NDGC.getSingleton().clearNdgc_epress();
		NDGC.getSingleton().getChatLVAdapter_express().notifyDataSetChanged();
		NDGC.getSingleton().getDropdownListViewObj_express().setSelection(130);

		NDGC.getSingleton().getChatLVAdapter_zutuan()
				.addListData(NDGC.getSingleton().getNdgc_zutuan());
		NDGC.getSingleton().clearNdgc_zutuan();
		NDGC.getSingleton().getChatLVAdapter_zutuan().notifyDataSetChanged();
		NDGC.getSingleton().getDropdownListViewObj_zutuan().setSelection(130);

		NDGC.getSingleton().getChatLVAdapter_pinche()
				.addListData(NDGC.getSingleton().getNdgc_pinche());
		NDGC.getSingleton().clearNdgc_pinche();
		NDGC.getSingleton().getChatLVAdapter_pinche().notifyDataSetChanged();
		NDGC.getSingleton().getDropdownListViewObj_pinche().setSelection(130);

		NDGC.getSingleton().getChatLVAdapter_arrand()
				.addListData(NDGC.getSingleton().getNdgc_Errand());
		NDGC.getSingleton().clearNdgc_errand();
		NDGC.getSingleton().getChatLVAdapter_arrand().notifyDataSetChanged();
		NDGC.getSingleton().getDropdownListViewObj_arrand().setSelection(130);

		NDGC.getSingleton().getChatLVAdapter_other()
				.addListData(NDGC.getSingleton().getNdgc_Other());
		NDGC.getSingleton().clearNdgc_other();
		NDGC.getSingleton().getChatLVAdapter_other().notifyDataSetChanged();
		NDGC.getSingleton().getDropdownListViewObj_other().setSelection(130);

		NDGC.getSingleton().getChatLVAdapter()
				.addListData(NDGC.getSingleton().getNdgc_All());
		NDGC.getSingleton().clearNdgc_all();
		NDGC.getSingleton().getChatLVAdapter().notifyDataSetChanged();
		NDGC.getSingleton().getDropdownListViewObj().setSelection(130);
	}

	// 初始化动态下划线
	private void initTabLine() {
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		tabWidth = dm.widthPixels / 6;
		// 获得tab宽度
		tabLine = (ImageView) findViewById(R.id.tabLine_up);
		// 获得下划线ImageView
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.out);
		Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, tabWidth, 8);
		tabLine.setImageBitmap(b);
		ListViewQieHuan();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MyPreference.getInstance(getApplicationContext())
				.getNumMessageLargeSet() != 0) {
			Unread_Messages.setText(MyPreference
					.getInstance(getApplicationContext())
					.getNumMessageLargeSet() + "未读消息");
			Unread_Messages.setVisibility(View.VISIBLE);
			MyPreference.getInstance(getApplicationContext())
					.setNumMessageLargeSetClear();
			/* 在此将所有的未读消息体取出以恢复数据 */
			try {
				List<ChatInfo> list = NDGC.getSingleton()
						.getNdgc_Unread_message();
				recovery_data(list);
			} catch (Exception e) {
			}
		} else {
			Unread_Messages.setVisibility(View.GONE);
		}
		
		if (NDGC.getSingleton().getOrder_be_over_m_t_c()) {
			Log.e("ALLLLLLLLLLLLLLL", "走了第一步"
					+ NDGC.getSingleton().getOrder_over_business());
			try {
				switch (NDGC.getSingleton().getOrder_over_business()) {
				case "":
					Log.e("ALLLLLLLLLLLLLLL", "全部");
					NDGC.getSingleton()
							.getChatLVAdapter()
							.upDataById(
									NDGC.getSingleton().getOrder_over_main_id());
					break;
				case "express":
					Log.e("ALLLLLLLLLLLLLLL", "快起"
							+ NDGC.getSingleton().getOrder_over_main_id());
					NDGC.getSingleton()
							.getChatLVAdapter_express()
							.upDataById(
									NDGC.getSingleton().getOrder_over_main_id());
					NDGC.getSingleton()
							.getChatLVAdapter()
							.upDataById(
									NDGC.getSingleton().getOrder_over_main_id());
					break;
				case "runErrands":
					Log.e("ALLLLLLLLLLLLLLL", "跑腿");
					NDGC.getSingleton()
							.getChatLVAdapter_arrand()
							.upDataById(
									NDGC.getSingleton().getOrder_over_main_id());
					NDGC.getSingleton()
							.getChatLVAdapter()
							.upDataById(
									NDGC.getSingleton().getOrder_over_main_id());
					break;
				case "zutuan":
					Log.e("ALLLLLLLLLLLLLLL", "组团");
					NDGC.getSingleton()
							.getChatLVAdapter_zutuan()
							.upDataById(
									NDGC.getSingleton().getOrder_over_main_id());
					NDGC.getSingleton()
							.getChatLVAdapter()
							.upDataById(
									NDGC.getSingleton().getOrder_over_main_id());
					break;
				case "pinche":
					Log.e("ALLLLLLLLLLLLLLL", "拼车");
					NDGC.getSingleton()
							.getChatLVAdapter_pinche()
							.upDataById(
									NDGC.getSingleton().getOrder_over_main_id());
					NDGC.getSingleton()
							.getChatLVAdapter()
							.upDataById(
									NDGC.getSingleton().getOrder_over_main_id());
					break;
				case "other":
					Log.e("ALLLLLLLLLLLLLLL", "其他");
					NDGC.getSingleton()
							.getChatLVAdapter_other()
							.upDataById(
									NDGC.getSingleton().getOrder_over_main_id());
					NDGC.getSingleton()
							.getChatLVAdapter()
							.upDataById(
									NDGC.getSingleton().getOrder_over_main_id());
					break;
				}
			} catch (Exception e) {
				
			}
			NDGC.getSingleton().setOrder_be_over_m_t_c(false);
		}

	}

	/* 在此根据不同的信息作不同的存储方式 */
	private void recovery_data(List<ChatInfo> list) {
		for (int i = 0; i < list.size(); i++) {
			switch (list.get(i).businessType) {
			case "express":
				NDGC.getSingleton().addNdgc_express(list.get(i));
				break;
			case "runErrands":
				NDGC.getSingleton().addNdgc_errand(list.get(i));
				break;
			case "zutuan":
				NDGC.getSingleton().addNdgc_zutuan(list.get(i));
				break;
			case "pinche":
				NDGC.getSingleton().addNdgc_pinche(list.get(i));
				break;
			case "other":
				NDGC.getSingleton().addNdgc_other(list.get(i));
				break;
			}
			NDGC.getSingleton().addNdgc_all(list.get(i));
		}
		InputAll(false);
	}

	// 快起，综合，等页面的切换致观察者模式；
	private void ListViewQieHuan() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), FragList));
		viewPager.setOffscreenPageLimit(6);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Matrix matrix = new Matrix();
				switch (arg0) {
				case 0:
					matrix.setTranslate(0, 0);
					break;
				case 1:
					matrix.setTranslate(tabWidth, 0);
					break;
				case 2:
					matrix.setTranslate(tabWidth * 2, 0);
					break;
				case 3:
					matrix.setTranslate(tabWidth * 3, 0);
					break;
				case 4:
					matrix.setTranslate(tabWidth * 4, 0);
					break;
				case 5:
					matrix.setTranslate(tabWidth * 5, 0);
					break;
				}
				float k = tabWidth * arg1;
				matrix.postTranslate(k, 0);
				tabLine.setImageMatrix(matrix);
			}

			@Override
			public void onPageSelected(int arg0) {
				zd.setTextColor(Color.parseColor("#9d9d9d"));
				ss.setTextColor(Color.parseColor("#9d9d9d"));
				bt3.setTextColor(Color.parseColor("#9d9d9d"));
				bt4.setTextColor(Color.parseColor("#9d9d9d"));
				bt5.setTextColor(Color.parseColor("#9d9d9d"));
				bt6.setTextColor(Color.parseColor("#9d9d9d"));
				switch (arg0) {
				case 0:
					zd.setTextColor(Color.parseColor("#2980b9"));
					break;
				case 1:
					ss.setTextColor(Color.parseColor("#2980b9"));
					break;
				case 2:
					bt3.setTextColor(Color.parseColor("#2980b9"));
					break;
				case 3:
					bt5.setTextColor(Color.parseColor("#2980b9"));
					break;
				case 4:
					bt6.setTextColor(Color.parseColor("#2980b9"));
					break;
				case 5:
					bt4.setTextColor(Color.parseColor("#2980b9"));
					break;
				}
			}
		});
	}

	/** ViewPager切页分配类 */
	public static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			// 设置有多少个活动窗口
			return list.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_main_jrjtjs_zdgg_bt:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.activity_main_jrjtjs_ssyw_bt:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.activity_main_jrjtjs_bt3:
			viewPager.setCurrentItem(2, true);
			break;
		case R.id.activity_main_jrjtjs_bt5:
			viewPager.setCurrentItem(3, true);
			break;
		case R.id.activity_main_jrjtjs_bt6:
			viewPager.setCurrentItem(4, true);
			break;
		case R.id.activity_main_jrjtjs_bt4:
			viewPager.setCurrentItem(5, true);
			break;
		case R.id.activity_main_jrjtjs_is_my_apply:
			load_the_my_apply_data(1);
			break;
		case R.id.activity_main_jrjtjs_findhelper_refresh:

			NDGC.getSingleton().getChatLVAdapter_express().clearListData();
			NDGC.getSingleton().getChatLVAdapter_arrand().clearListData();
			NDGC.getSingleton().getChatLVAdapter_other().clearListData();
			NDGC.getSingleton().getChatLVAdapter_zutuan().clearListData();
			NDGC.getSingleton().getChatLVAdapter_pinche().clearListData();
			NDGC.getSingleton().getChatLVAdapter().clearListData();
			getListChatInfo("", 1, false);

			break;
		case R.id.header_jr_titlebar_back_linear:
			if (my_apply_showtag) {
				// 点击了我的申请界面的返回时回到上一级界面
				try {
					my_apply_showtag = false;
					apply_view.setVisibility(View.GONE);
					((ViewGroup) root_view.getParent()).removeView(apply_view);
					my_apply.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
			} else {
				finish();
			}
			break;
		case R.id.apply_manage_refresh_img:
			load_the_my_apply_data(2);// 这里的2是指在原始界面（相对）的基础上面刷新，
			apply_view.setVisibility(View.GONE);
			((ViewGroup) root_view.getParent()).removeView(apply_view);
			my_apply.setVisibility(View.VISIBLE);
			break;
		case R.id.apply_manage_btn_txt:

			if (custondialog != null) {
				custondialog.dismiss();
			}
			custondialog = createLoadingDialogDefeat(xMainActivity.this,
					"您确认要删除这条消息么", "取消", "是的");
			confirmationTag = 1;
			cancelTag = 1;
			custondialog.show();

			break;
		case R.id.findhelper_main_title_mid_select_the_collage:

			Intent intent = new Intent(xMainActivity.this,
					AboutAddressActivity.class);
			intent.putExtra("type", "6");
			startActivityForResult(intent, 100);

			break;
		case R.id.findhelper_main_title_right_the_notifation_call:
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().startConversationList(xMainActivity.this);
			}

			break;
		// 删除确认对话框上的按钮被点击了
		case R.id.dialog_defeat_jiedbang_linearlayout:
			if (confirmationTag == 1) {
				delete_all_my_apply();
			}
			if (custondialog != null) {
				custondialog.dismiss();
			}
			break;
		case R.id.dialog_defeat_jiazai_linearlayout:
			if (custondialog != null) {
				custondialog.dismiss();
			}
			if (cancelTag != 1) {
				if (confirmationTag == 1) {
					delete_all_my_apply();
				}
				if (custondialog != null) {
					custondialog.dismiss();
				}
			}
			break;
		}
	}

	private void delete_all_my_apply() {
		if (applyLVAdapter.getCount() == 0) {

			my_apply_showtag = false;
			apply_view.setVisibility(View.GONE);
			((ViewGroup) root_view.getParent()).removeView(apply_view);
			my_apply.setVisibility(View.VISIBLE);
			Toast.makeText(getApplicationContext(), "您未发布过信息", Toast.LENGTH_LONG)
					.show();
		} else {
			RequestParamsXX params = new RequestParamsXX();
			params.put("token", PreferenceUtil.getString("token",
					"tourist_browse_learnEasy"));
			IRequest.post(this, "http://www.studyhelp.example/learnEasy/appAccess/seekHelper/appRemoveAllSeekHelper", null,
					params, new RequestJsonListener<JSONObject>() {
						@Override
						public void requestSuccess(JSONObject json) {
							my_apply_showtag = false;
							apply_view.setVisibility(View.GONE);
							((ViewGroup) root_view.getParent())
									.removeView(apply_view);
							my_apply.setVisibility(View.VISIBLE);
							Toast.makeText(getApplicationContext(), "全部删除成功",
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void requestError(VolleyError e) {
							Toast.makeText(getApplicationContext(),
									"删除失败，请稍后重试", Toast.LENGTH_LONG).show();
						}

					});
		}
	}

	// 创建确认对话框
	public Dialog createLoadingDialogDefeat(Context context, String msg,
			String jiazai, String jiebang) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_defeat_dialog, null);// 得到加载视图
		LinearLayout layout = (LinearLayout) v
				.findViewById(R.id.dialog_defeat_view);
		// 提示文字
		TextView tipTextView = (TextView) v
				.findViewById(R.id.dialog_defeat_tipTextView);
		// 加载
		TextView jiazaiTextView = (TextView) v
				.findViewById(R.id.dialog_defeat_jiazai);
		// 接榜
		TextView jiebangTextView = (TextView) v
				.findViewById(R.id.dialog_defeat_jiebang);

		jiazaiLinearLayout = (LinearLayout) v
				.findViewById(R.id.dialog_defeat_jiazai_linearlayout);
		jiebangLinearLayout = (LinearLayout) v
				.findViewById(R.id.dialog_defeat_jiedbang_linearlayout);
		bottomView = (View) v.findViewById(R.id.dialog_defeat_viewbottom);
		tipTextView.setText(msg);// 设置加载信息
		jiazaiTextView.setText(jiazai);
		jiebangTextView.setText(jiebang);

		jiazaiLinearLayout.setOnClickListener(this);
		jiebangLinearLayout.setOnClickListener(this);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog2);// 创建自定义样式dialog
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;

	}

	private void load_the_my_apply_data(int type) {
		if (type == 1) {
			String s = "http://www.studyhelp.example/learnEasy/appAccess/seekHelper/appObtainMyReleaseSeekHelper" + "?token="
					+ PreferenceUtil.getString("token", "");
			IRequest.get(this,
					"http://www.studyhelp.example/learnEasy/appAccess/seekHelper/appObtainMyReleaseSeekHelper" + "?token="
							+ PreferenceUtil.getString("token",
									"tourist_browse_learnEasy"), null,
					"dialog", new RequestJsonListener<JSONObject>() {

						@Override
						public void requestSuccess(JSONObject json) {
							try {
								linkedList = new LinkedList<ChatInfo>();
								if (json.getString("code").equals("10000")) {
									JSONArray jsonArray = json
											.getJSONArray("obj");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = (JSONObject) jsonArray
												.get(i);

										ChatInfo chatInfo = new ChatInfo();
										if (object
												.getString("memberId")
												.equals(PreferenceUtil
														.getString("id", ""))) {
											chatInfo.fromOrTo = 1;
										} else {
											chatInfo.other_user_schoolId = object
													.getString("schoolId");
											chatInfo.fromOrTo = 0;
										}
										chatInfo.is_idntify = object
												.getInt("attestation");
										chatInfo.is_over_order = object
												.getInt("isShield");
										chatInfo.sendtag = 1;
										chatInfo.businessType = object
												.getString("contentClassify");
										chatInfo.UserID = object
												.getString("memberId");
										chatInfo.userName = object
												.getString("memberNickName");
										chatInfo.content = object
												.getString("content");
										chatInfo.mainKeyId = object
												.getString("id");
										chatInfo.GroupId = "seekHelperGroupId_"
												+ object.getString("id");
										
										chatInfo.iconFromUrl = "http://www.studyhelp.example/learnEasy"
												+ object.getString("memberHeadPic");
										chatInfo.time = object
												.getString("convertPublishTime");
										linkedList.add(chatInfo);
									}
									add_my_apply_data();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void requestError(VolleyError e) {

						}
					});
		} else {
			IRequest.get(this,
					"http://www.studyhelp.example/learnEasy/appAccess/seekHelper/appObtainMyReleaseSeekHelper" + "?token="
							+ PreferenceUtil.getString("token",
									"tourist_browse_learnEasy"), null,
					"dialog", new RequestJsonListener<JSONObject>() {

						@Override
						public void requestSuccess(JSONObject json) {
							try {
								linkedList = new LinkedList<ChatInfo>();
								if (json.getString("code").equals("10000")) {
									JSONArray jsonArray = json
											.getJSONArray("obj");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = (JSONObject) jsonArray
												.get(i);
										ChatInfo chatInfo = new ChatInfo();
										if (object
												.getString("memberId")
												.equals(PreferenceUtil
														.getString("id", ""))) {
											chatInfo.fromOrTo = 1;
										} else {
											chatInfo.other_user_schoolId = object
													.getString("schoolId");
											chatInfo.fromOrTo = 0;
										}
										chatInfo.is_idntify = object
												.getInt("attestation");
										chatInfo.is_over_order = object
												.getInt("isShield");
										chatInfo.sendtag = 1;
										chatInfo.businessType = object
												.getString("contentClassify");
										chatInfo.UserID = object
												.getString("memberId");
										chatInfo.userName = object
												.getString("memberNickName");
										chatInfo.content = object
												.getString("content");
										chatInfo.mainKeyId = object
												.getString("id");
										chatInfo.GroupId = "seekHelperGroupId_"
												+ object.getString("id");
										
										chatInfo.iconFromUrl = "http://www.studyhelp.example/learnEasy"
												+ object.getString("memberHeadPic");
										chatInfo.time = object
												.getString("convertPublishTime");
										linkedList.add(chatInfo);
									}
									add_my_apply_data();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void requestError(VolleyError e) {

						}
					});
		}

	}

	@SuppressLint("InflateParams")
	private void add_my_apply_data() {
		my_apply_showtag = true;

		apply_view = getLayoutInflater().inflate(R.layout.apply_manage, null);

		apply_manage_refresh_img = (ImageView) apply_view
				.findViewById(R.id.apply_manage_refresh_img);

		apply_manage_btn_txt = (TextView) apply_view
				.findViewById(R.id.apply_manage_btn_txt);
		apply_manage_list = (ListView) apply_view
				.findViewById(R.id.apply_manage_list);

		RelativeLayout title_header = (RelativeLayout) apply_view
				.findViewById(R.id.apply_manage_header);
		ViewStub stub_left = (ViewStub) title_header
				.findViewById(R.id.findhelper_main_title_mid);
		stub_left.inflate();
		TextView tv = (TextView) title_header
				.findViewById(R.id.findhelper_main_title_mid_title_middle);
		tv.setText(MyPreference.getInstance(getApplicationContext())
				.getUserSelectedSchoolName());
		ViewStub stub_right = (ViewStub) title_header
				.findViewById(R.id.findhelper_main_title_right);
		stub_right.inflate();
		LinearLayout title_right = (LinearLayout) title_header
				.findViewById(R.id.findhelper_main_title_right_the_notifation_call);
		LinearLayout title_left = (LinearLayout) title_header
				.findViewById(R.id.header_jr_titlebar_back_linear);
		title_right.setOnClickListener(this);
		title_left.setOnClickListener(this);
		applyLVAdapter = new ApplyLVAdapter(this, linkedList);
		apply_manage_list.setAdapter(applyLVAdapter);
		apply_manage_list.setSelection(19);
		apply_manage_refresh_img.setOnClickListener(this);
		apply_manage_btn_txt.setOnClickListener(this);
		((ViewGroup) root_view.getParent()).addView(apply_view);
		apply_view.setVisibility(View.VISIBLE);
		my_apply.setVisibility(View.GONE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void SmsgetString(ChatInfo chatinfo, int messageid) {
		allHelpFragment.sendOtherPageMsg(chatinfo, messageid);
	}

	@Override
	public void LoadMoreData(int pageCount, String businessType,
			DropdownListView listview) {
		getListChatInfoLoadMore(businessType, pageCount, listview);
	}

	@Override
	public void hideCompoent(boolean isshow) {
		if (isshow) {
			my_apply.setVisibility(View.VISIBLE);
		} else {
			my_apply.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (my_apply_showtag) {
				// 是否显示申请界面
				try {
					my_apply_showtag = false;
					apply_view.setVisibility(View.GONE);
					((ViewGroup) root_view.getParent()).removeView(apply_view);
					my_apply.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				finish();
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		if (data != null) {
			if (requestCode == 100 && resultCode == 99) {
				findhelper_main_title_mid_title_middle.setText(data.getExtras()
						.getString("schoolname"));
				MyPreference
						.getInstance(getApplicationContext())
						.SetUserSelectedSchoolName(data.getExtras().getString(
								"schoolname"));
				allHelpFragment.clearInfos();
				expressHelpFragment.clearInfos();
				errandHelpFragment.clearInfos();
				otherHelpFragment.clearInfos();
				carpoolHelpFragment.clearInfos();
				groupBuyHelpFragment.clearInfos();

				MyPreference.getInstance(getApplicationContext())
						.SetUserSelectedSchoolId(
								data.getExtras().getString("result"));

				SetTheSchoolIdWithOutDialog(data.getExtras()
						.getString("result"));
			}
		}
	}

	/* 设置关注的学校Id */
	public void SetTheSchoolIdWithOutDialog(final String schoolId) {

		RequestParamsXX params = new RequestParamsXX();
		// 设置一个Param将学校Id放到里面
		params.put("token", PreferenceUtil.getString("token",
				"tourist_browse_learnEasy"));

		params.put("schoolId", schoolId);
		IRequest.post(this,
				"http://www.studyhelp.example/learnEasy/appAccess/seekHelper/appSetLabel", null, params,
				new RequestJsonListener<JSONObject>() {

					@Override
					public void requestSuccess(JSONObject json) {
						try {
							if (json.getString("code").equals("10000")) {
								MyPreference.getInstance(getApplicationContext())
										.SetUserSelectedSchoolId(schoolId);
								Log.e("8888888888", MyPreference.getInstance(getApplicationContext())
										.getUserSelectedSchoolId());
								getListChatInfo("", 1, true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestError(VolleyError e) {
					}

				});

	}

	/**
	 * 当收到未读消息时通知此方法，count为未读消息数量
	 */
	private class MyReceiveUnreadCountChangedListener implements
			RongIM.OnReceiveUnreadCountChangedListener {

		@Override
		public void onMessageIncreased(int count) {
			MyPreference.getInstance(getApplicationContext())
					.SetRongUnreadMsgNum(count);
		}
	}
}
