/*
 * Lists the user's saved addresses in a swipe-menu list and lets them be deleted, edited, set as
 * default or returned to a caller. onResume calls obtainAddressData each time, so the list reloads
 * after returning from the add or edit screens. The list, beans, is filled by that fetch and read
 * by the adapter, the swipe delete and the item clicks. A successful delete removes the row
 * locally. Setting a default instead reloads the whole list. Item clicks check the launching
 * intent's "flag" extra. "1111" returns the tapped address with result code 666; any other value
 * makes it the default.
 */
package com.velderel.xuewuba.addressmanage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.AllAddressBean;
import com.velnoren.base.util.DlgUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.taptwo.android.widget.RAM;

public class AddressManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<AllAddressBean> beans;
    private PandingAdapter adapter;
    @ViewInject(R.id.pulltorefresh)
    private SwipeMenuListView mListView;
    Intent intent;
    @ViewInject(R.id.btnAddAddress)
    private Button   btnAddress;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestNoTilteBar(false, true, true);
        BaseApplication.addActivity(this);
        setContentView(R.layout.address_list_activity);
        ViewUtils.inject(this);
        initData();
		setListener();
	}
	private void setListener() {
		btnAddress.setOnClickListener(this);
		
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume is what shows addresses added or edited in screens started
        // from here.
        obtainAddressData();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        setTitle("个人地址管理");
        // Each row gets one swipe action, so menu index 0 is always the delete item handled below.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());

                // Red background (0xF9, 0x3F, 0x25) and a width of 90 dp, converted to pixels by
                // dp2px.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes beans, so this relies on the adapter rows being in the same
                // order as the list.
                switch (index) {
                    case 0:
                        AllAddressBean allAddressBean = beans.get(position);
                        int id = allAddressBean.id;
                        deletAddressData(id,position);
                        break;
                }
            }

        });
        intent = new Intent();
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnAddAddress) {
            startActivity(new Intent(this,AddAddressActivity.class));
        }
    }

    /**
     * Needs a stored token; without one only a login toast is shown and the list keeps its
     * previous contents.
     */
    public void obtainAddressData(){
        final RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        if("".equals(token)){
            DlgUtil.showStringToast(this, "请先登录");
        }else{
            params.addQueryStringParameter("token",token);
            // A value from RAM.getrandom() is sent as the "pading" query parameter on each fetch.
            params.addQueryStringParameter("pading",""+ RAM.getrandom());
            new HttpGet<GsonObjModel<List<AllAddressBean>>>(ServerConfig.MYADDRESS, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<List<AllAddressBean>> response, String result) {
                    Log.e("TAG1", result);
                    if (response.code.equals("10000")) {
                        // A null obj from the server becomes an empty list, so the adapter then
                        // shows zero rows instead of failing on beans.size().
                        beans = new ArrayList<>();
                        beans = response.obj != null ? response.obj : new ArrayList<AllAddressBean>();
                        adapter=new PandingAdapter();
                        if(beans!=null){
                            mListView.setAdapter(adapter);
                        }
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                    Log.e("TAG2", result);
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                 super.onFailure(arg0, arg1);
                    Log.e("TAG3",String.valueOf(arg1));
                }
            };
        }
    }

    /**
     * position is the row swiped at request time; after success that index is removed from beans,
     * so the list must not be reloaded while the delete is pending.
     */
    public void deletAddressData(int addressId, final int position){
        final RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        if("".equals(token)){
            DlgUtil.showStringToast(this, "请先登录");
        }else{
            params.addQueryStringParameter("token",token);
            // Token and address id go in the query string even though the request is a POST.
            params.addQueryStringParameter("addressId",""+addressId);
            new HttpPost<GsonObjModel>(ServerConfig.DELETEADDRESS, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel response, String result) {
                    Log.e("ATG1", result);
                    if (response.code.equals("10000")) {
                        // Removing locally and notifying the adapter updates the list without
                        // another fetch; on any other code the row stays.
                        beans.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                    Log.e("ATG2", result);

                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    super.onFailure(arg0, arg1);
                }
            };
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       final Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String add = bundle.getString("flag", "");
        // Picker mode: the tapped address is copied into that same launching intent and returned
        // to the caller.
        if (add.equals("1111")){
            AllAddressBean allAddressBean = beans.get(position);
            intent.putExtra("name",allAddressBean.buildingName);
            intent.putExtra("address",allAddressBean.address);
            intent.putExtra("id",""+allAddressBean.id);
            intent.putExtra("buildingId",""+allAddressBean.buildingId);
            // sendAddress joins school, building and room with single spaces, for example "SchoolA
            // Building3 302".
            intent.putExtra("sendAddress",allAddressBean.schoolName+" "+allAddressBean.buildingName+" "+allAddressBean.address);
            intent.putExtra("userphone",allAddressBean.obligatePhone);
            intent.putExtra("username",allAddressBean.recipients);

            // Result code 666 is what a caller must check for to read these extras.
            setResult(666, intent);
                finish();
            Log.e("LLL",""+allAddressBean.buildingId);
              Log.e("LLL",""+allAddressBean.id);
        } else {
            putisdef(position);
        }


    }
    /**
     * Posts isdefault "1" for the tapped address. On code 10000 the list is refetched so the
     * default marker moves to the new row. Any other code, a parse error or a network failure
     * shows the failure toast.
     */
    private void putisdef(final int position){
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        if("".equals(token)){
            DlgUtil.showStringToast(this, "请先登录");
        }else {
            params.addBodyParameter("token", token);
            params.addBodyParameter("addressId", ""+beans.get(position).id);
            params.addBodyParameter("isdefault","1");
            new HttpPost<GsonObjModel<String>>(ServerConfig.ADDADDRESSDefault, params, AddressManagerActivity.this) {

                @Override
                public void onParseSuccess(GsonObjModel<String> response, String result) {
                    Log.e("TAG1", result);
                    if (response.code.equals("10000")) {
                        AllAddressBean allAddressBean = beans.get(position);
                        DlgUtil.showStringToast(AddressManagerActivity.this, "设置默认地址成功");
                        obtainAddressData();
                    }else{
                        DlgUtil.showStringToast(AddressManagerActivity.this, "设置默认地址失败");
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                    DlgUtil.showStringToast(AddressManagerActivity.this, "设置默认地址失败");

                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    super.onFailure(arg0, arg1);
                    DlgUtil.showStringToast(AddressManagerActivity.this, "设置默认地址失败");
                }
            };
        }
    }
    /**
     * Sends the token wrapped in a JSON object as a single "params" query value to MYADDRESS,
     * using a fresh HttpUtils_2 client.
     */
    private void getfromdatanetclass() {
        String token = PreferenceUtil.getString("token","");
        HttpUtils_2 http = new HttpUtils_2();
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            object.put("token",token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("params","" + object);
        // Cache expiry is given in milliseconds: 1000*10 keeps a cached GET response for 10
        // seconds.
        http.configCurrentHttpCacheExpiry(1000*10);
        http.send(HttpRequest.HttpMethod.GET, ServerConfig.MYADDRESS, params,new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String code = JSON.parseObject(responseInfo.result, addressmianbean.class).code;
                if("10000".equals(code)){

                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        });
    }

    /**
     * Scales by screen density and truncates, for example 90 dp at density 2.0 gives 180 px and at
     * 1.5 gives 135 px.
     */
    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
    }
    /**
     * Adapter over beans; getCount reads the field each time, so assigning a new list and calling
     * setAdapter or notifyDataSetChanged refreshes it.
     */
    class PandingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and id 0 for every row; click handlers use position with beans directly
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is ignored, so no state carries
            // over between rows.
            View view=View.inflate(AddressManagerActivity.this,R.layout.citys_item,null);
            TextView ztv_city = (TextView) view.findViewById(R.id.ztv_city);//收件地址
            TextView zT_photo= (TextView) view.findViewById(R.id.zT_photo);//电话
            TextView zT_recipients = (TextView) view.findViewById(R.id.zT_recipients);//收件人
            TextView updateaddress = (TextView) view.findViewById(R.id.updateaddress);//修改地址
            ImageView zI_isdefault = (ImageView) view.findViewById(R.id.zI_isdefault);//是否是默认地址
            // Only an isdefault of "1" shows the default marker; every other value hides it.
            if(beans.get(position).isdefault.equals("1")){
               zI_isdefault.setVisibility(View.VISIBLE);
            }else {
                zI_isdefault.setVisibility(View.GONE);
            }
            ztv_city.setText(beans.get(position).schoolName+"    "+beans.get(position).buildingName+"    "+beans.get(position).address);
            zT_photo.setText(beans.get(position).obligatePhone);
            zT_recipients.setText(beans.get(position).recipients);
            updateaddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllAddressBean allAddressBean = beans.get(position);
                    Intent intent = new Intent();
                    intent.setClass(AddressManagerActivity.this,UpdateAddressActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole bean is passed as a Serializable extra, so UpdateAddressActivity
                    // receives a copy of the row to edit.
                    bundle.putSerializable("bean", allAddressBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
