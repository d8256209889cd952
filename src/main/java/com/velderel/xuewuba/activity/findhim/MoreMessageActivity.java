/*
 * Shows the detail screen of one second-hand listing. On creation it reads the "Id" and "String"
 * extras and fetches the listing with its comments over HTTP. A successful reply fills the header
 * views, the image pager and the comment list, and binds the buttons. A "more" button opens an
 * action sheet whose items depend on the "String" extra and lead to report, edit, delete or
 * uncollect requests. Comments and replies are typed into a bottom popup, and a successful post
 * reruns the fetch so every view refreshes. mscondbean holds the fetched listing and is read by
 * every handler, which are only bound after the first successful fetch.
 */
package com.velderel.xuewuba.activity.findhim;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.BitmapHelp;
import com.velnoren.base.util.CircleImageView;
import com.velnoren.base.util.PhoneUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.SecondList;
import com.velderel.xuewuba.secondhand.SecondAddActivity;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.views.ActionSheetDialog;
import com.velderel.xuewuba.views.ActionSheetDialog.OnSheetItemClickListener;
import com.velderel.xuewuba.views.ActionSheetDialog.SheetItemColor;

import java.util.ArrayList;
import java.util.Arrays;

import org.taptwo.android.widget.NoScrollListView;
import org.taptwo.android.widget.RAM;

/*
 * 二手市场——消息详情页面
 */
