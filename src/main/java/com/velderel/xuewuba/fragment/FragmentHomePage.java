/*
 * Builds the home tab: a pull-to-refresh feed list whose header holds an auto-rotating ad banner,
 * a notice line, a message badge and shortcut buttons. setupView inflates the layout once, wires
 * the header and listeners, then sends the notice, advertisement and first-page feed requests;
 * later calls return the cached view and only restart banner rotation. Advertisement responses
 * fill the parallel image and link lists that BannerAdapter reads, and a Timer advances
 * mBannerPosition every five seconds by posting this Runnable to the UI thread. pagerNo is paging
 * state shared by onRefresh, onLoadMore and the request callbacks. Several shortcuts compare the
 * stored token with a tourist placeholder before opening member-only screens.
 */
package com.velderel.xuewuba.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnoren.base.fragment.BaseFragment;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velderel.xuewuba.ButtonQuickA;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.RequestEntryRongGroup;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.WebViewActivity;
import com.velderel.xuewuba.activity.cloudprint.CloudPrintActivity;
import com.velderel.xuewuba.activity.onetheway.DetailActivity;
import com.velderel.xuewuba.adapter.HomelistAdapter;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.AdvertisementBean;
import com.velderel.xuewuba.model.Mfind;
import com.velderel.xuewuba.model.NoticeBean;
import com.velderel.xuewuba.activity.findhim.MoreMessageActivity;
import com.velderel.xuewuba.secondhand.SecondHandActivity;
import com.velderel.xuewuba.utils.CubeTransformer;
import com.velderel.xuewuba.utils.Log;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.xMainActivity;
import com.velderel.xuewuba_Xlist.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.taptwo.android.widget.CacheUtils;
import org.taptwo.android.widget.RAM;

/**
 * run() is the banner step that the timer task posts to the UI thread; the two list callbacks come
 * from XListView pull-to-refresh and load-more.
 */
public class FragmentHomePage extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener,Runnable{
	private static final String TAG="MainActivity";
	
	private View view;
	

	private HomelistAdapter adapter;
	@ViewInject(R.id.home_data)
	private XListView home_data;
	private View headview;
	private LinearLayout noticeContent;
	private TextView tv_notice;
	/**公告滚动器*/
	private ScrollView svNotice;
	private ImageView mIvHomeCall;
	private ImageView mIvHomeQQ;
	private FrameLayout frameLayout1;
	
