/*
 * Tab activity that builds a FragmentTabHost from three parallel arrays of fragment classes, icon
 * resource ids and titles, one tab per index. A subclass must supply the arrays through
 * setFragments before this class's onCreate reaches setupTabView, which reads mFragmentArray's
 * length. Each tab's tag is its title, which also keys mMaps, the map onTabChanged uses to
 * recolour the tab views. Clicking a tab switches to it and then calls the overridable
 * fragmentClick hook.
 */
package com.velnoren.base.ctrl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.velnoren.base.activity.BaseActivity;
import com.velderel.xuewuba.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTabActivity extends BaseActivity implements TabHost.OnTabChangeListener{

	public final static String TO_MAIN = "www.weiwei.TO_MAIN";
	public final static String TO_MAIN_MYSELF = "www.weiwei.TO_MAIN_MYSELF";
	
	private   FragmentTabHost mTabHost;
	
	private Class<?> mFragmentArray[] = null;
	private String mTitleArray[] = null;
	private int  mIconArray[] = null;
	/**
	 * Maps each tab title to its indicator view. Duplicate titles overwrite each other here, so
	 * only the last of them gets recoloured.
	 */
	private Map<String , View>  mMaps = new  HashMap<String,View>();
	public static final String TAG = "MyTabActivity";
	
	
	
	/**
	 * Returns false if any list is null. Otherwise it copies the lists into arrays and returns
	 * true only when all three lengths match, though the arrays are stored even when they differ.
	 * A null icon element fails when it is unboxed.
	 */
	public boolean setFragments(List<Class<?>> fragments , List<Integer> icons ,List<String> titles)
	{
		if(fragments==null)
			return false;
		else if (icons==null) 
			return false;
		else if(titles==null)
			return false;
		else{
			mFragmentArray = new Class[fragments.size()] ;
			fragments.toArray(mFragmentArray);
			

			mTitleArray = new String[titles.size()];
			titles.toArray(mTitleArray);
			
			mIconArray = new int[icons.size()];
			for(int i=0;i<icons.size();++i)
				mIconArray[i] =icons.get(i);
			
			return mFragmentArray.length == mTitleArray.length
					&&mTitleArray.length == mIconArray.length;
		}	 
	}
	
	/**
	 * Keeps the given arrays themselves rather than copies, so later changes by the caller show up
	 * in the tabs.
	 */
	public boolean setFragments(Class<?>[] fragments ,int[] icons ,String[] titles)
	{
	
		if(fragments==null)
			return false;
		else if (icons==null) 
			return false;
		else if(titles==null)
			return false;
		else{
			mFragmentArray = fragments;
			mTitleArray = titles;
			mIconArray = icons;
			return mFragmentArray.length == mTitleArray.length
					&&mTitleArray.length == mIconArray.length;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_tab);
		setupTabView();
	}
	
	private void setupTabView()
	{
		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		// realtabcontent is the container that receives the selected fragment.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.setOnTabChangedListener(this);
		
		//删除tabHost之间的分隔线
		mTabHost.getTabWidget().setDividerDrawable(null);
		//设置每个TAB的内容
		int fragmentArraysize = mFragmentArray.length;
		TabHost.TabSpec tabSpec;
		// The loop runs to the fragment count, so title or icon arrays shorter than that fail with
		// an index error.
		for(int i=0; i<fragmentArraysize; i++)
		{
			View view=getTabItemView(i);
			final int  idx =i;
			tabSpec = mTabHost.newTabSpec(mTitleArray[i]).setIndicator(view);
			mMaps.put(mTitleArray[i], view);
			mTabHost.addTab(tabSpec,mFragmentArray[i], null);

			   // Replaces the tab widget's own click handling. A null fragment class at this index
			   // leaves the current tab unchanged, but fragmentClick still runs.
			   mTabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mFragmentArray[idx] != null)
					{
						mTabHost.setCurrentTab(idx);
					}
					fragmentClick(idx);
				}
			});		
		}
	}
	
	//切换当前tab
	public void setCurrentTab(int index)
	{
		mTabHost.setCurrentTab(index);
	}
	
	@SuppressLint("InflateParams")
	private View getTabItemView(int index)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		
		View view;
		
		// A null or empty title gives the icon-only common_tab_nav2 layout; otherwise
		// common_tab_nav shows both the icon and the title.
		if (mTitleArray[index] == null || mTitleArray[index].length() ==0 ) {
			
			view = layoutInflater.inflate(R.layout.common_tab_nav2, null);
			
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
			imageView.setImageResource(mIconArray[index]);
		} else {
			view = layoutInflater.inflate(R.layout.common_tab_nav, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
			imageView.setImageResource(mIconArray[index]);
			TextView textView = (TextView) view.findViewById(R.id.tv_icon);
			textView.setText(mTitleArray[index]);
		}
		return view;	
	}
	
	/**
	 * Empty hook that runs on every tab click with the tab's index, after any tab switch;
	 * subclasses override it.
	 */
	public void fragmentClick(int idx)
	{

	}
	
	@Override
	public void onTabChanged(String tabId) {
		for(int i=0;i<mTitleArray.length;++i)
		{
			View view = mMaps.get(mTitleArray[i]);
			
			if(view!=null)
			{
				TextView textView = (TextView) view.findViewById(R.id.tv_icon);
				LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_common_tab_nav_max);
				
				if(textView!=null)
				{
					if(mTitleArray[i].compareTo(tabId)==0)
					{
						textView.setTextColor(getResources().getColor(R.color.black));
						linearlayout.setBackgroundColor(getResources().getColor(R.color.whiteGray));
					}
					else
					{
						textView.setTextColor(getResources().getColor(R.color.gray));
						linearlayout.setBackgroundColor(getResources().getColor(R.color.white));
					}
				}
			}
		}
	}
}
