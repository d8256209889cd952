/*
 * Runs a meal-ordering screen: a tab bar of buildings kept in step with a pager of MessFragment
 * pages, plus a shopping cart held locally in orderCates as a copy of the server cart. onCreate
 * starts two independent server requests, one that builds the tabs and pages and one that loads
 * the cart and shows its item count on the cart icon. addCateToCart and removeCateFromCart post a
 * one-unit change to the server and, only on code "10000", update orderCates, the item row and the
 * icon count. The pay button passes the cart to CateSettlementActivity, and a RESULT_OK coming
 * back closes this screen.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.vo.Building;
import com.velderel.xuewuba.activity.onetheway.vo.Cate;
import com.velderel.xuewuba.activity.onetheway.vo.OrderCate;
import com.velderel.xuewuba.activity.onetheway.vo.Seller;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.utils.SerList;
import com.velderel.xuewuba.views.CountImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements CateItemAdapter.Cart, so the cart methods below work against the same orderCates list
 * as the count and total helpers.
 */
public class RiceSearchActivity extends BaseActivity implements CateItemAdapter.Cart {
	@ViewInject(R.id.onetheway_rice_search_input)
	private TextView searchInput;
	@ViewInject(R.id.onetheway_rice_tabbar)
	private RadioGroup tabbar;
	@ViewInject(R.id.onetheway_rice_pager)
	private ViewPager pager;

	@ViewInject(R.id.onetheway_rice_pay)
	private TextView btnPay;
	@ViewInject(R.id.onetheway_rice_cart_icon)
	private CountImageView cart;
	@ViewInject(R.id.onetheway_rice_total_price)
	private TextView totalPrice;

	OneTheWayRicePagerAdapter adapter;
	/**
	 * Index i holds the tab whose view id is i and whose page is pager position i; the two
	 * listeners rely on these being equal.
	 */
	List<RadioButton> tabs = new ArrayList<RadioButton>();
	/**
	 * Replaced whole by requestCart and edited in place by the add and remove helpers; counts, the
	 * icon total and the pay screen all read from it.
	 */
	List<OrderCate> orderCates = new ArrayList<OrderCate>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestNoTilteBar(false, true, true);
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(RiceSearchActivity.this);
		setContentView(R.layout.onetheway_rice);
		// Fills the @ViewInject fields from the layout just set, so it must run after
		// setContentView and before pager, tabbar or the buttons are used.
		ViewUtils.inject(this);
		super.setTitle("发布带饭");
		adapter = new OneTheWayRicePagerAdapter(
				getSupportFragmentManager());
		pager.setAdapter(adapter);
		setListener();

