/*
 * Lets the user browse folders in their personal cloud storage, pick one as the destination, and
 * move a file into it. Navigation uses two parallel stacks: cloudid holds folder ids and
 * titlenameid holds display names, and the last entry of each is the folder on screen. Tapping a
 * row pushes that folder and fetches its subfolders through obtainCloudData. The left view and the
 * back key pop one level. The add-folder dialog creates a subfolder under the current folder, and
 * the move button posts the file id with that folder's id. A server response code of "10000" is
 * treated as success.
 */
package com.velderel.xuewuba.activity.cloudprint;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.adapter.CommonAdapter;
import com.velderel.xuewuba.adapter.ViewHolder;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.MyFileBean;
import com.velnoren.base.util.DlgUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动到的Activity
 */
public class MoveActivity extends BaseActivity{
	/**
	 * Shows the subfolders of the current folder, fed by adapter from listbean.
	 */
	@ViewInject(R.id.zL_folderlist)
	private ListView mListView;
	
	private CommonAdapter<MyFileBean.CloudFolder> adapter;
	Dialog dialog;
	private EditText ze_foldername;
	/**
	 * Never changed in the shown code, so every fetch requests only the first page.
	 */
	private int pageNo=1;
	/**
	 * Index 0 is the root id from the intent and the last index is the current folder. Entries are
	 * added and removed together with titlenameid, so both lists keep the same length.
	 */
	ArrayList<String> cloudid;
	ArrayList<String> titlenameid;
	/**
	 * Id of the file to move, read from the "fileId" extra and sent as "fileIds".
	 */
	String fileid;
	@ViewInject(R.id.zT_addfolder)
	private TextView zT_addfolder;
	@ViewInject(R.id.zT_contitle)
	private TextView zT_contitle;
	@ViewInject(R.id.zT_move)
	private TextView zT_move;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.activity_school_change);
		ViewUtils.inject(this);
		// Builds the adapter over an empty list before any fetch, so upadateData always has an
		// adapter to update.
		initData();
		setListener();
		cloudid=new ArrayList<>();
		titlenameid = new ArrayList<>();
		Intent i=getIntent();
		String cloudId=i.getExtras().getString("cloudId");
		 fileid=i.getExtras().getString("fileId");
		cloudid.add(cloudId);
		// The root's display name, paired with the root id at index 0.
		titlenameid.add("个人云盘");
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText("取消");
		mRightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Loads the root folder's contents on start.
		obtainCloudData(cloudid.get(cloudid.size()-1));
		// Hidden at the root because going up reads the entry at size-2, which needs at least two
		// entries.
		mLeftView.setVisibility(View.GONE);
		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Fetches and shows the parent before popping. For example, [root, A, B] loads A,
				// sets the title to A, then pops B to leave [root, A]. The arrow stays visible
				// until only the root remains.
				obtainCloudData(cloudid.get(cloudid.size()-2));
				// Names longer than 7 characters are cut to their first 6. Here no "..." is added,
				// unlike on item click.
				if (titlenameid.get(titlenameid.size()-2).length()>7){
					mTvMiddleView.setText(titlenameid.get(titlenameid.size()-2).substring(0, 6));
				}else {
					mTvMiddleView.setText(titlenameid.get(titlenameid.size()-2));
				}
				zT_contitle.setText("(已选："+titlenameid.get(titlenameid.size()-2)+")");
				cloudid.remove(cloudid.size()-1);
				titlenameid.remove(titlenameid.size()-1);
				if (cloudid.size()==1)
					mLeftView.setVisibility(View.GONE);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i indexes listbean directly, because upadateData gives the adapter this
				// same list.
				String id=listbean.get(i).id;
				String name=listbean.get(i).name;
				cloudid.add(id);
				titlenameid.add(name);
				// For example, "Coursework2023" (14 characters) is shown as "Course...".
				if (name.length()>7){
					mTvMiddleView.setText(name.substring(0, 6)+"...");
				}else {
					mTvMiddleView.setText(name);
				}
				zT_contitle.setText("(已选："+name+")");
				obtainCloudData(id);
				mLeftView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void setListener() {
		zT_addfolder.setOnClickListener(this);
		zT_move.setOnClickListener(this);
	}
	/**
	 * Replaced by each successful response's folder list rather than filled in place.
	 */
	List<MyFileBean.CloudFolder> listbean;
	private void initData() {
		setTitle("个人云盘");
		listbean=new ArrayList<>();
		adapter = new CommonAdapter<MyFileBean.CloudFolder>(this,
				listbean, R.layout.person_cloud) {
			@Override
			public void convert(ViewHolder holder, MyFileBean.CloudFolder bean) {
				holder.getPosition();
				String name = bean.name;
				holder.setText(R.id.personCloudDocname,
						name);
				holder.setText(R.id.personCloudDoctime,
						bean.createTime);
				holder.setImageResource(R.id.personCloudDocImage, R.drawable.folders);
				// Each row is a folder, so the file-only widgets in the shared row layout are
				// hidden.
				holder.setVisible(R.id.departClouasd, false);
				holder.setVisible(R.id.zim_up, false);
				holder.setVisible(R.id.personCloudDocPage, false);
			}
		};
		mListView.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.zT_addfolder:
				// Each tap builds a new dialog and overwrites dialog and ze_foldername, so cancel,
				// confirm and addfolder always act on the latest dialog.
				View view=View.inflate(this, R.layout.z_createfolder, null);
				 dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(view);
				Window window = dialog.getWindow();
				// 居中显示并设置动画
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.mystyle);
				dialog.show();
				// 去掉窗口内边距
				window.getDecorView().setPadding(0, 0, 0, 0);
				// 获得window窗口的属性
				android.view.WindowManager.LayoutParams lp = window.getAttributes();
				// 设置窗口宽度为充满全屏
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				// 将属性设置给窗体
				window.setAttributes(lp);
				TextView zt_cancel=(TextView) view.findViewById(R.id.zt_cancel);
				TextView zt_affirm=(TextView) view.findViewById(R.id.zt_affirm);
				ze_foldername=(EditText) view.findViewById(R.id.ze_foldername);
				zt_cancel.setOnClickListener(this);
				zt_affirm.setOnClickListener(this);
				break;
			case R.id.zT_move:
				movefile();
				break;
			// Can only fire after zT_addfolder has created dialog, since these ids exist only in
			// the dialog's layout.
			case R.id.zt_cancel:
				dialog.dismiss();
				break;
			case R.id.zt_affirm:
				addfolder();
				break;
			default:
				break;
		}
	}

	private void movefile() {
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "");
		if ("".equals(token)){
			DlgUtil.showStringToast(this, "请先登录");
		}else {
			params.addBodyParameter("token", token);
			params.addBodyParameter("fileIds", fileid);
			// The destination is whichever folder is currently shown; at the root this is the
			// intent's cloudId.
			params.addBodyParameter("folderId", "" + cloudid.get(cloudid.size()-1));
			new HttpPost<GsonObjModel>(ServerConfig.MOREFILE, params, this) {
				@Override
				public void onParseSuccess(GsonObjModel response, String result) {
					// Only success finishes the screen; other codes leave the user on it.
					if ("10000".equalsIgnoreCase(response.code)) {
						finish();
					}
				}
				@Override
				public void onParseError(GsonObjModel<String> response, String result) {
					super.onParseError(response, result);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
				}
			};
		}
	}

	/**
	 * Requests the subfolders of cloudId with the stored token. On success each returned entry is
	 * marked isfile=0 and replaces listbean.
	 */
	public void obtainCloudData(String cloudId) {
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "");
		if ("".equals(token)) {
			DlgUtil.showStringToast(this, "请先登录");
		} else {
			params.addQueryStringParameter("token", token);
			params.addQueryStringParameter("pageNo", pageNo + "");
			params.addQueryStringParameter("cloudId", cloudId + "");
			new HttpGet<GsonObjModel<MyFileBean>>(ServerConfig.OBTAINCLOUDDATA, params, this) {
				@Override
				public void onParseSuccess(GsonObjModel<MyFileBean> response, String result) {
					if ("10000".equalsIgnoreCase(response.code)) {
						if (response.obj.folderList.size()!=0)
						{
							for (int i=0;i<response.obj.folderList.size();i++){
								response.obj.folderList.get(i).isfile=0;
							}
							listbean=response.obj.folderList;
						}else {
							listbean=response.obj.folderList;
						}
					}
					// Runs for every parsed response. When the code is not "10000", this redraws
					// the previous listbean unchanged.
					upadateData();
				}

				@Override
				public void onParseError(GsonObjModel<String> response, String result) {
					super.onParseError(response, result);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
				}
			};
		}
	}
	/**
	 * Hands the current listbean to the adapter and redraws the list.
	 */
	public void upadateData(){
		adapter.setData(listbean);
		adapter.notifyDataSetChanged();
	}

	private void addfolder() {
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "");
		String foldername= ze_foldername.getText().toString();
		// Only an exactly empty name is rejected, and this check runs before the login check.
		if ("".equals(foldername)){
			DlgUtil.showStringToast(this, "文件夹名为空");
		}else if ("".equals(token)){
			DlgUtil.showStringToast(this, "请先登录");
		}else {
			params.addBodyParameter("token", token);
			// The new folder is created inside the folder on screen.
			params.addBodyParameter("parentFolderId", "" + cloudid.get(cloudid.size()-1));
			params.addBodyParameter("folderName",foldername);
			new HttpPost<GsonObjModel<String>>(ServerConfig.ADDFOLDER, params, this) {
				@Override
				public void onParseSuccess(GsonObjModel<String> response, String result) {
					if ("10000".equalsIgnoreCase(response.code)) {
						dialog.dismiss();
						// Reloads the current folder so the new folder appears in the list.
						obtainCloudData(cloudid.get(cloudid.size()-1));
					}else {
						// Shows the server's msg after the failure prefix.
						DlgUtil.showStringToast(MoveActivity.this, "失败"+response.msg);
					}
				}
				@Override
				public void onParseError(GsonObjModel<String> response, String result) {
					super.onParseError(response, result);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
				}
			};
		}
	}
	/**
	 * Mirrors the left view's go-up logic for the back key, and returns false in every case.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键：在根目录时关闭页面，否则返回上一级文件夹
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//back键退出文件夹
			if(cloudid.size()==1){
				finish();
			}else{
				obtainCloudData(cloudid.get(cloudid.size()-2));
				if (titlenameid.get(titlenameid.size()-2).length()>7){
					mTvMiddleView.setText(titlenameid.get(titlenameid.size()-2).substring(0,6));
				}else {
					mTvMiddleView.setText(titlenameid.get(titlenameid.size()-2));
				}
				zT_contitle.setText("(已选："+titlenameid.get(titlenameid.size()-2)+")");
				cloudid.remove(cloudid.size()-1);
				titlenameid.remove(titlenameid.size() - 1);
				if (cloudid.size()==1)
					mLeftView.setVisibility(View.GONE);
			}
		}
		return false;
	}
}
