/*
 * Shows one goods item of a store: it loads the item's detail and a paged comment list from the
 * server, and lets the user add or remove units of this item in that store's shopping cart.
 * onCreate reads goodsId and storeId from the intent and loads the store's cart. It then injects
 * views and fires the detail request and the first comment page at the same time. Click listeners
 * are registered only when the detail request succeeds, so ssgb is set before any handler reads
 * it. The cart in shoppingcar is shared state: each change updates its unit count, total price and
 * child list, writes it back with setStudentStoreShoppingcar, refreshes the cart adapter and calls
 * displayBottomMenu. A null cart stands for an empty cart.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.CircleImageView;
import com.velnoren.base.util.PhoneUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.GoToPrivateChat;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.adapter.StudentStoreGoodsCommentAdapter;
import com.velderel.xuewuba.adapter.StudentStoreGoodsDetailShoppingcarAdapter;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.utils.DensityUtil;
import com.velderel.xuewuba.utils.Log;
import com.velderel.xuewuba.utils.StringUtils;
import com.velderel.xuewuba.views.CountImageView;
import com.velderel.xuewuba.views.ListenScrollView;
import com.velderel.xuewuba.views.NoDataLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.NoScrollListView;

/**
 * 说明类 ：商品详情界面
 */
public class StudentStoreGoodsDetailActivity extends BaseActivity {

	@ViewInject(R.id.studentstore_goods_detail_zim_folyou)
	ImageView studentstoreGoodsDetailZimFolyou;
	@ViewInject(R.id.studentstore_goods_detail_phone)
	ImageView studentstoreGoodsDetailPhone;
	@ViewInject(R.id.studentstore_goods_detail_img)
	ImageView studentstoreGoodsDetailImg;
	@ViewInject(R.id.studentstore_goods_detail_author_img)
	CircleImageView studentstoreGoodsDetailAuthorImg;
	@ViewInject(R.id.studentstore_goods_detail_bt_back)
	ImageView studentstoreGoodsDetailBtBack;
	@ViewInject(R.id.studentstore_goods_detail_bt_share)
	ImageView studentstoreGoodsDetailBtShare;
	@ViewInject(R.id.studentstore_goods_detail_bt_menu)
	ImageView studentstoreGoodsDetailBtMenu;
	@ViewInject(R.id.studentstore_goods_detail_goodsname)
	TextView studentstoreGoodsDetailGoodsname;
	@ViewInject(R.id.studentstore_goods_detail_goodscontent)
	TextView studentstoreGoodsDetailGoodscontent;
	@ViewInject(R.id.studentstore_goods_detail_price)
	TextView studentstoreGoodsDetailPrice;
	@ViewInject(R.id.studentstore_goods_detail_old_price)
	TextView studentstoreGoodsDetailOldPrice;
	@ViewInject(R.id.studentstore_goods_detail_sales)
	TextView studentstoreGoodsDetailSales;
	@ViewInject(R.id.studentstore_goods_detail_author_name)
	TextView studentstoreGoodsDetailAuthorName;
	@ViewInject(R.id.studentstore_goods_detail_tv_comment)
	TextView studentstoreGoodsDetailTvComment;
	@ViewInject(R.id.studentstore_goods_detail_sv)
	ListenScrollView studentstoreGoodsDetailSv;
	@ViewInject(R.id.studentstore_goods_detail_list_comment)
	NoScrollListView studentstoreGoodsDetailListComment;
	@ViewInject(R.id.studentstore_goods_detail_bottommenu)
	LinearLayout studentstoreGoodsDetailBottommenu;
	@ViewInject(R.id.studentstore_goods_detail_cart)
	CountImageView studentstoreGoodsDetailCart;
	@ViewInject(R.id.studentstore_goods_detail_glass)
	View studentstoreGoodsDetailGlass;

