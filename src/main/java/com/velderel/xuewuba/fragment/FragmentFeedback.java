/*
 * Collects a feedback category from a spinner and up to 300 characters of text, then posts them
 * with the stored login token to ServerConfig.ADDAFTERSALECONDUCT. setupView inflates and injects
 * the widgets and attaches the listeners, and initData fills the spinner with five categories. The
 * spinner listener keeps the chosen index in position for submitToServer to send. The submit
 * button is disabled while a request is in flight and re-enabled in each result callback.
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

public class FragmentFeedback extends BaseTitleFragment implements View.OnClickListener {
	
	@ViewInject(R.id.tv_feedback)
    private TextView tv_feedback;
	
	@ViewInject(R.id.et_feedBack)
    private EditText et_feedback;
	
	@ViewInject(R.id.btn_feedBack)
    private TextView btn_feedback;
	
	@ViewInject(R.id.spinner_feedback)
    private Spinner spinner;
	
	private List arrs;
	
	private ArrayAdapter adapter;
	
	View view;
	
	/**
	 * Spinner index as a string, sent as feedbackType; it starts at "0", the first category, until
	 * a selection arrives.
	 */
	private String position="0";
	

	@Override
	public void initData() {
		arrs=new ArrayList();
		arrs.add("建议");
		arrs.add("系统问题");
		arrs.add("个性化");
		arrs.add("美化界面");
		arrs.add("吐槽");
		adapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,arrs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	private void setupTitle() {
		mTitleContent.setText("意见反馈");
		mTitleBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	@Override
	public View setupView(LayoutInflater inflater, ViewGroup parnt) {
		setupTitle();
		if(view!=null){
			ViewParent parent = view.getParent();
			if(parent instanceof ViewGroup){
				ViewGroup p=(ViewGroup) parent;
				p.removeView(view);
				return view;
			}
		}
		view = inflater.inflate(R.layout.fragment_feedback, null);
		ViewUtils.inject(this,view);
		setListener();
		return view;
	}
	
	private void setListener() {
		btn_feedback.setOnClickListener(this);
		et_feedback.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s,int start,int before,int count) {
			
			// The limit is checked on the trimmed text but the counter shows the untrimmed length,
			// so typing 12 characters shows "12/300"; past 300 a toast appears and the counter
			// keeps its last value.
			if(et_feedback.getText().toString().trim().length()>300){
				DlgUtil.showStringToast(getActivity(), "输入的内容太多啦!");
			}else{
				tv_feedback.setText(s.length()+"/300");
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
     });
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			  FragmentFeedback.this.position=String.valueOf(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_feedBack:
			// Whitespace-only input counts as empty and is not submitted.
			if(et_feedback.getText().toString().trim().length()==0){
				DlgUtil.showStringToast(getActivity(), "请先输入内容!");
			}else{
				submitToServer(v);
			}
			break;
		}
	}

	public void submitToServer(final View view) {
		final View v=view;
		RequestParams params = new RequestParams();
		// A missing token reads as the guest value, so both an empty token and a guest token stop
		// here with a login prompt, before the button is disabled.
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		if ("".equals(token) || "tourist_browse_learnEasy".equals(token)) {
			DlgUtil.showStringToast(getActivity(), "请先登录");
			return;
		}
		String feedback=position;
		String content=et_feedback.getText().toString().trim();
		params.addBodyParameter("token", token);
		// Sends the category index, not its label, so choosing the fifth category sends "4".
		params.addBodyParameter("feedbackType", feedback);
		params.addBodyParameter("feedbackContent", content);
		Log.d("random","feedbackt"+feedback+"content:"+content);
		// Blocks repeat taps until one of the callbacks below runs.
		v.setEnabled(false);
		new HttpPost<GsonObjModel<String>>(ServerConfig.ADDAFTERSALECONDUCT, params, getActivity()) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				v.setEnabled(true);
				// Only code "10000", compared ignoring case, counts as success and closes the
				// screen; any other parsed code just re-enables the button without a message.
				if("10000".equalsIgnoreCase(response.code)){
					DlgUtil.showStringToast(FragmentFeedback.this.getActivity(), "提交成功");
					FragmentFeedback.this.getActivity().finish();
				}
			}
			
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				v.setEnabled(true);
				super.onParseError(response, result);
				DlgUtil.showStringToast(FragmentFeedback.this.getActivity(), "失败，错误信息:"+response.msg);
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				super.onFailure(arg0, arg1);		
				v.setEnabled(true);
			}
		};
	}
}