		// Both requests are asynchronous, so tabs and cart count can arrive in either order.
		requestMessBuilding();
		requestCart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@SuppressWarnings("serial")
	private void requestMessBuilding() {
		String url = ServerConfig.base_http+"schoolBuilding/appSchoolBuildingsBySchoolId";
		// Without a stored login token the fixed tourist value is sent instead; schoolId falls
		// back to "0".
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		String schoolId = PreferenceUtil.getString("schoolid", "0");

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",token);
		params.addQueryStringParameter("schoolId",schoolId);
		params.addQueryStringParameter("buildingType", "1");

		Log.d("--RequestParams",params.getQueryStringParams().toString());
		Type type = new TypeToken<GsonObjModel<List<Building>>>() {
		}.getType();
		new HttpRequest(type).request(-10, this, params, url, new HttpRequest.RequestCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void resultExecute(GsonObjModel result) {
				// Any code other than "10000" leaves the existing tabs and pages unchanged.
				if("10000".equals(result.code)){
					List<MessFragment> fragments = new ArrayList<MessFragment>();
					tabbar.removeAllViews();
					List<Building> buildings = (List<Building>) result.obj;
					// -2 and -1 are WRAP_CONTENT and MATCH_PARENT: tabs size to their text and
					// fill the bar's height.
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(-2, -1);
					int padding = BtnView.dip2px(RiceSearchActivity.this, 20);
					int padding_vertical = BtnView.dip2px(RiceSearchActivity.this, 5);
					// Divider is 0.5dp wide and full height less 10dp above and below.
					RadioGroup.LayoutParams vParams = new RadioGroup.LayoutParams(BtnView.dip2px(RiceSearchActivity.this, 0.5f), -1);
					vParams.setMargins(0, BtnView.dip2px(RiceSearchActivity.this, 10), 0, BtnView.dip2px(RiceSearchActivity.this, 10));
					for (int i = 0; i < buildings.size(); i++) {
						MessFragment fragment = new MessFragment();
						Building building = buildings.get(i);
						fragment.setBuilding(building);
						fragments.add(fragment);
						RadioButton tab = new RadioButton(
								RiceSearchActivity.this);
						tab.setText(building.getBuildingName());
						tab.setBackgroundResource(R.drawable.onetheway_tab);
						tab.setButtonDrawable(null);
						tab.setPadding(padding, padding_vertical, padding, padding_vertical);
						// The id doubles as the page index. With three buildings the children are
						// tab 0, divider, tab 1, divider, tab 2; dividers get no id and are not
						// radio buttons.
						tab.setId(i);
						tabs.add(tab);
						tabbar.addView(tab, params);
						View v = new View(RiceSearchActivity.this);
						v.setBackgroundResource(R.color.whiteGray);
						if (i == 0) {
							// Checking the first tab fires the group listener, which moves the
							// pager to page 0.
							tab.setChecked(true);
						}
						// Dividers go only between tabs, so n buildings give n - 1 dividers.
						if (i < buildings.size() - 1) {
							tabbar.addView(v, vParams);
						}
					}
					// Fragment i belongs to tab i because both lists are filled in the same loop.
					adapter.setFragment(fragments);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void setListener() {
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Checking the tab also fires onCheckedChanged, which calls setCurrentItem with
				// the page already shown.
				tabs.get(arg0).setChecked(true);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		tabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				Log.i("Leon", "checkedId==" + arg1);
				// Works only because each tab's id was set to its page index.
				pager.setCurrentItem(arg1);
			}
		});
		// Both clicks go to onClick below, which handles only the pay id itself and leaves the
		// cart icon to super.onClick.
		btnPay.setOnClickListener(this);
		cart.setOnClickListener(this);
	}

	@SuppressWarnings("serial")
	private void requestCart() {
		String url = ServerConfig.base_http+"cart/appObtainMyCarts";
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("cartType", "1");

		Log.d("Leon", params.getQueryStringParams().toString());
		Type type = new TypeToken<GsonObjModel<List<OrderCate>>>() {
		}.getType();
		new HttpRequest(type).request(-10, this, params, url, new HttpRequest.RequestCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void resultExecute(GsonObjModel result) {
				Log.i("Leon", "code==" + result.code);
				if ("10000".equals(result.code)) {
					// The server list replaces the local one entirely, then the icon total is
					// recomputed from it.
					orderCates = (List<OrderCate>) result.obj;
					calculateTotalOrderCate();
				}
			}
		});
	}

