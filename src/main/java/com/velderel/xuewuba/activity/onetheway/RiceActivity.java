/*
 * Lets the user pick dishes from school canteen buildings and sellers into a cart, then hands the
 * cart to a settlement screen. On start it loads the school's buildings and builds one radio tab
 * plus one MessFragment page per building, keeping tab index, page position and radio id equal.
 * Focusing the search box swaps in a search panel, and each keystroke queries sellers whose dishes
 * fill a shared list adapter. Cart state lives in cartSellers (dishes grouped by merchant, each
 * with a count), in the cart icon's total and in the price text of tvTotalPrice, which every add
 * or remove path parses back and rewrites. Pay sends cartSellers to CateSettlementActivity, and an
 * OK result closes this screen.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.CateItemAdapter.ViewHolder;
import com.velderel.xuewuba.activity.onetheway.vo.Building;
import com.velderel.xuewuba.activity.onetheway.vo.Cate;
import com.velderel.xuewuba.activity.onetheway.vo.Seller;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.common.HttpRequest.RequestCallback;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.utils.SerList;
import com.velderel.xuewuba.views.CountImageView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.taptwo.android.widget.RAM;

/**
 * Acts as CateItemAdapter.Cart, and the instance is passed to CateItemAdapter's constructor in
 * onCreate.
 */
public class RiceActivity extends BaseActivity implements CateItemAdapter.Cart {

	/**
	 * Tab buttons in building order, so tabs.get(position) matches pager page position and the
	 * radio id set in requestMessBuildingData.
	 */
	List<RadioButton> tabs = new ArrayList<RadioButton>();
	/**
	 * Cart contents grouped by merchant id; each Seller holds its chosen dishes with a count in
	 * num, and a seller is dropped once its last dish reaches zero.
	 */
	List<Seller> cartSellers = new ArrayList<Seller>();

	OneTheWayRicePagerAdapter ricePageAdapter;
	CateItemAdapter cateItemAdapter;



	@ViewInject(R.id.onetheway_content)
	LinearLayout content;
	/** 头部标签 **/
	@ViewInject(R.id.onetheway_rice_pager)
	private ViewPager pager;
	@ViewInject(R.id.onetheway_rice_cart_icon)
	private CountImageView cart;
	@ViewInject(R.id.onetheway_rice_tabbar)
	private RadioGroup tabbar;
	
	/** 点击 "市场" 和 搜索框出现,返回去显示 ,& 列表+标签 **/
	@ViewInject(R.id.onetheway_rice_all_info)
	private View vAllInfo;
	@ViewInject(R.id.onetheway_rice_search_info)
	private View vSearchInfo;

	/** 搜索的宝贝列表 **/
	@ViewInject(R.id.onetheway_rice_search_list)
	private PullToRefreshListView lvSearchResult;
	/** 搜索 输入框 **/
	@ViewInject(R.id.onetheway_rice_search_input)
	private EditText etSearchInput;
	
	/** 代表各个小店铺的radio按钮的布局 **/
	@ViewInject(R.id.onetheway_search_seller_content)
	private RadioGroup sellerContent;

	@ViewInject(R.id.onetheway_rice_pay)
	private TextView btnPay;
	@ViewInject(R.id.onetheway_rice_cart_bar)
	LinearLayout cartBar;
	@ViewInject(R.id.onetheway_rice_cart)
	private LinearLayout cartLayout;
	@ViewInject(R.id.onetheway_rice_cart_clean)
	private TextView cartClean;
	@ViewInject(R.id.onetheway_rice_cart_cate_content)
	private LinearLayout cartCateContent;
	@ViewInject(R.id.onetheway_rice_total_price)
	private TextView tvTotalPrice;
	
	/**
	 * Locale.ROOT keeps '.' as the decimal separator, so the text written into tvTotalPrice can be
	 * read back by Float.parseFloat; a comma locale would give "12,50", which fails to parse.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ROOT));
	/**
	 * Page whose MessFragment is refreshed after cart changes; kept in step by both the pager and
	 * tabbar listeners.
	 */
	int curMessBuildingIndex = 0;


