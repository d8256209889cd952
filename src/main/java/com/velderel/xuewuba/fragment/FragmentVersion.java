/*
 * Shows version information, the user's referral code and a share entry on a titled screen.
 * initData first fills the texts from values cached in PreferenceUtil, then calls getVersion to
 * ask the server for the latest version. On response code "10000", getVersion overwrites both the
 * cache and the text views, so the next visit shows the fetched values at once. setupView reuses a
 * view it inflated earlier, detaching it from its old parent, instead of inflating again. Tapping
 * the share text opens a one-key share panel with fixed title, text and links.
 */
package com.velderel.xuewuba.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.velnoren.base.fragment.BaseTitleFragment;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;
import com.velnoren.base.util.DlgUtil;

public class FragmentVersion extends BaseTitleFragment {
	/**
	 * Holds the root view across setupView calls so the same view can be returned again.
	 */
	private View view;

	@ViewInject(R.id.version_pic)
	private ImageView versionPic;
	@ViewInject(R.id.version_remark)
	private TextView versionRemark;
	@ViewInject(R.id.version_name)
	private TextView versionName;
	@ViewInject(R.id.zTv_invitationCode)
	private TextView zTv_invitationCode;
	@ViewInject(R.id.zTv_share_appurl)
	private TextView zTv_share_appurl;
	@Override
	public View setupView(LayoutInflater inflater, ViewGroup container) {
		setupTitle();
		// A view can have only one parent, so the cached view is removed from its previous
		// container before it is returned. If its parent is not a ViewGroup, a fresh view is
		// inflated and injection runs again.
		if(view != null){
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup){
				((ViewGroup) parent).removeView(view);
			     return view;
			   }
		 }
		view = inflater.inflate(R.layout.fragment_version, null);
		ViewUtils.inject(this,view);

		return view;
	}


	private void setupTitle() {
		// mTitleContent and mTitleBtnBack are inherited. setupTitle runs before the early return,
		// so the title is set on every setupView call.
		mTitleContent.setText("当前版本");
		mTitleBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back finishes the whole host activity, not only this fragment.
				getActivity().finish();
			}
		});

	}
	@Override
	public void initData() {
		// Shows cached values, with empty strings as defaults, until getVersion replies. The
		// "versionCode" key holds the version name, because that is what getVersion stores under
		// it.
		versionName.setText(PreferenceUtil.getString("versionCode", ""));
		versionRemark.setText(PreferenceUtil.getString("remark", ""));
		// The referral code shown is the stored "id" value; it is empty if no id has been saved.
		zTv_invitationCode.setText("你的推荐码："+PreferenceUtil.getString("id", ""));
		PreferenceUtil.getString("picUrl", "");
		zTv_share_appurl.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		getVersion();
	}

	public void getVersion() {
		// The query sends the stored token plus the fixed values "1" for appType and versionCode.
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "");
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("appType", "1");
		params.addQueryStringParameter("versionCode", "1");
			// No method is called on this instance, so constructing the anonymous HttpGet is the
			// only step this method takes to send the request.
			new HttpGet<GsonObjModel<VersionBean>>(
					ServerConfig.OBTAINNEWAPPVERSION,params, getActivity()) {
				@Override
				public void onParseSuccess(GsonObjModel<VersionBean> response,
						String result) {
					// Any other code leaves the cache and the views unchanged. response.obj is
					// read only inside this branch.
					if ("10000".equalsIgnoreCase(response.code)) {
						String versionNamestr = response.obj.getVersionName();
						String remark = response.obj.getRemark();
						String picUrl = response.obj.getUrl();
						// Stores the version name under "versionCode", the key that initData reads
						// back.
						PreferenceUtil.putString("versionCode", versionNamestr);
						PreferenceUtil.putString("remark", remark);
						PreferenceUtil.putString("picUrl", picUrl);
						versionName.setText(versionNamestr);
						versionRemark.setText(remark);
					}
				};
				public void onParseError(GsonObjModel<String> response,
						String result) {
					super.onParseError(response, result);
					// Adds the server's msg to the toast text.
					DlgUtil
							.showStringToast(getActivity(), "失败，错误信息:" + response.msg);
				};
				public void onFailure(HttpException exception, String message) {
					super.onFailure(exception, message);
				};
			};
		

	}
	//分享平台
	private void showShare() {
		// Builds a new share object on each tap and sets every field before show is called.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle("我发现了好东西");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://share-host.example/learnEasy/appAccess/pcPortal/scanningQRToAPPDown");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("这个app竟然可以点菜带饭，很快有人送到；代取快递也很省心，还能开店创业，卖闲置，找优惠，简直是校园神器啊！");
		oks.setImageUrl("http://www.share-host.example:9090/logo.png");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://share-host.example/learnEasy/appAccess/pcPortal/scanningQRToAPPDown");
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("小萨陪你");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://share-host.example/learnEasy/appAccess/pcPortal/scanningQRToAPPDown");

		// 启动分享GUI
		oks.show(getActivity());
		}

}
