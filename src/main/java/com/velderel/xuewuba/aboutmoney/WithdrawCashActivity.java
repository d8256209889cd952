/*
 * Lets the user withdraw part of a balance to either a 支付宝 account or a bank card, and send that
 * request to the server. The balance limit comes from the launching Intent. The last chosen
 * account of each kind is restored from PreferenceUtil in onCreate and written back whenever a new
 * one is picked. Each onResume fetches the user's accounts and splits them into two lists by
 * paymentType. A dialog shows one of those lists, chosen by adddeposit, and a tapped row fills in
 * the fields that withdrawDeposit posts. Submission checks the amount against the balance, and
 * deposittype decides which account's fields are sent.
 */
package com.velderel.xuewuba.aboutmoney;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.velderel.xuewuba.config.ServerConfig;
import com.velnoren.base.util.DlgUtil;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.RAM;

/**
 * 提现
 * 
 */
public class WithdrawCashActivity extends BaseActivity {
	
	/**
	 * List inside blancedialog; its adapter is replaced after every successful account fetch.
	 */
	private ListView zL_accountlist;
	
	/**
	 * Accounts whose paymentType is "2"; MyBankAccount holds those whose paymentType is "1". Both
	 * stay null until the first successful fetch.
	 */
	private List<MyAccountBean> MyAccount;
	private List<MyAccountBean> MyBankAccount;
	
	private AccountAdapter adapter;
	
	/**
	 * Fields of the selected 支付宝 account, sent when paymentType is 2.
	 */
	private String otherAccount;
	private String otherName;
	
	/**
	 * Fields of the selected bank account, sent when paymentType is 1; seeded from preferences and
	 * replaced by a dialog pick.
	 */
	private String bankCode;
	private String bankName;
	private String bankNum;
	private String bankAddress;
	private String name;
	private String obligatePhone;
	
	@ViewInject(R.id.zR_zfb_diadeposit) private RelativeLayout zR_zfb_diadeposit;
	@ViewInject(R.id.zR_yhk_diadeposit) private RelativeLayout zR_yhk_diadeposit;
	@ViewInject(R.id.zI_zfb_withdrawdeposit_symbol) private ImageView zI_zfb_withdrawdeposit_symbol;
	@ViewInject(R.id.zT_zfb_withdrawdeposit_symbol) private TextView zT_zfb_withdrawdeposit_symbol;
	@ViewInject(R.id.zT_zfb_withdrawdeposit_text) private TextView zT_zfb_withdrawdeposit_text;
	@ViewInject(R.id.zI_yhk_withdrawdeposit_symbol) private ImageView zI_yhk_withdrawdeposit_symbol;
	@ViewInject(R.id.zT_yhk_withdrawdeposit_symbol) private TextView zT_yhk_withdrawdeposit_symbol;
	@ViewInject(R.id.zT_yhk_withdrawdeposit_text) private TextView zT_yhk_withdrawdeposit_text;
	@ViewInject(R.id.zE_deposit) private EditText zE_deposit;
	@ViewInject(R.id.zT_submitdeposit) private TextView zT_submitdeposit;
	
	private TextView zT_submitwx;
	private TextView zT_submitzfb;
	private TextView zT_submitbankcard;
	
	/**
	 * Upper limit for one withdrawal, taken from the "moneynum" Intent extra; with no extra it is
	 * 0, so every positive amount is rejected.
	 */
	private double surplusmoney;
	
	private Dialog blancedialog;
	private TextView zT_title;
	
