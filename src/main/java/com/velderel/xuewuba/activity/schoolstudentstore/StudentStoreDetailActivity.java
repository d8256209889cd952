/*
 * Shows one student store: its profile, a paged pull-to-refresh grid of its goods, and a per-store
 * shopping cart with a slide-up list and a bottom total bar. onCreate reads storeId from the
 * intent, loads the saved cart for that store, then starts two HTTP requests at once, one for
 * store details and one for the first page of goods. Click and paging listeners are attached only
 * after both requests have reported back. The cart is held in shoppingCarBean and saved through
 * setStudentStoreShoppingcar after each change. Every change is followed by displayGoods and
 * displayBottomMenu so per-item counts and totals stay in step.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PhoneUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velderel.xuewuba.GoToPrivateChat;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.adapter.StudentStoreDetailShoppingcarAdapter;
import com.velderel.xuewuba.adapter.StudentStoreGoodsAdapter;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.utils.DensityUtil;
import com.velderel.xuewuba.utils.Log;
import com.velderel.xuewuba.utils.StringUtils;
import com.velderel.xuewuba.views.CountImageView;
import com.velderel.xuewuba.views.NoDataLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 同学小站店铺详情界面
 */
public class StudentStoreDetailActivity extends BaseActivity {

    @ViewInject(R.id.top)
    LinearLayout top;//头部
    @ViewInject(R.id.studentstore_detail_store_logo)
    RoundedImageView studentstoreDetailStoreLogo;//店铺头像
    @ViewInject(R.id.studentstore_detail_store_name)
    TextView studentstoreDetailStoreName;//店铺名称
    @ViewInject(R.id.line)
    View line;//虚线
    @ViewInject(R.id.studentstore_detail_bt_msg)
    ImageView studentstoreDetailBtMsg;//私信按钮
    @ViewInject(R.id.studentstore_detail_tv_zannum)
    TextView studentstoreDetailTvZannum;//点赞数
    @ViewInject(R.id.studentstore_detail_sales_goods)
    TextView studentstoreDetailSalesGoods;//收藏  商品
    @ViewInject(R.id.studentstore_detail_tv_school)
    TextView studentstoreDetailTvSchool;//学校
    @ViewInject(R.id.studentstore_detail_tv_building)
    TextView studentstoreDetailTvBuilding;//楼号
    @ViewInject(R.id.studentstore_detail_bt_phone)
    ImageView studentstoreDetailBtPhone;//店铺电话按钮
    @ViewInject(R.id.studentstore_detail_grid_goods)
    PullToRefreshGridView studentstoreDetailGridGoods;//商品展示网格
    @ViewInject(R.id.studentstore_detail_bottommenu)
    LinearLayout studentstoreDetailBottommenu;//底部菜单
    @ViewInject(R.id.studentstore_detail_cart)
    CountImageView studentstoreDetailCart;//购物车图标
    @ViewInject(R.id.studentstore_detail_total_price)
    TextView studentstoreDetailTotalPrice;//总价
    @ViewInject(R.id.studentstore_detail_bt_buy)
    TextView studentstoreDetailBtBuy;//立即购买
    @ViewInject(R.id.studentstore_detail_shoppingcar_layout)
    RelativeLayout studentstoreDetailShoppingcarLayout;//购物车列表显示布局
    @ViewInject(R.id.studentstore_detail_shoppingcar_storename)
    TextView studentstoreDetailShoppingcarStorename;//购物车 店名
    @ViewInject(R.id.studentstore_detail_shoppingcar_clean)
    LinearLayout studentstoreDetailShoppingcarClean;//清空购物车
    @ViewInject(R.id.studentstore_detail_shoppingcar_list)
    ListView studentstoreDetailShoppingcarList;//购物车 列表
    @ViewInject(R.id.studentstore_detail_glass)
    View studentstoreDetailGlass;//背景阴影
    @ViewInject(R.id.studentstore_detail_nodata)
    RelativeLayout studentstoreDetailNodata;//空狗
    @ViewInject(R.id.studentstore_detail_nodata_dog)
    NoDataLayout studentstoreDetailNodataDog;//空状态提示

