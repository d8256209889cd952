/*
 * Lets the user add a bank card as an account. At creation it GETs the bank list into beans.
 * Tapping the bank-name label opens a dialog whose AccountAdapter lists those banks, and a pick
 * stores the bank's abbreviation in bankcode and shows its name. Tapping the account label runs
 * newyhk, which checks five fields and POSTs them with bankcode to the new-account endpoint,
 * closing the screen on code 10000. The list may land before or after the dialog opens, so the
 * adapter reads beans on every call and is notified when the list arrives.
 */
package com.velderel.xuewuba.aboutmoney;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 我的余额—添加银行卡号
 * 
 */
public class NewAddMoney extends BaseActivity {

	@ViewInject(R.id.zT_yhk_bankname)
	private TextView zT_yhk_bankname;
	@ViewInject(R.id.zT_bankaccount)
	private TextView zT_bankaccount;

	@ViewInject(R.id.zE_yhk_phono)
	private EditText zE_yhk_phono;
	@ViewInject(R.id.zE_yhk_name)
	private EditText zE_yhk_name;
	@ViewInject(R.id.zE_yhk_address)
	private EditText zE_yhk_address;
	@ViewInject(R.id.zE_yhk_bankcard_no)
	private EditText zE_yhk_bankcard_no;

	/**
	 * Bank list from the server; null until the GET succeeds, after which it holds response.obj.
	 */
	List<MyAccountBean> beans;
	/**
	 * Abbreviation of the bank picked in the dialog, sent as bankCode; stays null if no bank was
	 * picked.
	 */
	private String bankcode;
	/**
	 * Set alongside bankcode on a pick, though newyhk reads the label's text instead of this
	 * field.
	 */
	private String bankname;
	private Dialog blancedialog;
	/**
	 * Adapter of the most recently opened dialog, kept so the list callback can refresh it; null
	 * until the dialog first opens.
	 */
	private AccountAdapter accountAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.money_new_my);
		// Views must be injected before setListener attaches handlers, or the fields are still
		// null.
		ViewUtils.inject(this);
		initData();
		setListener();
		// Started at creation so the list is usually ready by the time the user opens the bank
		// dialog.
		getbankdata();
	}

	private void getbankdata() {
		RequestParams params = new RequestParams();
		// When no token is saved, the guest value is sent instead.
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		params.addQueryStringParameter("token", token);
		new HttpGet<GsonObjModel<List<MyAccountBean>>>(ServerConfig.BANKDATA,
				params, NewAddMoney.this) {

			@Override
			public void onParseSuccess(GsonObjModel<List<MyAccountBean>> response,
					String result) {
				beans = new ArrayList<MyAccountBean>();
				beans = response.obj;
				// If a dialog was already opened, its adapter is told to re-read beans; otherwise
				// the next dialog's adapter reads it when built.
				if (accountAdapter != null) {
					accountAdapter.notifyDataSetChanged();
				}
			}

			public void onParseError(
					GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				Log.e("ZL2", result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				Log.e("ZL3", String.valueOf(msg));
			}
		};

	}

	private void setListener() {
		zT_bankaccount.setOnClickListener(this);
		zT_yhk_bankname.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.zT_yhk_bankname:
			// Each tap builds a new dialog, list and adapter, so the rows reflect beans as it is
			// now.
			ListView listView = new ListView(NewAddMoney.this);
			blancedialog = new Dialog(NewAddMoney.this);
			blancedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			blancedialog.setContentView(listView);
			Window window = blancedialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.mystyle); // 添加动画
			// Side padding of 10 pixels plus MATCH_PARENT width makes the dialog span the screen
			// with a small margin each side.
			window.getDecorView().setPadding(10, 0, 10, 0);
			android.view.WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
			accountAdapter = new AccountAdapter();
			listView.setAdapter(accountAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// position indexes beans directly because getView draws row i from
					// beans.get(i).
					bankcode = beans.get(position).bankAbbr;
					bankname = beans.get(position).bankName;
					zT_yhk_bankname.setText(bankname);
					blancedialog.dismiss();
				}
			});
			blancedialog.show();
			break;
		case R.id.zT_bankaccount:
			newyhk();
			break;
		default:
			break;
		}

	}

	/**
	 * Checks name, phone, address, card number and bank name in that order and toasts for the
	 * first empty one, sending nothing; for example a filled name with an empty phone shows the
	 * name-or-account message. Only when all five are filled does it POST them with paymentType 1.
	 */
	private void newyhk() {
		String name = zE_yhk_name.getText().toString();
		String phono = zE_yhk_phono.getText().toString();
		String address = zE_yhk_address.getText().toString();
		String bankcardno = zE_yhk_bankcard_no.getText().toString();
		// Comes from the label the dialog sets, so it is empty until a bank is picked; this local
		// hides the field of the same name.
		String bankname = zT_yhk_bankname.getText().toString();
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");

		if ("".equals(name)) {
			Toast.makeText(NewAddMoney.this, "姓名或账号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(phono)) {
			Toast.makeText(NewAddMoney.this, "姓名或账号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(address)) {
			Toast.makeText(NewAddMoney.this, "开户行地址不能为空",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(bankcardno)) {
			Toast.makeText(NewAddMoney.this, "银行卡号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(bankname)) {
			Toast.makeText(NewAddMoney.this, "银行名称不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			// An empty token ends the method with no message and no request.
			if ("".equals(token)) {
				return;
			} else {
				params.addBodyParameter("token", token);
				params.addBodyParameter("paymentType", "1");
				params.addBodyParameter("otherAccount", phono);
				params.addBodyParameter("otherName", name);
				params.addBodyParameter("bankAddress", address);
				params.addBodyParameter("bankNum", bankcardno);
				params.addBodyParameter("bankName", bankname);
				params.addBodyParameter("bankCode", bankcode);
				new HttpPost<GsonObjModel>(ServerConfig.NEWACCOUNT, params, NewAddMoney.this) {

					@Override
					public void onParseSuccess(GsonObjModel response,
							String result) {
						// Only code 10000 closes the screen; any other code leaves the form filled
						// in for another try.
						if (response.code.equals("10000")) {
							finish();
						}
					}

					public void onParseError(
							GsonObjModel<String> response,
							String result) {
						super.onParseError(response, result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);

					}
				};
			}
		}

	}

	/**
	 * Shows bank names from beans, reading the field on each call so it sees a list that arrives
	 * after construction; getItem and getItemId return placeholders because the click handler
	 * indexes beans itself.
	 */
	class AccountAdapter extends BaseAdapter {

		public AccountAdapter() {
		}

		@Override
		public int getCount() {
			// the bank list may not have arrived yet
			return beans == null ? 0 : beans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row for every position rather than reusing convertView.
			View view = View.inflate(NewAddMoney.this,
					R.layout.list_popupwindow_item, null);
			TextView tv_tilte = (TextView) view.findViewById(R.id.tv_tilte);
			RelativeLayout zr_viewback = (RelativeLayout) view
					.findViewById(R.id.zr_viewback);
			zr_viewback.setBackgroundColor(Color.parseColor("#ffffff"));
			tv_tilte.setText(beans.get(position).bankName);
			return view;
		}
	}

	private void initData() {
		// Sets the screen title shown by the base activity.
		setTitle("账户充值");
	}

}