	/**
	 * Chooses the submit path: 1 posts paymentType 2 with the 支付宝 fields, 2 posts paymentType 1
	 * with the bank fields.
	 */
	private int deposittype = 1;    //1支付宝 2银行卡
     /**
      * Chooses which list the dialog, adapter and row tap use, and which add-account screen
      * zR_add_account opens; only the symbol taps change it.
      */
     private int adddeposit = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false,true,true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.money_withdrawdeposit_my);
		ViewUtils.inject(this);
		
		// An empty string here leaves the display text empty, which makes submit show the "not
		// selected" toast.
		otherAccount = PreferenceUtil.getString("zfb_otheraccount", "");
		otherName = PreferenceUtil.getString("zfb_othername", "");	
		
		bankCode = PreferenceUtil.getString("yhk_bankcode", "");
		bankName = PreferenceUtil.getString("yhk_bankname", "");	
		bankNum = PreferenceUtil.getString("yhk_banknum", "");	
		bankAddress = PreferenceUtil.getString("yhk_bankaddress", "");	
		name = PreferenceUtil.getString("yhk_name", "");	
		obligatePhone = PreferenceUtil.getString("yhk_obligatephone", "");	
		
		zT_zfb_withdrawdeposit_text.setText(otherAccount);
		zT_yhk_withdrawdeposit_text.setText(bankNum);
	    
		mRightTextView.setText("提现记录");
		mRightTextView.setVisibility(View.VISIBLE);
		
		// initData must run before setListener and before any click, because it creates
		// blancedialog and zT_title, and the symbol taps use both.
		initData();
		setListener();
	}
	
	/**
	 * The submit listener is set here and again by the watcher on every non-empty edit; the
	 * watcher also toggles clickability.
	 */
	private void setListener() {
		zT_submitdeposit.setOnClickListener(this);
		zE_deposit.addTextChangedListener(watcher);
		zR_zfb_diadeposit.setOnClickListener(this);
		zR_yhk_diadeposit.setOnClickListener(this);
		zT_zfb_withdrawdeposit_symbol.setOnClickListener(this);
		zT_yhk_withdrawdeposit_symbol.setOnClickListener(this);
		mRightTextView.setOnClickListener(this);
	}

	/**
	 * Tapping a whole row only switches the tick and deposittype. Tapping its symbol also sets
	 * adddeposit, retitles the dialog and opens it.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Opens the withdrawal history screen.
		case R.id.tv_course:
			Intent intent = new Intent(this,WithdrawCashHistoryActivity.class);
			startActivity(intent);
			break;
		// Opens the screen for adding a 支付宝 account or a bank card, matching the list the dialog
		// was last opened for.
		case R.id.zR_add_account:
			if(adddeposit == 1){
				Intent intent1 = new Intent(this,NewZfbMoney.class);
				startActivity(intent1);
			}else if(adddeposit == 2){
				Intent intent2 = new Intent(this,NewAddMoney.class);
				startActivity(intent2);
			}
			break;
		case R.id.zR_zfb_diadeposit :  //到支付宝
			zI_zfb_withdrawdeposit_symbol.setVisibility(View.VISIBLE);
			zI_yhk_withdrawdeposit_symbol.setVisibility(View.GONE);
			deposittype = 1;
			break;
		case R.id.zT_zfb_withdrawdeposit_symbol:  //到支付宝
			zI_zfb_withdrawdeposit_symbol.setVisibility(View.VISIBLE);
			zI_yhk_withdrawdeposit_symbol.setVisibility(View.GONE);
			deposittype = 1;
			adddeposit = 1;
			zT_title.setText("到支付宝");
			dialog();
			break;
		case R.id.zR_yhk_diadeposit :  //到银行卡
			zI_zfb_withdrawdeposit_symbol.setVisibility(View.GONE);
			zI_yhk_withdrawdeposit_symbol.setVisibility(View.VISIBLE);
			deposittype = 2;
			break;
		case R.id.zT_yhk_withdrawdeposit_symbol:  //到银行卡
			zI_zfb_withdrawdeposit_symbol.setVisibility(View.GONE);
			zI_yhk_withdrawdeposit_symbol.setVisibility(View.VISIBLE);
			deposittype = 2;
			adddeposit = 2;
			zT_title.setText("到银行卡");
			dialog(); 
			break;
		case R.id.zT_submitdeposit :  //提现
			// An empty field does nothing; only the exact text "0" gets the zero-amount toast.
			if(!"".equals(zE_deposit.getText().toString())){	
				if("0".equals(zE_deposit.getText().toString())){
					DlgUtil.showStringToast(WithdrawCashActivity.this, "提现金额不能为0");
				}else{
				    // Text that does not parse, such as "1.2.3", shows a toast and leaves the
				    // switch through break.
				    Double moneynum;
				    try {
				    	moneynum = Double.valueOf(zE_deposit.getText().toString());
				    } catch (NumberFormatException e) {
				    	DlgUtil.showStringToast(WithdrawCashActivity.this, "提现金额格式不正确");
				    	break;
				    }
				    if(deposittype==1){   
				    	String banknum = zT_zfb_withdrawdeposit_text.getText().toString();
				    	if("".equals(banknum)){
				    		DlgUtil.showStringToast(WithdrawCashActivity.this, "支付宝账号还没有选择");
				    	}else{
				    		// The limit is inclusive: with a balance of 50, 50 is sent and 50.01
				    		// is refused.
				    		if(moneynum <= surplusmoney){
						    	withdrawDeposit(2);
						    }else{
						    	DlgUtil.showStringToast(WithdrawCashActivity.this, "超过可提现金额");
						    }
				    	}
				    }else if(deposittype==2){
				    	String banknum = zT_yhk_withdrawdeposit_text.getText().toString();
				    	if("".equals(banknum)){
				    		DlgUtil.showStringToast(WithdrawCashActivity.this, "银行卡号还没有选择");
				    	}else{
				    		if(moneynum <= surplusmoney){
						    	withdrawDeposit(1);
						    }else{
						    	DlgUtil.showStringToast(WithdrawCashActivity.this, "超过可提现金额");
						    }   	    	   
				    	}
				    }	
				}
			}
			break;
		}
	}
	
	/**
	 * @param paymentType 1银行卡，2支付宝
	 */
	private void withdrawDeposit(int paymentType) {
		// The amount is sent as typed rather than as the parsed double. The account fields come
		// from the instance fields, not from the displayed text.
		String deposit = zE_deposit.getText().toString();
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "");
		params.addBodyParameter("token", token);
		params.addBodyParameter("paymentType", paymentType+"");
		params.addBodyParameter("enchashmentValue", deposit);
		// Any paymentType other than 1 or 2 sends only the token, amount and panding.
		if(paymentType ==1){
			params.addBodyParameter("bankCode", bankCode);
			params.addBodyParameter("bankName", bankName);
			params.addBodyParameter("bankNum", bankNum);
			params.addBodyParameter("bankAddress", bankAddress);
			params.addBodyParameter("name", name);
			params.addBodyParameter("obligatePhone", obligatePhone);
		}else if(paymentType == 2){
			params.addBodyParameter("otherName", otherName);
			params.addBodyParameter("otherAccount", otherAccount);
		}
		// Value from RAM.getrandom() sent as panding; getAccountFromNet adds the same parameter.
		params.addBodyParameter("panding", RAM.getrandom() + "");
		new HttpPost<GsonObjModel>(ServerConfig.MemberEnchashment, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel response,String result) {
			    Log.e("ZLO1",result);
				// Code "10000" closes the screen before the toast. Any other code keeps it open
				// and shows the server's msg.
				if (response.code.equals("10000")) {
					WithdrawCashActivity.this.finish();
					DlgUtil.showStringToast(mContext, "提现申请成功，请等待人工审核");
				}else{
					DlgUtil.showStringToast(mContext, response.msg);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> reponse,String result) {
				super.onParseError(reponse,result);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				super.onFailure(e, s);
			}
		};
	}

	/**
	 * Keeps the submit button grey and unclickable while the amount is empty, and blue and
	 * clickable otherwise.
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		    // Reads the field itself rather than s; the two hold the same text at this point.
		    String blancenum = zE_deposit.getText().toString();
		    if("".equals(blancenum)){
		    	zT_submitdeposit.setBackgroundResource(R.drawable.graycricleview);
		    	zT_submitdeposit.setClickable(false);
		    }else{
		    	zT_submitdeposit.setBackgroundResource(R.drawable.bluecricleview);
		    	zT_submitdeposit.setClickable(true);
				// setOnClickListener also sets the view clickable again.
				zT_submitdeposit.setOnClickListener(WithdrawCashActivity.this);
		    }
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Shows whichever list adddeposit selects; the caller sets adddeposit and the title first.
	 */
	private void dialog() {
		blancedialog.show();
	}

	/**
	 * Fetches again on every resume, so an account added on NewZfbMoney or NewAddMoney shows up
	 * when the user returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getAccountFromNet();
	}
	
	/**
	 * 从网络上获取用户的支付宝账号和银行账号
	 */
	private void getAccountFromNet() {
		// The token goes in the query string here, while withdrawDeposit sends it in the POST
		// body.
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "");
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("panding", RAM.getrandom() + "");
		new HttpGet<GsonObjModel<List<MyAccountBean>>>(ServerConfig.PERSONAGEACCOUNT, params, this) {
			@SuppressWarnings("unchecked")
			@Override
			public void onParseSuccess(GsonObjModel<List<MyAccountBean>> response,String result) {
				Log.e("ZLO1",result);
				if (response.code.equals("10000")) {
					// Fresh lists on each success replace the old ones. A non-"10000" response
					// keeps the previous lists, or null before the first success.
					MyAccount = new ArrayList<MyAccountBean>();
					MyBankAccount = new ArrayList<MyAccountBean>();
					adapter = new AccountAdapter();
					// Entries with any paymentType other than "1" or "2" go into neither list.
					for(int i = 0; i < response.obj.size();i++){
						if("2".equals(response.obj.get(i).paymentType)){  //支付宝
							MyAccount.add(response.obj.get(i));
						}else if("1".equals(response.obj.get(i).paymentType)){ //银行卡
							MyBankAccount.add(response.obj.get(i));
						}
					}
					// A new adapter is set each time, so the list shows the lists just built.
					zL_accountlist.setAdapter(adapter);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> reponse,String result) {
				super.onParseError(reponse,result);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				super.onFailure(e, s);
			}
		};
	}	
	
	/**
	 * Builds the account-picker dialog once and reads the balance limit.
	 */
	private void initData() {
		setTitle("提现");

		View view = View.inflate(this, R.layout.blanceway, null);

		blancedialog = new Dialog(this);
		blancedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		blancedialog.setContentView(view);
		Window window = blancedialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// 设置显示动画
		window.setWindowAnimations(R.style.mystyle);
		// The dialog spans the full screen width, keeping 10 pixels of padding at left and right.
		window.getDecorView().setPadding(10, 0, 10, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);

		RelativeLayout zR_add_account = (RelativeLayout) view.findViewById(R.id.zR_add_account);
		zR_add_account.setOnClickListener(this);
		zT_title = (TextView) view.findViewById(R.id.zT_title);
		zL_accountlist = (ListView) view.findViewById(R.id.zL_accountlist);
		// The tapped position indexes into the list that matches adddeposit, as getCount and
		// getView do, so rows and entries line up.
		zL_accountlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(adddeposit == 1){ //下面支付宝的布局
					zT_zfb_withdrawdeposit_text.setText(MyAccount.get(arg2).otherAccount);
					blancedialog.dismiss();
					otherAccount = MyAccount.get(arg2).otherAccount;
					otherName = MyAccount.get(arg2).otherName;
					// Saving under the keys read in onCreate restores this choice on the next
					// visit.
					PreferenceUtil.putString("zfb_otheraccount", otherAccount);
					PreferenceUtil.putString("zfb_othername", otherName);
				}else if(adddeposit == 2){
					// The bank row shows only the card number. The other five fields are kept for
					// withdrawDeposit and saved to preferences.
					zT_yhk_withdrawdeposit_text.setText(MyBankAccount.get(arg2).bankNum);
					blancedialog.dismiss();
					bankCode = MyBankAccount.get(arg2).bankCode;
					bankName = MyBankAccount.get(arg2).bankName;
					bankNum = MyBankAccount.get(arg2).bankNum;
					bankAddress = MyBankAccount.get(arg2).bankAddress;
					name = MyBankAccount.get(arg2).name;
					obligatePhone = MyBankAccount.get(arg2).obligatePhone;
					PreferenceUtil.putString("yhk_bankcode", bankCode);
					PreferenceUtil.putString("yhk_bankname", bankName);
					PreferenceUtil.putString("yhk_banknum", bankNum);
					PreferenceUtil.putString("yhk_bankaddress", bankAddress);
					PreferenceUtil.putString("yhk_name", name);
					PreferenceUtil.putString("yhk_obligatephone", obligatePhone);
				}
			}
		});
		Intent intent = getIntent();
		surplusmoney = intent.getDoubleExtra("moneynum", 0);
		zE_deposit.setHint("余额:"+surplusmoney+"元");
	}
	
	/**
	 * Reads adddeposit and the two lists at call time, so one adapter serves both account kinds.
	 */
	class AccountAdapter extends BaseAdapter{

		/**
		 * Returns 0 when adddeposit is neither 1 nor 2.
		 */
		@Override
		public int getCount() {
			int count = 0;
			if(adddeposit == 1){ 
				count = MyAccount.size();
			}else if(adddeposit == 2){
				count = MyBankAccount.size();
			}
			return count;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Inflates a new row on every call and ignores convertview. 支付宝 rows show
		 * "otherName:otherAccount", and bank rows show bankName over "name:bankNum".
		 */
		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			if(adddeposit == 1){ 
				convertview = View.inflate(WithdrawCashActivity.this, R.layout.list_popupwindow_item, null);
				TextView tv_tilte = (TextView) convertview.findViewById(R.id.tv_tilte);
				RelativeLayout zr_viewback = (RelativeLayout) convertview.findViewById(R.id.zr_viewback);
				zr_viewback.setBackgroundColor(Color.parseColor("#ffffff"));
				tv_tilte.setText(MyAccount.get(position).otherName+":"+MyAccount.get(position).otherAccount);
			}else if(adddeposit == 2){ 
				convertview = View.inflate(WithdrawCashActivity.this, R.layout.account_item, null);
				TextView bankname = (TextView) convertview.findViewById(R.id.bankname);
				TextView banknum = (TextView) convertview.findViewById(R.id.banknum);
				bankname.setText(MyBankAccount.get(position).bankName);
				banknum.setText(MyBankAccount.get(position).name+":"+MyBankAccount.get(position).bankNum);
			}
			return convertview;
		}
		
	}
	
	
}