    /**
     * Key for both HTTP requests and for the saved cart; read once from the "storeId" intent
     * extra.
     */
    private String storeId;

    /**
     * Set only by a successful store-detail response; the message, phone and goods-click handlers
     * read it.
     */
    private StudentStoreBean studentStoreBean;//店铺信息

    /**
     * One-based page index sent as pageNo. It is reset to 1 on refresh, raised before each
     * load-more, and stepped back when a load-more fails or reports no data, so a retry asks for
     * the same page.
     */
    private int pageNo = 1;

    private StudentStoreGoodsAdapter adapter;

    /**
     * Goods shown in the grid, in server order. Positions passed to jia, jian and the item click
     * index into this list.
     */
    private List<StudentStoreGoodsBean> listGoods = new ArrayList<StudentStoreGoodsBean>();

    private StudentStoreDetailShoppingcarAdapter shoppingcarAdapter;

    /**
     * Null means an empty cart. When non-null, getGoodsNum is the total unit count, getTotalPrice
     * the summed price, and getChild holds one entry per goodsId with its own count.
     */
    private StudentStoreShoppingcarBean shoppingCarBean;//购物车信息
    private boolean shoppingcarIsShow = false;//购物车是否显示

    /**
     * Together with isOverGetGoods, this joins the two startup requests. Whichever callback
     * finishes last sees both flags true, hides the loading overlay and calls setListener. Both
     * flags are then reset, so a later refresh alone does not register the listeners again.
     */
    private boolean isOverGetStore = false;
    private boolean isOverGetGoods = false;
    /**
     * Stays false until the first onPause, so the first onResume does not reload a cart that
     * onCreate has just loaded.
     */
    private boolean isBack = false;

    /**
     * Cleared when a page returns fewer than 10 items or a load-more reports no data. While it is
     * false, reaching the last grid item does not request another page.
     */
    private boolean haveMore = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestNoTilteBar(false, true, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        // Must run after setContentView so the @ViewInject fields can be resolved against the
        // inflated layout.
        ViewUtils.inject(this);

        setTitle("同学店");

        storeId = getIntent().getStringExtra("storeId");

        // Loaded before the goods request so the first displayGoods call already shows saved
        // per-item counts. It may return null when nothing is saved for this store.
        shoppingCarBean = getStudentStoreShoppingcar(storeId);

        // Adapters must exist before either request returns, because the response callbacks call
        // adapter.setList.
        initGrid();

        getStoreDetailInfo();
        getStoreGoods(true);
    }

