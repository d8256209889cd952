/*
 * Shows the current store's goods in a pull-to-refresh list. The owner can switch each item on or
 * off the shelf, open an item or an empty editor, or go to store management. Each time the screen
 * returns, onResume calls requestGoodsList, which reads the token and store id from preferences
 * and, on a success code, replaces the adapter's data. getView binds each StudentStoreGoodsBean to
 * a row and wires the status button to shangXiajia and the row to entryGoodsEditor. The token
 * field is shared state: requestGoodsList fills it and shangXiajia sends it, so a shelf toggle
 * relies on a list request having run first.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.velderel.xuewuba.utils.CommonAdapter;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.utils.VH;

import java.util.List;

/**
 * 商铺商品管理
 */

public class StudentStoreGoodsListActivity extends BaseActivity {
    /**
     * Filled by ViewUtils.inject in onCreate and null before that, as is ibAddGoods below, so
     * neither may be touched earlier.
     */
    @ViewInject(R.id.student_store_goods_manager_list)
    private PullToRefreshListView lvGoodsList;
    @ViewInject(R.id.student_store_add_goods)
    private ImageView ibAddGoods;
    /**
     * storeId is written from the preference in requestGoodsList and from the launching Intent's
     * "storeId" extra when the editor is opened. It holds whichever of these ran last.
     */
    private String storeId;
    /**
     * Created in initViews and given new data by each successful list response; getView reads its
     * rows from it by position.
     */
    CommonAdapter<StudentStoreGoodsBean> goodsAdapter;
    /**
     * Set on every requestGoodsList call and reused as a body parameter of both shelf requests,
     * which do not read the preference themselves.
     */
    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);
        requestNoTilteBar(false, true, true);
        // The layout must be set before ViewUtils.inject looks up the annotated ids in it, and
        // injection must come before initViews, which uses lvGoodsList and ibAddGoods.
        setContentView(R.layout.student_store_goods_manager);
        setupTitle();
        ViewUtils.inject(this);
        initViews();
    }

    @Override
    protected void onResume() {
        // Fetching here instead of in onCreate means every return to the foreground replaces the
        // rows with fresh server data.
        super.onResume();
        //请求商品列表
        requestGoodsList();
    }

    /**
     * 设置标题
     */
    private void setupTitle() {
        super.setTitle("商品管理");
        // The right-hand title text is shown here and made clickable later in setListener.
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText("店铺管理");
    }

    public void initViews() {
        setListener();
        // Every getView call rebuilds the row from its bean, so a reused view gets its texts,
        // button background and both click listeners overwritten for the new position.
        goodsAdapter = new CommonAdapter<StudentStoreGoodsBean>() {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                final StudentStoreGoodsBean goodsBean = getItem(position);

                // A new row is inflated only when the list offers no view to reuse.
                if (view == null) {
                    view = View.inflate(getApplicationContext(),
                            R.layout.student_store_goods_item, null);//商品列表item的视图
                }

                ImageView ivGoodsPic = VH.get(view, R.id.student_store_goods_item_pic);//商品图片的控件
                TextView tvGoodsName = VH.get(view, R.id.student_store_goods_item_name);//商品名子的控件
                TextView tvGoodsDesc = VH.get(view, R.id.student_store_goods_item_desc);//商品描述的控件
                TextView tvGoodsNum = VH.get(view, R.id.student_store_goods_item_stock);//商品库存的控件
                TextView tvGoodsPrice = VH.get(view, R.id.student_store_goods_item_price);//商品价格的控件
                final ImageButton ibGoodsStatus = VH.get(view, R.id.student_store_goods_status);//商品上下架的控件

                String[] picUrlStr = goodsBean.getGoodsPhototsPaths().split(",");
                // The picture address is a fixed server prefix followed by the main photo path, so
                // a path "a/b.jpg" is appended to that prefix.
                String pic = "http://192.168.104.58:9090/" + goodsBean.getGoodsMainPhotoPath();//商品图片的路径
                displayImageView(pic, ivGoodsPic);

                tvGoodsName.setText(goodsBean.getGoodsName());
                tvGoodsDesc.setText(goodsBean.getGoodsDetails());
                // Prefixing an empty string turns the inventory into text, so 3 shows as "3"; if
                // the getter returns an int, setText(int) would instead treat it as a resource id.
                tvGoodsNum.setText("" + goodsBean.getGoodsInventory());
                // The currency sign goes after the value, so a price of 12.5 shows as "12.5¥".
                tvGoodsPrice.setText(goodsBean.getGoodsPrice() + "¥");

                // Statuses "1", "-1" and "-2" show the grey button and "0" the green one;
                // getGoodsStatus must not return null here, because equals is called on it.
                if (goodsBean.getGoodsStatus().equals("1") || goodsBean.getGoodsStatus().equals("-1")
                        || goodsBean.getGoodsStatus().equals("-2")) {
                    ibGoodsStatus.setBackgroundResource(R.drawable.student_store_check_btn_off);//灰色
                }
                if (goodsBean.getGoodsStatus().equals("0")) {
                    ibGoodsStatus.setBackgroundResource(R.drawable.student_store_check_btn_on);//绿色
                }
                //商品上下加按钮的点击事件
                ibGoodsStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures this row's bean and button, so a successful toggle
                        // changes that same bean object returned by getItem and this button's
                        // background.
                        shangXiajia(goodsBean, ibGoodsStatus);
                    }
                });
                //商品Item的点击事件
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        entryGoodsEditor(goodsBean);
                    }
                });

                return view;
            }
        };
        lvGoodsList.setAdapter(goodsAdapter);
    }

    private void setListener() {
        // All three views report to this activity's onClick, which tells them apart by view id.
        mLeftView.setOnClickListener(this);
        mRightTextView.setOnClickListener(this);
        ibAddGoods.setOnClickListener(this);
    }

    /**
     * 请求商品数据
     */
    public void requestGoodsList() {
        String requstListUrl = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/member/appObtainStoreContainGoods.htm";
        // With no stored token, a fixed guest token string is sent instead.
        token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        RequestParams goodsRequestParams = new RequestParams();
        goodsRequestParams.addQueryStringParameter("token", token);
        // A missing store id preference gives null, which is added to the request as it is.
        storeId = PreferenceUtil.getString("student_store_storeId", null);
        goodsRequestParams.addQueryStringParameter("storeId", storeId);
        // goodsStatus and goodsClassId are sent as empty strings.
        goodsRequestParams.addQueryStringParameter("goodsStatus", "");
        goodsRequestParams.addQueryStringParameter("goodsClassId", "");

        new HttpGet<GsonObjModel<List<StudentStoreGoodsBean>>>(requstListUrl, goodsRequestParams, this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<StudentStoreGoodsBean>> obj, String json) {

                // Only code "10000" replaces the adapter's data; any other code leaves the
                // previous rows on screen and shows nothing from here.
                if ("10000".equals(obj.code)) {//请求成功，并且成功返回数据
                    goodsAdapter.setData(obj.obj);
                    goodsAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onParseError(GsonObjModel<String> obj, String json) {
                // Parse errors and network failures are left to the base class handling.
                super.onParseError(obj, json);
            }

            @Override
            public void onFailure(HttpException e, String err) {
                super.onFailure(e, err);
            }
        };

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_jr_titlebar_back_linear:
                this.finish();
                break;
            //添加商品
            case R.id.student_store_add_goods:
                Intent openEditorIntent = new Intent(this, StudentStoreGoodsEditActivity.class);
                // The editor gets the store id from this activity's "storeId" extra, not from the
                // preference used for the list request. When the editor closes, onResume reloads
                // the list.
                storeId = getIntent().getStringExtra("storeId");
                openEditorIntent.putExtra("storeId", storeId);
                startActivityForResult(openEditorIntent, 200);
                break;
            //跳转到店铺管理
            case R.id.tv_course:
                Intent studentStoreManagerIntent = new Intent(this, StudentStoreManagerActivity.class);
                startActivity(studentStoreManagerIntent);
                break;

        }
    }


    /**
     * 单个商品填写
     */
    public void entryGoodsEditor(StudentStoreGoodsBean goodsBeans) {
        // Opens the same editor as the add button but also passes the tapped bean under
        // "StudentStoreGoods", and it uses startActivity rather than startActivityForResult.
        Intent intent = new Intent(this, StudentStoreGoodsEditActivity.class);
        storeId = getIntent().getStringExtra("storeId");
        intent.putExtra("storeId", storeId);
        intent.putExtra("StudentStoreGoods", goodsBeans);
        startActivity(intent);
    }

    /**
     * 商品的上下架
     */
    public void shangXiajia(final StudentStoreGoodsBean goodsBeans, final ImageButton ibGoodsStatus) {
        // The token and goodsIds body parameters are shared by both shelf requests; the bean's
        // status at click time decides which endpoint is called.
        RequestParams goodsonParams = new RequestParams();
        String shangjiaUrl = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/goods/appGoodsToTheShelves.htm";

        goodsonParams.addBodyParameter("token", token);
        final String goodsIds = goodsBeans.getGoodsId();
        goodsonParams.addBodyParameter("goodsIds", goodsIds);
        // Status "1" or "-1" is sent on shelf; on success the bean becomes "0" and the button
        // turns green, so a "-1" item tapped once shows green with status "0".
        if ("1".equals(goodsBeans.getGoodsStatus()) || "-1".equals(goodsBeans.getGoodsStatus())) {

            new HttpPost<GsonObjModel>(shangjiaUrl, goodsonParams, this) {

                @Override
                public void onParseSuccess(GsonObjModel obj, String json) {
                    Log.i("xiaopeng1", obj.code + "-------5-------");
                    // On any other code the server's msg is shown, and the bean and button keep
                    // their state.
                    if ("10000".equalsIgnoreCase(obj.code)) {
                        //上架成功
                        goodsBeans.setGoodsStatus("0");
                        Toast.makeText(getApplicationContext(), "上架成功", Toast.LENGTH_LONG).show();
                        ibGoodsStatus.setBackgroundResource(R.drawable.student_store_check_btn_on);//上架时按钮显示绿色

                    } else {
                        DlgUtil.showStringToast(getApplicationContext(), obj.msg);
                    }


                }

                @Override
                public void onParseError(GsonObjModel<String> obj, String json) {
                    super.onParseError(obj, json);
                    Log.i("xiaopeng2", obj.code + "-------5-------");
                }

                @Override
                public void onFailure(HttpException e, String err) {
                    super.onFailure(e, err);
                    Log.i("xiaopeng3", e + "-------5-------" + err);
                }
            };
        }

        //下架
        if ("0".equals(goodsBeans.getGoodsStatus())) {
            // Status "0" is sent off shelf and becomes "-1" on success, so a second tap sends the
            // item back through the on-shelf branch.
            String lowerFrameUrl = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/goods/appGoodsToOffTheShelf.htm";

            new HttpPost<GsonObjModel>(lowerFrameUrl, goodsonParams, this) {

                @Override
                public void onParseSuccess(GsonObjModel obj, String json) {

                    if ("10000".equalsIgnoreCase(obj.code)) {
                        //下架成功
                        goodsBeans.setGoodsStatus("-1");
                        ibGoodsStatus.setBackgroundResource(R.drawable.student_store_check_btn_off);
                        Toast.makeText(getApplicationContext(), "下架成功", Toast.LENGTH_LONG).show();
                    } else {
                        DlgUtil.showStringToast(getApplicationContext(), obj.msg);
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> obj, String json) {
                    super.onParseError(obj, json);
                }

                @Override
                public void onFailure(HttpException e, String err) {
                    super.onFailure(e, err);
                }
            };
        }

        // Status "-2" sends no request and only shows a toast; a status other than "0", "1", "-1"
        // or "-2" does nothing at all.
        if ("-2".equals(goodsBeans.getGoodsStatus())) {

            DlgUtil.showStringToast(this, "商品已经违规下架");
        }
    }

}
