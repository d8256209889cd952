/*
 * Shows a paged list of Message items from ServerConfig.REPOST_SECOND_MYHUIFU_DATA and opens a
 * detail screen for a tapped row. onResume loads page 1 each time the screen is shown. The pull
 * listener reloads or appends pages through request, whose callbacks send results to loadMore,
 * refresh or processData and failures to onPageRequestFailed. Tapping a row starts
 * MoreMessageActivity and posts the row's id to ServerConfig.SECOND_MESSAGE; when that post
 * succeeds, page 1 is fetched again through the refresh path. The handlers share the page counter
 * p, the list mreply and the adapter.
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
import com.velnoren.base.http.HttpPost;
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

import org.taptwo.android.widget.RAM;

public class MreplySecondActivity extends BaseActivity {

	private PullToRefreshListView mlist;
	private MessageListAdapter madapter;
	private List<Message> mreply;
	private int size;
	/**
	 * Page last requested. It is bumped before a pull-up, reset by refresh and processData, and
	 * taken back by onPageRequestFailed.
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

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 each time the screen returns to the foreground; processData then replaces
		// the list and resets p.
		request(false, 1, false);
	}

	/**
	 * Sets up the view and listeners only; the data comes from onResume, which follows onCreate.
	 */
	private void initData() {
		setTitle("我的消息");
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
				// Pull-down requests page 1 as a refresh. Pull-up pre-increments p: 2 becomes 3,
				// and pageNo 3 is requested.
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

	}

	/**
	 * Sends the page query with the stored token, or the fixed fallback when none is saved, and
	 * the stored schoolid, or an empty string. The HttpGet gets the application context rather
	 * than the activity.
	 */
	private void request(boolean isrefresh, int pageNumber,
			final boolean isloadMore) {
		String token = PreferenceUtil.getString("token",
				"tourist_browse_learnEasy");
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("token", token);
		rp.addQueryStringParameter("isMySchoolData", "0");
		rp.addQueryStringParameter("pageNo", "" + pageNumber);
		rp.addQueryStringParameter("schoolId",
				PreferenceUtil.getString("schoolid", ""));
		rp.addQueryStringParameter("panding", "" + RAM.getrandom());

		HttpGet<GsonObjModel<List<Message>>> getLastAnwser = new HttpGet<GsonObjModel<List<Message>>>(
				ServerConfig.REPOST_SECOND_MYHUIFU_DATA, rp, getApplicationContext()) {

			@Override
			public void onParseSuccess(GsonObjModel<List<Message>> response,
					String result) {
				// Only code "10000" is applied. Load-more wins over refresh when both flags are
				// set.
				if ("10000".equalsIgnoreCase(response.code)) {
					if (isloadMore) {
						loadMore(response.obj);
					} else if (isrefresh) {
						refresh(response.obj);
					} else {
						processData(response.obj);
					}

				} else {
					onPageRequestFailed(isloadMore);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				onPageRequestFailed(isloadMore);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				super.onFailure(arg0, arg1);
				onPageRequestFailed(isloadMore);
			}

		};
	}

	/**
	 * Opens the tapped message and then reports it to the server.
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// List positions count header views first, so subtracting them gives the index in
			// mreply. With one header, position 3 gives index 2; a tap on a header gives a
			// negative index and is ignored.
			int i = arg2 - mlist.getRefreshableView().getHeaderViewsCount();
			if (i >= 0) {
				Message mMessage = mreply.get(i);
				Intent intent = new Intent(getApplicationContext(),
						MoreMessageActivity.class);
				Bundle mBundle = new Bundle();
				// The detail screen is keyed by the message's _parentId, not its own id, with a
				// fixed "String" extra of "1".
				mBundle.putString("Id", mreply.get(i)._parentId);
				mBundle.putString("String", "1");
				intent.putExtras(mBundle);
				startActivity(intent);
				// The message's own id is posted only after the detail screen has been started.
				inform(mreply.get(i).id);

			}
		}

		/**
		 * Posts the token and the message id as body fields. On code "10000" it reloads page 1 as
		 * a refresh, which resets p and the adapter; other replies and failures only run the base
		 * handlers.
		 */
		private void inform(String string) {
			String token = PreferenceUtil.getString("token",
					"tourist_browse_learnEasy");
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("token", token);
			rp.addBodyParameter("id", string);

			HttpPost<GsonObjModel> post_shoucang = new HttpPost<GsonObjModel>(
					ServerConfig.SECOND_MESSAGE, rp, getApplicationContext()) {

				@Override
				public void onParseSuccess(GsonObjModel response,
						String result) {
					if ("10000".equalsIgnoreCase(response.code)) {
						request(true, 1, false);
					}
				}

				@Override
				public void onParseError(GsonObjModel<String> response,
						String result) {
					super.onParseError(response, result);
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					super.onFailure(arg0, arg1);
				}

			};

		}

	}

	/**
	 * Appends a page. Null is ignored, an empty page shows the no-more-data toast, and the
	 * indicator is always released. The old size is the first new row: 15 rows scroll to row 15.
	 */
	protected void loadMore(List<Message> obj) {
		if (obj != null) {
			if (obj.size() == 0) {
				Toast.makeText(getApplicationContext(), "没有更多数据了！", 0).show();
			} else {
				size = mreply.size();
				mreply.addAll(obj);
				// A new adapter is needed only when no page has been applied yet; otherwise the
				// list grew in place and the adapter is notified.
				if (madapter == null) {
					madapter = new MessageListAdapter(MreplySecondActivity.this, mreply, 1);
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
	 * Replaces the list with page 1, resets p and the adapter, and stops the pull animation.
	 */
	protected void refresh(List<Message> obj) {
		p = 1;
		mreply = obj;
		madapter = new MessageListAdapter(MreplySecondActivity.this, mreply, 1);
		mlist.setAdapter(madapter);
		madapter.notifyDataSetChanged();
		mlist.onRefreshComplete();

	}

	/**
	 * Takes back a failed pull-up so the same page is asked for again; p at 4 returns to 3. It
	 * then releases the indicator.
	 */
	private void onPageRequestFailed(boolean isloadMore) {
		if (isloadMore) {
			p--;
		}
		mlist.onRefreshComplete();
	}

	/**
	 * Applies the onResume load with a new adapter and p reset to 1. It does not release the pull
	 * indicator.
	 */
	protected void processData(List<Message> obj) {
		p = 1;
		mreply = obj;
		madapter = new MessageListAdapter(MreplySecondActivity.this, mreply, 1);
		mlist.setAdapter(madapter);
	}

}