	@ViewInject(R.id.studentstore_goods_detail_shoppingcar_list)
	ListView studentstoreGoodsDetailShoppingcarList;
	@ViewInject(R.id.studentstore_goods_detail_shoppingcar_layout)
	RelativeLayout studentstoreGoodsDetailShoppingcarLayout;
	@ViewInject(R.id.studentstore_goods_detail_title_bg)
	View studentstoreGoodsDetailTitleBg;
	@ViewInject(R.id.studentstore_goods_detail_shoppingcar_storename)
	TextView studentstoreGoodsDetailShoppingcarStorename;
	@ViewInject(R.id.studentstore_goods_detail_shoppingcar_clean)
	LinearLayout studentstoreGoodsDetailShoppingcarClean;
	@ViewInject(R.id.studentstore_goods_detail_bt_comment)
	TextView studentstoreGoodsDetailBtComment;
	@ViewInject(R.id.studentstore_goods_detail_bt_buy)
	TextView studentstoreGoodsDetailBtBuy;
	@ViewInject(R.id.studentstore_goods_detail_goods_num)
	TextView studentstoreGoodsDetailGoodsNum;
	@ViewInject(R.id.studentstore_goods_detail_num_subtract)
	ImageView studentstoreGoodsDetailNumSubtract;
	@ViewInject(R.id.studentstore_goods_detail_num_plus)
	ImageView studentstoreGoodsDetailNumPlus;
	@ViewInject(R.id.studentstore_goods_detail_tv_zannum)
	TextView studentstoreGoodsDetailTvZannum;
	@ViewInject(R.id.studentstore_goods_detail_bt_zan)
	RelativeLayout studentstoreGoodsDetailBtZan;
	@ViewInject(R.id.studentstore_goods_detail_nodata_dog)
	NoDataLayout studentstoreGoodsDetailNodataDog;
	@ViewInject(R.id.studentstore_goods_detail_nodata)
	RelativeLayout studentstoreGoodsDetailNodata;

	/**
	 * Null means this store has no cart yet or it was cleared; displayBottomMenu and the click
	 * handlers branch on that.
	 */
	private StudentStoreShoppingcarBean shoppingcar;// 购物车


	private StudentStoreGoodsDetailShoppingcarAdapter shoppingcarAdapter;// 购物车商品列表适配器
	private String goodsId;// 商品id
	private String storeId;// 网校店id
	private boolean shoppingcarIsShow = false;// 购物车布局是否打开
	/**
	 * Set only in the detail success callback; displayBottomMenu, goodsNumChange and every click
	 * handler dereference it.
	 */
	public StudentStoreGoodsBean ssgb;// 该界面商品bean
	/**
	 * Written by shoppingcarHavaGoods when it finds a match; the plus and subtract handlers read
	 * it right after that call.
	 */
	private int position;// 商品在购物车中的position
	/**
	 * Becomes true in onPause, so onResume reloads the cart only when the screen comes back, not
	 * on its first start.
	 */
	private boolean isBack = false;

