package com.velderel.xuewuba.secondhand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.fragment.FragmentHomePage;
import com.velderel.xuewuba.model.NoticeBean;
import com.velderel.xuewuba.model.SecondList;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.RAM;

/**
 * 二手集市activity
 * 
 */
public class SecondHandActivity extends Activity implements OnClickListener {
	private PullToRefreshListView mlist;
	private List<SecondList> msecondlist;
	private ListView listView;
	private SecondAdapter adapter;
	private RelativeLayout mhomethitle;
	private RelativeLayout zrl_titlebar;
	private ImageView ziv_lingdang;
	private LinearLayout header_jr_titlebar_back_linear;
	private ImageView titleBtn;
	private PopupWindow menuWindow;
	private View mMenuView;
	private LinearLayout my_fabu;
	private LinearLayout my_huifu;
	private LinearLayout my_shoucang;
	private int p = 1;
	private ListPopupWindow mListPop;
	private ListPopupWindow mListPop1;
	private LinearLayout left_on;
	private LinearLayout right_on;
	private TextView title_left;
	private TextView right_title;
	private List<String> lists = new ArrayList<String>();
	private List<String> lists1 = new ArrayList<String>();
	private int size;
	private ImageView zim_nm;
	private TextView ztv_nm;
	private LinearLayout add_task_layout;
	private int type2 = 0;
	private ImageButton fab_image_button;
	private int status = 0;// status状态码：0全部、1大杂烩、2男生用品、3女生用品

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(this);
		setContentView(R.layout.activity_sencond_hand);	
		initview();
		indata();
		lists.add("全部信息");
		lists.add("本校信息");

		lists1.add("全部信息");
		lists1.add("大杂烩");
		lists1.add("男生用品");
		lists1.add("女生用品");
		
