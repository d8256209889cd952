/*
 * Loads a paged list of SecondList entries from ServerConfig.SECOND_MY_LIST into a pull-to-refresh
 * list and reloads page 1 whenever the screen resumes. initData only wires the view and the pull
 * listener; onResume makes the first request. Each request's callbacks send a good page to
 * loadMore, refresh or processData and any failure to requestFailed, all sharing the page counter
 * p, the list mrelea and the adapter. On destroy, an empty string event is posted to the default
 * EventBus.
 */
package com.velderel.xuewuba.secondhand;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.SecondList;
import com.velderel.xuewuba.views.ActionSheetDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.RAM;

public class MreleaseSecondActivity extends BaseActivity {

	private PullToRefreshListView mre_list;
	private SecondAdapter madapter;
	private List<SecondList> mrelea;
	ActionSheetDialog actionSheetDialog;
	private int size;
	/**
	 * Page last requested. Pulling up pre-increments it, refresh and processData set it to 1, and
	 * requestFailed takes it back.
	 */
	private int p = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.mreles_activity);
		initData();
	}

	private void initData() {
		setTitle("我的发布");
		
		// No request is made here; the first page arrives through onResume, which runs after
		// onCreate.
		mre_list = (PullToRefreshListView) findViewById(R.id.mreles_list);
		mre_list.setMode(Mode.BOTH);
		mre_list.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down fetches page 1 again. Pull-up bumps p and fetches that page: from 1 it
				// asks for pageNo 2.
				if (mre_list.getCurrentMode() == Mode.PULL_FROM_START) {
					request(true, 1, false);
				} else if (mre_list.getCurrentMode() == Mode.PULL_FROM_END) {
					request(false, ++p, true);
					Log.e("TAG", "往上拉");
				}
			}
		});

		mrelea = new ArrayList<SecondList>();
		ListView lv = mre_list.getRefreshableView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page 1 is reloaded every time the screen returns to the foreground. It goes through
		// processData, which replaces the list and adapter and resets p to 1.
		request(false, 1, false);
	}

	protected void request(boolean isrefresh, int pageNumber,
			final boolean isloadMore) {
		String token = PreferenceUtil.getString("token",
				"tourist_browse_learnEasy");
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("token", token);
		rp.addQueryStringParameter("pageNo", "" + pageNumber);

		rp.addQueryStringParameter("caster", RAM.getstringrandom()
				+ RAM.getstringrandom() + RAM.getstringrandom()
				+ RAM.getstringrandom());

		HttpGet<GsonObjModel<List<SecondList>>> getLastAnwser = new HttpGet<GsonObjModel<List<SecondList>>>(
				ServerConfig.SECOND_MY_LIST, rp, MreleaseSecondActivity.this) {

			@Override
			public void onParseSuccess(GsonObjModel<List<SecondList>> response,
					String result) {
				// Load-more is checked before refresh. Any code other than "10000" is handled as a
				// failure.
				if ("10000".equalsIgnoreCase(response.code)) {
					if (isloadMore) {
						loadMore(response.obj);
					} else if (isrefresh) {
						refresh(response.obj);
					} else {
						processData(response.obj);
					}

				} else {
					requestFailed(isloadMore);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				requestFailed(isloadMore);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				super.onFailure(arg0, arg1);
				requestFailed(isloadMore);
			}

		};
	}

	/**
	 * Takes back a failed pull-up but never below 1: p at 2 goes back to 1, while p at 1 stays.
	 * The indicator is released either way.
	 */
	private void requestFailed(boolean isloadMore) {
		if (isloadMore && p > 1) {
			p--;
		}
		mre_list.onRefreshComplete();
	}

	/**
	 * Appends a page after the current rows. Null leaves the list alone, an empty page shows the
	 * no-more-data toast, and the indicator is released in all cases.
	 */
	protected void loadMore(List<SecondList> obj) {
		if (obj != null) {
			if (obj.size() == 0) {
				Toast.makeText(getApplicationContext(), "没有更多数据了！", 0).show();
			} else {
				// The previous count is the index of the first new row: 8 old rows scroll to row
				// 8.
				size = mrelea.size();
				mrelea.addAll(obj);
				// An adapter is built only if no page has been applied yet; otherwise the shared
				// list grew in place and the adapter is notified.
				if (madapter == null) {
					madapter = new SecondAdapter(MreleaseSecondActivity.this, mrelea,1,"2");
					mre_list.setAdapter(madapter);
				} else {
					madapter.notifyDataSetChanged();
				}
				ListView lv = mre_list.getRefreshableView();
				lv.setSelection(size);
				lv.smoothScrollToPosition(size);
			}
		}
		mre_list.onRefreshComplete();
	}

	/**
	 * Swaps in the page-1 result with a new adapter and resets p, then stops the pull-down
	 * animation.
	 */
	protected void refresh(List<SecondList> obj) {
		p=1;
		mrelea = obj;
		madapter = new SecondAdapter(MreleaseSecondActivity.this, mrelea,1,"2");
		mre_list.setAdapter(madapter);
		madapter.notifyDataSetChanged();
		mre_list.onRefreshComplete();

	}

	/**
	 * Rebuilds the adapter over the server list, so rows appended by earlier pull-ups are dropped
	 * on each resume.
	 */
	protected void processData(List<SecondList> obj) {
		p = 1;
		mrelea = obj;
		madapter = new SecondAdapter(MreleaseSecondActivity.this, mrelea,1,"2");
		mre_list.setAdapter(madapter);
	}
	/**
	 * Posts an empty String to the default EventBus before teardown; subscribers to String events
	 * receive it.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().post("");
		super.onDestroy();
	}
}