    /**
     * Called only from the request join in the callbacks, not from onCreate. Clicks therefore do
     * nothing until both startup requests have returned and the loading overlay is gone.
     */
    private void setListener() {

        studentstoreDetailBtMsg.setOnClickListener(this);
        studentstoreDetailBtBuy.setOnClickListener(this);
        studentstoreDetailBtPhone.setOnClickListener(this);
        studentstoreDetailShoppingcarClean.setOnClickListener(this);

        studentstoreDetailCart.setOnClickListener(this);
        studentstoreDetailGlass.setOnClickListener(this);
        studentstoreDetailBottommenu.setOnClickListener(this);

        studentstoreDetailGridGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(StudentStoreDetailActivity.this, StudentStoreGoodsDetailActivity.class);
                i.putExtra("goodsId", listGoods.get(position).getGoodsId());
                // Passes the store id taken from the loaded store details rather than the intent
                // extra.
                i.putExtra("storeId", studentStoreBean.getStoreId());
                startActivity(i);
            }
        });

        studentstoreDetailGridGoods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {

                // A pull-down starts over from page 1, and isClear=true replaces the list instead
                // of appending to it.
                pageNo = 1;
                getStoreGoods(true);

            }
        });
        studentstoreDetailGridGoods.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: page 1 returned 10 items, so haveMore is still true and page 2 is
                // requested. If page 2 returns 4 items, haveMore becomes false and later last-item
                // events are ignored.
                if (haveMore) {
                    pageNo++;
                    getStoreGoods(false);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the dimmed backdrop or the bottom bar falls through to the same branch. It
            // only collapses the cart panel, and only when the panel is open.
            case R.id.studentstore_detail_glass://背景阴影
            case R.id.studentstore_detail_bottommenu:
                if (shoppingcarIsShow) {
                    shoppingcarIsShow = false;
                    // Slides the panel from its place to 300dp below it over 500 ms. Both the
                    // panel and the backdrop are set to GONE when the animation starts.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, DensityUtil.dp2px(this, 300));
                    translateAnimation.setDuration(500);

                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                            studentstoreDetailShoppingcarLayout.setVisibility(View.GONE);
                            studentstoreDetailGlass.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    studentstoreDetailShoppingcarLayout.startAnimation(translateAnimation);
                }
                break;

            case R.id.studentstore_detail_bt_msg://私信
                GoToPrivateChat.goToPrivateChat(studentStoreBean.getMemberId(), "", this);
                break;
            case R.id.studentstore_detail_shoppingcar_clean://清空购物车
                clearShoppingcar();
                break;
            case R.id.studentstore_detail_bt_buy://立即购买
                // A null cart and a cart with zero units both count as empty. Only storeId is
                // passed on to the confirm-order screen.
                if (shoppingCarBean == null || shoppingCarBean.getGoodsNum() == 0) {
                    showToast("请先选择商品");
                } else {
                    Intent i = new Intent(StudentStoreDetailActivity.this, StudentStoreConfirmOrderActivity.class);
                    i.putExtra("storeId", storeId);
                    startActivity(i);
                }
                break;
            case R.id.studentstore_detail_bt_phone://店铺电话
                // Asks for confirmation and shows the number. The call is placed only when the
                // user presses the dialog's confirm button.
                Dialog confirm = new ConfirmDialog(this, "是否拨打" + studentStoreBean.getTelephone(),
                        "拨打", new ConfirmDialog.OKCallback() {
                    @Override
                    public void execute() {
                        PhoneUtils.callPhone(StudentStoreDetailActivity.this, studentStoreBean.getTelephone());
                    }
                });
                confirm.show();
                break;
            case R.id.studentstore_detail_cart://购物车点击
                // With no cart the icon does nothing. Otherwise the list adapter is refreshed from
                // the current cart before the panel is toggled, so it opens with up-to-date
                // contents.
                if (shoppingCarBean != null) {
                    shoppingcarAdapter.setShoppingcar(shoppingCarBean);
                    if (shoppingcarIsShow) {
                        shoppingcarIsShow = false;
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, DensityUtil.dp2px(this, 300));
                        translateAnimation.setDuration(100);

                        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                                studentstoreDetailShoppingcarLayout.setVisibility(View.GONE);
                                studentstoreDetailGlass.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        studentstoreDetailShoppingcarLayout.startAnimation(translateAnimation);
                    } else {
                        // Opening shows the backdrop first, then slides the panel up from 300dp
                        // below over 100 ms, and makes it visible so it stays in place after the
                        // animation.
                        studentstoreDetailGlass.setVisibility(View.VISIBLE);

                        shoppingcarIsShow = true;
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, DensityUtil.dp2px(this, 300), 0);
                        translateAnimation.setDuration(100);
                        studentstoreDetailShoppingcarLayout.startAnimation(translateAnimation);

                        studentstoreDetailShoppingcarLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                break;
        }
    }

    private void initGrid() {

        adapter = new StudentStoreGoodsAdapter(this);
        studentstoreDetailGridGoods.setAdapter(adapter);

        shoppingcarAdapter = new StudentStoreDetailShoppingcarAdapter(this);

        studentstoreDetailShoppingcarList.setAdapter(shoppingcarAdapter);

    }

    /**
     * 获取店铺商品
     */
    private void getStoreGoods(final boolean isClear) {

        // A fresh load makes paging possible again. pageNo itself is set by the caller: 1 on
        // refresh and at startup, incremented for load-more.
        if (isClear) {
            haveMore = true;
        }

        String url = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/member/appObtainStoreContainGoods.htm";

        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", "10");
        params.addQueryStringParameter("storeId", storeId);
        params.addQueryStringParameter("goodsClassId", "");
        params.addQueryStringParameter("goodsStatus", "0");
        params.addQueryStringParameter("storeRecommend", "");


        new HttpGet<GsonObjModel<List<StudentStoreGoodsBean>>>(url, params, this, false) {
            @Override
            public void onParseSuccess(GsonObjModel<List<StudentStoreGoodsBean>> response, String result) {

                studentstoreDetailGridGoods.onRefreshComplete();

                // The page size requested is 10, so a shorter page is treated as the last one.
                // Example: 7 items returned sets haveMore to false.
                if (response.obj.size() < 10) {
                    haveMore = false;
                }

                // A clear load replaces listGoods with the response list. A load-more appends to
                // it. displayGoods then overlays cart counts on the merged list.
                if (isClear) {
                    listGoods = response.obj;
                } else {
                    listGoods.addAll(response.obj);
                }
                Log.i("1----------" + result);
                displayGoods();
                displayBottomMenu();

                isOverGetGoods = true;

                // Join point shared with the store-detail callback; see isOverGetStore.
                if (isOverGetStore && isOverGetGoods) {
                    studentstoreDetailNodata.setVisibility(View.GONE);
                    studentstoreDetailNodataDog.stop();
                    isOverGetStore = false;
                    isOverGetGoods = false;

                    setListener();
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);

                // A parse error still counts as the goods request having finished, so the screen
                // can still leave the loading state if store details succeeded.
                isOverGetGoods = true;

                if (isOverGetStore && isOverGetGoods) {
                    studentstoreDetailNodata.setVisibility(View.GONE);
                    studentstoreDetailNodataDog.stop();
                    isOverGetStore = false;
                    isOverGetGoods = false;

                    setListener();
                }
                studentstoreDetailGridGoods.onRefreshComplete();

                if (!isClear) {
                    // Only on load-more: a "noDate" response ends paging and steps pageNo back, so
                    // the page number matches the last page actually loaded.
                    if ("noDate".equals(response.obj)) {
                        haveMore = false;
                        pageNo--;
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String message) {
                super.onFailure(error, message);
                studentstoreDetailGridGoods.onRefreshComplete();

                Log.i(message + "----------3" + message);
                // A failed load-more steps pageNo back, so the next last-item event asks for the
                // same page again. On a clear load pageNo is already 1.
                if (!isClear) {
                    pageNo--;
                }
            }
        };
    }


    /**
     * 获取店铺详情信息
     */
    private void getStoreDetailInfo() {

        String url = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/member/appObtainStoreData.htm";

        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("storeId", storeId);

        new HttpGet<GsonObjModel<StudentStoreBean>>(url, params, this, false) {
            @Override
            public void onParseSuccess(GsonObjModel<StudentStoreBean> response, String result) {

                studentStoreBean = response.obj;
                Log.i(response + "-----1-----" + result);

                // An empty logo path is replaced with "-" before it is appended to the image base
                // URL. The stored bean keeps the replaced value.
                if (StringUtils.isEmpty(studentStoreBean.getStoreLogo())) {
                    studentStoreBean.setStoreLogo("-");
                }

                displayImageView("http://192.168.104.58:9090/" + studentStoreBean.getStoreLogo(), studentstoreDetailStoreLogo);

                studentstoreDetailShoppingcarStorename.setText(studentStoreBean.getStoreName());
                // Builds colored spans with Html.fromHtml, so the counts appear in a different
                // color from the labels around them.
                studentstoreDetailSalesGoods.setText(Html.fromHtml("收藏<font color='#aabb00'>" + studentStoreBean.getFavoriteCount() + "</font>  商品<font color='#00bbaa'>" + studentStoreBean.getGoodsCount() + "</font>件"));
                studentstoreDetailTvZannum.setText(Html.fromHtml("点赞<font color='#f9a502'>" + studentStoreBean.getFavoriteCount() + "</font>"));
                studentstoreDetailTvSchool.setText(studentStoreBean.getSchoolName());
                studentstoreDetailTvBuilding.setText(studentStoreBean.getBuildingName());
                studentstoreDetailStoreName.setText(studentStoreBean.getStoreName());

                // Only the success path sets this flag. If store details do not parse, the join in
                // the goods callback never fires, and the overlay and listeners stay as they are.
                isOverGetStore = true;
                if (isOverGetStore && isOverGetGoods) {
                    studentstoreDetailNodata.setVisibility(View.GONE);
                    studentstoreDetailNodataDog.stop();
                    isOverGetStore = false;
                    isOverGetGoods = false;

                    setListener();
                }

            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                Log.i(response + "-----2-----" + result);

            }

            @Override
            public void onFailure(HttpException error, String message) {
                super.onFailure(error, message);

            }
        };
    }



    /**
     * Removes one unit of the grid item at position. If the whole cart holds exactly one unit, the
     * cart is cleared instead, which also collapses the panel. Otherwise the total count and price
     * drop, and the matching child loses one unit or is removed when it had one.
     */
    public void jian(int position) {

        if (shoppingCarBean.getGoodsNum() != 1) {
            shoppingCarBean.setGoodsNum(shoppingCarBean.getGoodsNum() - 1);
            // Prices go through BigDecimal built from their decimal strings, so repeated sums stay
            // exact. Example: 0.3 minus 0.1 gives 0.2, where plain double subtraction gives
            // 0.19999999999999998.
            shoppingCarBean.setTotalPrice(new BigDecimal(String.valueOf(shoppingCarBean.getTotalPrice())).subtract(new BigDecimal(String.valueOf(listGoods.get(position).getStorePrice()))).doubleValue());

            // Matches by goodsId, and the break stops after the first match. Example: a cart of
            // A×2 and B×1 priced 30, minus B at 10, becomes a count of 2, a price of 20, and B
            // removed.
            for (int j = 0; j < shoppingCarBean.getChild().size(); j++) {
                if (listGoods.get(position).getGoodsId().equals(shoppingCarBean.getChild().get(j).getGoodsId())) {
                    if (shoppingCarBean.getChild().get(j).getGoodsNum() == 1) {
                        shoppingCarBean.getChild().remove(j);
                    } else {
                        shoppingCarBean.getChild().get(j).setGoodsNum(shoppingCarBean.getChild().get(j).getGoodsNum() - 1);
                    }
                    break;
                }

            }
            setStudentStoreShoppingcar(storeId, shoppingCarBean);

            displayBottomMenu();
            displayGoods();

        } else {
            clearShoppingcar();
        }
    }

    /**
     * Adds one unit of the grid item at position. An existing cart has its totals raised, and
     * either the matching child's count is incremented or a new child is added. With no cart, a
     * new one is built for this store holding only this item.
     */
    public void jia(int position) {

        Gson gson = new Gson();

        if (shoppingCarBean != null) {
            shoppingCarBean.setGoodsNum(shoppingCarBean.getGoodsNum() + 1);
            shoppingCarBean.setTotalPrice(new BigDecimal(String.valueOf(shoppingCarBean.getTotalPrice())).add(new BigDecimal(String.valueOf(listGoods.get(position).getStorePrice()))).doubleValue());

            // shoppingcarHavaGoods also increments the matching child's count when it finds one,
            // so a child is added only when the goodsId is new.
            if (!shoppingcarHavaGoods(position)) {
                // The Gson round-trip produces a separate object, so setting the child's goodsNum
                // to 1 does not change the grid item it was copied from.
                String str = gson.toJson(listGoods.get(position));
                StudentStoreGoodsBean s = gson.fromJson(str, new TypeToken<StudentStoreGoodsBean>() {
                }.getType());
                s.setGoodsNum(1);
                shoppingCarBean.getChild().add(s);
            }
            setStudentStoreShoppingcar(storeId, shoppingCarBean);
            displayBottomMenu();
            displayGoods();
        } else {
            shoppingCarBean = new StudentStoreShoppingcarBean();
            // Stores the loaded store details in the cart. This relies on studentStoreBean already
            // being set, which setListener's late registration makes likely for grid-driven calls.
            shoppingCarBean.setStore(studentStoreBean);

            List<StudentStoreGoodsBean> list = new ArrayList<StudentStoreGoodsBean>();

            String str = gson.toJson(listGoods.get(position));
            StudentStoreGoodsBean s = gson.fromJson(str, new TypeToken<StudentStoreGoodsBean>() {
            }.getType());
            s.setGoodsNum(1);
            list.add(s);

            shoppingCarBean.setGoodsNum(1);
            shoppingCarBean.setChild(list);
            // A new cart starts with a count of 1 and this item's price. Later additions go
            // through the BigDecimal path above.
            shoppingCarBean.setTotalPrice(Double.valueOf(listGoods.get(position).getStorePrice()));
            setStudentStoreShoppingcar(storeId, shoppingCarBean);
            displayBottomMenu();
            displayGoods();
        }
    }

    /**
     * 购物车 是否有这件商品
     */
    private boolean shoppingcarHavaGoods(int position) {
        // Linear search by goodsId. A match has the side effect of adding one to that child's
        // count before returning true.
        for (int j = 0; j < shoppingCarBean.getChild().size(); j++) {
            if (listGoods.get(position).getGoodsId().equals(shoppingCarBean.getChild().get(j).getGoodsId())) {
                shoppingCarBean.getChild().get(j).setGoodsNum(shoppingCarBean.getChild().get(j).getGoodsNum() + 1);
                return true;
            }
        }
        return false;
    }

    /**
     * 购物车商品修改
     */
    public void shoppingcarChange(int position) {

        // A total count of zero is handled by clearing the cart, so a null cart, not an empty one,
        // is what gets saved. Otherwise the cart is saved, the grid and bottom bar are redrawn,
        // and the cart list is refreshed.
        if (shoppingCarBean.getGoodsNum() == 0) {
            clearShoppingcar();
        } else {
            setStudentStoreShoppingcar(storeId, shoppingCarBean);
            displayGoods();
            displayBottomMenu();
            shoppingcarAdapter.setShoppingcar(shoppingCarBean);
        }
    }

    /**
     * 展示购物车与结算统计
     */
    private void displayBottomMenu() {
        if (shoppingCarBean != null) {
            studentstoreDetailCart.setTotal(shoppingCarBean.getGoodsNum());
            // Shows the double total directly, for example "￥12.5元" for 12.5.
            studentstoreDetailTotalPrice.setText("￥" + shoppingCarBean.getTotalPrice() + "元");
        } else {
            studentstoreDetailCart.setTotal(0);
            studentstoreDetailTotalPrice.setText("￥0元");
        }
    }

    /**
     * 展示商品数量
     */
    private void displayGoods() {
        // Each item's count is reset to 0, then copied from the cart child with the same goodsId.
        // Example: grid A, B with cart A×2 shows A=2 and B=0. Items are never left with a stale
        // count.
        if (shoppingCarBean != null) {
            for (int i = 0; i < listGoods.size(); i++) {
                listGoods.get(i).setGoodsNum(0);
                for (int j = 0; j < shoppingCarBean.getChild().size(); j++) {
                    if (listGoods.get(i).getGoodsId().equals(shoppingCarBean.getChild().get(j).getGoodsId())) {
                        listGoods.get(i).setGoodsNum(shoppingCarBean.getChild().get(j).getGoodsNum());
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < listGoods.size(); i++) {
                listGoods.get(i).setGoodsNum(0);
            }
        }

        adapter.setList(listGoods);
    }

    /**
     * 购物车 清空
     */
    private void clearShoppingcar() {
        // The null is drawn first and then saved under storeId, so the grid, the bottom bar and
        // the stored cart all become empty. The panel is then collapsed with the same 500 ms slide
        // used by the backdrop.
        shoppingCarBean = null;
        displayGoods();
        displayBottomMenu();
        setStudentStoreShoppingcar(storeId, shoppingCarBean);

        shoppingcarIsShow = false;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, DensityUtil.dp2px(this, 300));
        translateAnimation.setDuration(500);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                studentstoreDetailShoppingcarLayout.setVisibility(View.GONE);
                studentstoreDetailGlass.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        studentstoreDetailShoppingcarLayout.startAnimation(translateAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from another screen, the cart saved under storeId is reloaded and
        // redrawn, so the grid and totals match whatever is stored at that point.
        if (isBack) {
            shoppingCarBean = getStudentStoreShoppingcar(storeId);
            displayGoods();
            displayBottomMenu();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set on every pause, so every onResume after the first reloads the cart.
        isBack = true;
    }

}