		EventBus.getDefault().register(this);
	}

	private void indata() {
		title_left = (TextView) findViewById(R.id.title_left);
		right_title = (TextView) findViewById(R.id.right_title);
		mListPop = new ListPopupWindow(this);
		mListPop.setAdapter(new SearchMoreAdapter(SecondHandActivity.this, lists));
		mListPop.setWidth(LayoutParams.WRAP_CONTENT);
		mListPop.setHeight(LayoutParams.WRAP_CONTENT);
		mListPop.setAnchorView(left_on);
		mListPop.setModal(true);
		mListPop.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
		mListPop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:// 全部信息
					request(true, 1, false,0,status);
					title_left.setText(lists.get(0));
					mListPop.dismiss();
					break;
				case 1:// 本校信息
					request(true, 1, false,1,status);
					title_left.setText(lists.get(1));
					mListPop.dismiss();
					break;
				
				}
			}
		});
		mListPop1 = new ListPopupWindow(this);
		mListPop1.setAdapter(new SearchMoreAdapter(SecondHandActivity.this, lists1));
		mListPop1.setWidth(LayoutParams.WRAP_CONTENT);
		mListPop1.setHeight(LayoutParams.WRAP_CONTENT);
		mListPop1.setAnchorView(right_on);
		mListPop1.setModal(true);
		mListPop1.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
		mListPop1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:// 全部信息
					request(true, 1, false,type2,0);
					
					right_title.setText(lists1.get(0));
					mListPop1.dismiss();
					break;
				case 1:// 大杂烩
					request(true, 1, false,type2,1);
					right_title.setText(lists1.get(1));
					mListPop1.dismiss();
					break;
				case 2:// 男生用品
					request(true, 1, false,type2,2);
					right_title.setText(lists1.get(2));
					mListPop1.dismiss();
					break;
				case 3://女生用品
					request(true, 1, false,type2,3);
					right_title.setText(lists1.get(3));
					mListPop1.dismiss();
					break;
			
				}
			}
		});
		
		
		header_jr_titlebar_back_linear = (LinearLayout) findViewById(R.id.header_jr_titlebar_back_linear);
		header_jr_titlebar_back_linear.setOnClickListener(this);

		menuWindow = new PopupWindow(SecondHandActivity.this);// 这是我的窗体
		// 实例化按键界面
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.send_dialog, null);
		my_fabu = (LinearLayout) mMenuView.findViewById(R.id.my_fabu);
		my_fabu.setOnClickListener(this);
		my_huifu = (LinearLayout) mMenuView.findViewById(R.id.my_huifu);
		my_huifu.setOnClickListener(this);
		my_shoucang = (LinearLayout) mMenuView.findViewById(R.id.my_shoucang);
		my_shoucang.setOnClickListener(this);

		menuWindow.setContentView(mMenuView);
		menuWindow.setWidth(LayoutParams.WRAP_CONTENT);
		menuWindow.setHeight(LayoutParams.WRAP_CONTENT);

		// 设置弹出窗口可点击，进去的时候什么也不做，
		menuWindow.setFocusable(true);
		// 解决弹出窗口不能消失问题
		menuWindow.setOutsideTouchable(true);
		// 刷新状态
		menuWindow.update();
		//设置透明色彩
		ColorDrawable dw = new ColorDrawable(0);
		menuWindow.setBackgroundDrawable(dw);
		//加载动画
		menuWindow.setAnimationStyle(R.style.AnimationPreview);
		request(false, 1, false,0,0);
	}

	public void showPopupWindow(View parent) {
		if (!menuWindow.isShowing()) {
			menuWindow.showAsDropDown(parent,
					parent.getLayoutParams().width / 2, 18);
		} else {
			menuWindow.dismiss();
		}

	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		mhomethitle = (RelativeLayout) findViewById(R.id.zrl_titlebar);
		zrl_titlebar = (RelativeLayout) findViewById(R.id.zrl_hometitle);
		ziv_lingdang = (ImageView) findViewById(R.id.ziv_lingdang);
		ziv_lingdang.setOnClickListener(this);
		mlist = (PullToRefreshListView) this.findViewById(R.id.lv_list);
		mlist.setMode(Mode.BOTH);// 下拉刷新和上拉加载
		
		
		View view = View.inflate(this, R.layout.second_hand_head, null);	
		left_on = (LinearLayout) view.findViewById(R.id.left_on);
		left_on.setOnClickListener(this);
		right_on = (LinearLayout) view.findViewById(R.id.right_on);
		right_on.setOnClickListener(this);
		
		listView = mlist.getRefreshableView();
		listView.addHeaderView(view);
		mlist.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (mlist.getCurrentMode() == Mode.PULL_FROM_START) {// 下拉是要做的动作
					request(true, 1, false,type2,status);//刷新发送请求
				} else if (mlist.getCurrentMode() == Mode.PULL_FROM_END) {// 加载是要做的动作
					request(false,p=p+1,true,type2,status);// 加载发送请求
				}
				
			}
		});
		titleBtn = (ImageView) findViewById(R.id.titleBtn);
		titleBtn.setOnClickListener(this);
		
		fab_image_button = (ImageButton) findViewById(R.id.fab_image_button);
		fab_image_button.setOnClickListener(this);
	}

	/**
	 * 请求数据
	 */
	private void request(final boolean isrefresh, final int pageNumber,boolean isloadMore, int type, int status) {
		this.type2=type;
		final boolean isloadMore2 = isloadMore;
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pageNo",""+pageNumber);
		params.addQueryStringParameter("schoolId",PreferenceUtil.getString("schoolid", ""));
		//判断状态码 是否传递给后台
		if(status!=0){
			params.addQueryStringParameter("contentClassify",""+status);//状态	1:大杂烩 2:男生用品 3:女生用品
		}	
		params.addQueryStringParameter("isMySchoolData", ""+type2);
		params.addQueryStringParameter("pading", ""+RAM.getrandom());

		this.status=status;
		new HttpGet<GsonObjModel<List<SecondList>>>(ServerConfig.SECOND_LIST,
				params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<SecondList>> response,
					String result) {
				if ("10000".equalsIgnoreCase(response.code)) {
					if (isloadMore2) {
						loadMore(response.obj);
					// 判断是否是刷新
					} else if (isrefresh){
						refresh(response.obj);					
					}else {
						processData(response.obj);
					} 
				} else {
					requestFailed(isloadMore2);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				requestFailed(isloadMore2);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
				requestFailed(isloadMore2);
			}
		};
	}

	private void requestFailed(boolean isloadMore) {
		if (isloadMore) {
			p = p - 1;
		}
		mlist.onRefreshComplete();
	}

	private void loadMore(List<SecondList> resultCode) {
		if (resultCode != null) {
			if (resultCode.size() == 0) {
				Toast.makeText(getApplicationContext(), "没有更多数据了！",Toast.LENGTH_SHORT).show();
			} else {
				if (msecondlist == null) {
					msecondlist = new ArrayList<SecondList>();
					adapter = new SecondAdapter(this, msecondlist, 1, "1");
					mlist.setAdapter(adapter);
				}
				size = msecondlist.size();
				msecondlist.addAll(resultCode);
				adapter.notifyDataSetChanged();
				ListView refreshableView = mlist.getRefreshableView();
				refreshableView.setSelection(size);
				refreshableView.smoothScrollToPosition(size);
			}
		}
		mlist.onRefreshComplete();
	}

	private void refresh(List<SecondList> resultCode) {
		p=1;
		msecondlist = resultCode;
		adapter = new SecondAdapter(this, msecondlist, 1, "1");
		mlist.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mlist.onRefreshComplete();
		}
	protected void processData(List<SecondList> resultCode) {
		p = 1;
		msecondlist = resultCode;
		adapter = new SecondAdapter(this, msecondlist, 1, "1");
		mlist.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fab_image_button:
			Intent intent = new Intent(this,SecondAddActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("Type", "noupdata");
			intent.putExtras(mBundle);
			startActivity(intent);
			break;
		case R.id.header_jr_titlebar_back_linear:
			finish();
			break;
		case R.id.titleBtn:
			showPopupWindow(titleBtn);
			break;
		case R.id.ziv_lingdang:
			Intent intent_xiaoxi = new Intent(getApplicationContext(),MreplySecondActivity.class);
			startActivity(intent_xiaoxi);
			menuWindow.dismiss();
			break;
		case R.id.left_on:
			mListPop.show();
			break;
		case R.id.right_on:
			mListPop1.show();
			break;
		case R.id.my_fabu:
			Intent intent_fabu = new Intent(getApplicationContext(),MreleaseSecondActivity.class);
			startActivity(intent_fabu);
			menuWindow.dismiss();
			break;
		case R.id.my_huifu:
			Intent intent_huifu = new Intent(getApplicationContext(),MreplyfuSecondActivity.class);
			startActivity(intent_huifu);
			menuWindow.dismiss();
			break;
		case R.id.my_shoucang:
			Intent intent_shoucang = new Intent(getApplicationContext(),McollectSecondActivity.class);
			startActivity(intent_shoucang);
			menuWindow.dismiss();
			break;
		}
	}
	public void onEventMainThread(String bean) {
		request(false, 1, false, 0, 0);
	}
	@Override
	protected void onResume() {
		super.onResume();
		zim_nm = (ImageView) findViewById(R.id.zim_nm);
		ztv_nm = (TextView) findViewById(R.id.ztv_nmas);		
		getasnumber();
		
	}
	private void getasnumber() {
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
			if (!"".equals(token)) {
			params.addQueryStringParameter("token", token);
			params.addQueryStringParameter("panding", ""+RAM.getrandom());
			new HttpGet<GsonObjModel<List<NoticeBean>>>(ServerConfig.REPOST_SECOND_WEIDU_DATA, params,this) {
								
				@Override
				public void onParseSuccess(
						GsonObjModel<List<NoticeBean>> response, String result) {
					if("10000".equalsIgnoreCase(response.code)){
						if (response.obj.size()>0) {
							FragmentHomePage.putnumber(""+response.obj.size());
							zim_nm.setVisibility(View.VISIBLE);
							ztv_nm.setText(""+response.obj.size());
						} else {
							zim_nm.setVisibility(View.GONE);
							ztv_nm.setText("");
						}
					}								
				}
			};				}
	};
}