	/**
	 * 是否有更多 默认有
	 */
	private boolean haveMore = true;
	/**
	 * 页码
	 */
	private int pageNo = 1;
	private StudentStoreGoodsCommentAdapter commentAdapter;// 评论适配器
	private List<StudentStoreGoodsCommentBean> listComment = new ArrayList<StudentStoreGoodsCommentBean>();// 评论列表
	/**
	 * getComment detaches this listener at the start of every request, so repeated bottom events
	 * during a request cannot start more pages.
	 */
	private ListenScrollView.OnScrollBottomListener bottomListener = new ListenScrollView.OnScrollBottomListener() {

		@Override
		public void srollToBottom() {
			// pageNo is advanced before the request, and the failure paths step it back. For
			// example, if page 2 fails, pageNo returns to 1 and the next bottom scroll asks for
			// page 2 again.
			pageNo++;
			getComment(false);

		}
	};// 评论加载更多监听器


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_goods_detail);

		goodsId = getIntent().getStringExtra("goodsId");
		storeId = getIntent().getStringExtra("storeId");

		// 取出该网校店的购物车
		shoppingcar =getStudentStoreShoppingcar(storeId);

		// Injection fills the annotated view fields, so it must come before initView and before
		// the request callbacks touch them.
		ViewUtils.inject(this);

		initView();

		getStoreStoreGoodsInfo();
		// True means a refresh: the loaded page replaces the comment list instead of being
		// appended.
		getComment(true);

	}


	/**
	 * 获取评论的请求
	 * 
	 * @param isClear  是否刷新 true为刷新 false为加载更多
	 */
	private void getComment(final boolean isClear) {
		
		// The listener is re-attached only on a full page or after a retryable failure.
		studentstoreGoodsDetailSv.clearBottomListener();
		
		if (isClear) {
			haveMore = true;
		}
		String url = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/goods/appObtainGoodsDetailToEvaluationData.htm";
		// 读取token
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pageNo", pageNo+"");
		params.addQueryStringParameter("goodsId", goodsId);
		
		Log.i("url----:" + url + "?pageNo=" + pageNo + "&goodsId=" + goodsId);
		new HttpGet<GsonObjModel<List<StudentStoreGoodsCommentBean>>>(url, params, this) {

			@Override
			public void onParseSuccess(GsonObjModel<List<StudentStoreGoodsCommentBean>> response, String result) {
				// A page of exactly 10 items may have more pages after it, so paging is
				// re-enabled. A shorter page, for example 7 items, is taken as the last, and the
				// listener stays detached.
				if (response.obj.size()==10) {
					studentstoreGoodsDetailSv.setBottomListener(bottomListener);
				}
				
				if (isClear) {
					// On refresh the list field takes the response's own list object; on load more
					// the new page is appended to it.
					listComment = response.obj;
				} else {
					listComment.addAll(response.obj);
				}
				Log.i("1----------" + result);
				commentAdapter.setList(listComment);
				
			};
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				Log.i(response+"---2----------" + result);
				
				// A failed refresh leaves pageNo alone, because only load-more steps it up first.
				if (!isClear) {
					// This marker object means no more comments. The increment is undone and the
					// listener stays detached, which ends paging. Any other error undoes the
					// increment and re-attaches the listener, so scrolling to the bottom retries
					// the same page.
					if ("noDate".equals(response.obj)) {
						haveMore = false;
						pageNo--;
						
					} else {
						pageNo--;
						studentstoreGoodsDetailSv.setBottomListener(bottomListener);
					}
					
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
				Log.i(message + "----------3" + message);
				// A network failure on load more gets the same rollback and retry as a parse
				// error.
				if (!isClear) {
					pageNo--;
					studentstoreGoodsDetailSv.setBottomListener(bottomListener);
				}
			}

		};

	}

	/**
	 * 获取商品详情的请求
	 */
	private void getStoreStoreGoodsInfo() {
		String url = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/goods/appObtainGoodsDetailData.htm";
		// 读取token
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("goodsId", goodsId);
		new HttpGet<GsonObjModel<StudentStoreGoodsBean>>(url, params, this) {

			@Override
			public void onParseSuccess(GsonObjModel<StudentStoreGoodsBean> response, String result) {
				ssgb = response.obj;

				studentstoreGoodsDetailGoodsname.setText(ssgb.getGoodsName());
				// The goods details arrive as HTML markup and are rendered as styled text.
				studentstoreGoodsDetailGoodscontent.setText(Html.fromHtml(ssgb.getGoodsDetails()));
				studentstoreGoodsDetailPrice.setText("￥" + ssgb.getStorePrice());
				studentstoreGoodsDetailOldPrice.setText("￥" + ssgb.getGoodsPrice());// 市场价
				// ORing in the strike-through flag keeps the paint's existing flags.
				studentstoreGoodsDetailOldPrice.getPaint().setFlags(studentstoreGoodsDetailOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线并加清晰
				studentstoreGoodsDetailOldPrice.getPaint().setAntiAlias(true);

				studentstoreGoodsDetailSales.setText("月销" + ssgb.getGoodsSalenum());
			
				// Photo and logo paths come back relative and are prefixed with the image server's
				// base address.
				displayImageView("http://192.168.104.58:9090/" + ssgb.getGoodsMainPhotoPath_small(), studentstoreGoodsDetailImg);

				displayImageView("http://192.168.104.58:9090/" + ssgb.getStoreLogo(), studentstoreGoodsDetailAuthorImg);
				studentstoreGoodsDetailAuthorName.setText(ssgb.getStoreOwer());
				studentstoreGoodsDetailTvComment.setText("评论" + ssgb.getGoodsEvaluateNum() + "条");

				// The phone icon is hidden when the store has no telephone, so the call dialog
				// cannot open without a number.
				if (StringUtils.isEmpty( ssgb.getStoreTelephone())) {
					studentstoreGoodsDetailPhone.setVisibility(View.GONE);
				}

				// Now that ssgb exists, the bottom menu can show this item's cart quantity, and
				// the no-data cover is hidden.
				displayBottomMenu();
				studentstoreGoodsDetailNodata.setVisibility(View.GONE);
				studentstoreGoodsDetailNodataDog.stop();

				// Listeners are registered only on success, so after a failed detail request no
				// button reacts.
				setListner();

			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				Log.i(response + "-----2-----" + result);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
				Log.i(exception + "-----3-----" + message);
			}

		};
	}

	/**
	 * 商品数量改变
	 */
	private void goodsNumChange() {
		// Reset to 0 first so that an item absent from the cart shows 0. If the id matches more
		// than one child, the last match wins.
		ssgb.setGoodsNum(0);
		// 从购物车中同步该商品的数量
		if (shoppingcar != null) {
			for (int i = 0; i < shoppingcar.getChild().size(); i++) {
				if (shoppingcar.getChild().get(i).getGoodsId().equals(ssgb.getGoodsId())) {
					ssgb.setGoodsNum(shoppingcar.getChild().get(i).getGoodsNum());
				}
			}
		}

	}

	/**
	 * 注册点击事件监听器
	 */
	private void setListner() {
		studentstoreGoodsDetailBtBack.setOnClickListener(this);
		studentstoreGoodsDetailBtBuy.setOnClickListener(this);
		studentstoreGoodsDetailBtShare.setOnClickListener(this);
		studentstoreGoodsDetailBtComment.setOnClickListener(this);
		studentstoreGoodsDetailBtMenu.setOnClickListener(this);
		studentstoreGoodsDetailPhone.setOnClickListener(this);
		studentstoreGoodsDetailZimFolyou.setOnClickListener(this);
		studentstoreGoodsDetailShoppingcarClean.setOnClickListener(this);
		studentstoreGoodsDetailCart.setOnClickListener(this);
		studentstoreGoodsDetailGlass.setOnClickListener(this);
		studentstoreGoodsDetailBottommenu.setOnClickListener(this);
		studentstoreGoodsDetailNumPlus.setOnClickListener(this);
		studentstoreGoodsDetailNumSubtract.setOnClickListener(this);

	}

	private void initView() {

		// The title background starts fully transparent and fades in as the page scrolls.
		studentstoreGoodsDetailTitleBg.getBackground().setAlpha(0);// 透明度设为0全透明

		// 动态设置展示商品图片大小
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		int width = outMetrics.widthPixels;

		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) studentstoreGoodsDetailImg.getLayoutParams(); 
		// The image height is set to the screen width, which makes it square; on a 1080 px wide
		// screen it becomes 1080 × 1080.
		linearParams.height = width;
		studentstoreGoodsDetailImg.setLayoutParams(linearParams); 

		// 滑动监听
		studentstoreGoodsDetailSv.setScrollViewListener(new ListenScrollView.ScrollViewListener() {

			@Override
			public void onScrollChanged(ListenScrollView scrollView, int x, int y, int oldx, int oldy) {
				// 滑过300dp后顶部背景透明度固定为150，否则按滑动距离渐变
				if (y > dp2px(StudentStoreGoodsDetailActivity.this, 300)) {
					studentstoreGoodsDetailTitleBg.getBackground().setAlpha(150);
				} else {
					// The alpha grows linearly to 150 at 300dp, using integer division. At density
					// 3 the threshold is 900 px, so y = 450 gives 450 × 150 / 900 = 75. Past the
					// threshold it stays at 150.
					int alpha = y * 150 / dp2px(StudentStoreGoodsDetailActivity.this, 300);
					studentstoreGoodsDetailTitleBg.getBackground().setAlpha(alpha);
				}

			}
		});

		// getComment(true) in onCreate detaches this again right away; a full first page
		// re-attaches it.
		studentstoreGoodsDetailSv.setBottomListener(bottomListener);

		shoppingcarAdapter = new StudentStoreGoodsDetailShoppingcarAdapter(this);
		studentstoreGoodsDetailShoppingcarList.setAdapter(shoppingcarAdapter);

		commentAdapter = new StudentStoreGoodsCommentAdapter(this);
		studentstoreGoodsDetailListComment.setAdapter(commentAdapter);

	}

	/**
	 * 根据手机分辨率从dip的单位 转成为px(像素)
	 */
	public static int dp2px(Context context, float dpVal) {
		// Multiplies dp by the screen density, and the int cast truncates. For example, 300dp at
		// density 2.75 gives 825 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 私聊
		case R.id.studentstore_goods_detail_zim_folyou:
			// Opens a private chat with the member id carried by the goods detail.
			GoToPrivateChat.goToPrivateChat(ssgb.getMemberId(), "", this);
			break;

		// 电话
		case R.id.studentstore_goods_detail_phone:

			// The number is only dialled after the user confirms the dialog.
			Dialog confirm = new ConfirmDialog(this, "是否拨打"+ssgb.getStoreTelephone(), "拨打", new ConfirmDialog.OKCallback() {
				
				@Override
				public void execute() {
					PhoneUtils.callPhone(StudentStoreGoodsDetailActivity.this, ssgb.getStoreTelephone());
				}
			});
			confirm.show();
		
			break;

		// 关闭购物车布局
		case R.id.studentstore_goods_detail_glass:
		// Tapping the dim overlay or the bottom menu closes the cart panel; nothing happens if the
		// panel is already closed.
		case R.id.studentstore_goods_detail_bottommenu:
			if (shoppingcarIsShow) {
				shoppingcarIsShow = false;
				// Slides the panel 300dp down over 500 ms; both views are set to GONE as soon as
				// the animation starts.
				Animation translateAnimation = new TranslateAnimation(0, 0, 0, DensityUtil.dp2px(this, 300));
				translateAnimation.setDuration(500);
				translateAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						studentstoreGoodsDetailShoppingcarLayout.setVisibility(View.GONE);
						studentstoreGoodsDetailGlass.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});

				studentstoreGoodsDetailShoppingcarLayout.startAnimation(translateAnimation);

			}
			break;

		// 清空购物车
		case R.id.studentstore_goods_detail_shoppingcar_clean:
			clearShoppingcar();
			break;

		// 减少一件
		case R.id.studentstore_goods_detail_num_subtract:

			// The subtract button is visible only when the cart is non-null, and
			// shoppingcarHavaGoods needs a non-null cart. The check also sets position.
			if (shoppingcarHavaGoods()) {
				// A cart total of 1 means this is the last unit, so the whole cart is cleared
				// instead of being saved empty.
				if (shoppingcar.getGoodsNum() == 1) {
					clearShoppingcar();
				} else {
					shoppingcar.setGoodsNum(shoppingcar.getGoodsNum()-1);
					// BigDecimal built from String.valueOf avoids binary rounding. For example,
					// 0.3 − 0.1 yields 0.2 instead of the double result 0.19999999999999998.
					shoppingcar.setTotalPrice(new BigDecimal(String.valueOf(shoppingcar.getTotalPrice())).subtract(new BigDecimal(String.valueOf(ssgb.getStorePrice()))).doubleValue());

					// A child at quantity 1 is removed from the list; otherwise its quantity is
					// decremented.
					if (shoppingcar.getChild().get(position).getGoodsNum()==1) {
						shoppingcar.getChild().remove(position);
					}else {
						shoppingcar.getChild().get(position).setGoodsNum(shoppingcar.getChild().get(position).getGoodsNum()-1);
					}

					// Same write-back, adapter refresh and bottom-menu sync as every other cart
					// change.
					setStudentStoreShoppingcar(storeId, shoppingcar);
					shoppingcarAdapter.setShoppingcar(shoppingcar);
					displayBottomMenu();
				}
			}
			break;

		// 添加购物车
		case R.id.studentstore_goods_detail_num_plus:
			// Round-tripping ssgb through Gson yields a separate object, so setting its goodsNum
			// to 1 does not change ssgb itself.
			Gson gson = new Gson();
			if (shoppingcar != null) {
				// The cart's unit count and price are raised first. The check that follows sets
				// position for the else branch.
				shoppingcar.setGoodsNum(shoppingcar.getGoodsNum()+1);
				shoppingcar.setTotalPrice(new BigDecimal(String.valueOf(shoppingcar.getTotalPrice())).add(new BigDecimal(String.valueOf(ssgb.getStorePrice()))).doubleValue());
				// 检测购物车是有该商品
				if (!shoppingcarHavaGoods()) {
					String str = gson.toJson(ssgb);
					StudentStoreGoodsBean s = gson.fromJson(str, new TypeToken<StudentStoreGoodsBean>() {
					}.getType());
					s.setGoodsNum(1);
					shoppingcar.getChild().add(s);
				} else {
					shoppingcar.getChild().get(position).setGoodsNum(shoppingcar.getChild().get(position).getGoodsNum()+1);;
				}

				setStudentStoreShoppingcar(storeId, shoppingcar);

				shoppingcarAdapter.setShoppingcar(shoppingcar);
				displayBottomMenu();
			} else {
				// With no cart, a new one is built for this store id, holding this item at
				// quantity 1 with a total equal to its store price.
				shoppingcar = new StudentStoreShoppingcarBean();
				StudentStoreBean ssb = new StudentStoreBean();
				ssb.setStoreId(storeId);
				shoppingcar.setStore(ssb);
				List<StudentStoreGoodsBean> list = new ArrayList<StudentStoreGoodsBean>();
				
				String str = gson.toJson(ssgb);
				StudentStoreGoodsBean s = gson.fromJson(str, new TypeToken<StudentStoreGoodsBean>() {
				}.getType());
				s.setGoodsNum(1);
				
				list.add(s);
				shoppingcar.setGoodsNum(1);
				shoppingcar.setChild(list);
				shoppingcar.setTotalPrice(Double.valueOf(ssgb.getStorePrice()));

				setStudentStoreShoppingcar(storeId, shoppingcar);

				shoppingcarAdapter.setShoppingcar(shoppingcar);
				displayBottomMenu();
			}

			break;

		// 购买
		case R.id.studentstore_goods_detail_bt_buy:

			// Buying needs at least one unit in the cart. Only storeId is passed on to the order
			// screen.
			if (shoppingcar == null || shoppingcar.getGoodsNum() == 0) {
				showToast("请先选择商品");
			} else {
				
				Intent i = new Intent(this, StudentStoreConfirmOrderActivity.class);
				i.putExtra("storeId", storeId);
				startActivity(i);

			}
			break;

		// 开启或关闭购物车布局
		case R.id.studentstore_goods_detail_cart:
		

			// The cart button does nothing while the cart is null; otherwise the adapter is
			// refreshed before the panel toggles.
			if (shoppingcar != null) {

				shoppingcarAdapter.setShoppingcar(shoppingcar);

				// 购物车列表已显示则收起，否则显示
				if (shoppingcarIsShow) {
					shoppingcarIsShow = false;
					
					Animation translateAnimation = new TranslateAnimation(0, 0, 0, DensityUtil.dp2px(this, 300));
					// This close runs for 1000 ms, while the other close paths use 500 ms.
					translateAnimation.setDuration(1000);
					translateAnimation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							studentstoreGoodsDetailShoppingcarLayout.setVisibility(View.GONE);
							studentstoreGoodsDetailGlass.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});

					studentstoreGoodsDetailShoppingcarLayout.startAnimation(translateAnimation);

				} else {
					
					// Opening shows the overlay, sets the flag and slides the panel up from 300dp
					// below into place over 500 ms.
					studentstoreGoodsDetailGlass.setVisibility(View.VISIBLE);
					shoppingcarIsShow = true;
					Animation translateAnimation = new TranslateAnimation(0, 0, DensityUtil.dp2px(this, 300), 0);
					translateAnimation.setDuration(500);
					studentstoreGoodsDetailShoppingcarLayout.startAnimation(translateAnimation);
					studentstoreGoodsDetailShoppingcarLayout.setVisibility(View.VISIBLE);
				}
			}

			break;

		// 返回
		case R.id.studentstore_goods_detail_bt_back:
			finish();
			break;
		}
	}

	/**
	 * 检查购物车中是否拥有该商品，有则记录其position
	 */
	private boolean shoppingcarHavaGoods() {

		// Linear search by goods id; the first match sets position. The caller must ensure
		// shoppingcar is non-null.
		for (int j = 0; j < shoppingcar.getChild().size(); j++) {
			// 如果id一样
			if (ssgb.getGoodsId().equals(shoppingcar.getChild().get(j).getGoodsId())) {
				position = j;
				return true;
			}
		}

		return false;
	}

	/**
	 * 显示底部购物车角标和数量，以及是否显示减号按钮
	 */
	private void displayBottomMenu() {
		// Runs first so that ssgb's quantity matches the cart before it is shown.
		goodsNumChange();
		if (shoppingcar != null) {
			// The badge shows units across all goods in the cart, while the number field shows
			// only this item. With 2 of A and 3 of B, B's page shows 5 and 3.
			studentstoreGoodsDetailCart.setTotal(shoppingcar.getGoodsNum());
			studentstoreGoodsDetailNumSubtract.setVisibility(View.VISIBLE);
			studentstoreGoodsDetailGoodsNum.setVisibility(View.VISIBLE);
			studentstoreGoodsDetailGoodsNum.setText("" + ssgb.getGoodsNum());

		} else {
			// An empty cart shows a zero badge and hides the minus button and the count.
			studentstoreGoodsDetailCart.setTotal(0);
			studentstoreGoodsDetailNumSubtract.setVisibility(View.GONE);
			studentstoreGoodsDetailGoodsNum.setVisibility(View.GONE);
			studentstoreGoodsDetailGoodsNum.setText("0");
		}
	}

	/**
	 * 清空购物车
	 */
	private void clearShoppingcar() {
		// Setting the cart to null before displayBottomMenu makes the menu show the empty state;
		// the null cart is then written back for this store.
		shoppingcar = null;
		displayBottomMenu();
		
		setStudentStoreShoppingcar(storeId, shoppingcar);
		
		// The panel is animated closed even if it was not open.
		shoppingcarIsShow = false;
		Animation translateAnimation = new TranslateAnimation(0, 0, 0, DensityUtil.dp2px(this, 300));
		translateAnimation.setDuration(500);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				studentstoreGoodsDetailShoppingcarLayout.setVisibility(View.GONE);
				studentstoreGoodsDetailGlass.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		studentstoreGoodsDetailShoppingcarLayout.startAnimation(translateAnimation);

	}

	/**
	 * 当购物车改变时执行此方法
	 */
	public void shoppingcarChange(int position) {

		// Expects shoppingcar to be non-null and already changed. A total of 0 clears the cart;
		// otherwise the cart is saved and the menu and adapter are refreshed.
		if (shoppingcar.getGoodsNum() == 0) {
			clearShoppingcar();
		} else {
			setStudentStoreShoppingcar(storeId, shoppingcar);

			displayBottomMenu();

			shoppingcarAdapter.setShoppingcar(shoppingcar);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 商品详情尚未加载时不刷新底部菜单
		if (isBack && ssgb != null) {
			// The cart is reloaded because it may have changed while this screen was paused. The
			// ssgb check is needed because displayBottomMenu reads it.
			shoppingcar = getStudentStoreShoppingcar(storeId);
			displayBottomMenu();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		isBack = true;
	}

}
