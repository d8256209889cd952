/*
 * Builds a two-tab messaging screen: a "消息" tab showing the RongIM conversation list and a "联系人"
 * tab listing the user's contacts fetched from the server. setupView inflates or reuses the root
 * view and then calls initViewPager, which fills mDataList with the two titles. That one list sets
 * the tab count for the MagicIndicator navigator and the page count for MyFragmentPagerAdapter, so
 * the two stay equal. onActivityCreated must run after setupView because it colours zrl_table,
 * which is looked up there. FragmentContact loads contacts into four parallel lists, shows them
 * through ListAdaptre, and offers swipe actions to blacklist a contact through RongIMClient or
 * delete it over HTTP.
 */
package com.velderel.xuewuba.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.velnoren.base.fragment.BaseFragment;
import com.velnoren.base.fragment.BaseTitleFragment;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.BitmapHelp;
import com.velnoren.base.util.CircleImageView;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velderel.xuewuba.GoToPrivateChat;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.BlacklistActivity;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.adapter.MyFragmentAdapter;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.UserBean;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.views.NoScrollViewPager;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class FragmentInformation extends BaseTitleFragment {

    /**
     * Injected by ViewUtils.inject, but initViewPager then reassigns it from R.id.view_pager, so
     * after setup it holds that view and the tabs' click handlers switch pages on it.
     */
    @ViewInject(R.id.pager)
    private NoScrollViewPager pager;
    /**
     * Set from the static MainActivity.activity rather than from the fragment's own attach
     * callback.
     */
    private Context mContext;
    /**
     * Root view kept across setupView calls so the inflated layout and its pager are reused when
     * the fragment's view is rebuilt.
     */
    private View view;
    private RelativeLayout zrl_table;
    private UserBean user;
    private List<Fragment> pagers ;
    private MyFragmentAdapter adapter;
    private DisplayImageOptions options;
    int page = 1;
    /**
     * Tab titles; their order fixes the page order, so index 0 is the conversation list and index
     * 1 the contact list.
     */
    List<String> mDataList = new ArrayList<String>();
    private TextView zT_blacklist;
    private FrameLayout zfl_nice;
    private MyFragmentPagerAdapter mPagerAdapter;

    @Override
    public View setupView(LayoutInflater inflater, ViewGroup parnt) {
        // Reuse path: if the cached view is still attached to an old parent, it is detached and
        // returned as is, skipping inflation and initViewPager. A cached view with no ViewGroup
        // parent falls through and a new layout is inflated.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
                return view;
            }
        }
        view = inflater.inflate(R.layout.fragment_information, parnt, false);
        zrl_table = (RelativeLayout) view.findViewById(R.id.zrl_table);

        zT_blacklist = (TextView) view.findViewById(R.id.zT_blacklist);
        // Opens the blacklist screen using MainActivity.activity as the launching context.
        zT_blacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.activity.startActivity(new Intent(MainActivity.activity, BlacklistActivity.class));
            }
        });

        // Injection happens after inflation because it resolves annotated fields against this
        // view.
        ViewUtils.inject(this, view);
        this.mContext = MainActivity.activity;

        // Must come after view is assigned, since initViewPager looks up the pager and indicator
        // inside it.
        initViewPager();
            return view;
    }

    public void initViewPager(){

        // Uses the child fragment manager, so the two pages are registered with this fragment.
        mPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());

        // Cleared first so that repeated calls still leave exactly two titles instead of appending
        // duplicates.
        mDataList.clear();
        mDataList.add("消息");
        mDataList.add("联系人");

        pager =  (NoScrollViewPager)view.findViewById(R.id.view_pager);
        // The adapter reads mDataList.size() for its count, so the titles must be filled before
        // this line.
        pager.setAdapter(mPagerAdapter);

        MagicIndicator indicator = (MagicIndicator) view.findViewById(R.id.magic_indicator1);
        CommonNavigator navigator = new CommonNavigator(getActivity());

        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab is a custom title view whose background drawable, not a separate
                // indicator, shows which tab is selected.
                CommonPagerTitleView titleView = new CommonPagerTitleView(getActivity());
                final View indicatorView = LayoutInflater.from(getActivity()).inflate(R.layout.item_indicator, null);
                final TextView tv = (TextView)indicatorView.findViewById(R.id.tv) ;

                titleView.setContentView(indicatorView);
                tv.setText(mDataList.get(index));
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Index 0 gets the left-shaped drawable and index 1 the right-shaped one,
                        // so the two tabs read as one segmented control; any other index only
                        // changes the text colour.
                        switch (index){
                            case 0:
                                indicatorView.setBackgroundResource(R.drawable.left_white);
                                break;
                            case 1:
                                indicatorView.setBackgroundResource(R.drawable.right_white);
                                break;
                        }
                        // The selected tab gets a white background with blue text, the inverse of
                        // the unselected style.
                        tv.setTextColor(Color.parseColor("#0cb1f7"));
                    }
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // The deselected tab returns to a blue background with white text,
                        // matching the header colour set on zrl_table.
                        switch (index){
                            case 0:
                                indicatorView.setBackgroundResource(R.drawable.left_blue);
                                break;
                            case 1:
                                indicatorView.setBackgroundResource(R.drawable.right_blue);
                                break;
                        }
                        tv.setTextColor(Color.WHITE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        switch (index){
                            case 0:
                                indicatorView.setBackgroundResource(R.drawable.left_blue);
                                break;
                            case 1:
                                indicatorView.setBackgroundResource(R.drawable.right_blue);
                                break;
                        }                        tv.setTextColor(Color.WHITE);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        switch (index){
                            case 0:
                                indicatorView.setBackgroundResource(R.drawable.left_white);
                                break;
                            case 1:
                                indicatorView.setBackgroundResource(R.drawable.right_white);
                                break;
                        }
                        tv.setTextColor(Color.parseColor("#0cb1f7"));
                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index is captured from getTitleView, so each tab jumps to its own page.
                        pager.setCurrentItem(index);
                    }
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no line indicator under the tabs; selection is shown only
                // by the title backgrounds.
                return null;
            }
        });
        indicator.setNavigator(navigator);
        // Forwards the pager's scroll and selection events to the indicator, which is what invokes
        // the onSelected, onDeselected, onEnter and onLeave callbacks above.
        ViewPagerHelper.bind(indicator, pager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the flag to 1, its starting value, when the fragment is destroyed.
        istable = 1;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);
                setupTitle();
        // Uses the same blue as the selected tab text so the header and tab strip share one
        // colour.
        zrl_table.setBackgroundColor(Color.parseColor("#0cb1f7"));
    }

    /**
     * mTitleContent and mTitlebarRelativeLayout come from BaseTitleFragment; the base title bar is
     * hidden because this screen draws its own header and tabs.
     */
    private void setupTitle() {
        mTitleContent.setText("消息");
        mTitlebarRelativeLayout.setVisibility(View.GONE);
    }

    int istable = 1;

    /**
     * A state-saving pager adapter can drop and later recreate pages, so getItem builds a fresh
     * fragment every time it is called.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null; getCount limits positions to the size of
            // mDataList.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new ConversationListFragment();
                    Uri uri = Uri.parse("rong://" + MainActivity.activity.getApplicationInfo().packageName)
                            .buildUpon()
                            .appendPath("conversationlist")
                            .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                            .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                            .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//讨论组
                            .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//系统
                            .build();
                    ((ConversationListFragment) fragment).setUri(uri);
                    break;
                case 1:
                    fragment =new FragmentContact();

                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Shares mDataList with the navigator, so pages and tabs always match in number.
            return mDataList.size() ;
        }

    }

    /**
     * Contact list page. Four lists are kept in step by index: nickname, head-picture path, mobile
     * number and contact member id. Every add or remove must touch all four at the same position,
     * or rows would show one contact's name with another's id.
     */
    public static class FragmentContact extends BaseFragment{

        private SwipeMenuListView slideCutListView;
        private View contentView;
        private List<String> nameSourceList;
        private List<String> dataSourceList;
        private List<String> numerSourceList;
        private ListAdaptre aListAdapter;
        private List<String> idSourceList;

        @Override
        public View setupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without a parent; the layout must contain slideCutListView, which
            // onViewCreated looks up.
            contentView = inflater.inflate(R.layout.rong_activity_riht,null);
            return contentView;
        }

        @Override
        public void initData() {
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

            super.onViewCreated(view, savedInstanceState);

            // Lists are created here, before init runs the network request that fills them.
            nameSourceList = new ArrayList<String>();
            dataSourceList = new ArrayList<String>();
            numerSourceList = new ArrayList<String>();
            idSourceList = new ArrayList<String>();

            // Each row gets the same two-item swipe menu: index 0 blacklists the contact and index
            // 1 deletes it, which is how onMenuItemClick dispatches.
            slideCutListView = (SwipeMenuListView) contentView.findViewById(R.id.slideCutListView);
            // step 1. create a MenuCreator
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    // create "open" item
                    SwipeMenuItem openItem = new SwipeMenuItem(
                            MainActivity.activity);
                    // set item background
                    openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                            0xCE)));
                    // set item width
                    openItem.setWidth(dp2px(90));
                    // set item title
                    openItem.setTitle("拉黑");
                    // set item title fontsize
                    openItem.setTitleSize(18);
                    // set item title font color
                    openItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(openItem);

                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            MainActivity.activity);
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    // set item width
                    deleteItem.setWidth(dp2px(90));
                    // set item title
                    deleteItem.setTitle("删除");
                    // set item title fontsize
                    deleteItem.setTitleSize(18);
                    // set item title font color
                    deleteItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };
            // set creator
            slideCutListView.setMenuCreator(creator);

            // Menu index 0 blacklists and 1 deletes; position is the row, used to index
            // idSourceList and the other parallel lists.
            slideCutListView
                    .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(int position, SwipeMenu menu,
                                                    int index) {
                            // index是拉出来的菜单的索引
                            switch (index) {
                                case 0:

                                    // 把某一用户加入黑名单
                                    RongIM.getInstance().getRongIMClient().addToBlacklist(idSourceList.get(position), new RongIMClient.OperationCallback() {

                                        @Override
                                        public void onSuccess() {

                                            Toast toast = Toast.makeText(MainActivity.activity, "添加黑名单成功", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);//居中显示
                                            LinearLayout toastView = (LinearLayout) toast.getView();//获取整个布局
                                            ImageView imageCodeProject = new ImageView(MainActivity.activity);//新建一个显示图片控件
                                            imageCodeProject.setImageResource(R.drawable.qpjjj);//为其添加图片源
                                            imageCodeProject.setPadding(10,10,10,10);

                                            // Assumes the default toast view is a LinearLayout;
                                            // the image goes in slot 0 so it sits before the
                                            // message text.
                                            toastView.addView(imageCodeProject, 0);//添加到第一行,居左显示
                                            toast.show();

                                        }
                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            DlgUtil.showStringToast(MainActivity.activity, "添加黑名单失败");
                                        }
                                    });


                                    break;
                                case 1:
                                    // 执行删除好友操作

                                    RequestParams params = new RequestParams();
                                    // The token and contact id are sent in the query string while
                                    // params stays empty; a missing token becomes an empty string
                                    // here.
                                    new HttpPost<GsonObjModel<UserBean>>(ServerConfig.base_http
                                            + "myContact/appDeleteMyContact?token="+ PreferenceUtil.getString("token", "") +"&contactMemberIds="+idSourceList.get(position),
                                            params, MainActivity.activity) {
                                        @Override
                                        public void onFailure(HttpException arg0, String arg1) {
                                            super.onFailure(arg0,arg1);
                                            DlgUtil.showStringToast(mContext,
                                                    "网络不好");
                                        }

                                        @Override
                                        public void onParseSuccess(GsonObjModel<UserBean> obj, String content) {
                                            DlgUtil.showStringToast(MainActivity.activity,
                                                    "删除好友失败请重试");
                                        }
                                        @Override
                                        public void onParseError(GsonObjModel<String> obj, String content) {
                                            // Code "10000" means the server deleted the contact;
                                            // any other code shows the retry message and leaves
                                            // the lists unchanged.
                                            if ("10000".equalsIgnoreCase(obj.code)) {

                                                Log.e("TAG", content);
                                                Toast toast = Toast.makeText(MainActivity.activity, "删除联系人成功", Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);//居中显示
                                                LinearLayout toastView = (LinearLayout) toast.getView();//获取整个布局
                                                ImageView imageCodeProject = new ImageView(MainActivity.activity);//新建一个显示图片控件
                                                imageCodeProject.setImageResource(R.drawable.qpjjj);//为其添加图片源
                                                imageCodeProject.setPadding(10,10,10,10);

                                                toastView.addView(imageCodeProject, 0);//添加到第一行,居左显示
                                                toast.show();

                                                // All four lists drop the same position so they stay
                                                // aligned; for example, deleting row 2 of 5 leaves
                                                // four entries, where the old row 3 is now row 2 in
                                                // every list.
                                                nameSourceList.remove(position);
                                                dataSourceList.remove(position);
                                                numerSourceList.remove(position);
                                                idSourceList.remove(position);

                                                // Reattaching the same adapter makes the list read
                                                // the shortened lists and redraw every row.
                                                slideCutListView.setAdapter(aListAdapter);


                                            } else {
                                                DlgUtil.showStringToast(MainActivity.activity,
                                                        "删除好友失败请重试");
                                            }
                                            super.onParseError(obj, content);
                                        }
                                    };
                                    break;

                            }

                        }
                    });
            // Runs last so the swipe menu and its handlers are in place before data arrives.
            init();
        }

        /**
         * Converts density-independent pixels to screen pixels; for example, 90 dp on a screen
         * with density 2.0 gives 180 px, and the cast drops any fraction.
         */
        public int dp2px(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    getResources().getDisplayMetrics());
        }

        private void init() {
            getnetdata();
            // Tapping a row opens a private chat with that contact's member id, with an empty
            // string as the title.
            slideCutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    GoToPrivateChat
                            .goToPrivateChat(idSourceList.get(position),
                                    "",
                                    MainActivity.activity );
                }
            });
        }
        /**
         * Fetches the contact list; with no saved token a fixed guest token string is sent.
         * Results are appended to the four lists without clearing them, so each successful call
         * adds its contacts after any already held.
         */
        private void getnetdata() {
            RequestParams params = new RequestParams();
            new HttpGet<GsonObjModel<List<UserBean>>>(ServerConfig.base_http
                    + "myContact/appObtainMyContact?token="+ PreferenceUtil.getString("token", "tourist_browse_learnEasy"),
                   params, MainActivity.activity) {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // The toast is shown before the base failure handling runs.
                    DlgUtil.showStringToast(mContext,
                            "网络请求失败");
                    super.onFailure(arg0,arg1);
                }
                @Override
                public void onParseSuccess(GsonObjModel<List<UserBean>> obj, String content) {
                    Log.e("TAG", content);
                    // Only code "10000" fills the lists and attaches a new adapter; any other code
                    // leaves the list empty and shows no message.
                    if ("10000".equalsIgnoreCase(obj.code)) {
                        for (int i = 0; i < obj.obj.size(); i++) {
                            nameSourceList.add(obj.obj.get(i).getNickName());
                            dataSourceList.add(obj.obj.get(i).getHeadPic());
                            numerSourceList.add(obj.obj.get(i).getMobile());
                            // The numeric id is turned into a string so it can be passed to RongIM
                            // and put into intents.
                            idSourceList.add(obj.obj.get(i).contactMemberId+"");
                        }
                        aListAdapter = new ListAdaptre();
                        slideCutListView.setAdapter(aListAdapter);
                    }
                }
                @Override
                public void onParseError(GsonObjModel<String> obj, String content) {
                    DlgUtil.showStringToast(mContext,
                            "网络请求失败");

                    super.onParseError(obj, content);
                }
            };
        }

        /**
         * Row data comes straight from the parallel lists, with nameSourceList deciding the row
         * count.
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
                // Every row reports id 0, so callers must use position, not id, to find a contact.
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call and convertView is not used; the holder only
                // groups the two views for this call.
                View view = View.inflate(MainActivity.activity, R.layout.listview_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.list_item);
                holder.pic = (CircleImageView) view.findViewById(R.id.imageView1);

                holder.name.setText(nameSourceList.get(position));

                // A null picture path falls back to the bundled default logo; otherwise the path
                // is prefixed, so "/img/a.png" is requested as "/learnEasy/img/a.png", with the
                // default logo as placeholder.
                if (dataSourceList.get(position) == null) {
                    holder.pic.setImageResource(R.drawable.defaultlogo);
                } else {
                    BitmapHelp.displayOnImageView(getActivity(), holder.pic, "/learnEasy" + dataSourceList.get(position), R.drawable.defaultlogo);
                }
                // Tapping the avatar, unlike tapping the row, opens the profile screen, passing
                // the contact id under the key "id".
                holder.pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.activity, PersonInformation.class);
                        intent.putExtra("id", idSourceList.get(position));
                        startActivity(intent);
                    }
                });
                return view;
            }
        }
        /**
         * Groups the name label and round avatar of one row; getView fills a new instance each
         * time.
         */
        class ViewHolder {
            TextView name;
            CircleImageView pic;
        }
    }
}
