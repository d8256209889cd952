/*
 * Shows the IM blacklist as a swipe list. getnetdata asks the RongIM client for the blacklisted
 * user ids, then fetches each user's profile over HTTP and appends a name, an avatar path and an
 * id to three parallel lists. Rows land in the order the replies arrive, and the adapter is set
 * only when the row count reaches zsize, the number of ids returned. Swiping a row reveals one
 * remove action; on success the entry at that position is dropped from all three lists and a new
 * adapter is set. Tapping an avatar opens the profile screen for that row's id.
 */
package com.velderel.xuewuba.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.MyUrlUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.xuewuba.ImageLoaderDisplay;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.UserBean;
import com.velnoren.base.util.DlgUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.GetBlacklistCallback;
import io.rong.imlib.RongIMClient.OperationCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * nameSourceList, dataSourceList and idSourceList stay index-aligned because every add and every
 * remove touches all three together, so a list position maps to the same user in each.
 */
public class BlacklistActivity extends BaseActivity {
	private SwipeMenuListView ztv_black;
	private LinearLayout ziv_back;
	private RelativeLayout zrl_tritle;
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(this);
		setContentView(R.layout.black_list);
       // Starts the asynchronous load; the list view looked up below is only used inside the
       // callbacks this load triggers.
       getnetdata();
       