	/**
	 * Order matters: title bar flags go before super.onCreate, injection before any field use, and
	 * adapters and listeners before the building request whose callback fills them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		requestNoTilteBar(false, true, true);
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(this);
		setContentView(R.layout.onetheway_rice);
		// Fills every @ViewInject field from the layout just set; before this all of them are
		// null.
		ViewUtils.inject(this);
		super.setTitle("发布带饭");

		/** 填充 **/
		ricePageAdapter = new OneTheWayRicePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(ricePageAdapter);
		// Starts with no data; searchMess supplies each seller's dish list later.
		cateItemAdapter = new CateItemAdapter(this, null);
		lvSearchResult.setAdapter(cateItemAdapter);

		setListener();
		requestMessBuildingData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 控制顶部的标签+底下的详细信息
	 **/
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	private void requestMessBuildingData() {
		// Asks for all buildings of the stored school; the reply builds both the tab bar and the
		// pager pages.
		String url = ServerConfig.base_http + "schoolBuilding/appObtainSchoolAllBuildingAndWindows";
		// Falls back to a fixed guest token and school id "0" when nothing is stored.
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		String schoolId = PreferenceUtil.getString("schoolid","0");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("schoolId", schoolId);
		params.addQueryStringParameter("buildingTypes", "1");

		Type type = new TypeToken<GsonObjModel<List<Building>>>() {
		}.getType();
		new HttpRequest(type).request(-10, this, params, url, new RequestCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void resultExecute(GsonObjModel result) {
				// Only code "10000" rebuilds tabs and pages; any other reply leaves the current
				// ones in place.
				if ("10000".equals(result.code)) {
					List<MessFragment> fragments = new ArrayList<MessFragment>();
					// Clears old tabs so a repeated response does not add duplicates; tabs itself
					// is not cleared here.
					tabbar.removeAllViews();
					List<Building> buildings = (List<Building>) result.obj;
					LayoutParams tabParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					// Sizes are given in dp and converted to pixels for this screen's density.
					int tabPaddingHorizontal = BtnView.dip2px(RiceActivity.this, 20);
					int tabPaddingVertical = BtnView.dip2px(RiceActivity.this, 5);
					LayoutParams dividerParams = new LayoutParams(BtnView.dip2px(RiceActivity.this, 0.5f), LayoutParams.MATCH_PARENT);
					dividerParams.setMargins(0, BtnView.dip2px(RiceActivity.this, 10), 0, BtnView.dip2px(RiceActivity.this, 10));
					for (int i = 0; i < buildings.size(); i++) {
						final int index = i;
						MessFragment fragment = new MessFragment();
						Building building = buildings.get(i);
						fragment.setBuilding(building);
						fragments.add(fragment);
						RadioButton tabButton = new RadioButton(RiceActivity.this);
						tabButton.setText(building.getBuildingName());
						tabButton.setBackgroundResource(R.drawable.onetheway_tab);
						tabButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
						tabButton.setPadding(tabPaddingHorizontal, tabPaddingVertical, tabPaddingHorizontal, tabPaddingVertical);
						// The radio id equals the building index, which lets the tabbar listener
						// pass checkedId straight to pager.setCurrentItem.
						tabButton.setId(index);
						tabs.add(tabButton);
						tabbar.addView(tabButton, tabParams);
						View divider = new View(RiceActivity.this);
						divider.setBackgroundResource(R.color.whiteGray);
						// Checking the first tab happens after it is added to the group, so the
						// tabbar listener from setListener runs and moves the pager to page 0.
						if (i == 0) {
							tabButton.setChecked(true);
						}
						// Dividers go only between tabs: 3 buildings give 3 tabs and 2 dividers, 5
						// children in all.
						if (i < buildings.size() - 1) {
							tabbar.addView(divider, dividerParams);
						}
					}
					// Pages are handed over in the same order as the tabs, so page i shows
					// building i.
					ricePageAdapter.setFragment(fragments);
					ricePageAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Only delegates to BaseActivity; onCreate calls it with false, true, true before
	 * super.onCreate.
	 */
	public void requestNoTilteBar( boolean isNoTitle, boolean isNoRight, boolean isNoEdit) {
		super.requestNoTilteBar(isNoTitle, isNoRight, isNoEdit);

	}

	/**
	 * Searches dishes by keyword and shows one radio label per seller; the checked label decides
	 * which seller's dishes fill lvSearchResult. Here the school id falls back to "" instead of
	 * "0".
	 */
	private void searchMess(String keyword) {
		String url = ServerConfig.base_http + "schoolBuilding/appObtainSchoolFoods";
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		String schoolId = PreferenceUtil.getString("schoolid", "");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("isMySchoolData", "0");
		params.addQueryStringParameter("schoolId", schoolId);
		params.addQueryStringParameter("searchContent", keyword);
		Log.i("Marek", "url==" + url);

		Type type = new TypeToken<GsonObjModel<List<Seller>>>() {
		}.getType();
		new HttpRequest(type).request(-10, this, params, url, new RequestCallback() {
			@SuppressWarnings("unchecked")
			public void resultExecute(GsonObjModel result) {
				if ("10000".equals(result.code)) {
					// A success reply with no object keeps the previous results on screen.
					if (result.obj == null)
						return;

					List<Seller> sellers = (List<Seller>) result.obj;

					// 布局代表商家的标签
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					int sellerLabelMarging = BtnView.dip2px(RiceActivity.this, 10);
					int sellerLabelPadding = BtnView.dip2px(RiceActivity.this, 15);
					params.setMargins(0, sellerLabelMarging, 0, sellerLabelMarging);

					// Old labels and the old list are cleared before filling, so an empty seller
					// list leaves an empty panel.
					sellerContent.removeAllViews();
					cateItemAdapter.setData(new ArrayList<Cate>());
					cateItemAdapter.notifyDataSetChanged();
					for (int i = 0; i < sellers.size(); i++) {
						Seller seller = sellers.get(i);
						List<Cate> cates = seller.getFoodList();
						RadioButton rbSellerLabel = new RadioButton(RiceActivity.this);
						rbSellerLabel.setText(seller.getFoodMerchantName().trim());
						rbSellerLabel.setButtonDrawable(null);
						rbSellerLabel.setBackgroundResource(R.drawable.onetheway_seller_label);
						// The tag carries this seller's dishes, so the listener below can show
						// them without knowing the seller's index.
						rbSellerLabel.setTag(cates);
						rbSellerLabel.setPadding(sellerLabelPadding, sellerLabelPadding, sellerLabelPadding, sellerLabelPadding);
						rbSellerLabel.setGravity(Gravity.CENTER);
						sellerContent.addView(rbSellerLabel, params);
						
						// The first seller is checked before its listener is attached, so its
						// dishes are set here directly rather than through the listener.
						if (i == 0) {
							rbSellerLabel.setChecked(true);

							cateItemAdapter.setData(cates);
							cateItemAdapter.notifyDataSetChanged();
						}

						rbSellerLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@SuppressWarnings("unchecked")
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								// The previously checked label also fires with isChecked false;
								// only the newly checked one swaps the list.
								if (isChecked) {
									List<Cate> cate = (List<Cate>) buttonView.getTag();

									cateItemAdapter.setData(cate);
									cateItemAdapter.notifyDataSetChanged();
								}
							}
						});
					}
				}
			}
		});
	}

	private void setListener() {
		// Focus decides which panel shows: focused shows search results and opens the keyboard,
		// unfocused restores the building view and closes it.
		etSearchInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					vSearchInfo.setVisibility(View.VISIBLE);
					vAllInfo.setVisibility(View.GONE);
					RAM.upKeybord(RiceActivity.this);
				} else {
					vAllInfo.setVisibility(View.VISIBLE);
					vSearchInfo.setVisibility(View.GONE);
					RAM.closeKeybord(etSearchInput, RiceActivity.this);
				}
			}

		});

		etSearchInput.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change with non-empty text sends a new search; clearing the field sends
				// none and leaves the last results shown.
				if (!"".equals(s.toString()) && s.toString() != null) {
					searchMess(s.toString());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		pager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int position) {
				// Keeps the tab bar in step with swipes and refreshes the new page's list so its
				// counts match the cart.
				tabs.get(position).setChecked(true);
				curMessBuildingIndex = position;

				((MessFragment)ricePageAdapter.getItem(curMessBuildingIndex)).refreshCateList();
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageScrollStateChanged(int state) {

			}
		});
		tabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is the building index from setId, so it is also the page position.
				pager.setCurrentItem(checkedId);

				curMessBuildingIndex = checkedId;
			}
		});
		// These four views are dispatched by id in onClick below.
		cartClean.setOnClickListener(this);
		mLeftView.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		cart.setOnClickListener(this);
	}

	/**
	 * 添加一个菜品到购物车中
	 * 
	 * */
	public void addCateToCart(final ViewHolder holder, final Cate cate) {
		// Shows the total and enables pay, adds the dish price to the displayed total, raises the
		// icon count by one, then merges the dish into cartSellers by merchant id and dish id.
		tvTotalPrice.setVisibility(View.VISIBLE);
		btnPay.setEnabled(true);
		// The running total exists only as label text; an empty label, as at start or after
		// clearing, counts as 0. Example: "￥: 12.50" minus the 3-character "￥: " prefix gives
		// "12.50".
		String str = tvTotalPrice.getText().toString().trim();
		float fBasePrice;
		if (str != null && !"".equals(str)) {
			String strBasePrice = str.substring(3).trim();
			fBasePrice = Float.parseFloat(strBasePrice);
		} else {
			fBasePrice = 0f;
		}

		float fIncreasePrice = cate.getFoodPrice();
		float fResultPrice = fBasePrice + fIncreasePrice;
		// Example: a 12.50 total plus an 8.00 dish gives 20.5, written back as "￥: 20.50".
		String formatData = decimalFormat.format(fResultPrice);
		tvTotalPrice.setText("￥: " + formatData);
		cart.setTotal(cart.getTotal() + 1);
		for (int i = 0; i < cartSellers.size(); i++) {
			Seller tempSeller = cartSellers.get(i);
			// Sellers of other merchants are skipped; once the merchant matches, the method
			// returns inside this block.
			if (cate.getFoodMerchantId() != tempSeller.getFoodMerchantId() ) {
				continue;
			}
			
			List<Cate> tempCates = tempSeller.getFoodList();
			for (int j = 0; j < tempCates.size(); j++) {
				Cate tempCate = tempCates.get(j);
				// Dish already in the cart: its count grows and the row view is updated from the
				// cart.
				if (tempCate.getId() == cate.getId()) {
					tempCate.setNum(tempCate.getNum() + 1);
					updateCateItemNumber(holder, tempCate);
					return;
				}
			}
			// Merchant present but dish new: the caller's own Cate object is stored with count 1,
			// so setNum also changes the instance the caller holds.
			cate.setNum(1);
			tempCates.add(cate);
			updateCateItemNumber(holder, cate);
			return;
		}

		// No group for this merchant yet: a new Seller is built from the dish's merchant name and
		// id.
		List<Cate> tempCates = new ArrayList<Cate>();
		cate.setNum(1);
		tempCates.add(cate);
		Seller tempSeller = new Seller();
		tempSeller.setFoodList(tempCates);
		tempSeller.setFoodMerchantName(cate.getFoodMerchantName());
		tempSeller.setFoodMerchantId(cate.getFoodMerchantId());
		cartSellers.add(tempSeller);
		updateCateItemNumber(holder, cate);
	}

	/**
	 * Undoes one addCateToCart: lowers the dish count, drops empty dishes and sellers, and updates
	 * the total, icon and row. Total and icon change only when the dish is found in the cart.
	 */
	public void removeCateFromCart(final ViewHolder holder, final Cate cate) {
		// Strips the "￥: " prefix written by the add paths to get the numeric total.
		String strBasePrice = tvTotalPrice.getText().toString().substring(3).trim();
		float fBasePrice;
		if (strBasePrice != null && !"".equals(strBasePrice)) {
			fBasePrice = Float.parseFloat(strBasePrice);
		} else {
			fBasePrice = 0f;
		}

		// The new total is computed first but only written once a matching cart line is found
		// below.
		float resultPrice = fBasePrice - cate.getFoodPrice();
		String formatData = decimalFormat.format(resultPrice);
		for (int i = 0; i < cartSellers.size(); i++) {
			Seller tempSeller = cartSellers.get(i);

			if (cate.getFoodMerchantId() == tempSeller.getFoodMerchantId()) {
				List<Cate> tempCates = tempSeller.getFoodList();
				for (int j = 0; j < tempCates.size(); j++) {
					Cate tempCate = tempCates.get(j);
					if (tempCate.getId() == cate.getId()) {
						int num = tempCate.getNum();
						num--;
						tempCate.setNum(num);
						
						// At zero the line is removed, and an emptied seller too, so each seller
						// in cartSellers keeps at least one dish.
						if (num == 0) {
							tempCates.remove(tempCate);
							if (tempCates.size() == 0) {
								cartSellers.remove(tempSeller);
							}
						}
						
						tvTotalPrice.setText("￥: " + formatData);
						cart.setTotal(cart.getTotal() - 1);
						// Reads the count back from the cart, so a removed line shows as 0 and its
						// controls are hidden.
						updateCateItemNumber(holder, cate);
						break;
					}
				}
			}
		}

		// With nothing left the total is hidden and pay disabled; the label text itself stays
		// until the next write.
		if (cartSellers.size() == 0) {
			tvTotalPrice.setVisibility(View.INVISIBLE);
			btnPay.setEnabled(false);
		}
	}

	/**
	 * Shows the reduce button and count only when the cart holds this dish; the count comes from
	 * cartSellers, not from cate.num.
	 */
	public void updateCateItemNumber(final ViewHolder holder, final Cate cate) {
		int num = getCateNumberInCart(cate);
		if (num > 0) {
			holder.btnReduce.setVisibility(View.VISIBLE);
			holder.cateNumber.setVisibility(View.VISIBLE);

			holder.cateNumber.setText("" + num);
		} else {
			holder.btnReduce.setVisibility(View.INVISIBLE);
			holder.cateNumber.setVisibility(View.INVISIBLE);
		}
		holder.btnReduce.postInvalidate();
		holder.cateNumber.postInvalidate();
	}

	/**
	 * Finds the dish by merchant id and then dish id; returns 0 when either is absent.
	 */
	public int getCateNumberInCart(final Cate cate) {
		for (int i = 0; i < cartSellers.size(); i++) {
			Seller tempSeller = cartSellers.get(i);

			if (tempSeller.getFoodMerchantId() == cate.getFoodMerchantId() ) {
				List<Cate> tempCates = tempSeller.getFoodList();
				for (int j = 0; j < tempCates.size(); j++) {
					Cate tempCate = tempCates.get(j);
					if (tempCate.getId() == cate.getId()) {
						return tempCate.getNum();
					}
				}
			}
		}
		return 0;
	}

	

	/**
	 * Shows or hides the cart panel; does nothing while the icon count is zero, and each opening
	 * rebuilds all rows from cartSellers.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void toggleCartView() {
		if (cart.getTotal() == 0) {
			return;
		}

		if (cartLayout.getVisibility() == View.VISIBLE) {
			cartLayout.setVisibility(View.GONE);
		} else {
			// 移除后添加
			cartCateContent.removeAllViews();
			int vPadding = BtnView.dip2px(this, 10);
			int hPadding = BtnView.dip2px(this, 20);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < cartSellers.size(); i++) {
				final Seller tempSeller = cartSellers.get(i);
				final List<Cate> tempCates = tempSeller.getFoodList();

				// 布局里添加店铺的标签
				final TextView sellerLabel = new TextView(this);
				sellerLabel.setText(tempSeller.getFoodMerchantName());
				sellerLabel.setPadding(hPadding, vPadding, 0, vPadding);
				sellerLabel.setBackgroundResource(R.drawable.cart_seller_mark);
				sellerLabel.setGravity(Gravity.CENTER_VERTICAL);
				// One LayoutParams object is shared by every seller label, with its height set to
				// 40dp.
				itemParams.height = BtnView.dip2px(this, 40);
				cartCateContent.addView(sellerLabel, itemParams);

				for (int j = 0; j < tempCates.size(); j++) {
					final Cate tempCate = tempCates.get(j);
					final View cateItem = View.inflate(this, R.layout.cart_cate_item, null);
					final TextView cateItemName = (TextView) cateItem.findViewById(R.id.cart_cate_item_name);
					final TextView cateItemTotalPrice = (TextView) cateItem.findViewById(R.id.cart_cate_item_total_price);
					final ImageView cateItemRed = (ImageView) cateItem.findViewById(R.id.cart_cate_item_num_reduce);
					final TextView cateItemNum = (TextView) cateItem.findViewById(R.id.cart_cate_item_num);
					final ImageView cateItemAdd = (ImageView) cateItem.findViewById(R.id.cart_cate_item_num_add);
					cateItemName.setText(tempCate.getFoodName());
					cateItemNum.setText("" + tempCate.getNum());
					// Line total is unit price times count, e.g. 6.00 × 3 = "18.00".
					String cateTotalPrice = decimalFormat.format(tempCate.getFoodPrice() * tempCate.getNum());
					cateItemTotalPrice.setText(cateTotalPrice);

					// Minus in the cart panel: lowers icon count, dish count, line total and grand
					// total, and removes emptied rows, labels and sellers.
					cateItemRed.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							cart.setTotal(cart.getTotal() - 1);
							 tempCate.setNum(tempCate.getNum() - 1);
							cateItemNum.setText("" + tempCate.getNum());
							cateItemTotalPrice.setText(decimalFormat.format(tempCate.getFoodPrice() *	tempCate.getNum()));

							// 全部价格
							String strBasePrice = tvTotalPrice.getText().toString().substring(3).trim();
							float fBasePrice = Float.parseFloat(strBasePrice);
							float resultPrice = fBasePrice - tempCate.getFoodPrice();
							// A total of exactly zero empties the label, which addCateToCart reads
							// as 0.
							if (resultPrice == 0) {
								tvTotalPrice.setText("");
							} else {
								String formatData = decimalFormat.format(resultPrice);
								tvTotalPrice.setText("￥: " + formatData);
							}


							// 如果数目已是0，则移除这一条
							if (tempCate.getNum() == 0) {
								cartCateContent.removeView(cateItem);
								tempCates.remove(tempCate);

								if (tempCates.size() == 0) {
									cartCateContent.removeView(sellerLabel);
									cartSellers.remove(tempSeller);

									if (cartSellers.size() == 0) {
										cartLayout.setVisibility(View.GONE);
										tvTotalPrice.setVisibility(View.INVISIBLE);
										btnPay.setEnabled(false);
									}
								}
								
							} 
							
							((MessFragment)ricePageAdapter.getItem(curMessBuildingIndex)).refreshCateList();
						}
					});
					// Plus in the cart panel: raises icon count, dish count, line total and grand
					// total by one unit.
					cateItemAdd.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							cart.setTotal(cart.getTotal() + 1);
							tempCate.setNum(tempCate.getNum() + 1);
							cateItemNum.setText("" + tempCate.getNum());
							cateItemTotalPrice.setText(decimalFormat.format(tempCate.getFoodPrice() * tempCate.getNum()));

							String strBasePrice = tvTotalPrice.getText().toString().substring(3).trim();

							float fBasePrice = Float.parseFloat(strBasePrice);
							float resultPrice = fBasePrice + tempCate.getFoodPrice();
							String formatData = decimalFormat.format(resultPrice);
							tvTotalPrice.setText("￥: " + formatData);

							((MessFragment)ricePageAdapter.getItem(curMessBuildingIndex)).refreshCateList();
						}
					});
					cartCateContent.addView(cateItem);
				}
			}
			cartLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Clears the whole cart: panel hidden, groups emptied, count 0, total blank, pay disabled,
		// current page refreshed.
		case R.id.onetheway_rice_cart_clean:
			cartLayout.setVisibility(View.GONE);
			cartSellers.clear();
			cart.setTotal(0);
			tvTotalPrice.setText("");
			btnPay.setEnabled(false);
			((MessFragment)ricePageAdapter.getItem(curMessBuildingIndex)).refreshCateList();
			break;
		case R.id.header_jr_titlebar_back_linear:
			// Back closes the cart panel first, then leaves search, and only otherwise finishes.
			if (cartLayout.getVisibility() == View.VISIBLE) {
				cartLayout.setVisibility(View.GONE);
			} else if (vSearchInfo.getVisibility() == View.VISIBLE) {
				vAllInfo.setVisibility(View.VISIBLE);
				vSearchInfo.setVisibility(View.GONE);
				 // Moving focus to the cart icon takes it from the search box, whose focus
				 // listener then closes the keyboard.
				 cart.setFocusable(true);
			        cart.setFocusableInTouchMode(true);
			        cart.requestFocus();
		            cart.requestFocusFromTouch();
			} else {
				finish();
			}
			break;
		case R.id.onetheway_rice_cart_icon:
			toggleCartView();
			break;
		// Pay closes the panel and sends cartSellers under "CartCates" to the settlement screen.
		case R.id.onetheway_rice_pay:
			if (cartLayout.getVisibility() == View.VISIBLE) {
				cartLayout.setVisibility(View.GONE);
			}

			Intent intent = new Intent();

			SerList<Seller> serList = new SerList<Seller>();
			serList.setList(cartSellers);
			intent.putExtra("CartCates", serList);
			intent.setClass(this, CateSettlementActivity.class);

			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK closes this screen whatever the request code; other results keep the cart
		// as it is.
		switch (resultCode) {
		case RESULT_OK:
			finish();
			break;
		}
	}
}
