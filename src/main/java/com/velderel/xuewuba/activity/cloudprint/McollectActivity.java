/*
 * Shows a cart of cloud files passed in by the launching intent, lets the user choose a print
 * option for each file, totals the cart and submits one print order to a merchant. onCreate builds
 * the list from the serialized "ordercates" extra. getShopData then fetches the merchant's price
 * list, sorts it into per-type buckets and gives every file a default option and price. Tapping a
 * file opens one of two bottom dialogs (isup for fileType 1, isdown otherwise); their choices are
 * held in the shared line* fields until z_submit writes them into the file at lineposion and
 * recomputes finallyprice and finallypagernum. go_pay opens a confirmation dialog whose pay button
 * posts every priced file as comma-joined parallel strings and hands the created order to
 * PayActivity.
 */
package com.velderel.xuewuba.activity.cloudprint;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.MyUrlUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.GoToPrivateChat;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.SeePhotoActivity;
import com.velderel.xuewuba.activity.WebViewActivity;
import com.velderel.xuewuba.addressmanage.AddressManagerActivity;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.AllAddressBean;
import com.velderel.xuewuba.model.MyFileBean;
import com.velderel.xuewuba.model.OrderBean;
import com.velderel.xuewuba.utils.NoScrollGridView;
import com.velderel.xuewuba.utils.SerList;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.wxapi.PayActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.NoScrollListView;
import org.taptwo.android.widget.RAM;

/**
 * Every click, including clicks on views inside the dialogs, is registered with this activity as
 * listener and so arrives in the single onClick(View) switch keyed by view id.
 */
public class McollectActivity  extends BaseActivity{
	/**
	 * These annotated views are filled by ViewUtils.inject in onCreate and are null before that
	 * call.
	 */
	@ViewInject(R.id.go_pay) private TextView go_pay;
	@ViewInject(R.id.ztv_storename) private TextView ztv_storename;
	@ViewInject(R.id.store_mobil_call) private ImageView store_mobil_call;
	@ViewInject(R.id.zI_gochat) private ImageView zI_gochat;
	/**
	 * The cart's total-pages label; each recompute of the totals writes finallypagernum into it.
	 */
	@ViewInject(R.id.ztv_numberpage) private TextView z_finalpagenumber;
	@ViewInject(R.id.z_finalprice) private TextView z_finalprice;
	
	/**
	 * Option grid of whichever configuration dialog is open; isdown and isup each reassign it from
	 * their own layout, so setgridview may only run after one of them has done so.
	 */
	private NoScrollGridView z_standard;
	/**
	 * Adapter of that grid; selecttypeprice moves its highlighted selection on each tap.
	 */
	private ShoppingAdapter adapter;
	private TextView z_right, z_life, z_num, z_guosuo,zz_life,z_suoyin0,z_suoyin1,z_suoyin2,z_suoyin3;
	private ImageView z_iright, z_ilife;
	String MerchantId;
	private EditText remark;
	/**
	 * Price buckets filled by getShopData from each PriceBean's printType: blackDocument,
	 * colorDocument and img, plus idphoto split into idcardup or idcarddown by
	 * printTypeDetailName. All stay null until that request succeeds, which is why item clicks are
	 * ignored while photo is null.
	 */
	private List<PriceBean> idcardup , idcarddown,blackandwrite,color,photo;
	private TextView zz_right,ztv_lpzd,ztv_priceup;
	private int size;
	
	/**
	 * The cart. Each CloudFolder carries both the file data and the line* fields that hold its
	 * chosen option and computed price.
	 */
	private List<MyFileBean.CloudFolder> Mlt;
	private McollectAdapter madapter;
	private SwipeMenuListView mcollect;
	
	private Dialog dialog;
	/**
	 * zooidnum is the copy count shown in the dialog. getWay is sent as sendType: 2 after
	 * zll_RightAway is chosen, 3 after zll_door, and only 3 requires a chosen address in pay().
	 */
	int zooidnum=1,getWay=2;
	/**
	 * Index in Mlt of the file whose dialog is open; z_submit writes the held choices into that
	 * entry.
	 */
	int lineposion;
	/**
	 * Request code for AddressManagerActivity; onActivityResult only reads the address extras when
	 * this code comes back.
	 */
	int SELECT_ADDREDDNAME=666;
	String storename,storepic,storemoble;
	private ImageView getRightAway,door,balance;
	private RelativeLayout personCloudmoban;
	private TextView textView5;
	LinearLayout storeaddress;
	private TextView myAddress;
	/**
	 * Filled by obtainAddressData from the default address or by the address picker result, and
	 * sent only when getWay is 3.
	 */
	String addressId,goBuildingId;
	String sendAddress;
	/**
	 * Taken from the printStandardExpressPrice entry of the price list and posted as expressPrice
	 * for delivery orders.
	 */
	String printStandardExpressPrice;//默认快递价格
	private RelativeLayout zrl_idcard,zrl_orderaddress;
	private LinearLayout zll_gv, zll_photo;
	RelativeLayout storetodayarrived;
	LinearLayout zrl_ordertime;
	private TextView mytime;
	private TextView go_finalpay;
	private Dialog affirmdialog;
	private TextView finalpricedia;
	/**
	 * Snapshot of the Mlt entries that have a lineprice, taken when go_pay is clicked; the
	 * confirmation list and pay() both read it.
	 */
	private List<MyFileBean.CloudFolder> finall;

	/**
	 * Holding fields for the option being edited in the open dialog. MyOnItemClickListener seeds
	 * them, the type buttons and grid taps change them, and they reach the file only on z_submit;
	 * closing with ac_back leaves the file unchanged.
	 */
	String linetype,lineprice,linetypename,lineprinttype,lineprintTypeDetail,lineeachprice;
	/**
	 * lineguosuprice is the encapsulation price from the price list; lineguosu is the extra
	 * per-copy amount that the photo branch of z_submit adds when isguosuo is 0.
	 */
	double lineguosu,lineguosuprice;
	/**
	 * issuoyin records whether the four suoyin options are shown. isgv is 1 while the idcarddown
	 * grid is visible and 0 while the idcardup template is chosen.
	 */
	int issuoyin,isgv;
	//是否过塑
    int isguosuo;
    

	
	/**
	 * linesuoyin is the pages-per-sheet divisor (1, 2, 4 or 6) used by z_submit; linenum is the
	 * copy count stored into the file as linenum.
	 */
	int linesuoyin,linenum;
	@Override
	protected void onCreate(Bundle arg0) {
		// getExtras is dereferenced directly below, so the activity must be started with extras.
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.mcollect_activity);
		// Injection must come before any use of the annotated views, such as ztv_storename just
		// below.
		ViewUtils.inject(this);
		Intent intent=getIntent();
		Bundle extras=intent.getExtras();
		// Store name, picture and phone are read only when a name is present; storemoble is later
		// dialed by the store_mobil_call confirmation.
		if (extras.getString("name")!=null) {
			storename = extras.getString("name");
			storepic=extras.getString("pic");
			storemoble=extras.getString("Moble");
			ztv_storename.setText(storename);
			
		}
		// initData must run before getShopData because the price callback walks Mlt to seed each
		// file.
		initData();
		MerchantId = extras.getString("MerchantId");
		// The price request is asynchronous, so the price buckets are still null when onCreate
		// returns.
		getShopData(MerchantId);
		go_pay.setOnClickListener(this);
		store_mobil_call.setOnClickListener(this);
	}
	private int p=1;
	
	
	/**
	 * Builds the cart list from the intent extra, binds it to the adapter and installs the
	 * two-item swipe menu and its handler.
	 */
	private void initData() {
		setTitle("购物车");
		 zI_gochat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// MerchantId is read when the click happens, so its assignment after initData
					// in onCreate is already visible here.
					GoToPrivateChat.goToPrivateChat(MerchantId, "", McollectActivity.this);
				}
		 });
		mcollect = (SwipeMenuListView)findViewById(R.id.mcollect_list);
		Mlt = new ArrayList<MyFileBean.CloudFolder>();
		SerList<MyFileBean.CloudFolder> cloudfolders = new SerList<MyFileBean.CloudFolder>();
		// The extra must be present and be a SerList of CloudFolder, since the next line
		// dereferences it. Its list becomes Mlt, which the adapter then displays.
		cloudfolders=(SerList<MyFileBean.CloudFolder>) getIntent().getSerializableExtra("ordercates");
		Mlt=cloudfolders.getList();
		madapter =new McollectAdapter(McollectActivity.this, Mlt);
		mcollect.setAdapter(madapter);
		mcollect.setOnItemClickListener(new MyOnItemClickListener());
		