	HttpGet<GsonObjModel<List<AdvertisementBean>>> httpGetAdvertisement;
	/**
	 * Pager index in the range 0..99; the timer task advances it modulo FAKE_BANNER_SIZE and
	 * onPageSelected overwrites it when the user swipes.
	 */
	private int mBannerPosition = 0;
	private Handler mHandler;
	private DisplayImageOptions options;
	public LayoutInflater mLayoutInflater;
	/**广告图片请求地址集合*/
	private  List<String> mImagesSrc;
	/**
	 * Link for each entry of mImagesSrc at the same index; both lists are rebuilt together, so the
	 * banner image at index i opens urlSrc.get(i).
	 */
	private  List<String> urlSrc;
	/**
	 * The pager reports this many pages and maps each one to an image by modulo, so swiping
	 * appears endless; with 3 images, page 7 shows image 7 % 3 = 1.
	 */
	private final int FAKE_BANNER_SIZE = 100;
	 private Timer mTimer;  
	 private ViewPager mBanner;
	 private BannerAdapter mBannerAdapter;
	 private TimerTask mTimerTask;
	 /**
	  * True between a touch-down and a touch-up or cancel on the banner; while it is set the timer
	  * task skips advancing.
	  */
	 private boolean mIsUserTouched = false;
	 /** 存放ImageView的数组*/
	private ImageView[] mIndicators;	
	private RelativeLayout zrl_headhometitle;
    /**
     * Badge views and the ticker state are static so the static putnumber and the ticker callbacks
     * can reach them; they point at whatever the latest initHeaderView or updatecontent call
     * assigned.
     */
    private static TextView ztv_news_number;
    private static int notificationCounter = 0;
    private static ImageView ziv_news_number;
    private static Handler handler1;
   /**
    * Loop flag for the notice ticker thread started in updatecontent; onDestroy clears it to end
    * the loop.
    */
   private static boolean isRun;
   /**
    * Next feed page to request: refresh resets it to 1, onLoadMore increments it before the
    * request, and load-more failures decrement it back.
    */
   int pagerNo=1;
	/**
	 * Empty or "0" clears the badge text and hides its icon; any other value is shown as is. It
	 * needs initHeaderView to have run first, since the badge views are assigned there.
	 */
	public static void putnumber(String number){
		if(number.equals("")||number.equals("0")){
			ztv_news_number.setText("");
			ziv_news_number.setVisibility(View.GONE);
		}else{
			ztv_news_number.setText(number);
			ziv_news_number.setVisibility(View.VISIBLE);
		}
		
	}
	@ViewInject(R.id.zBt_reconnection)
	private Button zBt_reconnection;
	@ViewInject(R.id.home_page_cover)
	private View cover;
	List<Mfind> mfinds ;
	private boolean scrollFlag = true;// 标记是否滑动
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei)
				.showImageForEmptyUri(R.drawable.zhanwei)
				.showImageOnFail(R.drawable.zhanwei).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}
	@Override
	public void initData() {
	}
	
	// 开始事件
	long startTime;
	@Override
	public View setupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("random","setupView1");
		if (view != null) {
			startGalleryAnimation();
			return view;
		}else{
			view = View.inflate(context, R.layout.fragment_home_page, null);
			ViewUtils.inject(this, view);
			initListView();
			initHeaderView();
			addListener();
          
            obtainNotice();
			obtainAdvertisement();
			getHomeListData(true,1);
			// The floating title bar is registered with onClick but disabled, so taps on it do not
			// reach the switch.
			zrl_hometitle.setOnClickListener(this);
			zrl_hometitle.setEnabled(false);
		}
		return view;
	}
	/**广告自动轮播*/
	private void startGalleryAnimation() {
		if(mTimer==null){
			mTimer = new Timer();
		}
		if(mTimerTask!=null)mTimerTask.cancel();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (!mIsUserTouched) {
					// For example 98 becomes 99, and 99 wraps to 0.
					mBannerPosition = (mBannerPosition + 1) % FAKE_BANNER_SIZE;
					if(FragmentHomePage.this!=null && MainActivity.activity!=null){
						MainActivity.activity.runOnUiThread(FragmentHomePage.this);
					}
				}
			}
		};
		mTimer.schedule(mTimerTask, 5000, 5000);
	}
	/**
	 * 初始化头布局
	 */
	private void initHeaderView() {
		// The header is inflated on its own and only added to the list by the first successful
		// reset load in getHomeListData; the static badge views used by putnumber are assigned
		// here.
		headview=View.inflate(MainActivity.activity, R.layout.homehead, null);
		svNotice = (ScrollView) headview.findViewById(R.id.zL_homepage_mver_content);
		zrl_headhometitle = (RelativeLayout) headview.findViewById(R.id.zrl_headhometitle);
		mcloud_print = (TextView) headview.findViewById(R.id.cloud_print);
		msecond_hand = (TextView) headview.findViewById(R.id.second_hand);
		mget_help = (TextView) headview.findViewById(R.id.get_help);
		zT_home_onetheway = (TextView) headview.findViewById(R.id.zT_home_onetheway);
		tv_notice = (TextView) headview.findViewById(R.id.textView1);
		mIvHomeCall = (ImageView) headview.findViewById(R.id.iv_title_home_call);
		mIvHomeQQ = (ImageView) headview.findViewById(R.id.iv_title_home_qq);
		frameLayout1 = (FrameLayout) headview.findViewById(R.id.homepage_gallery_content);
		noticeContent = (LinearLayout) headview.findViewById(R.id.homepage_notice_content);
		ziv_news_number =(ImageView) headview.findViewById(R.id.ziv_news_number);
		ztv_news_number = (TextView) headview.findViewById(R.id.ztv_news_number);
	
		initGalleryView();
	}
	/**广告初始化*/
	private void initGalleryView() {
		mBanner = (ViewPager) headview.findViewById(R.id.banner);
		// The banner frame is sized to half the screen width, a 2:1 box; a 1080 px wide screen
		// gives a 540 px tall banner. The adapter is also the page-change listener, so
		// onPageSelected keeps mBannerPosition in step with swipes.
		WindowManager m = ((Activity) context).getWindowManager();
		int screenWidth = m.getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) frameLayout1.getLayoutParams();
		linearParams.height = screenWidth/2;
		frameLayout1.setLayoutParams(linearParams);
		mBannerAdapter = new BannerAdapter(MainActivity.activity);
		mBanner.setPageTransformer(true, new CubeTransformer());
		mBanner.setAdapter(mBannerAdapter);
		mBanner.setOnPageChangeListener(mBannerAdapter);

		mBanner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					mIsUserTouched = true;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mIsUserTouched = false;
					break;
				default:
					break;
				}
				return false;
			}
		});
	}	
    private void setListViewPos(int pos) {
    }
	/**
	 * 获取竖向listview滑动距离
	 * @return
	 */
	  public int getScrollY() {
	        int scrollY = 0;
	        View c = home_data.getChildAt(0); //this is the first visible row
	        if (c != null) {
	            int firstVisiblePosition = home_data.getFirstVisiblePosition();
	            scrollY = -c.getTop() + firstVisiblePosition * c.getHeight()-692 ;
	        }
	        
	        return scrollY;
	    }
	private void initListView() {
		// onScroll shows the floating title bar only once the first list item has scrolled out of
		// view; the idle branch sets scrollFlag when the list rests at the top.
		home_data.setOnScrollListener(new XListView.OnXScrollListener() {
			
			@Override
			public void onXScrolling(View view) {
				
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
	
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (home_data.getLastVisiblePosition() == (home_data
							.getCount() - 1)) {

					}
					// 判断滚动到顶部
					if (home_data.getFirstVisiblePosition() == 0) {
						scrollFlag = true;
					}
					break;

				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				if (firstVisibleItem==0) {
					zrl_hometitle.setVisibility(View.GONE);
				}else{
					zrl_hometitle.setVisibility(View.VISIBLE);
				}
				
					
					}

		});
		home_data.setXListViewListener(this);
		// The code treats the first two positions as non-data rows, so position 2 maps to mfinds
		// index 0, and the guard drops those rows and any stale index. sourceType is parsed with
		// Integer.valueOf, so a non-numeric value throws. Types 1 to 4 open the detail screen, 5
		// opens MoreMessageActivity, and 6 requires a login and a debounced click before the group
		// request; other values do nothing.
		home_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (mfinds == null || arg2 - 2 < 0 || arg2 - 2 >= mfinds.size()) return;
				int sourceType =Integer.valueOf(mfinds.get(arg2-2).sourceType);
				if(sourceType>=1 && sourceType<=4){
					openOTWDetails(mfinds.get(arg2-2));
				}else if(sourceType ==5){
					Intent intent= new Intent(context,MoreMessageActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("Id", mfinds.get(arg2-2).id);
					mBundle.putString("String","1");
					intent.putExtras(mBundle);
					context.startActivity(intent);
				}else if(sourceType == 6){
					String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
						if ("tourist_browse_learnEasy".equals(token)) {
						DlgUtil.showStringToast(MainActivity.activity, "请先登录");
						}else{
							   if (!ButtonQuickA.isFastClick()) {
							   String main_key_id = mfinds.get(arg2-2).id;
							   RequestEntryRongGroup.RequestTaskInformation(MainActivity.activity, main_key_id);
							  }
					     }
				}
			}
		});
	}
	/**
	 * 切换页签激活位置
	 */
	public void myInit() {
		startGalleryAnimation();
	}	
	/**
	 * reset is true only for the first load and the reconnect button: it adds the header and
	 * creates the adapter. pageType 1 replaces the list without adding the header again (refresh,
	 * onActivityResult); pageType 0 appends the non-null items and notifies the existing adapter.
	 * The request is sent only for a non-empty token, and the tourist default counts as non-empty.
	 */
	private void getHomeListData(boolean reset,final int pageType) {
		RequestParams params = new RequestParams();
	   String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		   if(!"".equals(token)) {
		   params.addQueryStringParameter("token",token);
		   params.addQueryStringParameter("pageNo", ""+pagerNo);
		   params.addQueryStringParameter("upseting", ""+RAM.getrandom());
	new HttpGet<GsonObjModel<List<Mfind>>>(ServerConfig.REPOST_SECOND_HOMEDATA, params, MainActivity.activity) {

		@Override
		public void onParseSuccess(GsonObjModel<List<Mfind>> response,String result) {
			// Any code other than "10000" leaves the list as it was, but onLoad still stops the
			// refresh and load-more indicators.
			if ("10000".equals(response.code)) {
				cover.setVisibility(View.GONE);
				if(reset){
					mfinds = new ArrayList<Mfind>();
					mfinds = response.obj;
					home_data.addHeaderView(headview);
					adapter = new HomelistAdapter(context , mfinds);
					home_data.setAdapter(adapter);
				}else if(pageType==1){
					mfinds =response.obj;
					adapter = new HomelistAdapter(context , mfinds);
					home_data.setAdapter(adapter);
				}else{
					if(mfinds==null)mfinds=new ArrayList<Mfind>();
					for(int i=0;i<response.obj.size();i++) {
						if(response.obj.get(i) != null){
							mfinds.add(response.obj.get(i));
						}
	
					}
					adapter.notifyDataSetChanged();
					}
				// Fewer than 10 items is taken as the last page and turns off pull-to-load; 10 or
				// more keeps it on.
				if(response.obj.size()<10){
					home_data.setPullLoadEnable(false);
				}else{
					home_data.setPullLoadEnable(true);
				}
			}
			onLoad();
		
		}
		
		
		@Override
		public void onParseError(GsonObjModel<String> response, String result) {
			super.onParseError(response, result);
			// A failed load-more rolls the page back so the next attempt asks for the same page;
			// for example, pagerNo 3 after a failed request returns to 2.
			if(pageType==0)pagerNo = pagerNo - 1;
			if(reset){
				// Only a failed first load shows the cover, whose reconnect button retries the ads
				// and a reset feed load.
				cover.setVisibility(View.VISIBLE);
				zBt_reconnection.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						obtainAdvertisement();
						getHomeListData(true,1);
					}
				});
				}
			onLoad();
		}
		
		
		@Override
		public void onFailure(HttpException arg0, String arg1) {
			super.onFailure(arg0, arg1);
			if(pageType==0)pagerNo = pagerNo - 1;
			onLoad();
			if(reset){
				cover.setVisibility(View.VISIBLE);
				zBt_reconnection.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						obtainAdvertisement();
						getHomeListData(true,1);
					}
				});
				}
		}	
	};
	   }
	}
	
	
	private void addListener() {
		// Every target goes through the onClick switch; home_call and home_qq come from the
		// fragment layout by injection, the rest from the header.
		mIvHomeCall.setOnClickListener(this);
		mcloud_print.setOnClickListener(this);
		msecond_hand.setOnClickListener(this);
		mget_help.setOnClickListener(this);
		mIvHomeQQ.setOnClickListener(this);
		tv_notice.setOnClickListener(this);
		zT_home_onetheway.setOnClickListener(this);
		home_call.setOnClickListener(this);
		home_qq.setOnClickListener(this);
	}

	private TextView mcloud_print;
	@ViewInject(R.id.home_call)
	private ImageView home_call;
	private TextView msecond_hand;
	private TextView zT_home_onetheway;
	@ViewInject(R.id.home_qq)
	private ImageView home_qq;
	private TextView mget_help;	
	@ViewInject(R.id.home_zesttop)
	private TextView home_zesttop;
	@ViewInject(R.id.zrl_hometitle)
	private RelativeLayout zrl_hometitle;
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case 4:
		case R.id.zT_home_onetheway:
			// Switches the main pager to page index 5.
			MainActivity.activity.switchPager(5);		
			break;
		case R.id.home_call:
				// ACTION_CALL starts the call directly instead of opening the dialer, so the
				// confirm dialog is the only step before dialing.
				Dialog confirmhomecall = new ConfirmDialog(MainActivity.activity, "拨打客服电话？", "拨打",
						new ConfirmDialog.OKCallback() {
							@Override
							public void execute() {
								Intent intent = new Intent(Intent.ACTION_CALL);  
								Uri data = Uri.parse("tel:" + "13800000000");  
								intent.setData(data);  
								MainActivity.activity.startActivity(intent);  
							}
						});
				confirmhomecall.show();
			
			break;
		case R.id.home_qq:
			Dialog confirmhomeqq = new ConfirmDialog(MainActivity.activity, "咨询QQ客服？", "打开QQ",
					new ConfirmDialog.OKCallback() {
						@Override
						public void execute() {
							String url =  "mqqwpa://im/chat?chat_type=wpa&uin=100000000&version=1";  
							
							try {
								startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));	
							} catch (ActivityNotFoundException e) {
								// No app on this device handles the chat link.
							}
						}
					});
			confirmhomeqq.show();
			
			break;
		case R.id.get_help://点击帮助。
			String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
				if ("tourist_browse_learnEasy".equals(token)) {
				DlgUtil.showStringToast(MainActivity.activity, "请先登录");
				}else{
					intent.setClass(MainActivity.activity, xMainActivity.class);
			        startActivity(intent);
			     }
			break;
		case R.id.second_hand:
			String tokenSecondHand = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
            if ("tourist_browse_learnEasy".equals(tokenSecondHand)) {
            DlgUtil.showStringToast(MainActivity.activity, "请先登录");
            }else{
            Intent mintent =new Intent(MainActivity.activity, SecondHandActivity.class);
        	startActivity(mintent);
             }
			break;
		case R.id.cloud_print:
			String tokenCloudprint = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
			if ("tourist_browse_learnEasy".equals(tokenCloudprint)) {
			DlgUtil.showStringToast(MainActivity.activity, "请先登录");
			}else{
			// The token is checked here and again inside checkUser.
			checkUser();
		  }
			break;
		case R.id.iv_title_home_call:
			Dialog confirm = new ConfirmDialog(MainActivity.activity, "拨打客服电话？", "拨打",
					new ConfirmDialog.OKCallback() {
						@Override
						public void execute() {
							Intent intent = new Intent(Intent.ACTION_CALL);  
							Uri data = Uri.parse("tel:" + "13800000000");  
							intent.setData(data);  
							MainActivity.activity.startActivity(intent);  
						}
					});
			confirm.show();
			break;
		// Unlike the home_qq case, which catches ActivityNotFoundException, this path first scans
		// installed packages and shows a toast when no chat client is found.
		case R.id.iv_title_home_qq:
			Dialog confirmqq = new ConfirmDialog(MainActivity.activity, "咨询QQ客服？", "打开QQ",
					new ConfirmDialog.OKCallback() {
						@Override
						public void execute() {
							
							boolean mark = isQQClientAvailable(MainActivity.activity);
							Log.i("==="+mark);
							if(mark){
								String url =  "mqqwpa://im/chat?chat_type=wpa&uin=100000000&version=1";  
								
			                	 startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
							}else{
								Toast.makeText(MainActivity.activity.getApplicationContext(),  
				                        "启动手机QQ失败", Toast.LENGTH_SHORT).show(); 
							}
						}
					});
			confirmqq.show();
			break;
		
		default:
			break;
		}

	}
	/**
	 * qq启动认证
	 * @param ctx
	 * @return
	 */
     private static boolean isQQClientAvailable(Context ctx) {  
            // Scans every installed package for either of two package names, ignoring case; it
            // returns false when the package list is null or has no match.
            final PackageManager packageManager = ctx.getPackageManager();  
            final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);  
            if (pinfo != null) {  
                for (int i = 0; i < pinfo.size(); i++) {  
                    final String pn = pinfo.get(i).packageName;  
                    if (pn.equalsIgnoreCase("com.tencent.qqlite")  
                            || pn.equalsIgnoreCase("com.tencent.mobileqq")) {  
                        return true;  
                    }  
                }  
            }  
            return false;  
        }  
	
	public void checkUser(){
		// Logged-in users go to CloudPrintActivity; tourists get a login prompt.
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		if ("tourist_browse_learnEasy".equals(token)) {
		DlgUtil.showStringToast(MainActivity.activity, "请先登录");
		} else {
			PreferenceUtil.getString("type", "0");
			Intent intent = new Intent(MainActivity.activity, CloudPrintActivity.class);
			startActivity(intent);
		}
	}
	public void obtainAdvertisement() {
		// Requests the first page of up to 100 ads. Each non-empty adPic that holds commas is
		// split into one banner entry per picture, each paired with that ad's link so the two
		// lists stay index-aligned; "a.jpg,b.jpg" with link L gives two images that both open L.
		// Ads with a null or empty adPic are skipped, and a successful parse restarts rotation
		// through myInit.
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		   if(!"".equals(token)) {
		   params.addQueryStringParameter("token", token);
		   params.addQueryStringParameter("pageNO", "1");
		   params.addQueryStringParameter("pageSize", "100");
		   params.addQueryStringParameter("adShowId", "1");
		   httpGetAdvertisement = new HttpGet<GsonObjModel<List<AdvertisementBean>>>(ServerConfig.ADVERTISEMENTS, params, MainActivity.activity) {
				@Override
				public void onParseSuccess(GsonObjModel<List<AdvertisementBean>> response,String result) {
					Log.e("TTT", result);
					if ("10000".equalsIgnoreCase(response.code)) {
						// Both lists are replaced, not cleared, so pages built from here on read
						// the new lists.
						mImagesSrc = new ArrayList<String>();
						urlSrc = new ArrayList<String>();
						for(int i=0;i<response.obj.size();i++){
							if(response.obj.get(i).getAdPic()!=null&&!"".equals(response.obj.get(i).getAdPic())){
								if(response.obj.get(i).getAdPic().contains(",")){
									String[] pic=response.obj.get(i).getAdPic().split(",");
									for(int j=0;j<pic.length;j++){
										mImagesSrc.add("http://203.0.113.10/learnEasy/" + pic[j]);
										urlSrc.add(response.obj.get(i).getLink());
									}
									
								}else{
									mImagesSrc.add("http://203.0.113.10/learnEasy/" + response.obj.get(i).getAdPic());
									urlSrc.add(response.obj.get(i).getLink());
								}
							}
							
						}
						myInit();
				        }
			     }
				@Override
				public void onParseError(GsonObjModel<String> response,String result) {
					super.onParseError(response, result);	
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					super.onFailure(arg0, arg1);
				}
			};
				
		}
	}

	public void obtainNotice() {
		// Fetches the single newest notice and shows its title both in the header notice and in
		// the floating title; a parsed response hides the title bar, and an error or failure shows
		// it.
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		   if(!"".equals(token)) {
		   params.addQueryStringParameter("token", token);
		   params.addBodyParameter("pageNO", "1");
		   params.addBodyParameter("pageSize", "1");
			new HttpGet<GsonObjModel<List<NoticeBean>>>(ServerConfig.OBTAINNOTICE,params, MainActivity.activity) {
		
				@Override
				public void onParseSuccess(GsonObjModel<List<NoticeBean>> response,String result) {
					if("10000".equalsIgnoreCase(response.code)){
						if(response.obj.size() > 0){
							tv_notice.setText(response.obj.get(0).getTitle());
							home_zesttop.setText(response.obj.get(0).getTitle());
						}
					}
					zrl_hometitle.setVisibility(View.GONE);
				}
	
				@Override
				public void onParseError(GsonObjModel<String> response,String result) {
					super.onParseError(response, result);	
					zrl_hometitle.setVisibility(View.VISIBLE);
				}
	
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					super.onFailure(arg0, arg1);
					zrl_hometitle.setVisibility(View.VISIBLE);
				}
			};
		}
	}
	/**
	 * 获得快报条数数据
	 * @param token
	 */
	private void getasnumber(String token) {
		// The number of returned items becomes the badge value and is cached under
		// RAM.SHICHANG_NUMBER; an empty list clears the badge, and any code other than "10000"
		// leaves it unchanged.
		RequestParams params = new RequestParams();
		   params.addQueryStringParameter("token", token);
		   params.addQueryStringParameter("upsetting", ""+RAM.getrandom());
		new HttpGet<GsonObjModel<List<NoticeBean>>>(ServerConfig.REPOST_SECOND_WEIDU_DATA, params, MainActivity.activity) {
	
			@Override
			public void onParseSuccess(GsonObjModel<List<NoticeBean>> response,String result) {
				if("10000".equalsIgnoreCase(response.code)){
					if(response.obj.size() > 0){
						putnumber(""+response.obj.size());
						CacheUtils.putString(MainActivity.activity, RAM.SHICHANG_NUMBER, ""+response.obj.size());
					}else{
						putnumber("0");
					}
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,String result) {
				super.onParseError(response, result);	
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		};
		
	}
	/**
	 * 下拉刷新和上拉加载数据
	 * */
	@Override
	public void onRefresh() {
		// Posted with no delay, so the reload runs on a later main-loop pass; it resets to page 1
		// and uses pageType 1, which replaces the list.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run(){
				pagerNo  = 1;
				getHomeListData(false,1);
			}
		}, 0);
		
	}
	private void onLoad() {
		// Stops both indicators whichever one was running, and stamps the current time as the last
		// refresh.
		home_data.stopRefresh();
		home_data.stopLoadMore();
		home_data.setRefreshTime(RAM.getnowdatahm());
		
		
	}
	@Override
	public void onLoadMore() {
		// Increments before requesting; the failure callbacks undo the increment when pageType is
		// 0.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pagerNo = pagerNo + 1;
				getHomeListData(false,0);			
			}
			    }, 0);
	}
