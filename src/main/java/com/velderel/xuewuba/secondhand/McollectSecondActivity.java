/*
 * Loads a paged list of SecondList entries from ServerConfig.FIND_MY_SHOUCANG_LIST into a
 * pull-to-refresh list. initData asks for page 1 and wires the pull listener. Each pull calls
 * request, whose callbacks send a good page to loadMore, refresh or processData and send every
 * failure to requestFailed. These handlers share the page counter p, the backing list mrelea and
 * the adapter, so p has to be taken back whenever a load-more page does not arrive.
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

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.RAM;

public class McollectSecondActivity extends BaseActivity {

	private PullToRefreshListView mre_list;
	private SecondAdapter madapter;
	private List<SecondList> mrelea;
	ActionSheetDialog actionSheetDialog;
	private int size;
	/**
	 * Page last requested. Pulling up pre-increments it, refresh resets it to 1, and requestFailed
	 * takes it back when a load-more page fails.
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
		setTitle("我的收藏");
		// Both flags are false, so a good first page goes to processData, which sets the adapter
		// without touching p or the pull indicator.
		request(false, 1, false);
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
				// Pulling down reloads page 1 as a refresh. Pulling up asks for the next page:
				// with p at 1 it sends pageNo 2 and leaves p at 2.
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
	}

	/**
	 * Builds the query for one page and overrides the callbacks that route the parsed reply;
	 * isrefresh and isloadMore only choose which handler applies it. With no stored token, the
	 * fixed fallback string is sent instead.
	 */
	protected void request(boolean isrefresh, int pageNumber,
			final boolean isloadMore) {
		String token = PreferenceUtil.getString("token",
				"tourist_browse_learnEasy");
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("token", token);
		rp.addQueryStringParameter("pageNo", "" + pageNumber);
		rp.addQueryStringParameter("orderBy", "create_time");
		rp.addQueryStringParameter("order", "DESC");

		rp.addQueryStringParameter("upsetting", "" + RAM.getrandom());

		HttpGet<GsonObjModel<List<SecondList>>> getLastAnwser = new HttpGet<GsonObjModel<List<SecondList>>>(
				ServerConfig.FIND_MY_SHOUCANG_LIST, rp, McollectSecondActivity.this) {

			@Override
			public void onParseSuccess(GsonObjModel<List<SecondList>> response,
					String result) {
				if ("10000".equalsIgnoreCase(response.code)) {
					// Load-more is checked first, so a call with both flags set appends. Responses
					// with any code other than "10000" release the pull indicator and keep the page.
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
				// Parse errors and transport failures both go through requestFailed, so a failed
				// load-more does not skip a page.
				requestFailed(isloadMore);
				Log.e("TAG2", result);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				super.onFailure(arg0, arg1);
				requestFailed(isloadMore);
				Log.e("TAG3", String.valueOf(arg1));
			}

		};
	}

	/**
	 * Undoes the pre-increment from a pull-up, then releases the pull indicator. For example, p at
	 * 3 fails back to 2, and the next pull-up asks for page 3 again.
	 */
	private void requestFailed(boolean isloadMore) {
		if (isloadMore) {
			p--;
		}
		mre_list.onRefreshComplete();
	}

	/**
	 * Appends a fetched page. A null page changes nothing and an empty one shows a no-more-data
	 * toast; either way the indicator is released at the end. p is not taken back here, so after
	 * an empty page the next pull-up asks for the page after it.
	 */
	protected void loadMore(List<SecondList> obj) {
		if (obj != null) {
			if (obj.size() == 0) {
				Toast.makeText(getApplicationContext(), "没有更多数据了！", 0).show();
			} else {
				// The old row count becomes the index of the first new row: 10 rows plus 10 new
				// selects and scrolls to row 10.
				size = mrelea.size();
				mrelea.addAll(obj);
				// A missing adapter means no earlier page was applied, so one is built over the
				// grown list. Otherwise the existing adapter is told that the shared list grew.
				if (madapter == null) {
					madapter = new SecondAdapter(McollectSecondActivity.this, mrelea,2,"3");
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
	 * Replaces the whole list with the page-1 result and a new adapter, and resets p so later
	 * pull-ups start from page 2. It then releases the indicator.
	 */
	protected void refresh(List<SecondList> obj) {
		p=1;
		mrelea = obj;
		madapter = new SecondAdapter(McollectSecondActivity.this, mrelea,2,"3");
		mre_list.setAdapter(madapter);
		madapter.notifyDataSetChanged();
		mre_list.onRefreshComplete();

	}

	/**
	 * Applies the first load: the server list becomes the backing list of a new adapter, and p and
	 * the pull indicator are left as they are.
	 */
	protected void processData(List<SecondList> obj) {
		mrelea = obj;
		madapter = new SecondAdapter(McollectSecondActivity.this, mrelea,2,"3");
		mre_list.setAdapter(madapter);
	}

}