//		step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

		    @Override
		    public void create(SwipeMenu menu) {
		        // create "open" item
		        SwipeMenuItem openItem = new SwipeMenuItem(
		                getApplicationContext());
		        // set item background
		        openItem.setBackground(new ColorDrawable(Color.rgb(201,201,206)));
		        // set item width
		        openItem.setWidth(dp2px(90));
		        // set item title
		        openItem.setTitle("Open");
		        // set item title fontsize
		        openItem.setTitleSize(18);
		        // set item title font color
		        openItem.setTitleColor(Color.WHITE);
		        // add to menu
		        menu.addMenuItem(openItem);

		        // create "delete" item
		        SwipeMenuItem deleteItem = new SwipeMenuItem(
		                getApplicationContext());
		        // set item background
		        deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
		                63, 37)));
		        // set item width
		        deleteItem.setWidth(dp2px(90));
		        // set a icon
		        deleteItem.setIcon(R.drawable.ic_delete);
		        // add to menu
		        menu.addMenuItem(deleteItem);
		    }
		};
		// set creator
		mcollect.setMenuCreator(creator);
		
//		step 2. listener item click event
		mcollect.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
		    @Override
		    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		    	
		        switch (index) {
				case 0:// open
					// Files with fileType 1 open as an image in SeePhotoActivity, loaded from the
					// disk file URL plus the file id. Any other type opens in WebViewActivity
					// through a document viewer that fetches the file download by id.
					if (Mlt.get(position).fileType==1) {
						 Intent intent = new Intent(McollectActivity.this, SeePhotoActivity.class);
						 intent.putExtra("url",MyUrlUtils.getFullURL("/learnEasy/a/disk/file/")+Mlt.get(position).id);
						 startActivity(intent); 
					}else {
						 Intent intent = new Intent(McollectActivity.this, WebViewActivity.class);
						 intent.putExtra("url","http://officeweb365.com/o/?i=YOUR_APP_ID&n=3&furl="+ "http://www.print-service.example/learnEasy/a/disk/fileDownload/"+Mlt.get(position).id);
						 startActivity(intent); 
					}					
					break;
				case 1:// delete
					// Removes the file from the local list only; both totals are then rebuilt from
					// zero over the files that remain.
					Mlt.remove(position);
					finallypagernum=0;
					finallyprice=0;
					// Files without a lineprice are skipped in both totals. pageNumber of each
					// counted file must parse as an int.
					for (int i = 0; i < Mlt.size(); i++) {
						if (Mlt.get(i).lineprice!=null) {
						int qq=Mlt.get(i).lineprice.length();
						// Adding through BigDecimal built from decimal strings avoids binary
						// rounding: adding 0.1 to 0.2 this way gives 0.3, where plain double
						// addition gives 0.30000000000000004.
						finallyprice = new BigDecimal(String.valueOf(finallyprice)).add(new BigDecimal(String.valueOf(Mlt.get(i).lineprice))).doubleValue();
						finallypagernum+=Integer.valueOf(Mlt.get(i).pageNumber);
						}					
					}
					z_finalpagenumber.setText("共打印："+finallypagernum+"页");
					z_finalprice.setText(finallyprice + "元");
					madapter.notifyDataSetChanged();
					break;

				
				}
		    }
		});
		
	}
	
	/**
	 * Replaces the cart with a new list, resets p to 1 and binds a fresh adapter to it.
	 */
	protected void refresh(List<MyFileBean.CloudFolder> obj) {
		p=1;
		Mlt = obj;		
		madapter = new McollectAdapter(McollectActivity.this, Mlt);
		mcollect.setAdapter(madapter);
		madapter.notifyDataSetChanged();
	}
	
	/**
	 * Replaces the cart with a new list and binds a fresh adapter, without resetting p.
	 */
	protected void processData(List<MyFileBean.CloudFolder> obj) {
		Mlt=obj;
		madapter=new McollectAdapter(McollectActivity.this, Mlt);
		mcollect.setAdapter(madapter);
	}

	// 点击配置弹窗
		private void isdown(int position) {
			// Resets the copy count and the suoyin-visibility toggle so each dialog opens in the
			// same state; linenum was already set to 1 by the item click.
			zooidnum=1;
			issuoyin = 0;
			View view = View.inflate(this, R.layout.activity_whiteandblack, null);
			// Each open builds a new Dialog and overwrites the dialog field, so ac_back and
			// z_submit dismiss the most recently opened one.
			this.dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			Window window = dialog.getWindow();
			// 设置显示动画
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);		
			dialog.show();
			// 设置宽度为全屏
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
			final ImageView z_sub = (ImageView) view.findViewById(R.id.z_subtract);
			final ImageView z_add = (ImageView) view.findViewById(R.id.z_append);
			LinearLayout zll_suoyin = (LinearLayout) view.findViewById(R.id.zll_suoyin);
			z_suoyin0=(TextView) view.findViewById(R.id.z_suoyin0);
			z_suoyin1=(TextView) view.findViewById(R.id.z_suoyin1);
			z_suoyin2=(TextView) view.findViewById(R.id.z_suoyin2);
			z_suoyin3=(TextView) view.findViewById(R.id.z_suoyin3);
			// The suoyin views are shared fields, so their clicks in onClick act on this dialog's
			// instances.
			zll_suoyin.setOnClickListener(this);
			z_suoyin0.setOnClickListener(this);
			z_suoyin1.setOnClickListener(this);
			z_suoyin2.setOnClickListener(this);
			z_suoyin3.setOnClickListener(this);
			
			// 点击弹窗显示关闭
			final ImageView z_back = (ImageView) view.findViewById(R.id.ac_back);
			// 弹窗头像
			ImageView z_pic = (ImageView) view.findViewById(R.id.personCloudDocImage);
			TextView z_name = (TextView) view.findViewById(R.id.personCloudDocname);

			TextView z_pagernum = (TextView) view.findViewById(R.id.personCloudpageg);

			TextView z_submit = (TextView) view.findViewById(R.id.z_submit);
			//submit点击
			z_submit.setOnClickListener(this);
			z_ilife=(ImageView) view.findViewById(R.id.z_ilife);
			z_iright=(ImageView) view.findViewById(R.id.z_iright);
			z_life = (TextView) view.findViewById(R.id.z_life);
			z_right = (TextView) view.findViewById(R.id.z_right);
			z_num = (TextView) view.findViewById(R.id.z_num);
			z_standard = (NoScrollGridView) view.findViewById(R.id.z_gv_standard);
			// The grid starts on the black-and-white options, matching the linetype and prices the
			// item click has just set.
			setgridview(blackandwrite,0);
			
			
			z_life.setOnClickListener(this);
			z_right.setOnClickListener(this);
			// 点击加减
			z_sub.setOnClickListener(this);
			z_add.setOnClickListener(this);
			z_back.setOnClickListener(this);
			z_num.setText(""+zooidnum);
		
	
			// The icon is picked from the file-name suffix, and any other suffix gets the generic
			// icon; a null name leaves both the name and the default image untouched.
			if (Mlt.get(position).name != null) {
				z_name.setText(Mlt.get(position).name);
				if (Mlt.get(position).name.endsWith(".doc") || Mlt.get(position).name.endsWith(".docx")) {
					z_pic.setImageResource(R.drawable.doc);
				} else if (Mlt.get(position).name.endsWith(".ppt") || Mlt.get(position).name.endsWith(".pptx")) {
					z_pic.setImageResource(R.drawable.ppt);
				} else if (Mlt.get(position).name.endsWith(".xlsx") || Mlt.get(position).name.endsWith(".xls")) {
					z_pic.setImageResource(R.drawable.xls);
				} else if (Mlt.get(position).name.endsWith(".pdf") || Mlt.get(position).name.endsWith(".pdf")) {
					z_pic.setImageResource(R.drawable.pdf);
				} else if (Mlt.get(position).name.endsWith(".txt")) {
					z_pic.setImageResource(R.drawable.txt);
				} else {
					z_pic.setImageResource(R.drawable.who);
				}
			}
			// The page count is shown as text; a null pageNumber leaves the label as laid out.
			if (Mlt.get(position).pageNumber != null) {
				z_pagernum.setText(Mlt.get(position).pageNumber + "页");
			}

		}

		// 添加点击出现事件
		@Override
		public void onClick(View v) {

			// Views such as z_life, zz_life, balance or myAddress are fields set only when the
			// matching dialog is built, so each branch assumes its own dialog has been opened at
			// least once.
			super.onClick(v);
			switch (v.getId()) {
			case R.id.go_pay:
				// An empty cart only shows a toast; otherwise the confirmation dialog is built.
				if (Mlt.size() == 0) {
					DlgUtil.showStringToast(McollectActivity.this, "没有要打印的文件");
				} else {
					// The balance deduction toggle starts off each time the confirmation dialog
					// opens.
					balancer=0;
					finall = new ArrayList<MyFileBean.CloudFolder>();
					// Only priced files are ordered. After the price list loads, every file gets a
					// price unless the bucket for its type was empty.
					for (int i = 0; i < Mlt.size(); i++) {
						if (Mlt.get(i).lineprice != null) {
							finall.add(Mlt.get(i));
						}
					}
					View view = View.inflate(this, R.layout.z_print_putindent, null);
					affirmdialog = new Dialog(this);
					affirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					affirmdialog.setContentView(view);
					Window window = affirmdialog.getWindow();
					window.setGravity(Gravity.BOTTOM);
					affirmdialog.show();
					// 设置宽度为全屏
					window.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					window.setAttributes(lp);
					NoScrollListView z_finallv = (NoScrollListView) view.findViewById(R.id.z_finallv);
					TextView numberpage = (TextView) view.findViewById(R.id.ztv_numberpage);

					storetodayarrived=(RelativeLayout) view.findViewById(R.id.storetodayarrived);
					ImageView zI_chat_store = (ImageView) view.findViewById(R.id.zI_chat_store);
					
					storeaddress=(LinearLayout) view.findViewById(R.id.storeaddress);
					storetodayarrived=(RelativeLayout) view.findViewById(R.id.storetodayarrived);
					storeaddress=(LinearLayout) view.findViewById(R.id.storeaddress);
					finalpricedia = (TextView) view.findViewById(R.id.z_finalprice);
					mytime = (TextView) view.findViewById(R.id.mytime);
					go_finalpay = (TextView) view.findViewById(R.id.go_finalpay);
					remark = (EditText) view.findViewById(R.id.remark);
					
					//接收数据
					
					TextView storename=(TextView)view.findViewById(R.id.ztv_storename);
					TextView chooseAddress=(TextView)view.findViewById(R.id.chooseAddress);
					//图标id
					LinearLayout zll_RightAway=(LinearLayout)view.findViewById(R.id.zll_RightAway);
					LinearLayout zll_door=(LinearLayout)view.findViewById(R.id.zll_door);
					zrl_orderaddress=(RelativeLayout)view.findViewById(R.id.zrl_orderaddress);
					zrl_ordertime=(LinearLayout)view.findViewById(R.id.zrl_ordertime);
					myAddress=(TextView)view.findViewById(R.id.myAddress);
					TextView numberup=(TextView)view.findViewById(R.id.ztv_numberup);
					ztv_priceup=(TextView)view.findViewById(R.id.ztv_priceup);
					ImageView back=(ImageView)view.findViewById(R.id.mback);
					
					balance=(ImageView)view.findViewById(R.id.ziv_balance);
					
					//图标点击变化
					
					getRightAway=(ImageView)view.findViewById(R.id.getRightAway);
					door=    (ImageView)         view.findViewById(R.id.door);  		 
					// Both requests are asynchronous; their replies fill myAddress and
					// platformMoneyNumber later, so a balance tap before the reply computes with
					// the previous value, 0 at first.
					obtainAddressData();
					obtainPlatformMoney();
					
					Intent intent=getIntent();
					Bundle extras=intent.getExtras();
					// Store name and pick-up address for the dialog come from the launching intent
					// rather than from the fields set in onCreate.
					if (extras.getString("name")!=null) {
						storename.setText(extras.getString("name"));
						chooseAddress.setText(extras.getString("Address"));
					}
					
			
					z_finallv.setAdapter(new FinalMcollectAdapter(McollectActivity.this, finall,0));

					zI_chat_store.setOnClickListener(this);
					mytime.setOnClickListener(this);
					myAddress.setOnClickListener(this);
					go_finalpay.setOnClickListener(this);
					balance.setOnClickListener(this);
					back.setOnClickListener(this);
					zll_RightAway.setOnClickListener(this);
					zll_door.setOnClickListener(this);
					// Sums the copy counts of the ordered files; for example three files with 1, 2
					// and 1 copies give 4. linenum must be an integer string, which getShopData
					// and z_submit ensure.
					int nnum=0;
					for (int i = 0; i <finall.size(); i++) {
						nnum+=Integer.valueOf(finall.get(i).linenum);
					}
					numberup.setText("共" + nnum + "份");
					// Shows the totals as last computed, which count only priced files.
					numberpage.setText("共打印："+finallypagernum+"页");
					ztv_priceup.setText(finallyprice+"元");
					finalpricedia.setText(finallyprice + "元");
				}

				break;
				
			case R.id.ziv_balance:
				// balancer 1 means the platform balance is shown as deducted. With a balance of 5
				// and a total of 12 the amount shown is 7.0; with a balance of 15 it is 0.0. Only
				// the labels change, and pay() still sends finallyprice.
				if (balancer==0) {
					balance.setImageResource(R.drawable.yueis);
					balancer=1;
					if (platformMoneyNumber >= finallyprice) {
						ztv_priceup.setText("(" + platformMoneyNumber+"元-"+finallyprice+"元)"+"   0.0元");
						finalpricedia.setText("0.0元");
					} else {
						double fi=finallyprice - platformMoneyNumber;
						ztv_priceup.setText("(" + finallyprice+"元-"+platformMoneyNumber+"元)"+"   " + fi + "元");
						finalpricedia.setText(fi + "");
					}
				}else {
					balance.setImageResource(R.drawable.yue);
					balancer=0;					
					ztv_priceup.setText(finallyprice+"元");
					finalpricedia.setText(finallyprice + "元");
				}
				break;
			case R.id.ac_back:
				// Closes the configuration dialog without copying the held choices into the file.
				dialog.dismiss();
				break;
			case R.id.zz_life:
							
				// Photo tab of the isup dialog: picks the first photo option and shows the photo
				// grid in place of the ID block.
				linetype="照片";
							
				if (photo.size()!=0) {
					linetypename=photo.get(0).printTypeDetailName;
					lineprice=photo.get(0).printPrice;
					lineprinttype=photo.get(0).printTypeDetailName;
					lineprintTypeDetail=photo.get(0).printTypeDetail;
					lineeachprice=photo.get(0).printPrice;
				}
				
				//个人证件照排版显示
				zll_gv.setVisibility(0);
				// 显示照片规格
				zz_life.setBackgroundColor(Color.parseColor("#0cb1f7"));
				zz_right.setBackgroundColor(Color.parseColor("#f1f1f1"));
				zz_life.setTextColor(Color.parseColor("#ffffff"));
				zz_right.setTextColor(Color.parseColor("#80000000"));
				z_ilife.setImageResource(R.drawable.printsj);
				z_iright.setImageResource(R.drawable.printsjn);
				zrl_idcard.setVisibility(View.GONE);
				zll_photo.setVisibility(View.VISIBLE);
				setgridview(photo,0);
				break;
			case R.id.zz_right:
				
				// This tab's linetype is not the photo value, so z_submit takes the page-count
				// branch, which divides by linesuoyin. Setting 1 keeps that division valid, and
				// with pageNumber forced to 1 on item click it yields one sheet per copy.
				linesuoyin=1;
				
				linetype = "证件照";
				if (idcarddown.size()!=0) {
					lineeachprice=idcarddown.get(0).printPrice;
					linetypename=idcarddown.get(0).printTypeDetailName;
					lineprice=idcarddown.get(0).printPrice;
					lineprinttype=idcarddown.get(0).printTypeDetailName;
					lineprintTypeDetail=idcarddown.get(0).printTypeDetail;
					
				}
				
				// Opens on the idcarddown options with the grid visible, so isgv is set to 1 to
				// match.
				isgv = 1;
				zll_gv.setVisibility(View.VISIBLE);
				personCloudmoban.setBackgroundResource(R.drawable.myborder);
				textView5.setTextColor(Color.parseColor("#000000"));
				ztv_lpzd.setTextColor(Color.parseColor("#ffa500"));
				zz_life.setBackgroundColor(Color.parseColor("#f1f1f1"));
				zz_right.setBackgroundColor(Color.parseColor("#0cb1f7"));
				zz_life.setTextColor(Color.parseColor("#80000000"));
				zz_right.setTextColor(Color.parseColor("#ffffff"));
				z_ilife.setImageResource(R.drawable.printsjn);
				z_iright.setImageResource(R.drawable.printsj);
				zrl_idcard.setVisibility(View.VISIBLE);
				zll_photo.setVisibility(View.GONE);
				setgridview(idcarddown,1);
				break;
			case R.id.personCloudmoban:
				// Toggles between the idcardup template (grid hidden, isgv 0) and the idcarddown
				// options (grid shown, isgv 1), loading the first option of the chosen bucket.
				// Grid taps only read idcarddown, which matches because the grid is hidden while
				// the template is selected.
				if (isgv == 1) {
					if (idcardup.size()!=0) {
						lineprice=idcardup.get(0).printPrice;					
						lineeachprice=idcardup.get(0).printPrice;
						linetypename=idcardup.get(0).printTypeDetailName;
						lineprinttype=idcardup.get(0).printTypeDetailName;
						lineprintTypeDetail=idcardup.get(0).printTypeDetail;
					}
					
					zll_gv.setVisibility(View.GONE);
					isgv = 0;
					personCloudmoban.setBackgroundResource(R.drawable.myblueborder);
					textView5.setTextColor(Color.parseColor("#ffffff"));
					ztv_lpzd.setTextColor(Color.parseColor("#ffffff"));
				} else {
					if (idcarddown.size()!=0) {
						lineprice=idcarddown.get(0).printPrice;
						lineeachprice=idcarddown.get(0).printPrice;
						linetypename=idcarddown.get(0).printTypeDetailName;
						lineprinttype=idcarddown.get(0).printTypeDetailName;
						lineprintTypeDetail=idcarddown.get(0).printTypeDetail;
					}
					zll_gv.setVisibility(View.VISIBLE);
					isgv = 1;
					personCloudmoban.setBackgroundResource(R.drawable.myborder);
					textView5.setTextColor(Color.parseColor("#000000"));
					ztv_lpzd.setTextColor(Color.parseColor("#ffa500"));
				}
				break;
			
			case R.id.z_guosuo:
				// isup sets isguosuo to 1, so the first tap turns lamination on: isguosuo becomes
				// 0 and lineguosu takes the encapsulation price. Tapping again sets lineguosu to
				// 1, a value z_submit only reads while isguosuo is 0.
				if (isguosuo == 1) {
					// 有过塑
					lineguosu=lineguosuprice;
					z_guosuo.setBackgroundResource(R.drawable.bluecricleview);
					z_guosuo.setTextColor(Color.parseColor("#ffffff"));
					isguosuo = 0;
				} else {
					// 无过塑
					lineguosu=1;
					z_guosuo.setTextColor(Color.parseColor("#80000000"));
					z_guosuo.setBackgroundResource(R.drawable.myborder);
					isguosuo = 1;
				}
				break;

			// 添加单份减少
			case R.id.z_subtract:

				// Copies never drop below 1; zooidnum drives the label and linenum is the value
				// stored on submit, and both start at 1 so they move in step.
				if (zooidnum > 1) {
					zooidnum--;
					linenum--;
				} 
				z_num.setText(""+zooidnum);
				break;
			// 添加单份相加
			case R.id.z_append:

				// There is no upper bound on the copy count.
				zooidnum++;
				linenum++;
				z_num.setText(""+zooidnum);
				break;
			// 点击提交按钮关闭弹窗
			case R.id.z_submit:
				// Both totals are zeroed before the branch below; they are rebuilt only when a
				// price was chosen.
				finallyprice=0;
				finallypagernum=0;
				// lineprice stays null only when the bucket for the chosen type was empty, and
				// then nothing is written into the file.
				if (lineprice!=null) {
					
					// Photo branch: stored price is copies times the unit price, plus the per-copy
					// lamination amount when isguosuo is 0; the page count is not used.
					if ("照片".equals(linetype)) {
						double nn=linenum;
						double result;
						if (isguosuo==1) {
							
							Mlt.get(lineposion).lineguosuo="0";
							Mlt.get(lineposion).lineeachprice=lineeachprice;
							// For example linenum 3 and lineprice "2" store "6.0"; lineguosuo "0"
							// later becomes this file's isFilmStr entry.
							result=new BigDecimal(nn).multiply(new BigDecimal(""+lineprice)).doubleValue();
							Mlt.get(lineposion).lineprice=result+"";
							
						}else if (isguosuo==0) {
							Mlt.get(lineposion).lineguosuo="1";
							// For example lineprice "2" and lineguosu 1.5 give a unit of 3.5, and
							// 3 copies store "10.5"; lineguosuo "1" marks lamination for
							// isFilmStr.
							double guosuo=new BigDecimal(lineguosu).add(new BigDecimal(lineprice)).doubleValue();
							Mlt.get(lineposion).lineeachprice=guosuo+"";
							double guosuoprice=new BigDecimal(nn).multiply(new BigDecimal(guosuo)).doubleValue();
							Mlt.get(lineposion).lineprice=guosuoprice+"";
						}
						Mlt.get(lineposion).linetype=linetype;
						Mlt.get(lineposion).linenum=""+linenum;
						Mlt.get(lineposion).lineprinttype=lineprinttype;
						Mlt.get(lineposion).linecloudtype=lineprintTypeDetail;
						Mlt.get(lineposion).linesingleprice=lineeachprice;
						Mlt.get(lineposion).linetypename=linetypename;
						Mlt.get(lineposion).linesuoyin="0";
						
					}else {
						
						
						// Page branch, used for black-and-white, colour and ID-photo types;
						// pageNumber must be an integer string.
						int oldpage=Integer.parseInt(Mlt.get(lineposion).pageNumber);
						int mm;
						double result;
						
						// 按缩印数折算实际打印页数
						if (oldpage%linesuoyin==0) {
							// Sheets are rounded up. For example 10 pages at linesuoyin 4 leave a
							// remainder of 2, so mm is 10/4+1 = 3, and 2 copies at 0.5 store 3.0;
							// 8 pages divide evenly into 2 sheets.
							mm=oldpage/linesuoyin;
							result=new BigDecimal(mm*linenum).multiply(new BigDecimal(lineprice)).doubleValue();														
						}else {
							mm=oldpage/linesuoyin+1;
							result=new BigDecimal(mm*linenum).multiply(new BigDecimal(lineprice)).doubleValue();						
						}
						// lineeapagenumer holds the sheet count, and pay() sends it in
						// pageNumberStr in place of the raw pageNumber.
						Mlt.get(lineposion).lineeapagenumer=mm+"";
						Mlt.get(lineposion).lineprice=result+"";
						Mlt.get(lineposion).linetype=linetype;
						Mlt.get(lineposion).linenum=""+linenum;
						Mlt.get(lineposion).lineprinttype=lineprinttype;
						Mlt.get(lineposion).linecloudtype=lineprintTypeDetail;
						Mlt.get(lineposion).linesingleprice=lineprice;
						Mlt.get(lineposion).lineguosuo="0";
						Mlt.get(lineposion).linetypename=linetypename;
						Mlt.get(lineposion).lineeachprice=lineeachprice;
						// Maps the divisor to the code sent as zoomStr: 1, 2, 4 and 6 become "0",
						// "1", "2" and "3"; any other value keeps the file's previous code.
						if (linesuoyin==1) {
							Mlt.get(lineposion).linesuoyin="0";
						} else if (linesuoyin==2) {
							Mlt.get(lineposion).linesuoyin="1";
						} else if (linesuoyin==4) {
							Mlt.get(lineposion).linesuoyin="2";
						} else if (linesuoyin==6) {
							Mlt.get(lineposion).linesuoyin="3";
							
						}
					}
										
					// The page total uses each file's original pageNumber, not its sheet count
					// after the divisor.
					for (int i = 0; i < Mlt.size(); i++) {
						if (Mlt.get(i).lineprice!=null) {
						int qq=Mlt.get(i).lineprice.length();
						finallyprice = new BigDecimal(String.valueOf(finallyprice)).add(new BigDecimal(String.valueOf(Mlt.get(i).lineprice))).doubleValue();
						finallypagernum+=Integer.valueOf(Mlt.get(i).pageNumber);
						}					
					}
					z_finalpagenumber.setText("共打印："+finallypagernum+"页");
					z_finalprice.setText(finallyprice+"元");
					madapter.notifyDataSetChanged();
				}
				
				// The dialog closes whether or not a price was written.
				dialog.dismiss();
				break;
			
			// 黑白配置显示
			case R.id.z_life:
				
				// Black-and-white type: the divisor goes back to 1 and the first black-and-white
				// option becomes the held choice.
				linetype="黑白";	
				
				
				linesuoyin=1;
				
				
				if(blackandwrite.size()!=0){
					lineeachprice=blackandwrite.get(0).printPrice;
					linetypename=blackandwrite.get(0).printTypeDetailName;
					lineprice=blackandwrite.get(0).printPrice;
					lineprinttype=blackandwrite.get(0).printTypeDetailName;
					lineprintTypeDetail=blackandwrite.get(0).printTypeDetail;
					
				}				
				z_life.setBackgroundColor(Color.parseColor("#0cb1f7"));
				z_right.setBackgroundColor(Color.parseColor("#f1f1f1"));
				z_life.setTextColor(Color.parseColor("#ffffff"));
				z_right.setTextColor(Color.parseColor("#80000000"));
				z_ilife.setImageResource(R.drawable.printsj);
				z_iright.setImageResource(R.drawable.printsjn);
				setgridview(blackandwrite,0);
				break;
			case R.id.z_right:
				
				// 显示彩印规格
				linetype="彩色";
				// Colour type likewise resets the divisor to 1 and takes the first colour option.
				linesuoyin=1;
				
				if(color.size()!=0){
					// 数据存储
					lineprice=color.get(0).printPrice;					
					lineprinttype=color.get(0).printTypeDetailName;
					lineprintTypeDetail=color.get(0).printTypeDetail;	
					linetypename=color.get(0).printTypeDetailName;
					lineeachprice=color.get(0).printPrice;
				}				
				z_life.setBackgroundColor(Color.parseColor("#f1f1f1"));
				z_right.setBackgroundColor(Color.parseColor("#0cb1f7"));
				z_life.setTextColor(Color.parseColor("#80000000"));
				z_right.setTextColor(Color.parseColor("#ffffff"));
				z_ilife.setImageResource(R.drawable.printsjn);
				z_iright.setImageResource(R.drawable.printsj);
				setgridview(color,0);
				break;
				
			case R.id.zll_suoyin:
				// Shows or hides the four suoyin options together; issuoyin remembers which state
				// is current.
				if (issuoyin==0) {
					z_suoyin0.setVisibility(View.VISIBLE);
					z_suoyin1.setVisibility(View.VISIBLE);
					z_suoyin2.setVisibility(View.VISIBLE);
					z_suoyin3.setVisibility(View.VISIBLE);
					
					issuoyin=1;
				} else {
					z_suoyin0.setVisibility(View.GONE);
					z_suoyin1.setVisibility(View.GONE);
					z_suoyin2.setVisibility(View.GONE);
					z_suoyin3.setVisibility(View.GONE);
					issuoyin=0;
				}
				
				break;
			case R.id.z_suoyin0:
				// Each suoyin option sets its divisor and highlights itself while resetting the
				// other three.
				linesuoyin=1;
				z_suoyin0.setBackgroundResource(R.drawable.bluecricleview);
				z_suoyin1.setBackgroundResource(R.drawable.myborder);
				z_suoyin2.setBackgroundResource(R.drawable.myborder);
				z_suoyin3.setBackgroundResource(R.drawable.myborder);
				z_suoyin0.setTextColor(Color.parseColor("#ffffff"));
				z_suoyin1.setTextColor(Color.parseColor("#80000000"));
				z_suoyin2.setTextColor(Color.parseColor("#80000000"));
				z_suoyin3.setTextColor(Color.parseColor("#80000000"));
				break;
			case R.id.z_suoyin1:
				linesuoyin=2;
				z_suoyin0.setBackgroundResource(R.drawable.myborder);
				z_suoyin1.setBackgroundResource(R.drawable.bluecricleview);
				z_suoyin2.setBackgroundResource(R.drawable.myborder);
				z_suoyin3.setBackgroundResource(R.drawable.myborder);
				z_suoyin0.setTextColor(Color.parseColor("#80000000"));
				z_suoyin1.setTextColor(Color.parseColor("#ffffff"));
				z_suoyin2.setTextColor(Color.parseColor("#80000000"));
				z_suoyin3.setTextColor(Color.parseColor("#80000000"));
				break;
			case R.id.z_suoyin2:
				linesuoyin=4;
				z_suoyin0.setBackgroundResource(R.drawable.myborder);
				z_suoyin1.setBackgroundResource(R.drawable.myborder);
				z_suoyin2.setBackgroundResource(R.drawable.bluecricleview);
				z_suoyin3.setBackgroundResource(R.drawable.myborder);
				z_suoyin0.setTextColor(Color.parseColor("#80000000"));
				z_suoyin1.setTextColor(Color.parseColor("#80000000"));
				z_suoyin2.setTextColor(Color.parseColor("#ffffff"));
				z_suoyin3.setTextColor(Color.parseColor("#80000000"));
				break;
			case R.id.z_suoyin3:
				linesuoyin=6;
				z_suoyin0.setBackgroundResource(R.drawable.myborder);
				z_suoyin1.setBackgroundResource(R.drawable.myborder);
				z_suoyin2.setBackgroundResource(R.drawable.myborder);
				z_suoyin3.setBackgroundResource(R.drawable.bluecricleview);
				z_suoyin0.setTextColor(Color.parseColor("#80000000"));
				z_suoyin1.setTextColor(Color.parseColor("#80000000"));
				z_suoyin2.setTextColor(Color.parseColor("#80000000"));
				z_suoyin3.setTextColor(Color.parseColor("#ffffff"));
				break;
			case R.id.store_mobil_call:
		
				// Dialing starts only after confirmation; ACTION_CALL needs the CALL_PHONE
				// permission on Android.
				new ConfirmDialog(McollectActivity.this, "拨打商家电话？", "拨打",new ConfirmDialog.OKCallback() {
					@Override
					public void execute(){
							Intent intent = new Intent(Intent.ACTION_CALL);  
						     Uri data = Uri.parse("tel:" + storemoble);  
						     intent.setData(data);  
						     startActivity(intent);  
					}
				}).show();

				
				break;
				
			case R.id.mback:
				// Closes the confirmation dialog; finall and the totals stay as they are.
				affirmdialog.dismiss();
				break;
			
			case R.id.zI_chat_store:
				GoToPrivateChat.goToPrivateChat(MerchantId, "", this);
				break;
				  
			case R.id.zll_RightAway:
				// Pick-up (sendType 2): shows the store address and time row and hides the
				// delivery address row.
				getWay = 2;
				storetodayarrived.setVisibility(View.GONE);				
				getRightAway.setImageResource(R.drawable.xuuxxx);
				door.setImageResource(R.drawable.ccccc);
				
				storeaddress.setVisibility(View.VISIBLE);
				zrl_ordertime.setVisibility(View.VISIBLE);
				zrl_orderaddress.setVisibility(View.GONE);
				
			break;

			case R.id.zll_door:
				
				// Delivery (sendType 3): shows the delivery address row; pay() refuses to continue
				// while that row still shows its placeholder text.
				getWay = 3;
				storetodayarrived.setVisibility(View.VISIBLE);				
				getRightAway.setImageResource(R.drawable.ccccc);
				door.setImageResource(R.drawable.xuuxxx);
				zrl_orderaddress.setVisibility(View.VISIBLE);
				zrl_ordertime.setVisibility(View.GONE);
				storeaddress.setVisibility(View.GONE);
				
				
				break;
			
			case R.id.myAddress:
				// The "flag" extra is passed to AddressManagerActivity, and its reply comes back
				// through onActivityResult with SELECT_ADDREDDNAME.
				Intent i = new Intent();
				i.setClass(this, AddressManagerActivity.class);
				
				Bundle bundle=new Bundle();
				bundle.putString("flag", "1111");
				i.putExtras(bundle);
				startActivityForResult(i,SELECT_ADDREDDNAME);
				
				break;
			case R.id.mytime:
				// The picker writes the chosen time into mytime, and pay() reads it back as text.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(McollectActivity.this);
				dateTimePicKDialog.dateTimePicKDialog(mytime);
				break;
			case R.id.go_finalpay:
				pay();
				break;
			}
		}
			/**
			 * Running cart totals used by the labels, the confirmation dialog and pay(). The swipe
			 * delete, z_submit and delete(int) paths zero both before summing.
			 */
			int finallypagernum;double finallyprice;
		
		private void pay() {
			
			// The pay button stays disabled while the request is outstanding; the missing-address
			// return and the success, parse-error and failure callbacks each enable it again.
			go_finalpay.setEnabled(false);
			RequestParams params = new RequestParams();
			String token = PreferenceUtil.getString("token", "");
			if (!"".equals(token)) {
				
				String remarkcontext=remark.getText().toString();
				
				if (getWay==3) {
					String Address=myAddress.getText().toString();
					// The address check compares the label with its placeholder text; an unchanged
					// label shows a toast and stops.
					if ("选择地址".equals(Address)) {
						DlgUtil.showStringToast(McollectActivity.this, "地址没选");
						go_finalpay.setEnabled(true);
						return;
					}
				}
								
				String fileIdStr = null;
				String printStandardStr = null;
				String quantityStr = null;
				String pageNumberStr = null;
				String priceStr = null;
				String isTwoSidedStr = null;
				String isFilmStr = null;
				String zoomStr = null;
				String printStandardNameStr = null;
				String sourceFileTypeStr=null;
				// Builds parallel comma-joined strings: the first file starts each string and
				// later files append ",value". For example ids "a" and "b" give "a,b", and the
				// other strings gain one entry per file in the same order.
				for (int i = 0; i < finall.size(); i++) {
					if (i==0) {
						fileIdStr=finall.get(i).id;
						printStandardStr=finall.get(i).linecloudtype;
						quantityStr=finall.get(i).linenum;
						// Files that went through the page branch send their sheet count; photos
						// and untouched files send the raw page count.
						if (finall.get(i).lineeapagenumer==null) {
							pageNumberStr=finall.get(i).pageNumber;
						}else {
							pageNumberStr=finall.get(i).lineeapagenumer;
						}
						
						priceStr=finall.get(i).lineeachprice;
						// Every file is sent as single-sided with "0".
						isTwoSidedStr="0";
						isFilmStr=finall.get(i).lineguosuo;
						zoomStr=finall.get(i).linesuoyin;
						// The option name is linetype, two spaces, then linetypename.
						printStandardNameStr=finall.get(i).linetype+"  "+finall.get(i).linetypename;
						sourceFileTypeStr=finall.get(i).fileType+"";
					}else {
						fileIdStr=fileIdStr+","+finall.get(i).id;
						printStandardStr=printStandardStr+","+finall.get(i).linecloudtype;
						quantityStr=quantityStr+","+finall.get(i).linenum;
						if (finall.get(i).lineeapagenumer==null) {
							pageNumberStr=pageNumberStr+","+finall.get(i).pageNumber;
						}else {
							pageNumberStr=pageNumberStr+","+finall.get(i).lineeapagenumer;
						}
						priceStr=priceStr+","+finall.get(i).lineeachprice;
						isTwoSidedStr=isTwoSidedStr+","+"0";
						isFilmStr=isFilmStr+","+finall.get(i).lineguosuo;
						zoomStr=zoomStr+","+finall.get(i).linesuoyin;
						printStandardNameStr=printStandardNameStr+","+finall.get(i).linetype+"  "+finall.get(i).linetypename;
						sourceFileTypeStr=sourceFileTypeStr+","+finall.get(i).fileType;
					}
					
				}
				
				// Delivery orders carry the address fields and the express price; pick-up orders
				// carry times instead.
				if (getWay==3) {
					params.addBodyParameter("sendAddress", sendAddress);
					params.addBodyParameter("goBuildingId", goBuildingId);
					params.addBodyParameter("addressId", addressId);
					//默认快递价格
					params.addBodyParameter("expressPrice", printStandardExpressPrice);
				}else {
					//上门自取时间
					String time=mytime.getText().toString();
					String time2 ;
					// Text containing the marker string loses its last four characters first; the
					// immediate-pickup text sends no start or stop time, and any other text is
					// sent as both times with ":00" appended.
					if ( time.contains("尽快")) {
						time2 = time.substring(0, time.length()-4);
						if (!time2.equals("立即来取")) {
							params.addBodyParameter("startTime", time2+":00");
						    params.addBodyParameter("stopTime",  time2+":00");
					   }
					}else {
						if (!time.equals("立即来取")) {
							params.addBodyParameter("startTime", time+":00");
						    params.addBodyParameter("stopTime",  time+":00");
					   }
					}
				}
				params.addBodyParameter("token", token);
				// Online payment, urgency and the share and plain settlements are fixed values.
				params.addBodyParameter("isNeedMoneyOnlinePay", "1");
				params.addBodyParameter("sendType", getWay+"");
				params.addBodyParameter("fileIdStr", fileIdStr);
				params.addBodyParameter("printStandardStr", printStandardStr);
				params.addBodyParameter("quantityStr", quantityStr);
				params.addBodyParameter("pageNumberStr", pageNumberStr);
				params.addBodyParameter("sourceFileTypeStr", sourceFileTypeStr);
				params.addBodyParameter("priceStr", priceStr);
				params.addBodyParameter("remark", remarkcontext);
				params.addBodyParameter("isFilmStr", isFilmStr);
				params.addBodyParameter("zoomStr", zoomStr);
				
				if (getWay==3) {
					
					params.addBodyParameter("printStandardNameStr", printStandardNameStr);
				}else {
					params.addBodyParameter("printStandardNameStr", printStandardNameStr);
				}
				
				
				params.addBodyParameter("isTwoSidedStr", isTwoSidedStr);
				params.addBodyParameter("isUrgent", 0+"");
				params.addBodyParameter("settlementShare",0+"");
				params.addBodyParameter("settlementPlain", 0+"");
				//支付金额给服务提供者
				params.addBodyParameter("settlementAbbr",finallyprice+"");
				
				// Both settlement amounts are the full finallyprice; the balance toggle does not
				// alter them.
				params.addBodyParameter("settlement", finallyprice + "");
				params.addBodyParameter("printShopId", MerchantId);
								
				
				
				new HttpPost<GsonObjModel<OrderBean>>(ServerConfig.CLOUDPRINTFILEORDER, params, this) {

					@Override
					public void onParseSuccess(GsonObjModel<OrderBean> obj, String response) {
						// Code "10000" means the order was created; the returned order number and
						// id go to PayActivity.
						if (obj.code.equals("10000")) {
							affirmdialog.dismiss();
							String ordernum = obj.obj.getorderNo();
							String orderid = obj.obj.getId();
							// The merchant is sent an automatic private chat message, and the
							// stored wxpay flag is set to "NO" before payment starts.
							BtnView.send_Rong_Msg_Private(MerchantId, "我下了一份云打印新订单【自动发出】");
							PreferenceUtil.putString("wxpay_succeed", "NO");
							Intent intent = new Intent();
							intent.setClass(McollectActivity.this, PayActivity.class);

							Bundle bundle=new Bundle();
							bundle.putString("checkAction", "com.velderel.xuewuba.activity.cloudprint.OrderManagerActivity");
							bundle.putString("sendtype", obj.obj.getSendType());
							bundle.putString("balancePayUrl",  ServerConfig.ORDERUPDATE);
							bundle.putString("balancePartPayUrl",  ServerConfig.ORDERUPMONEY);
							bundle.putString("alilyPayUrl", ServerConfig.base_http + "fileOrder/alipayFileOrder");
							bundle.putString("wechatPayCallbackUrl",ServerConfig.WEIXINCLOUDPRINT);
							bundle.putString("ordernum", ordernum);
							bundle.putString("orderid", orderid);
							bundle.putString("overmoney", finallyprice+"");
							intent.putExtras(bundle);
							// PayActivity is started for a result; a 777 result from it closes
							// this activity through onActivityResult.
							startActivityForResult(intent,0);
							go_finalpay.setEnabled(true);
						} 
					}
					
					@Override
					public void onParseError(GsonObjModel<String> obj, String response) {
						super.onParseError(obj, response);
						go_finalpay.setEnabled(true);
						// Code "20000" means a file in the order no longer exists; the activity
						// ends with result 777 and PayComplete true, the same result a finished
						// payment produces.
						if(obj.code.equals("20000")){
						     DlgUtil.showStringToast(McollectActivity.this, "提交订单文件不存在请重新选择");
							 Intent intent = McollectActivity.this.getIntent();
							 Bundle bundle = new Bundle();
							 bundle.putBoolean("PayComplete",true);
							 intent.putExtras(bundle);
							 McollectActivity.this.setResult(777, intent);
							 finish();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						super.onFailure(arg0, arg1);
						go_finalpay.setEnabled(true);
					}
				};

			}
		}

		public void getShopData(String string) {
			// Fetches the merchant's price list; nothing is sent when no token is stored, and the
			// query also carries a RAM.getrandom value.
			RequestParams params = new RequestParams();
			String token=PreferenceUtil.getString("token","");
			params.addQueryStringParameter("token", token);
			params.addQueryStringParameter("caster",RAM.getrandom()+"");
			params.addQueryStringParameter("merchantId", string);
			if(!"".equals(token)){
			new HttpGet<GsonObjModel<List<PriceBean>>>(ServerConfig.PRINTPRICEDATA,params,this){
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					super.onFailure(arg0, arg1);
					Log.e("UUU3", String.valueOf(arg1));
				}
				
				@Override
				public void onParseSuccess(GsonObjModel<List<PriceBean>> obj, String response) {
					if(obj.code.equals("10000")){
						// Buckets are rebuilt on each successful reply, so entries from an earlier
						// reply do not remain.
						blackandwrite=new ArrayList<PriceBean>();
						color =new ArrayList<PriceBean>();
						photo=new ArrayList<PriceBean>();
						idcardup=new ArrayList<PriceBean>();
						idcarddown=new ArrayList<PriceBean>();
						
						for (int i = 0; i < obj.obj.size(); i++) {
							if ("blackDocument".equals(obj.obj.get(i).printType)) {
								blackandwrite.add(obj.obj.get(i));								
							}else if (("colorDocument").equals(obj.obj.get(i).printType)) {
								color.add(obj.obj.get(i));
							}else if (("img").equals(obj.obj.get(i).printType)) {
								photo.add(obj.obj.get(i));
							}else if (("idphoto").equals(obj.obj.get(i).printType)) {
								// idphoto entries whose detail name equals the marker string go to
								// idcardup (the template price), and all others to idcarddown.
								if ("已排版".equals(obj.obj.get(i).printTypeDetailName)) {
									idcardup.add(obj.obj.get(i));
								}else {
									idcarddown.add(obj.obj.get(i));
								}								
							}else if (("encapsulation").equals(obj.obj.get(i).printType)) {
							   // The encapsulation price is parsed into a double for the
							   // lamination sum, while the express price is kept as the string the
							   // server sent.
							   lineguosuprice=Double.valueOf(obj.obj.get(i).printPrice);
							}else if (("printStandardExpressPrice").equals(obj.obj.get(i).printType)) {
								printStandardExpressPrice=obj.obj.get(i).printPrice;
								   
							}
							}
						
						
						//初始化插入数据
						for (int i = 0; i < Mlt.size(); i++) {
							// Each file starts with 1 copy. Photos get the first photo price times
							// 1, and other files get pageNumber times the first black-and-white
							// price, for example 12 pages at "0.1" give 1.2. A file whose bucket
							// is empty keeps a null lineprice and is left out of totals and the
							// order.
							Mlt.get(i).linenum="1";							
							if (Mlt.get(i).fileType==1 && photo.size()!=0) {
								Mlt.get(i).lineprice=new BigDecimal(1).multiply(new BigDecimal(photo.get(0).printPrice)).doubleValue()+"";
								Mlt.get(i).linetype="照片";
								Mlt.get(i).linetypename=photo.get(0).printTypeDetailName;
								Mlt.get(i).lineprinttype=photo.get(0).printTypeDetailName;
								Mlt.get(i).linecloudtype=photo.get(0).printTypeDetail;
								Mlt.get(i).linesingleprice=photo.get(0).printPrice;
								Mlt.get(i).lineeachprice=photo.get(0).printPrice;
							}else if (Mlt.get(i).fileType!=1 && blackandwrite.size()!=0) {
								Mlt.get(i).linetype="黑白";								
								Mlt.get(i).lineprice=new BigDecimal(Mlt.get(i).pageNumber).multiply(new BigDecimal(blackandwrite.get(0).printPrice)).doubleValue()+"";
								Mlt.get(i).linetypename=blackandwrite.get(0).printTypeDetailName;
								Mlt.get(i).lineprinttype=blackandwrite.get(0).printTypeDetailName;
								Mlt.get(i).linecloudtype=blackandwrite.get(0).printTypeDetail;
								Mlt.get(i).linesingleprice=blackandwrite.get(0).printPrice;
								Mlt.get(i).lineeachprice=blackandwrite.get(0).printPrice;
							}
							Mlt.get(i).lineguosuo="0";
							Mlt.get(i).linesuoyin="0";
						}
						
						// Sums onto the current values of the totals, then shows them in the cart
						// labels.
						for (int i = 0; i < Mlt.size(); i++) {
							if (Mlt.get(i).lineprice!=null) {
							int qq=Mlt.get(i).lineprice.length();
							finallyprice = new BigDecimal(String.valueOf(finallyprice)).add(new BigDecimal(String.valueOf(Mlt.get(i).lineprice))).doubleValue();
							finallypagernum+=Integer.valueOf(Mlt.get(i).pageNumber);
							}					
						}
						z_finalpagenumber.setText("共打印："+finallypagernum+"页");
						z_finalprice.setText(finallyprice + "元");
						
						madapter.notifyDataSetChanged();
						
					}else{
						DlgUtil.showStringToast(McollectActivity.this, "请求数据"+obj.msg);
					}
				}
				@Override
				public void onParseError(GsonObjModel<String> obj, String response) {
					super.onParseError(obj, response);
					Log.e("UUU2", response);
				}
				} ;
			}
		}
		/**
		 * A new adapter starts with option 0 selected, matching the first-option prices each
		 * caller has just set. The list passed in must be the bucket named by linetype, because
		 * selecttypeprice indexes that bucket by the tapped grid position.
		 */
		public void setgridview(List<PriceBean> pricebean,int i) {
			adapter=new ShoppingAdapter(this, pricebean,i);
			z_standard.setAdapter(adapter);
			z_standard.setOnItemClickListener(new selecttypeprice());
			adapter.setSeclection(0);
			

		}

		class selecttypeprice implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
				// linetype must already be set, which the item click guarantees. The ID-photo case
				// reads idcarddown, since the grid is hidden while the idcardup template is
				// chosen.
				if (linetype.equals("黑白")) {
					linetypename=blackandwrite.get(position).printTypeDetailName;
					lineprice=blackandwrite.get(position).printPrice;
					lineprinttype=blackandwrite.get(position).printTypeDetailName;
					lineprintTypeDetail=blackandwrite.get(position).printTypeDetail;
					lineeachprice=blackandwrite.get(position).printPrice;
				}else if (linetype.equals("彩色")) {
					linetypename=color.get(position).printTypeDetailName;
					lineprice=color.get(position).printPrice;
					lineprinttype=color.get(position).printTypeDetailName;	
					lineprintTypeDetail=color.get(position).printTypeDetail;
					lineeachprice=color.get(position).printPrice;
				}else if (linetype.equals("照片")) {
					linetypename=photo.get(position).printTypeDetailName;
					lineprice=photo.get(position).printPrice;
					lineprinttype=photo.get(position).printTypeDetailName;	
					lineprintTypeDetail=photo.get(position).printTypeDetail;
					lineeachprice=photo.get(position).printPrice;
				}else if (linetype.equals("证件照")) {
					linetypename=idcarddown.get(position).printTypeDetailName;
					lineprice=idcarddown.get(position).printPrice;
					lineprinttype=idcarddown.get(position).printTypeDetailName;	
					lineprintTypeDetail=idcarddown.get(position).printTypeDetail;
					lineeachprice=idcarddown.get(position).printPrice;
				}
				
			}

		}

		/**
		 * Builds the photo dialog for fileType 1 files. isguosuo 1 starts with lamination off, and
		 * the grid opens on the photo options.
		 */
		private void isup(int position) {
			zooidnum=1;
			isguosuo = 1;
			View view = View.inflate(this, R.layout.activity_photoandidcad, null);
			this.dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			Window window = dialog.getWindow();
			// 设置显示动画
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);		
			dialog.show();
			// 设置宽度为全屏
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);

			// 点击弹窗显示关闭
			final ImageView z_back = (ImageView) view.findViewById(R.id.ac_back);
			// 弹窗头像
			ImageView z_pic = (ImageView) view.findViewById(R.id.personCloudDocImage);
			TextView z_name = (TextView) view.findViewById(R.id.personCloudDocname);
			z_standard = (NoScrollGridView) view.findViewById(R.id.z_gv_standard);
			
			TextView z_submit = (TextView) view.findViewById(R.id.z_submit);
			//submit点击
			z_submit.setOnClickListener(this);
			// z_standard was set two lines above, which setgridview needs before it binds the
			// adapter.
			setgridview(photo,0);
			zll_gv=(LinearLayout) view.findViewById(R.id.zll_gv);
			textView5=(TextView) view.findViewById(R.id.textView5);
			ztv_lpzd=(TextView)view.findViewById(R.id.ztv_lpzd);			
			zll_photo=(LinearLayout) view.findViewById(R.id.zll_photo);

			zrl_idcard=(RelativeLayout)view.findViewById(R.id.zrl_idcard);
			
			// 证件照模板
			personCloudmoban=(RelativeLayout) view.findViewById(R.id.personCloudmoban);
			final ImageView z_sub = (ImageView) view.findViewById(R.id.z_subtract);
			final ImageView z_add = (ImageView) view.findViewById(R.id.z_append);
			z_num = (TextView) view.findViewById(R.id.z_num);
			z_guosuo=(TextView)view.findViewById(R.id.z_guosuo);
			zz_life=(TextView)view.findViewById(R.id.zz_life);
			zz_right=(TextView)view.findViewById(R.id.zz_right);
			z_ilife=(ImageView) view.findViewById(R.id.z_ilife);
			z_iright=(ImageView) view.findViewById(R.id.z_iright);
			//添加点击事件
			//个人证件照模板
			personCloudmoban.setOnClickListener(this);
			zz_life.setOnClickListener(this);
			zz_right.setOnClickListener(this);
			z_guosuo.setOnClickListener(this);
			// 点击加减
			z_add.setOnClickListener(this);
			z_sub.setOnClickListener(this);
			z_back.setOnClickListener(this);
			// The template label shows the first idcardup price per sheet when that bucket has
			// entries.
			if (idcardup.size()!=0) {
				ztv_lpzd.setText(idcardup.get(0).printPrice+"元/版");
			}
			
			if (Mlt.get(position).name != null) {
				z_name.setText(Mlt.get(position).name);
				// The thumbnail is loaded from the disk file URL plus the file id.
				if (Mlt.get(position).id!=null) {					
					BitmapUtils bitmapUtils=new BitmapUtils(McollectActivity.this);
					bitmapUtils.display(z_pic, MyUrlUtils.getFullURL("/learnEasy/a/disk/file/")+Mlt.get(position).id);
				}			

			}

		}

	
		private int dp2px(int dp) {  
            // For example 90 dp on a display of density 3.0 becomes 270 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());  
    }
			/**
			 * Removes a cart entry on the server by productId with cartType 2, then drops index i
			 * from Mlt and rebuilds both totals once the server returns "10000".
			 */
			private void delete(final int i) {
				RequestParams params = new RequestParams();
				String token = PreferenceUtil.getString("token", "");
				if (!"".equals(token)) {
					params.addBodyParameter("token", token);
					params.addBodyParameter("cartType", 2+"");								
					params.addBodyParameter("productId", Mlt.get(i).productId);
					new HttpPost<GsonObjModel<String>>(ServerConfig.DELETESHOPPINGCAR,params, this) {

		@Override
		public void onParseSuccess(GsonObjModel<String> obj, String response) {
			if (obj.code.equals("10000")) {
				Mlt.remove(i);
				
				finallypagernum=0;
				finallyprice=0;
				for (int j = 0; j < Mlt.size(); j++) {
					if (Mlt.get(j).lineprice!=null) {
					int qq=Mlt.get(j).lineprice.length();
					finallyprice = new BigDecimal(String.valueOf(finallyprice)).add(new BigDecimal(String.valueOf(Mlt.get(j).lineprice))).doubleValue();
					finallypagernum+=Integer.valueOf(Mlt.get(j).pageNumber);
					}					
				}
				z_finalpagenumber.setText("共打印："+finallypagernum+"页");
				z_finalprice.setText(finallyprice + "元");
				madapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onParseError(GsonObjModel<String> obj, String response) {
			super.onParseError(obj, response);
		}
		
		@Override
		public void onFailure(HttpException arg0, String arg1) {
			super.onFailure(arg0, arg1);
		}
		
	};

					
				}
				
			}
		

			
		
			class MyOnItemClickListener implements AdapterView.OnItemClickListener{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Taps are ignored until the price list has loaded, because the held choices
					// come from the buckets.
					if (photo == null) {
						return;
					}
					lineposion=position;
					linenum=1;
					if (Mlt.get(position).fileType==1) {
						// Photos keep their price per copy; pageNumber is forced to "1" so that
						// the ID-photo type, which uses the page branch of z_submit, counts one
						// sheet per copy.
						linetype="照片";
						if (photo.size()!=0) {
							lineprice=photo.get(0).printPrice;
							lineprinttype=photo.get(0).printTypeDetailName;
							lineprintTypeDetail=photo.get(0).printTypeDetail;
							linetypename=photo.get(0).printTypeDetailName;
							lineeachprice=photo.get(0).printPrice;
						}
						
						lineguosu=1;
						Mlt.get(lineposion).pageNumber="1";
						isup(position);
					}else {
						// Documents start as black-and-white with divisor 1, the state the isdown
						// dialog shows when it opens.
						linetype="黑白";
						if (blackandwrite.size()!=0) {
							lineprice=blackandwrite.get(0).printPrice;
							lineprinttype=blackandwrite.get(0).printTypeDetailName;
							lineprintTypeDetail=blackandwrite.get(0).printTypeDetail;
							linetypename=blackandwrite.get(0).printTypeDetailName;
							lineeachprice=blackandwrite.get(0).printPrice;
						}
						
						linesuoyin=1;
						isdown(position);
					}
					
					
									
				}	
			}
			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {

				// The picker's reply fills the address label and the three fields that pay() sends
				// for delivery orders.
				if (requestCode == SELECT_ADDREDDNAME&&data!=null) {
					
					myAddress.setText(data.getStringExtra("sendAddress"));
					addressId=data.getStringExtra("id");
					goBuildingId=data.getStringExtra("buildingId");
					sendAddress=data.getStringExtra("sendAddress");
					
				}
				// Any child result of 777, including the one from PayActivity, closes this
				// activity with PayComplete true for its caller.
				if (resultCode == 777) {
					 Intent intent = McollectActivity.this.getIntent();
						Bundle bundle = new Bundle();
						bundle.putBoolean("PayComplete",true);
						intent.putExtras(bundle);
						McollectActivity.this.setResult(777, intent);
						finish();
					}
			}
			
			/**
			 * Balance toggle state: 0 shows the full price and 1 shows it after deducting
			 * platformMoneyNumber.
			 */
			int  balancer;
			private double platformMoneyNumber;
			/**
			 * Fetches the user's platform balance; only a "10000" reply with a value updates it,
			 * and otherwise the previous value stays.
			 */
			public void obtainPlatformMoney() {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("token", PreferenceUtil.getString("token", ""));
				params.addQueryStringParameter("pading",RAM.getrandom()+"");
				new HttpGet<GsonObjModel<String>>(ServerConfig.PLATFORMMONEYNUMBER, params, this) {
					@Override
					public void onParseSuccess(GsonObjModel<String> obj, String response) {
						if (obj.code.equals("10000") && obj.obj != null) {
							platformMoneyNumber = Double.parseDouble(obj.obj);
						}
					}
				};
			}
			/**
			 * Uses the first address whose isdefault is "1"; with no default the label keeps its
			 * placeholder, and pay() then asks for a delivery address.
			 */
			public void obtainAddressData() {
				RequestParams params = new RequestParams();
				String token = PreferenceUtil.getString("token", "");
				params.addQueryStringParameter("token", token);
				params.addQueryStringParameter("pading",RAM.getrandom()+"");
				new HttpGet<GsonObjModel<List<AllAddressBean>>>(ServerConfig.MYADDRESS, params, this) {
		
					@Override
					public void onParseSuccess(GsonObjModel<List<AllAddressBean>> obj, String response) {
						if (obj.code.equals("10000")) {
							List<AllAddressBean> list = obj.obj;
							for (int i = 0; i < list.size(); i++) {
								AllAddressBean myAddress=list.get(i);
								if ("1".equals(myAddress.isdefault)) {
									McollectActivity.this.myAddress.setText(myAddress.buildingName+" "+myAddress.address);
									addressId=myAddress.id+"";
									goBuildingId=myAddress.buildingId;
									sendAddress=myAddress.buildingName+" "+myAddress.address;
									break;
								}
							}
						}
					}
		
					@Override
					public void onParseError(GsonObjModel<String> obj, String response) {
						super.onParseError(obj, response);
					}
		
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}
		
				};
			}
	
	
}