/**广告栏轮播*/
	@Override
	public void run() {
		// Runs on the UI thread for each timer tick. Normally it moves the pager with animation to
		// mBannerPosition; at position 99 it jumps without animation to page mImagesSrc.size() - 1
		// (page 2 with 3 images). It reads mImagesSrc, so an ad response must have filled that
		// list.
		if(mBannerPosition == (100-1))mBanner.setCurrentItem(mImagesSrc.size()-1,false);  
        else mBanner.setCurrentItem(mBannerPosition);	
	}
	/**
	 * Presents FAKE_BANNER_SIZE virtual pages over the ad images and also listens for page
	 * changes.
	 */
	private class BannerAdapter extends PagerAdapter implements
	ViewPager.OnPageChangeListener {

/**
 * Captured once when the adapter is created; while it or mImagesSrc is null, instantiateItem adds
 * no page.
 */
private LayoutInflater mInflater = mLayoutInflater;

public BannerAdapter(Context context) {
}

@Override
public int getCount() {
	return FAKE_BANNER_SIZE;
}

@Override
public boolean isViewFromObject(View view, Object object) {
	return view == object;
}

@Override
public Object instantiateItem(ViewGroup container, int position) {
if (mInflater == null || mImagesSrc == null)
	return container;

// Maps the virtual page to a real image; with 3 images, page 41 shows index 41 % 3 = 2, and
// tapping it opens urlSrc.get(2) in WebViewActivity.
int i = position % mImagesSrc.size();
View view = mInflater.inflate(R.layout.item, container, false);
ImageView imageView = (ImageView) view.findViewById(R.id.image);
ImageLoader.getInstance().displayImage(mImagesSrc.get(i), imageView, options);
final int pos = i;
view.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(MainActivity.activity, WebViewActivity.class);
		intent.putExtra("url", urlSrc.get(pos));
		startActivity(intent);
	}
});
container.addView(view);
// The returned view is the page key: isViewFromObject compares by identity and destroyItem removes
// this same view.
return view;
}



