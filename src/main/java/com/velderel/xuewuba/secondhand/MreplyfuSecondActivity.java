/*
 * Shows a paged list of Message items from ServerConfig.SECOND_LIST_MESSAGE_HUIFU in a
 * pull-to-refresh list and opens MoreMessageActivity for a tapped row. initData wires the pull and
 * click listeners, creates the empty backing list and then fetches page 1 once; nothing reloads on
 * resume. Pulls go through request, whose callbacks apply a good page via loadMore, refresh or
 * processData. Failures are handled inline by taking back p and releasing the indicator. The
 * handlers share p, mreply and the adapter.
 */
package com.velderel.xuewuba.secondhand;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.velderel.xuewuba.activity.findhim.MoreMessageActivity;
import com.velderel.xuewuba.adapter.MessageListAdapter;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MreplyfuSecondActivity extends BaseActivity {

	private PullToRefreshListView mlist;
	private MessageListAdapter madapter;
	/**
	 * Backing list of the adapter. refresh and processData replace it with the server's list, and
	 * loadMore appends to it.
	 */
	public List<Message> mreply;
	private int size;
	/**
	 * Page last requested. It is pre-incremented on a pull-up and set to 1 by refresh.
	 */
	private int p = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.relpy_activity);
		initData();
	}

	private void initData() {
		setTitle("我的回复");
		mlist = (PullToRefreshListView) findViewById(R.id.list_relpy);
		mlist.setMode(Mode.BOTH);
		mlist.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down fetches page 1 again. Pull-up asks for p+1: pageNo 2 when p was 1.
				if (mlist.getCurrentMode() == Mode.PULL_FROM_START) {
					request(true, 1, false);
				} else if (mlist.getCurrentMode() == Mode.PULL_FROM_END) {
					request(false, ++p, true);
					Log.e("TAG", "往上拉");
				}
			}
		});
		mlist.setOnItemClickListener(new MyOnItemClickListener());
		mreply = new ArrayList<Message>();
		// Issued last, after mlist and mreply exist, so the first page goes to processData with
		// both already set.
		request(false, 1, false);
	}

	private void request(boolean isrefresh, int pageNumber,
			final boolean isloadMore) {
		String token = PreferenceUtil.getString("token",
				"tourist_browse_learnEasy");
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("token", token);
		// The token falls back to a fixed string when none is saved, and schoolid falls back to an
		// empty string.
		rp.addQueryStringParameter("pageNo", "" + pageNumber);
		rp.addQueryStringParameter("isMySchoolData", "0");
		rp.addQueryStringParameter("schoolId",
				PreferenceUtil.getString("schoolid", ""));

		HttpGet<GsonObjModel<List<Message>>> getLastAnwser = new HttpGet<GsonObjModel<List<Message>>>(
				ServerConfig.SECOND_LIST_MESSAGE_HUIFU, rp, getApplicationContext()) {

			@Override
			public void onParseSuccess(GsonObjModel<List<Message>> response,
					String result) {
				Log.e("TAG", result);
				// Only code "10000" is applied. Other codes leave the list untouched, take back the
				// page and release the pull indicator.
				if ("10000".equalsIgnoreCase(response.code)) {
					if (isloadMore) {
						loadMore(response.obj);
					} else if (isrefresh) {
						refresh(response.obj);
					} else {
						processData(response.obj);
					}

				} else {
					if (isloadMore) {
						p--;
					}
					mlist.onRefreshComplete();
				}
			}

			// Parse errors and transport failures repeat the same rollback: a failed pull-up
			// returns p to its former value, 3 back to 2, so the next pull-up asks for page 3
			// again.
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				if (isloadMore) {
					p--;
				}
				mlist.onRefreshComplete();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				super.onFailure(arg0, arg1);
				if (isloadMore) {
					p--;
				}
				mlist.onRefreshComplete();
			}

		};
	}

	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Positions include the list's header views, and subtracting them maps a position to
			// mreply. Position 2 with one header is index 1; header taps give a negative index and
			// are skipped.
			int i = arg2 - mlist.getRefreshableView().getHeaderViewsCount();
			if (i >= 0) {
				Message mMessage = mreply.get(i);
				Intent intent = new Intent(getApplicationContext(),
						MoreMessageActivity.class);
				Bundle mBundle = new Bundle();
				Log.e("id", mreply.get(i).id);
				// The detail screen receives the message's _parentId as "Id" and "1" as "String".
				// No request is sent after the tap.
				mBundle.putString("Id", mreply.get(i)._parentId);
				mBundle.putString("String", "1");
				intent.putExtras(mBundle);
				startActivity(intent);

			}
		}

	}

	/**
	 * Appends a page. Null is ignored, an empty page shows the no-more-data toast, and the
	 * indicator is released in every case.
	 */
	protected void loadMore(List<Message> obj) {
		if (obj != null) {
			if (obj.size() == 0) {
				Toast.makeText(getApplicationContext(), "没有更多数据了！", 0).show();
			} else {
				// The old size is the index of the first appended row: 20 rows plus 10 new scroll
				// to row 20.
				size = mreply.size();
				mreply.addAll(obj);
				if (madapter == null) {
					madapter = new MessageListAdapter(MreplyfuSecondActivity.this,
							mreply, 0);
					mlist.setAdapter(madapter);
				} else {
					madapter.notifyDataSetChanged();
				}
				ListView lv = mlist.getRefreshableView();
				lv.setSelection(size);
				lv.smoothScrollToPosition(size);
			}
		}
		mlist.onRefreshComplete();
	}

	/**
	 * Rebuilds the list from page 1, resets p and releases the pull indicator.
	 */
	protected void refresh(List<Message> obj) {
		p = 1;
		mreply = obj;
		madapter = new MessageListAdapter(MreplyfuSecondActivity.this, mreply,
				0);
		mlist.setAdapter(madapter);
		madapter.notifyDataSetChanged();
		mlist.onRefreshComplete();

	}

	/**
	 * Applies the first load from initData with a new adapter; p and the pull indicator are left
	 * as they are.
	 */
	protected void processData(List<Message> obj) {
		mreply = obj;
		madapter = new MessageListAdapter(MreplyfuSecondActivity.this, mreply,
				0);
		mlist.setAdapter(madapter);
	}

}
