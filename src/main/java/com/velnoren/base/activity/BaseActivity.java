/*
 * Base activity that wraps every subclass layout inside a shared frame with an optional title bar,
 * and offers helpers built on preferences, Gson, Toast and Picasso. setContentView loads
 * activity_base and inflates the given layout into its container. It also registers the activity
 * with ActivityStackControlutil, which onDestroy undoes, and wires the title bar from three flags.
 * Those flags are read only inside setContentView, so requestNoTilteBar has to be called before
 * it.
 */
package com.velnoren.base.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnoren.base.util.ActivityStackControlutil;
import com.velnoren.base.util.PreferenceUtil;
import com.squareup.picasso.Picasso;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreShoppingcarBean;
import com.velderel.xuewuba.model.UserBean;
import com.velderel.xuewuba.utils.Log;
import com.velderel.xuewuba.utils.StringUtils;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	
	/** 内容容器，对应activity_base.xml */
	public ViewGroup viewGroup;
	
	/** 获取是否显示标题栏 */
	private boolean mIsNoTitle = true;
	
	/** 获取是否显示右侧块设置，控制显示隐藏 */
	private boolean mIsNoRight = true;
	
	/** 获取是否显示标题栏编辑设置，控制显示隐藏 */
	private boolean mIsNoEdit = true;

	public View mTitleBarView;
	
	public View mLeftView;
	
	public TextView mRightTextView;
	
	public View mRightView;
	
	public View mRightEditText;
	
	public TextView mTvMiddleView;
	
	public TextView mFolder ;
	
	public RelativeLayout mTitlebarRelativeLayout;
	
	private UserBean user ;

	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_base);
		
 		ActivityStackControlutil.add(this);
 		
		viewGroup = (ViewGroup)findViewById(R.id.linearLayout_base);
		getLayoutInflater().inflate(layoutResID,viewGroup);
		
		mFolder = (TextView) findViewById(R.id.zt_foldername);
		
		mTitleBarView = findViewById(R.id.include_base);
		// All three flags default to true, which means hidden. A subclass that never calls
		// requestNoTilteBar gets no title bar, and the title-bar view fields below stay null.
		mTitleBarView.setVisibility(mIsNoTitle==true?View.GONE:View.VISIBLE);
		
		if(!mIsNoTitle)
		{
			mRightTextView = (TextView)findViewById(R.id.tv_course);
			
			mTitlebarRelativeLayout = (RelativeLayout) findViewById(R.id.zrl_titlebar);
			
			mLeftView = findViewById(R.id.header_jr_titlebar_back_linear);
			mTvMiddleView = (TextView)findViewById(R.id.tv_widget_title_bar_middle);
			
			//处理右侧设置
			if(!mIsNoRight)
			{
				mRightView =  findViewById(R.id.imageView_widget_title_bar_right);
				mRightView.setVisibility(View.VISIBLE);
				mRightView.setOnClickListener(this);
			}
			
			if(!mIsNoEdit)
			{
				mRightEditText = findViewById(R.id.tv_widget_title_bar_edit);
				
				mRightEditText.setVisibility(View.VISIBLE);
				mRightEditText.setOnClickListener(this);
			}
			
			mLeftView.setOnClickListener(this);
			
			// Pushes the activity's current title into the middle TextView, which only exists once
			// this branch has run.
			setTitle(getTitle());
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the back view is handled here. The right and edit views also route their clicks to
		// this method, but those clicks do nothing unless a subclass overrides it.
		switch (v.getId()) {
		case R.id.header_jr_titlebar_back_linear:
			finish();
			break;
		}
	}
	
	/**
	 * Each argument is a "no" flag: true hides that part and false shows it.
	 */
	public void requestNoTilteBar(boolean isTitle,boolean isRight,boolean isEdit)
	{
		mIsNoTitle = isTitle;
		mIsNoRight = isRight;
		mIsNoEdit = isEdit;
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Guards against mTvMiddleView being null when the title bar was never set up.
		if(!mIsNoTitle)		{
			mTvMiddleView.setText(title);
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
     	ActivityStackControlutil.remove(this);
	}

	/**
	 * Loads the user lazily. When nothing is stored the result stays null, and the preference is
	 * read again on the next call.
	 */
	public UserBean getUser_2() {
		if (user == null) {
			user = creatUser();
		}
		return user;
	}
	private UserBean creatUser() {
		UserBean user = null;
		Gson gson = new Gson();
		// "1" is both the default and the marker for no value, so a stored value of exactly "1"
		// reads as absent.
		String jsonUser = PreferenceUtil.getString("jsonUser", "1");
		if (jsonUser.equals("1")) {
		} else {
			user = gson.fromJson(jsonUser, new TypeToken<UserBean>() {}.getType());
		}
		return user;
	}
	
	public StudentStoreShoppingcarBean getStudentStoreShoppingcar(String sid){
		Gson gson = new Gson();
		// Each sid has its own preference key. The "1" marker that setStudentStoreShoppingcar
		// writes for a null cart comes back here as null.
		String jsonUserJson = PreferenceUtil.getString("jsonStudentStoreShoppingcar"+sid, "1");
		Log.i("jsonStudentStoreShoppingcar"+sid+"---" +jsonUserJson );
		if (jsonUserJson.equals("1")) {
			return null;
		} else {
			return gson.fromJson(jsonUserJson, new TypeToken<StudentStoreShoppingcarBean>() {}.getType());
		}
	}
	
	public void setStudentStoreShoppingcar(String sid, StudentStoreShoppingcarBean sssb){
		if (sssb == null) {
			PreferenceUtil.putString("jsonStudentStoreShoppingcar"+sid, "1");
		} else {
			Gson gson = new Gson();
			Log.i("jsonStudentStoreShoppingcar"+sid+"---" +gson.toJson(sssb));
			PreferenceUtil.putString("jsonStudentStoreShoppingcar"+sid, gson.toJson(sssb));
		}
	}
	
	public 	void showToast(String msg){
		// A message that StringUtils.isEmpty reports empty shows nothing. The toast uses the
		// application context.
		if (this != null && !StringUtils.isEmpty(msg)) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void displayImageView(String url, ImageView img){
		// The upsetting drawable shows while the image loads and again if the load fails.
		Picasso.with(this).load(url).placeholder(R.drawable.upsetting).error(R.drawable.upsetting).into(img);
	}
	
 
}
