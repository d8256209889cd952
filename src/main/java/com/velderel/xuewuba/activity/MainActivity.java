/*
 * Hosts the app's pages as fragments in one container and switches between them with a bottom
 * RadioGroup. page creates each page the first time it is needed and keeps it in mPages by page
 * number. Pages are hidden rather than removed, so each keeps its state. switchPager is the one
 * path for changing page, and it keeps the radio checks in step. Activity results and the back key
 * are passed on to the page that needs them.
 */
package com.velderel.xuewuba.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.android.tpush.XGPushManager;
import com.example.findhelper.volley.MyPreference;
import com.velnoren.base.activity.BaseActivity;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.fragment.FragmentHomePage;
import com.velderel.xuewuba.fragment.FragmentInformation;
import com.velderel.xuewuba.fragment.FragmentMySelf;
import com.velderel.xuewuba.fragment.FragmentOneTheWay;
import com.velderel.xuewuba.fragment.FragmentStoreContent;
import com.velderel.xuewuba.model.Mfind;
import com.velderel.xuewuba.service.ZlUnreadService;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 主界面：首页、商城、消息、我的四个页签，以及从首页进入的顺路页（5）。
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Static handle to the live instance for other classes; set in onCreate and cleared only by
	 * that same instance's onDestroy.
	 */
	public static MainActivity activity;

	/** 页签按钮，按页号：1 首页、2 商城、3 我的、4 消息 */
	private static final int[] TABS = { 0, R.id.main_tab_home, R.id.main_tab_store,
			R.id.main_tab_myself, R.id.main_tab_information };

	/**
	 * Indexed by page number 1 to 5; slot 0 stays null, matching the placeholder at the start of
	 * TABS.
	 */
	private Fragment[] mPages = new Fragment[6];
	/**
	 * Number of the page now showing, -1 before the first switch; onCheckedChanged compares
	 * against it so it does not switch to the page already shown.
	 */
	private int mCurrent = -1;
	private RadioGroup mTabs;
	private View mGlass;

	public static int dip2px(float dpValue) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		// Uses the system density, not this activity's resources. Adding 0.5 before the int cast
		// rounds to the nearest pixel: 25dp at density 1.5 is 37.5, which becomes 38.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_main);
		mTabs = (RadioGroup) findViewById(R.id.main_tabs);
		mGlass = findViewById(R.id.main_glass);
		mTabs.setOnCheckedChangeListener(this);
		switchPager(1);
		startService(new Intent(this, ZlUnreadService.class));
		// 已登录的用户再次打开应用：用保存的融云token连接
		String rongToken = MyPreference.getInstance(getApplicationContext()).getRongToken();
		if (rongToken != null && rongToken.length() > 0) {
			RongIM.connect(rongToken, null);
		}
		XGPushManager.registerPush(getApplicationContext());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// clearCheck() reports the button it unchecks before -1: act only on a checked button.
		View button = group.findViewById(checkedId);
		if (!(button instanceof RadioButton) || !((RadioButton) button).isChecked()) {
			return;
		}
		// Maps the checked button back to its page number through TABS; a check made by
		// switchPager itself finds mCurrent already equal and does nothing.
		for (int i = 1; i < TABS.length; i++) {
			if (TABS[i] == checkedId && mCurrent != i) {
				switchPager(i);
			}
		}
	}

	/** 切换到第 index 页：1 首页、2 商城、3 我的、4 消息、5 顺路 */
	public void switchPager(int index) {
		Fragment page = page(index);
		if (page == null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mPages.length; i++) {
			if (mPages[i] != null && i != index) {
				ft.hide(mPages[i]);
			}
		}
		// A page that is already added is only shown, so its views and state survive the switch.
		if (page.isAdded()) {
			ft.show(page);
		} else {
			ft.add(R.id.main_content, page);
		}
		ft.commitAllowingStateLoss();
		// mCurrent is set before the radio check below, so the onCheckedChanged that the check
		// triggers sees this page as current and does not switch again.
		mCurrent = index;
		// Page 5 has no tab button, so clearing the check leaves every tab unselected while it is
		// shown.
		if (index < TABS.length) {
			mTabs.check(TABS[index]);
		} else {
			mTabs.clearCheck();
		}
		// myInit runs only for a home page that was already added; the commit above runs later, so
		// a page added by this transaction is not attached yet.
		if (index == 1 && page.isAdded()) {
			((FragmentHomePage) page).myInit();
		}
	}

	private Fragment page(int index) {
		// Numbers outside 1 to 5 return null, which switchPager ignores.
		if (index < 1 || index >= mPages.length) {
			return null;
		}
		if (mPages[index] == null) {
			switch (index) {
			case 1:
				FragmentHomePage home = new FragmentHomePage();
				home.mLayoutInflater = getLayoutInflater();
				mPages[index] = home;
				break;
			case 2:
				mPages[index] = new FragmentStoreContent();
				break;
			case 3:
				mPages[index] = new FragmentMySelf();
				break;
			case 4:
				mPages[index] = new FragmentInformation();
				break;
			case 5:
				mPages[index] = new FragmentOneTheWay();
				break;
			}
		}
		return mPages[index];
	}

	/** 首页公告 */
	public void setNoticeData(List<Mfind> data, boolean isvisble) {
		// Skipped until the home page exists and has built its view, so notices that arrive
		// earlier are dropped.
		if (mPages[1] != null && mPages[1].getView() != null) {
			((FragmentHomePage) mPages[1]).updatecontent(data, isvisble);
		}
	}

	/** 弹窗打开时的半透明遮罩 */
	public void glassVisible() {
		mGlass.setVisibility(View.VISIBLE);
	}

	public void glassGone() {
		mGlass.setVisibility(View.GONE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The errand page asks for a school and building but has no onActivityResult of its own.
		if (resultCode == RESULT_OK && data != null && data.hasExtra("School") && mPages[5] != null) {
			((FragmentOneTheWay) mPages[5]).onSelectBuildingResult(requestCode & 0xffff, resultCode, data);
		}
		// The store page's tabs start their pickers from this activity (e.g. the school picker).
		if (mCurrent == 2 && mPages[2] != null) {
			// While the store page is showing, it gets every result unfiltered, including one
			// already passed on above.
			mPages[2].onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes back in the web shop's history first.
		if (mCurrent == 2 && mPages[2] != null && ((FragmentStoreContent) mPages[2]).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check stops an older instance's late onDestroy from clearing a newer
		// instance.
		if (activity == this) {
			activity = null;
		}
	}
}
