/*
 * Collects a feedback category and up to 300 characters of text, then posts them with the stored
 * token. setupView inflates the layout, injects the views and wires the listeners. initData then
 * fills the spinner. A click on the submit button checks the text, and submitToServer sends the
 * request and handles the result through HttpPost callbacks.
 */
package com.velderel.xuewuba.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnoren.base.fragment.BaseTitleFragment;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;
import com.velnoren.base.util.DlgUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends BaseTitleFragment implements View.OnClickListener {
	View view;
	private ArrayAdapter adapter;
	private List arrs;

	@ViewInject(R.id.spinner_feedback)
	private Spinner spinner;

	@ViewInject(R.id.et_feedBack)
	private EditText et_feedback;
	@ViewInject(R.id.tv_feedback)
	private TextView tv_feedback;
	@ViewInject(R.id.btn_feedBack)
	private TextView btn_feedback;
	/**
	 * Holds the selected spinner index as a string. The default "0" matches the first item, which
	 * is what the spinner shows before any selection.
	 */
	private String position = "0";

	@Override
	public void initData() {
		// The order of the items decides the code sent as feedbackType: "建议" is 0 and "吐槽" is 4.
		arrs = new ArrayList(); // 做适配的数据源

		arrs.add("建议");
		arrs.add("系统问题");
		arrs.add("个性化");
		arrs.add("美化界面");
		arrs.add("吐槽");


		adapter = new ArrayAdapter(getActivity(),
				android.R.layout.simple_spinner_item, arrs); // 创建并实例化adapter，使用组件类提供的选中项样式
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 为adapter指定下拉样式
		spinner.setAdapter(adapter); // 为spinner指定adapter

	}

	private void setupTitle() {
		title_tv.setText("意见反馈");
		title_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	@Override
	public View setupView(LayoutInflater inflater, ViewGroup parnt) {
		setupTitle();
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
				return view;
			}
		}
		view = inflater.inflate(R.layout.fragment_feedback, null);
		ViewUtils.inject(this, view);
		setListener();
		return view;
	}

	private void setListener() {
		btn_feedback.setOnClickListener(this);

		et_feedback.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// The warning checks the trimmed length, while the counter shows the untrimmed
				// s.length(). Beyond 300 trimmed characters, each edit shows a toast and the
				// counter is no longer updated, since this watcher only warns and does not cut the
				// text.
				if (et_feedback.getText().toString().trim().length() > 300) {
					DlgUtil.showStringToast(getActivity(), "输入的内容太多啦!");
				} else {
					tv_feedback.setText(s.length() + "/300");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
									   long id) {
				// The qualified name is needed because the parameter named position hides the
				// field.
				FeedbackFragment.this.position = String.valueOf(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_feedBack:
				// Text that is empty or only whitespace is rejected before any request is made.
				if (et_feedback.getText().toString().trim().length() == 0) {
					DlgUtil.showStringToast(getActivity(), "请先输入内容!");
				} else {
					submitToServer(v);
				}
				break;

			default:
				break;
		}

	}

	public void submitToServer(final View v) {
		RequestParams params = new RequestParams();
		final String token;
		token = PreferenceUtil.getString("token", "");
		// An empty token or the tourist fallback counts as not logged in, so a login prompt is
		// shown instead of a request.
		if (!"".equals(token) && !"tourist_browse_learnEasy".equals(token)) {
			String feedbackt = position;
			String content = et_feedback.getText().toString().trim();

			params.addBodyParameter("token", token);
			params.addBodyParameter("feedbackType", feedbackt);
			params.addBodyParameter("feedbackContent", content);
			Log.d("random", "feedbackt" + feedbackt + "content:" + content);
			// The button is disabled while the request is in flight to prevent duplicate
			// submissions, and every callback below enables it again.
			v.setEnabled(false);

			new HttpPost<GsonObjModel<String>>(ServerConfig.ADDAFTERSALECONDUCT, params, getActivity()) {
				@Override
				public void onParseSuccess(GsonObjModel<String> response, String result) {
					v.setEnabled(true);
					// Only the code "10000", compared ignoring case, counts as success and closes
					// the screen. Any other code that reaches this callback just enables the
					// button again, with no message.
					if ("10000".equalsIgnoreCase(response.code)) {
						DlgUtil.showStringToast(getActivity(), "提交成功");
						getActivity().finish();
					}
				}

				@Override
				public void onParseError(GsonObjModel<String> response, String result) {
					v.setEnabled(true);
					super.onParseError(response, result);
					// The toast appends the server's msg field to the failure text.
					DlgUtil.showStringToast(getActivity(), "失败，错误信息:" + response.msg);
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// A network failure enables the button again but adds no message of its own
					// here.
					super.onFailure(arg0, arg1);
					v.setEnabled(true);
				}
			};
		} else {
			DlgUtil.showStringToast(getActivity(), "请先登录");
		}
	}
}