       zrl_tritle = (RelativeLayout) findViewById(R.id.zrl_tritle);
        ztv_black = (SwipeMenuListView) findViewById(R.id.ztv_black);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
            	// Builds the single swipe action shown under every row; dp2px(90) turns the 90 dp
            	// width into pixels for the current screen, e.g. 270 px at density 3.0.
            	SwipeMenuItem openItem = new SwipeMenuItem(BlacklistActivity.this);
            	  openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                          0x3F, 0x25)));
            	  openItem.setWidth(dp2px(90));
            	  openItem.setTitle("移除黑名单");
            	  openItem.setTitleSize(15);
            	  openItem.setTitleColor(Color.WHITE);
                  menu.addMenuItem(openItem);
            }
        };
        // set creator
        ztv_black.setMenuCreator(creator);
        // step 2. listener item click event
        ztv_black.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the position of the tapped item inside the swipe menu; the creator adds
                // one item, so index 0 is the remove action.
                switch (index) {				
                case 0:
                    // remove from blacklist
                    RongIM.getInstance().getRongIMClient().removeFromBlacklist(idSourceList.get(position), new OperationCallback() {
						
						@Override
						public void onSuccess() {
							 Toast toast=Toast.makeText(BlacklistActivity.this,"移除黑名单成功",Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									// Casts the toast's default view to LinearLayout and inserts
									// an icon as its first child, so the image appears before the
									// text.
									LinearLayout    toastView = (LinearLayout) toast.getView();
									ImageView imageCodeProject = new ImageView(BlacklistActivity.this);
									imageCodeProject.setImageResource(R.drawable.qpjjj);
									imageCodeProject.setPadding(10, 10, 10, 10);
									toastView.addView(imageCodeProject, 0);
									toast.show();
									// Removes the entry at the same index from all three lists to
									// keep them aligned, then sets a fresh adapter so the list
									// redraws without that user.
									nameSourceList.remove(position);
									dataSourceList.remove(position);
									idSourceList.remove(position);
									ztv_black.setAdapter(new ListAdaptre());
						}
						
						@Override
						public void onError(ErrorCode arg0) {
							DlgUtil.showStringToast(BlacklistActivity.this,"网络不太好，请稍后重试");
							
						}
					});
                    break;
                case 1:
                    break;
                }
            }
        });
        ziv_back = (LinearLayout) findViewById(R.id.ziv_back);
        ziv_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
	 /**
	  * zsize holds the number of ids from the getBlacklist reply; the list is shown once the row
	  * lists reach this size.
	  */
	 int zsize;
	public void addToBlacklist(String userId, OperationCallback callback){
		 
	 }
	 private List<String> nameSourceList = new ArrayList<String>();
	 private List<String> dataSourceList = new ArrayList<String>();
	 /**
	  * numerSourceList records the ids in the order getBlacklist returned them, while idSourceList
	  * records them in the order the profile replies arrive.
	  */
	 private List<String> numerSourceList = new ArrayList<String>();
	 private List<String> idSourceList = new ArrayList<String>();
	 private  UserBean user;
	 /**
	  * A null or empty id array sends no profile requests and leaves zsize at zero, so no adapter
	  * is set and the list stays empty.
	  */
	 private void getnetdata() {
		 RongIM.getInstance().getRongIMClient().getBlacklist(new GetBlacklistCallback() {
			
			@Override
			public void onSuccess(String[] arg0) {
				if(arg0!=null){
					zsize = arg0.length ;
					for (int i = 0; i < arg0.length; i++) {
						numerSourceList.add(arg0[i]);
						Log.e("TAGGGGG", arg0[i]);
						// Requests go out one after another, but replies may return in any order,
						// so rows need not follow the getBlacklist order.
						getuserdata(arg0[i]);
					}
				}
			}
			
			@Override
			public void onError(ErrorCode arg0) {
				DlgUtil.showStringToast(BlacklistActivity.this,"网络不太好，请稍后重试");
			}
			
			// Requests one profile, passing the stored token and the id as query parameters; each
			// of the four handled outcomes (code 10000, other code, parse error, network failure)
			// appends one row so the count can reach zsize.
			private void getuserdata(String userId) {
				RequestParams params = new RequestParams();
			HttpGet<GsonObjModel<UserBean>> get = new HttpGet<GsonObjModel<UserBean>>(			
					ServerConfig.base_http
					+ "member/appObtainClickViewMerchantInfo?token="
					+ PreferenceUtil.getString("token", "")
					+ "&merchantId=" +userId,
					params, BlacklistActivity.this) {

				@Override
				public void onParseSuccess(
						GsonObjModel<UserBean> response, String result) {
					// Code "10000" adds a profile row; any other reply adds a placeholder row. The
					// list is shown once every one of the zsize replies has added one.
					if ("10000".equalsIgnoreCase(response.code)) {
						Log.e("TAG",result);
						if(response.obj!=null){
							 user = new UserBean();
							user  = response.obj;
							nameSourceList.add(user.getNickName());
							dataSourceList.add(user.getHeadPic());
							// The id is stored as text; placeholder rows store an empty string
							// instead, which the avatar click checks.
							idSourceList.add(user.getId()+"");
						}else{
							nameSourceList.add("未知");
							dataSourceList.add("未知");
							idSourceList.add("");
						}
						// show the list once every blacklisted user has been loaded
						if(nameSourceList.size()==zsize){
							ztv_black.setAdapter(new ListAdaptre());
						}
					} else {
						addPlaceholderRow();
					}
				}

				@Override
				public void onParseError(
						GsonObjModel<String> response, String result) {
					DlgUtil.showStringToast(BlacklistActivity.this,"网络不好");
					super.onParseError(response, result);
					addPlaceholderRow();

				}



				@Override
				public void onFailure(HttpException arg0, String arg1) {
					super.onFailure(arg0, arg1);
					addPlaceholderRow();
					DlgUtil.showStringToast(BlacklistActivity.this,"网络不好");
				}

			};
			}
		});
		

	 }
	/**
	 * Appends a row with placeholder name and avatar text and an empty id, then shows the list if
	 * this was the last expected reply. Example: with zsize 3, two loaded profiles and one failed
	 * request, this call brings the size to 3 and the adapter is set.
	 */
	private void addPlaceholderRow() {
		nameSourceList.add("未知");
		dataSourceList.add("未知");
		idSourceList.add("");
		if (nameSourceList.size() == zsize) {
			ztv_black.setAdapter(new ListAdaptre());
		}
	}
	/**
	 * Reads the three row lists directly on every call, which is why a new instance is set after
	 * each change to them.
	 */
	class ListAdaptre extends BaseAdapter {

		@Override
		public int getCount() {
			return nameSourceList.size();
		}

		@Override
		public Object getItem(int position) {
			return nameSourceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			 final ViewHolder holder;

			// Reuses a recycled row and its cached ViewHolder when one is passed in; otherwise it
			// inflates the item layout and stores a new holder as the view's tag.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(BlacklistActivity.this,
						R.layout.blacklistview_item,
						null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.list_item);
				holder.pic=(ImageView) convertView.findViewById(R.id.imageView1);
				holder.zR_ischeck_file = (ImageView) convertView
						.findViewById(R.id.zR_ischeck_file);
				convertView.setTag(holder);
			}

			// The check icon in the item layout is hidden for every row in this list.
			holder.zR_ischeck_file.setVisibility(View.GONE);

				holder.name.setText(nameSourceList.get(position));
				// The stored avatar path is prefixed with /learnEasy before MyUrlUtils builds the
				// full URL; placeholder rows pass their placeholder text in place of a path.
				ImageLoaderDisplay.displayImg(MyUrlUtils.getFullURL("/learnEasy" +dataSourceList.get(position)),holder.pic);
				holder.pic.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					
						// An empty id marks a placeholder row, so a toast is shown instead of
						// opening the profile.
						if(idSourceList.get(position).equals("")){
							DlgUtil.showStringToast(BlacklistActivity.this, "数据无效");
						}else{
							// The intent uses MainActivity.activity as its context and carries the
							// row's id under the key id.
							Intent intent = new Intent(MainActivity.activity,PersonInformation.class);
							intent.putExtra("id", idSourceList.get(position));
							startActivity(intent);
						}
						
					}
				});

			return convertView;
		}

	}

	class ViewHolder {
		ImageView pic;
		TextView name;
		ImageView zR_ischeck_file;
	}
	
	/**
	 * Converts density-independent pixels to pixels with the display metrics and truncates the
	 * fraction; e.g. 90 dp at density 1.5 gives 135.
	 */
	public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