@Override
public void destroyItem(ViewGroup container, int position, Object object) {
	container.removeView((View) object);
}

@Override
public void onPageScrolled(final int position, float arg1, int arg2) {

}

@Override
public void onPageSelected(int position) {
	// Keeps the timer in step with swipes, so the next tick continues from the user's page.
	mBannerPosition = position;
}

@Override
public void onPageScrollStateChanged(int state) {
}

@Override
public void finishUpdate(ViewGroup container) {
	// Keeps the pager away from the edges after each update: page 0 jumps to page
	// mImagesSrc.size(), which maps to the same image, and page 99 jumps to page size - 1; with 3
	// images these are 0 to 3 and 99 to 2.
	if (mImagesSrc != null) {
		int position = mBanner.getCurrentItem();

		if (position == 0) {
			position = mImagesSrc.size();
			mBanner.setCurrentItem(position,false);
		} else if (position == FAKE_BANNER_SIZE - 1) {
			position = mImagesSrc.size() - 1;
			mBanner.setCurrentItem(position,false);
		}

	}
}
}
  @Override  
    public void onDestroy() {  
        // Cancelling, purging and nulling the Timer means a later startGalleryAnimation builds a
        // fresh one; clearing isRun ends the notice ticker loop.
        if( mTimer != null){  
            mTimer.cancel();  
            mTimer.purge();  
            mTimer = null;  
        }  
       isRun = false;
        super.onDestroy();  
    }  