	public void addCateToCart(final CateItemAdapter.ViewHolder holder, final Cate cate) {
		final boolean[] reqResult = new boolean[1];
		reqResult[0] = false;
		String url = ServerConfig.base_http+"/cart/addToShoppingCart";
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		// Each call adds exactly one unit of the product identified by cate.getId().
		params.addBodyParameter("productId", "" + cate.getId());
		params.addBodyParameter("name", "" + cate.getFoodName());
		params.addBodyParameter("num", "1");
		params.addBodyParameter("price", ""+cate.getFoodPrice());
		params.addBodyParameter("cartType", "1");

		Type type = new TypeToken<GsonObjModel<OrderCate>>() {
		}.getType();
		new HttpRequest(type).request(-20, this, params, url, new HttpRequest.RequestCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void resultExecute(GsonObjModel result) {
				if ("10000".equals(result.code)) {
					OrderCate orderCate = (OrderCate) result.obj;
					// The list is updated before the row so updateCateItemNumber reads the new
					// count.
					addCartToOrderCate(orderCate);
					updateCateItemNumber(holder, cate);
					cart.totalIncrease();
					reqResult[0] = true;
				}
			}
		});
	}

	/**
	 * Matches on product id and swaps in the server's entry; a product not yet in the cart is
	 * appended. Example: entries for ids 3 and 7, new entry for 7 replaces index 1; new entry for
	 * 9 becomes index 2.
	 */
	private void addCartToOrderCate(OrderCate newCate) {
		for (int i = 0; i < orderCates.size(); i++) {
			OrderCate orderCate = orderCates.get(i);
			if (orderCate.getProductId() == newCate.getProductId()) {
				orderCates.set(i, newCate);
				return;
			}
		}
		orderCates.add(newCate);
	}

	public void removeCateFromCart(final CateItemAdapter.ViewHolder holder, final Cate cate) {
		final boolean[] reqResult = new boolean[1];
		reqResult[0] = false;
		Log.i("Leon", "remove "+cate.getFoodName()+"from Shopping Cart");
		String url = ServerConfig.base_http+"/cart/cancelFromShoppingCart";
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("productId", "" + cate.getId());
		params.addBodyParameter("num", "1");
		params.addBodyParameter("cartType", "1");

		Type type = new TypeToken<GsonObjModel<String>>() {
		}.getType();
		new HttpRequest(type).request(-20, this, params, url, new HttpRequest.RequestCallback() {
			@Override
			public void resultExecute(GsonObjModel result) {
				if ("10000".equals(result.code)) {
					// Local removal runs first so the row and icon reflect the reduced count.
					removeCartFromOrderCate(cate);
					updateCateItemNumber(holder, cate);
					cart.totalReduce();
					reqResult[0] = true;
				}
			}
		});
	}

	/**
	 * Takes one unit off the first entry for this product; a product not in the list leaves it
	 * unchanged.
	 */
	private void removeCartFromOrderCate(Cate cate) {
		for (int i = 0; i < orderCates.size(); i++) {
			OrderCate orderCate = orderCates.get(i);
			if (orderCate.getProductId() != cate.getId()) {
				continue;
			}
			int num = orderCate.getNum();
			num--;
			orderCate.setNum(num);
			if (num <= 0) {
				// An entry at 1 drops to 0 and is removed; the break that follows stops the loop
				// from walking the shifted list.
				orderCates.remove(orderCate);
			}
			break;
		}
	}

	/**
	 * INVISIBLE rather than GONE hides the minus button and count while keeping their space, so
	 * the row layout does not shift at zero.
	 */
	public void updateCateItemNumber(CateItemAdapter.ViewHolder holder, Cate cate) {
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
	 * Sums units, not entries: entries with 2 and 3 units give the icon 5.
	 */
	public void calculateTotalOrderCate() {
		int total = 0;
		for (int i = 0; i < orderCates.size(); i++) {
			OrderCate orderCate = orderCates.get(i);
			total += orderCate.getNum();
		}
		cart.setTotal(total);
	}

	/**
	 * Returns 0 when the product has no entry in the cart.
	 */
	public int getCateNumberInCart(Cate cate) {
		int num = 0;
		for (int i = 0; i < orderCates.size(); i++) {
			OrderCate orderCate = orderCates.get(i);
			if (orderCate.getProductId() == cate.getId()) {
				num = orderCate.getNum();
				break;
			}
		}
		return num;
	}

	@Override
	public void onClick(View v) {
		// Lets the base class handle its own clicks before this screen's ids are checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.onetheway_rice_pay:
			Intent intent = new Intent();
			// The settlement screen receives the whole cart, as one group of foods, under the
			// "CartCates" key.
			Seller seller = new Seller();
			// Copying gives the Seller its own list, so later changes to orderCates don't alter
			// what is passed on.
			seller.setFoodList(new ArrayList<Cate>(orderCates));
			SerList<Seller> serList = new SerList<Seller>();
			serList.setList(new ArrayList<Seller>(Collections.singletonList(seller)));
			intent.putExtra("CartCates", serList);

			intent.setClass(RiceSearchActivity.this, CateSettlementActivity.class);
			// Request code 0 is not checked on return; only the result code matters.
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK from the started screen closes this one; other results keep it open with
		// the cart as it was.
		switch (resultCode) {
		case RESULT_OK:
			finish();
			break;
		default:
			break;
		}
	}

}