public class MoreMessageActivity extends Activity {
	/**
	 * Display settings shared by every pager image: the launcher icon while loading, for an empty
	 * URI and on failure, caching in memory and on disk, and corners rounded by 5.
	 */
	private DisplayImageOptions options;
	public LayoutInflater mLayoutInflater;
	private ViewPager second_banner;
	private ImageView m_pic,m_image,m_phone,m_sex;
	private TextView m_name, m_content, m_time, m_addres, m_shoucang,m_fenxiang, m_pinglun,m_money,m_oldmoney;
	private RelativeLayout mhomethitle,zrl_titlebar;
	LinearLayout header_jr_titlebar_back_linear;
	ActionSheetDialog actionSheetDialog;
	private ImageView ziv_more;
	/**
	 * There are exactly six page dots under the pager, so only the first six images can ever get a
	 * visible, highlighted dot.
	 */
	private ImageView  indicator1, indicator2, indicator3,indicator4,indicator5,indicator6;
	private EditText m_pinglunedit;
	private Button send;
	private PopupWindow popWindow;
	/**
	 * The listing from the most recent successful fetch, replaced on each refetch. The adapters,
	 * click listeners and every request read their ids and texts from it.
	 */
	private SecondList mscondbean;
	private NoScrollListView list_apply;
	private ScrollView sv_container;
	/**
	 * Action-sheet mode from the "String" extra: "1" gives report only, "2" gives edit and delete,
	 * and "3" gives uncollect and report. Any other value adds no items to the sheet.
	 */
	String more;
	private TextView text_my;//评论
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将此activity添加到容器中
		BaseApplication.addActivity(this);
		// The layout must contain every id looked up later in getcomment and indata, or those
		// lookups return null.
		setContentView(R.layout.second_activity);
		
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
				.build();
		header_jr_titlebar_back_linear = (LinearLayout) findViewById(R.id.header_jr_titlebar_back_linear);
		header_jr_titlebar_back_linear.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Only the request is started here; views are filled later, in the reply callback.
		getcomment();
	}

	//获得评论
	private void getcomment() {
		// Runs again after each successful comment, so the intent must keep both extras.
		// getExtras() is null when the activity was started without extras, and the next line
		// would then throw.
		Intent intent = getIntent();
		more=intent.getExtras().getString("String");
		String id=intent.getExtras().getString("Id");
		RequestParams params = new RequestParams();
		// Without a saved token, a fixed default string is sent instead, so the fetch still goes
		// out.
		params.addQueryStringParameter("token", PreferenceUtil.getString("token", "tourist_browse_learnEasy"));
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("panding", RAM.getrandom()+"");
		// The callbacks below handle the reply to REPOST_SECONDDATA, carrying the token, the
		// listing id and the "panding" value.
		new HttpGet<GsonObjModel<SecondList>>(ServerConfig.REPOST_SECONDDATA, params, this) {
			@Override
			public void onParseSuccess(final GsonObjModel<SecondList> response,
					String result) {
				// Only a code of "10000" is treated as success. Any other code shows the server's
				// msg as a toast and leaves the views as they were.
				if ("10000".equalsIgnoreCase(response.code)) {
					text_my = (TextView) findViewById(R.id.text_my);
					mscondbean=new SecondList();
				mscondbean =response.obj;
				// When the reply has no comment list, only the count label is set to zero; the
				// list view gets no adapter and no click listener.
				if(mscondbean.subSecondHandBazaarList!=null){
					sv_container = (ScrollView) findViewById(R.id.sv_container);
					list_apply=(NoScrollListView) findViewById(R.id.list_apply);
					// The label is built from the list size, for example three comments give
					// "评论3条".
					text_my.setText("评论" + mscondbean.subSecondHandBazaarList.size()+"条");
					// A new adapter is created on every successful fetch, so after a post the list
					// redraws from the newly fetched mscondbean.
					list_apply.setAdapter(new SecondAdatper());
					// The list sits inside the ScrollView, and the scroll back to (0, 0) keeps the
					// page starting at the listing's top.
					sv_container.smoothScrollTo(0, 0);
					list_apply.setOnItemClickListener(new OnItemClickListener(){
						// Tapping a comment opens the popup in reply mode (type 1). The target is
						// that commenter's nickname and memberId, and the listing id is kept as
						// the parent.
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						//回复评论
							showPopup(second_banner,mscondbean.subSecondHandBazaarList.get(position).memberNickName,mscondbean.id,mscondbean.subSecondHandBazaarList.get(position).memberId,1);
						}  
					});
				}else{
					text_my.setText("评论0条");
				}
				// Runs on every successful fetch, so views are looked up and listeners rebound
				// each time the comments refresh.
				indata();
				} else {
					DlgUtil.showStringToast(MoreMessageActivity.this,response.msg);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				// Failure handling is left entirely to HttpGet's default behaviour; no view is
				// touched.
				super.onParseError(response, result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}
		};
	}
//数据填充
	private void indata() {
		//更多操作菜单
		findViewById(R.id.ziv_more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet's contents are chosen from the mode stored in more.
				initpop(more);
			}

		});
		mhomethitle = (RelativeLayout) findViewById(R.id.zrl_hometitle);
		zrl_titlebar = (RelativeLayout) findViewById(R.id.zrl_titlebar);
		// second_banner is also the anchor view passed to showPopup for both comments and replies.
		second_banner = (ViewPager) findViewById(R.id.second_banner);
		zrl_titlebar = (RelativeLayout) findViewById(R.id.zrl_titlebar);
		mhomethitle = (RelativeLayout) findViewById(R.id.zrl_hometitle);
		m_pic = (ImageView) findViewById(R.id.author_img);
		indicator1 = (ImageView) findViewById(R.id.indicator1);
		indicator2 = (ImageView) findViewById(R.id.indicator2);
		indicator3 = (ImageView) findViewById(R.id.indicator3);
		indicator4 = (ImageView) findViewById(R.id.indicator4);
		indicator5 = (ImageView) findViewById(R.id.indicator5);
		indicator6 = (ImageView) findViewById(R.id.indicator6);
		m_name = (TextView) findViewById(R.id.name);
		m_time = (TextView) findViewById(R.id.time);
		m_addres = (TextView) findViewById(R.id.addres);
		m_content = (TextView) findViewById(R.id.content);
		m_money = (TextView) findViewById(R.id.money);
		m_oldmoney= (TextView) findViewById(R.id.oldmoney);
		m_phone = (ImageView) findViewById(R.id.phone);
		m_shoucang = (TextView) findViewById(R.id.shoucang);
		m_pinglun = (TextView) findViewById(R.id.pinglun);
		m_sex=(ImageView) findViewById(R.id.sex);
		m_name.setText(mscondbean.memberNickName);
		m_time.setText(mscondbean.createTime);
		m_addres.setText(mscondbean.schoolName);
		m_content.setText(mscondbean.content);
		// A null current price shows "￥0.00". Otherwise the value is appended as received, so "25"
		// shows "￥25".
		if (mscondbean.currentPrice==null) {
			m_money.setText("￥0.00");
		} else {
			m_money.setText("￥"+mscondbean.currentPrice);
		}
		// The phone icon is hidden when no phone number is given. Otherwise a tap asks for
		// confirmation first.
		if(mscondbean.obligatePhone==null||mscondbean.obligatePhone.equals("")){
			m_phone.setVisibility(View.GONE);
		}else{
			m_phone.setVisibility(View.VISIBLE);
			m_phone.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// PhoneUtils.callPhone runs only from the dialog's OK callback, after the user
					// picks "拨打".
					Dialog dialog = new ConfirmDialog(MoreMessageActivity.this, "是否拨打" + mscondbean.obligatePhone, "拨打", new ConfirmDialog.OKCallback() {
						@Override
						public void execute() {
							PhoneUtils.callPhone(MoreMessageActivity.this,mscondbean.obligatePhone);
						}
					});
					dialog.show();
				}
				
			});
		}
		// A null original price shows "￥0.00元", which adds the 元 suffix that the current-price
		// branch does not.
		if (mscondbean.originalPrice==null) {
			m_oldmoney.setText("￥0.00元");
		} else {
			m_oldmoney.setText("￥"+mscondbean.originalPrice);
		}
		// OR-ing the flag keeps the paint's existing flags and adds strike-through, so the
		// original price is drawn crossed out.
		m_oldmoney.getPaint().setFlags(m_oldmoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		//加载会员头像图片
		if(mscondbean.memberHeadPic==null||mscondbean.memberHeadPic.equals("")){
			m_pic.setImageResource(R.drawable.logo);
		}else{
			BitmapHelp.displayOnImageView(getApplicationContext(), m_pic, "/learnEasy"+mscondbean.memberHeadPic, R.drawable.logo);
		}
		//性别
		   if("0".equals(mscondbean.memberSex)){
			   m_sex.setImageResource(R.drawable.sexg);
			   m_sex.setVisibility(View.VISIBLE);
		   }else if("1".equals(mscondbean.memberSex)){
			   m_sex.setImageResource(R.drawable.sexb);
			   m_sex.setVisibility(View.VISIBLE);
		   }else if("2".equals(mscondbean.memberSex)){
			   m_sex.setVisibility(View.INVISIBLE);
		   }
		
		 // When pic is null, the pager gets no adapter and no page listener, and the dots stay
		 // untouched.
		 if(mscondbean.pic!=null){
		// Pictures come as one comma-separated string. For example "a.jpg,b.jpg,c.jpg" gives three
		// entries, three pages and dots 1 to 3. String.split drops trailing empty strings, so
		// "a.jpg," gives one entry.
		String[] strs = mscondbean.pic.split(",");
		ArrayList<String> picss = new ArrayList<String>();
		for (int i = 0; i < strs.length; i++) {
			picss.add(strs[i]);
		}
		// With one image no dot is changed. With seven or more, the first dot is marked as checked
		// but no dot is made visible by this chain.
		if (picss.size() == 1) {
		} else {
			indicator1.setImageResource(R.drawable.indicator_checked);
			if (picss.size() == 2) {
				indicator1.setVisibility(View.VISIBLE);
				indicator2.setVisibility(View.VISIBLE);
			} else if (picss.size() == 3) {
				indicator1.setVisibility(View.VISIBLE);
				indicator2.setVisibility(View.VISIBLE);
				indicator3.setVisibility(View.VISIBLE);
			} else if (picss.size() == 4) {
				indicator1.setVisibility(View.VISIBLE);
				indicator2.setVisibility(View.VISIBLE);
				indicator3.setVisibility(View.VISIBLE);
				indicator4.setVisibility(View.VISIBLE);
			} else if (picss.size() == 5) {
				indicator1.setVisibility(View.VISIBLE);
				indicator2.setVisibility(View.VISIBLE);
				indicator3.setVisibility(View.VISIBLE);
				indicator4.setVisibility(View.VISIBLE);
				indicator5.setVisibility(View.VISIBLE);
			} else if (picss.size() == 6) {
				indicator1.setVisibility(View.VISIBLE);
				indicator2.setVisibility(View.VISIBLE);
				indicator3.setVisibility(View.VISIBLE);
				indicator4.setVisibility(View.VISIBLE);
				indicator5.setVisibility(View.VISIBLE);
				indicator6.setVisibility(View.VISIBLE);
			}
		}
		// One page per entry of the split list.
		second_banner.setAdapter(new BannerAdapter(picss));
		second_banner.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				// Only the dot matching page i is marked checked and the other five unchecked.
				// Pages past index 5 leave the dots unchanged.
				if (i == 0) {
					indicator1.setImageResource(R.drawable.indicator_checked);
					indicator2.setImageResource(R.drawable.indicator_unchecked);
					indicator3.setImageResource(R.drawable.indicator_unchecked);
					indicator4.setImageResource(R.drawable.indicator_unchecked);
					indicator5.setImageResource(R.drawable.indicator_unchecked);
					indicator6.setImageResource(R.drawable.indicator_unchecked);
				} else if (i == 1) {
					indicator2.setImageResource(R.drawable.indicator_checked);
					indicator1.setImageResource(R.drawable.indicator_unchecked);
					indicator3.setImageResource(R.drawable.indicator_unchecked);
					indicator4.setImageResource(R.drawable.indicator_unchecked);
					indicator5.setImageResource(R.drawable.indicator_unchecked);
					indicator6.setImageResource(R.drawable.indicator_unchecked);
				} else if (i == 2) {
					indicator3.setImageResource(R.drawable.indicator_checked);
					indicator1.setImageResource(R.drawable.indicator_unchecked);
					indicator2.setImageResource(R.drawable.indicator_unchecked);
					indicator4.setImageResource(R.drawable.indicator_unchecked);
					indicator5.setImageResource(R.drawable.indicator_unchecked);
					indicator6.setImageResource(R.drawable.indicator_unchecked);
				}
				else if (i == 3) {
					indicator4.setImageResource(R.drawable.indicator_checked);
					indicator1.setImageResource(R.drawable.indicator_unchecked);
					indicator2.setImageResource(R.drawable.indicator_unchecked);
					indicator3.setImageResource(R.drawable.indicator_unchecked);
					indicator5.setImageResource(R.drawable.indicator_unchecked);
					indicator6.setImageResource(R.drawable.indicator_unchecked);
				}else if (i == 4) {
					indicator5.setImageResource(R.drawable.indicator_checked);
					indicator1.setImageResource(R.drawable.indicator_unchecked);
					indicator2.setImageResource(R.drawable.indicator_unchecked);
					indicator3.setImageResource(R.drawable.indicator_unchecked);
					indicator4.setImageResource(R.drawable.indicator_unchecked);
					indicator6.setImageResource(R.drawable.indicator_unchecked);
				}else if (i == 5) {
					indicator6.setImageResource(R.drawable.indicator_checked);
					indicator1.setImageResource(R.drawable.indicator_unchecked);
					indicator2.setImageResource(R.drawable.indicator_unchecked);
					indicator3.setImageResource(R.drawable.indicator_unchecked);
					indicator4.setImageResource(R.drawable.indicator_unchecked);
					indicator5.setImageResource(R.drawable.indicator_unchecked);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		   });
		 }
		//评论
		m_pinglun.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A comment on the listing itself (type 2) goes to the listing author,
						// with the listing id as parent. It is sent without a "回复@" prefix.
						showPopup(second_banner,mscondbean.memberNickName,mscondbean.id,mscondbean.memberId,2);
					}
				});
		//收藏
		m_shoucang.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The collect request sends the token and the listing id to
						// FIND_MY_SHOUCANG.
						RequestParams params = new RequestParams();
						params.addBodyParameter("token", PreferenceUtil.getString("token", "tourist_browse_learnEasy"));
						params.addBodyParameter("id", mscondbean.id);
						new HttpPost<GsonObjModel>(ServerConfig.FIND_MY_SHOUCANG, params,MoreMessageActivity.this) {
							@Override
							public void onParseSuccess(final GsonObjModel response, String result) {
								if ("10000".equalsIgnoreCase(response.code)) {
									// On success the toast prefixes "收藏" to the server's msg. On
									// failure it shows the msg alone.
									DlgUtil.showStringToast(MoreMessageActivity.this,"收藏"+response.msg);
								} else {
									DlgUtil.showStringToast(MoreMessageActivity.this,response.msg);
								}
							}
							@Override
							public void onParseError(GsonObjModel<String> response, String result) {
								super.onParseError(response, result);
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								super.onFailure(error, msg);
							}
						};
					}
				});
	}
	
	//举报，删除，编辑
	private void initpop(String type) {
		// A fresh sheet is built on every tap, so items from a previous tap never pile up.
		actionSheetDialog = new ActionSheetDialog(this).builder();
		actionSheetDialog.setCancelable(true);
		actionSheetDialog.setCanceledOnTouchOutside(true);
		// type must not be null; if the "String" extra was absent, equals would throw here.
		if(type.equals("1")){
			actionSheetDialog.addSheetItem("举报", SheetItemColor.Red, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					report();
				}
			});
		}else if(type.equals("2")){
			actionSheetDialog.addSheetItem("编辑", SheetItemColor.Red,new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					// Opens SecondAddActivity in "updata" mode and passes the listing's current
					// values so they can be edited there.
					Intent intent = new Intent(MoreMessageActivity.this, SecondAddActivity.class);
					intent.putExtra("Type", "updata");
					// The comma-separated picture string is split into a list for the editor. This
					// requires pic to be non-null.
					intent.putStringArrayListExtra("datalist", new ArrayList<String>(Arrays.asList(mscondbean.pic.split(","))));
					intent.putExtra("Id", mscondbean.id);
					intent.putExtra("content", mscondbean.content);
					intent.putExtra("oldmoney", mscondbean.originalPrice);
					intent.putExtra("photo", mscondbean.obligatePhone);
					intent.putExtra("moneyw", mscondbean.isBidPrice);
					intent.putExtra("moneye", mscondbean.isStandTreat);
					intent.putExtra("moneyq", mscondbean.currentPrice);
					intent.putExtra("classify", mscondbean.contentClassify);
					startActivity(intent);
				}
			});
			actionSheetDialog.addSheetItem("删除", SheetItemColor.Red,new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					deletemypublish();
				}
			});
		}else if(type.equals("3")){
			actionSheetDialog.addSheetItem("取消收藏", SheetItemColor.Red,new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					deletemycollect();
				}
			});
			actionSheetDialog.addSheetItem("举报", SheetItemColor.Red, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					report();
				}
			});
		}
		actionSheetDialog.show();
	}
    
	//举报
	private void report() { 
		// The report sends the token, the listing id and the listing's own content as
		// informContent. Both outcomes only show the server's msg.
		RequestParams paramss = new RequestParams();
		paramss.addBodyParameter("token", PreferenceUtil.getString("token", "tourist_browse_learnEasy"));
		paramss.addBodyParameter("id", mscondbean.id);
		paramss.addBodyParameter("informContent", mscondbean.content);
		new HttpPost<GsonObjModel>(ServerConfig.REPOST_SECONDHAND, paramss,MoreMessageActivity.this) {
			@Override
			public void onParseSuccess(final GsonObjModel response, String result) {
				if ("10000".equalsIgnoreCase(response.code)) {
					DlgUtil.showStringToast(MoreMessageActivity.this,response.msg);
				} else {
					DlgUtil.showStringToast(MoreMessageActivity.this,response.msg);
				}
			}
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}
		};
	}

	/*
	 * 删除自己的二手帖子
	 */
	private void deletemypublish() {
		// Deletes the listing by id. On success the screen closes, since the listing no longer
		// exists.
		RequestParams paramss = new RequestParams();
		paramss.addBodyParameter("token", PreferenceUtil.getString("token", "tourist_browse_learnEasy"));
		paramss.addBodyParameter("id", mscondbean.id);
		new HttpPost<GsonObjModel>(ServerConfig.SECOND_LIST_DEl,paramss,MoreMessageActivity.this) {
			@Override
			public void onParseSuccess(final GsonObjModel response, String result) {
				if ("10000".equalsIgnoreCase(response.code)) {
					DlgUtil.showStringToast(MoreMessageActivity.this,response.msg);
					finish();
				} else {
					DlgUtil.showStringToast(MoreMessageActivity.this,response.msg);
				}
			}
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}
		};
	}
	/*
	 *取消收藏
	 */
	private void deletemycollect() {
		// Uncollecting is keyed by the listing's collectionId rather than its id. On success the
		// screen closes.
		RequestParams paramss = new RequestParams();
		paramss.addBodyParameter("token", PreferenceUtil.getString("token", "tourist_browse_learnEasy"));
		paramss.addBodyParameter("collectionId", mscondbean.collectionId);
		new HttpPost<GsonObjModel>(ServerConfig.SECOND_LIST_DEl_SHOUCANG,paramss,MoreMessageActivity.this) {
				public void onParseSuccess(GsonObjModel response, String result) {
					if("10000".equalsIgnoreCase(response.code)){
						DlgUtil.showStringToast(MoreMessageActivity.this,response.msg);
						finish();
					}else{
						DlgUtil.showStringToast(MoreMessageActivity.this,response.msg);
					}
				}
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}
		};
	}
	/*
	 * 适配器
	 */
	class SecondAdatper extends BaseAdapter {
		@Override
		public int getCount() {
			// The adapter is only created when subSecondHandBazaarList is non-null, so the size
			// here is safe to read.
			return mscondbean.subSecondHandBazaarList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mscondbean.subSecondHandBazaarList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0. The item click listener goes by position instead.
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Each call inflates a fresh meseeage_item row and fills it from the comment at
			// position arg0.
			View header = View.inflate(MoreMessageActivity.this,R.layout.meseeage_item, null);
			CircleImageView mpic = (CircleImageView) header.findViewById(R.id.author_img);
			TextView mNameTextView = (TextView) header.findViewById(R.id.textView1);
			TextView mschool = (TextView) header.findViewById(R.id.ztv_schoolname);
			TextView mLastTextView = (TextView) header.findViewById(R.id.textView2);
            
			mNameTextView.setText(mscondbean.subSecondHandBazaarList.get(arg0).memberNickName);
			mschool.setText(mscondbean.subSecondHandBazaarList.get(arg0).schoolName);
			mLastTextView.setText(mscondbean.subSecondHandBazaarList.get(arg0).content);
			// A non-empty head_pic is prefixed with "/learnEasy" and loaded with the logo as
			// fallback. A null or empty one shows the logo.
			if(mscondbean.subSecondHandBazaarList.get(arg0).head_pic!=null&&!mscondbean.subSecondHandBazaarList.get(arg0).head_pic.equals("")){
				BitmapHelp.displayOnImageView(getApplicationContext(), mpic, "/learnEasy"+mscondbean.subSecondHandBazaarList.get(arg0).head_pic, R.drawable.logo);
			}else{
				mpic.setImageResource(R.drawable.logo);
			}
            return header;
		}
	}
	//滚动条适配
	class BannerAdapter extends PagerAdapter {
		private ArrayList<String> list;
		private LayoutInflater mInflater;
		public BannerAdapter(ArrayList<String> list) {
			this.list = list;
	        this.mInflater=mLayoutInflater;
		}
		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			// Removes exactly the view that instantiateItem returned for this page.
			container.removeView((View) object);
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(MoreMessageActivity.this, R.layout.item,
					null);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			// The full URL is ServerConfig.IMGSRC followed by the list entry, loaded with the
			// shared options.
			ImageLoader.getInstance().displayImage(ServerConfig.IMGSRC+ list.get(position), // 图片url
			image, // 显示图片的imageView
					options);// 显示配置
			container.addView(view);
			return view;
		}
	}
	//评论
	private void showPopup(View v, String memberNickName, String id,String memberId, int type) {
		// Returning false lets every touch go on to the popup's normal handling; the interceptor
		// consumes nothing.
		OnTouchListener dismissOnTouch = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		};
		// The popup, its EditText and its send button are built once, on the first call, and
		// reused. Later calls only retarget and reshow them.
		if (popWindow == null) {
			LayoutInflater thisinflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View PEposrwindow=thisinflater.inflate(R.layout.popwidows, null);
			// Full width, 200 pixels high, focusable so the EditText can take keyboard input.
			popWindow = new PopupWindow(PEposrwindow, LayoutParams.MATCH_PARENT,200, true);
			m_pinglunedit = (EditText) PEposrwindow.findViewById(R.id.pinglun_content);
			Log.e("TAG", memberNickName);
			send = (Button) PEposrwindow.findViewById(R.id.pinglun_send);
		}
		// 每次弹出时更新回复对象
		send.setOnClickListener(new OnClickListener() {
			// The listener is replaced on each open, so a send always uses the nickname, ids and
			// type of the most recent target.
			@Override
			public void onClick(View v) {
				pinglun(memberNickName,id,memberId,type);
			}
		});
		// The hint names whoever is being answered, so the user can see which target the popup is
		// bound to.
		m_pinglunedit.setHint("回复" + memberNickName + ". . .");
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// A background together with outside-touchable lets a tap outside the window dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// ADJUST_RESIZE makes the window resize for the soft keyboard instead of being covered by
		// it.
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		popWindow.setTouchInterceptor(dismissOnTouch);
	}
	private void pinglun(String memberNickName,String _parentId, String strid,int type) {
		// The text is trimmed first, so input of only spaces counts as empty and sends nothing.
		final String contensnew = m_pinglunedit.getText().toString().trim();
		if (contensnew.isEmpty()) {
			Toast.makeText(getApplicationContext(), "请输入回复内容！",
					Toast.LENGTH_SHORT).show();
		} else {
			final String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
			final RequestParams params = new RequestParams();
			params.addBodyParameter("token", token);
			// Type 2 sends the text as typed. Any other type adds a reply prefix, so target "A"
			// and text "ok" become "回复@A：ok".
			if(type==2){
			params.addBodyParameter("content", contensnew);
			}else{
			params.addBodyParameter("content",  "回复"+ "@" + memberNickName + "：" + contensnew);
			}
			// Both callers pass the listing's id as the parent, and strid as the member who
			// receives the message.
			params.addBodyParameter("_parentId", _parentId);
			params.addBodyParameter("msgAcceptMemberId", strid);
			Log.e("content", type+"");
			Log.e("content", memberNickName);
			Log.e("_parentId", _parentId);
			Log.e("msgAcceptMemberId", strid);
			// Toasts from this request use the application context rather than the activity.
			new HttpPost<GsonObjModel>(ServerConfig.LIST_MESSAGE_REL, params,getApplicationContext()) {
				@Override
				public void onParseSuccess(final GsonObjModel response,String result) {
					Log.e("TAG1",result);
					// On success the popup closes and getcomment refetches, which rebuilds the
					// comment adapter and reruns indata.
					if ("10000".equalsIgnoreCase(response.code)) {
						DlgUtil.showStringToast(getApplicationContext(),response.msg);
						popWindow.dismiss();
						getcomment();
					} else {
						DlgUtil.showStringToast(getApplicationContext(),response.msg);
					}
				}
				@Override
				public void onParseError(GsonObjModel<String> response,String result) {
					super.onParseError(response, result);
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
				}
			};
		}
	}
}