/**
 * 刚一进来注销用户获得数量
 */
 @Override
public void onResume() {
	super.onResume();
    // Runs on every resume, so the badge refreshes after returning from other screens; tourists
    // always get a cleared badge.
    String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
	if ("tourist_browse_learnEasy".equals(token)) {
		putnumber("0");
	}else{
	getasnumber(token);
	}
}
  /**
   *  跳转到订单详情
   * @param mfind
   */
	public void openOTWDetails(Mfind mfind){
		// Opens the detail screen with status hidden under request code 1024; the result comes
		// back through onActivityResult.
		Intent intent = new Intent(context, DetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderNo", mfind.orderNo);
		bundle.putString("onTheWayRecordId", mfind.id);
		bundle.putBoolean("HideStatus", true);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1024);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with InvalidOrder set reloads page 1 in replace mode, whatever the request
		// code; other results are ignored.
		if (data != null && data.getBooleanExtra("InvalidOrder", false)) {
			pagerNo = 1;
			getHomeListData(false,1);
		}
	}
	/**
	 * 给首页公告滚动赋值
	 * @param data
	 */
	public void updatecontent(final List<Mfind> data,Boolean isvisble){
		// For a visible list it builds one 40 dp single-line TextView per item, then starts a
		// thread that sends an empty message to handler1 every 4000 ms until isRun is cleared.
		// Each message advances notificationCounter and smooth-scrolls the notice ScrollView by
		// one row. When isvisble is false the data is not read (it may be null) and the scroller
		// is hidden.
		if(isvisble){
			notificationCounter = 0;
			noticeContent.removeAllViews(); // 移除首页公告容器中的所有子控件
			for (int i = 0; i <data.size(); i++) {
				Mfind mfind = data.get(i);
				
				TextView noticeText = new TextView(MainActivity.activity);
				noticeText.setHeight(MainActivity.dip2px(40));
				noticeText.setText("   "+mfind.title);
				noticeText.setGravity(Gravity.CENTER_VERTICAL);
				noticeText.setBackgroundResource(R.color.white);
				noticeText.setMaxLines(1);
				noticeText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				noticeContent.addView(noticeText); // 向首页公告容器中添加TextView
			}
		 isRun = true;
				new Thread(new Runnable() {
					@Override
					public void run() {					
						startTime = System.currentTimeMillis();
						while (isRun) {						
							if (System.currentTimeMillis() - startTime >= 4000) {
								startTime = System.currentTimeMillis();
								Message msg = new Message();
								handler1.sendMessage(msg);
							}
						}
					}
				}).start();
		 handler1 = new Handler(new Handler.Callback() {		
				@Override
				public boolean handleMessage(Message msg) {
					notificationCounter++;
					// 判断是否溢出子控件个数
					if (notificationCounter > data.size()-1) {
						notificationCounter = 0;
					}
					// 溢出刷新获取当前前页面是否已经销毁
					if (MainActivity.activity==null) {
						return false;
					} else {	
						svNotice.smoothScrollTo(0, MainActivity.dip2px(40)*notificationCounter);//首页公告滚动效果
					}
					return false;
				}
			});
		}else{
			svNotice.setVisibility(View.GONE);
	    }			
	}
	/**
	 * 获取快报信息
	 */
	private void getNewFlash() {
		// Fetches page 1 of the carousel messages with the stored token, tourist placeholder
		// included; a parsed success feeds updatecontent, and an error or failure hides the notice
		// scroller.
		RequestParams params = new RequestParams();
		   String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
			   params.addQueryStringParameter("token",token);
			   params.addQueryStringParameter("pageNo", "1");
		new HttpGet<GsonObjModel<List<Mfind>>>(ServerConfig.appObtainCarouselMsgAdvertisement, params, MainActivity.activity) {
			@Override
			public void onParseSuccess(GsonObjModel<List<Mfind>> response,String result) {
				if ("10000".equals(response.code)) {
					
					updatecontent(response.obj,true);
				}
			}
			
			
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				
				    
				updatecontent(null,false);
			
			}
			
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				super.onFailure(arg0, arg1);

				updatecontent(null,false);
				
			}	
		};
	}
}
