/*
 * Lets the user pick a school, building or organisation from a list, then hands the choice back to
 * the caller or passes it on to registration. The "type" extra decides two things: which list
 * initData loads, and what the item click in setListener does with the picked row. Every loader
 * replaces the shared AddRessbean list and sets a new SeleterAddressAdapter, and the click handler
 * indexes into that same list. A broadcast receiver pushes location strings into the location
 * field, which the distance-sorted school search reads. The search box either runs keyword
 * searches or restores the full list.
 */
package com.velderel.xuewuba.addressmanage;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.JRLocationReceiver;
import com.velderel.xuewuba.LocationService;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.adapter.CommonAdapter;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.login.RegisterActivity;
import com.velderel.xuewuba.model.AllAddressBean;
import com.velnoren.base.util.DlgUtil;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.Addressbean;

/**
 * Implements BRInteraction so that the receiver registered in onCreate can pass location strings
 * in through setLocation.
 */
public class AboutAddressActivity extends BaseActivity implements JRLocationReceiver.BRInteraction {
    @ViewInject(R.id.pulltorefresh)
    private PullToRefreshListView mListView;

    @ViewInject(R.id.btnAddAddress)
    private Button btnAddress;
    /**
     * Read only by upadateData, which does nothing while beans is null.
     */
    private List<AllAddressBean> beans;
    private CommonAdapter<AllAddressBean> adapter;
    private Intent intent;
    /**
     * Rows behind the list. Each loader reassigns it, and the click handler reads it with position
     * minus one.
     */
    List<Addressbean> AddRessbean;
    /**
     * type comes from the "type" extra and selects both the loader and the result sent back.
     * schoolid comes from the "id" extra and is the parent id for the building and organisation
     * lookups.
     */
    String type, schoolid;
    @ViewInject(R.id.zr_search)
   private  RelativeLayout zr_search;
    @ViewInject(R.id.zE_search)
    private EditText zE_search;
    @ViewInject(R.id.zr_surface)
  private   RelativeLayout zr_surface;
    @ViewInject(R.id.zi_closeimg)
    private ImageView zi_closeimg;

    @ViewInject(R.id.zi_searchimg)
    private ImageView zi_searchimg;


    /**
     * Created together with the activity, so the field is never null. It is registered in onCreate
     * and unregistered in onDestroy.
     */
    JRLocationReceiver receiver = new JRLocationReceiver();
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestNoTilteBar(false, true, true);
        BaseApplication.addActivity(this);
        setContentView(R.layout.addressabout_activity);
        ViewUtils.inject(this);

        initData();

        setListener();

        receiver.setBRInteractionListener(this);
        // 注册广播接收者
        IntentFilter filter = new IntentFilter();
        // With the highest priority, this receiver gets ordered broadcasts for the action before
        // receivers with lower priority.
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction("woqunimade");
        registerReceiver(receiver, filter);
        // Paired with the stopService call in onDestroy.
        Intent startLocationServiceIntent = new Intent(this,
                LocationService.class);
        this.startService(startLocationServiceIntent);
    }

    /**
     * Stays empty until setLocation is called. getschoolname treats empty as missing location
     * permission, and the watcher uses it to choose between a distance-sorted reload and a plain
     * reload.
     */
    private String location="";

    private void setListener() {
        zr_search.setOnClickListener(this);
        zi_closeimg.setOnClickListener(this);
        zE_search.addTextChangedListener(watcher);
        // Result codes by type are 0→1, 1→2, 2→222, 3→333, 4→444, 6→99 and 7→1111. Type 5 opens
        // RegisterActivity instead. List positions run one ahead of AddRessbean indexes, so a tap
        // at position 3 reads element 2.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if ("0".equals(type)) {
                        intent.putExtra("name", AddRessbean.get(position-1).name);
                        intent.putExtra("id", AddRessbean.get(position-1).id);
                        setResult(1, intent);
                    } else if ("1".equals(type)) {
                        // Building rows return buildingName rather than name, which matches the
                        // rows that getbuilding loads.
                        intent.putExtra("name", AddRessbean.get(position-1).buildingName);
                        intent.putExtra("id", AddRessbean.get(position-1).id);
                        setResult(2, intent);
                    } else if ("2".equals(type)) {
                        intent.putExtra("name", AddRessbean.get(position-1).name);
                        intent.putExtra("id", AddRessbean.get(position-1).id);
                        setResult(222, intent);
                    } else if ("3".equals(type)) {
                        intent.putExtra("name", AddRessbean.get(position-1).name);
                        intent.putExtra("id", AddRessbean.get(position-1).id);
                        setResult(333, intent);
                    } else if ("4".equals(type)) {
                        intent.putExtra("name", AddRessbean.get(position-1).name);
                        intent.putExtra("id", AddRessbean.get(position-1).id);
                        setResult(444, intent);
                    } else if ("5".equals(type)) {
                    // Registertype "3" carries the nickname and icon extras forward, and the
                    // chosen row's id is sent as schoolid.
                    intent.setClass(AboutAddressActivity.this, RegisterActivity.class);
                    if ("3".equals(getIntent().getStringExtra("Registertype"))) {
                        intent.putExtra("Registertype", "3");
                        intent.putExtra("userNick", getIntent().getStringExtra("userNick"));
                        intent.putExtra("userIcon", getIntent().getStringExtra("userIcon"));
                    }
                    intent.putExtra("schoolid", AddRessbean.get(position-1).id);
                    startActivity(intent);

                }else if ("6".equals(type)) {
                    // Types 6 and 7 return under the keys "result" and "schoolname" instead of
                    // "id" and "name".
                    intent.putExtra("result", AddRessbean.get(position-1).id);
                    intent.putExtra("schoolname", AddRessbean.get(position-1).name);
                    setResult(99,intent);
                    AboutAddressActivity.this.finish();
                }else if ("7".equals(type)) {
                    intent.putExtra("result", AddRessbean.get(position-1).id);
                    intent.putExtra("schoolname", AddRessbean.get(position-1).name);
                    setResult(1111,intent);
                    AboutAddressActivity.this.finish();
                }



                if (getIntent().getStringExtra("userNick")!=null){
                    intent.putExtra("userNick", getIntent().getStringExtra("userNick"));
                    intent.putExtra("userIcon",getIntent().getStringExtra("userIcon"));
                }
                    // Every branch ends the screen here: type 5 after starting registration, and
                    // types outside 0–7 with no result set at all.
                    AboutAddressActivity.this.finish();
                }
        });
    }


    /**
     * 初始化数据
     */
    private void initData() {
        setTitle("选择学校" );
        AddRessbean = new ArrayList<>();
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        schoolid = intent.getStringExtra("id");
        // The callback reads the location field when the user confirms, not when the dialog is
        // built, so a location that arrives after creation is still used.
        ConfirmDialog con = new ConfirmDialog(this, "亲~,小萨有定位排序功能是否使用?", "排序", new ConfirmDialog.OKCallback() {
            @Override
            public void execute() {
                    getschoolname(location);
            }
        });


        // Types 0, 5, 6 and 7 load the full school list and offer distance sorting. Type 1 loads
        // the buildings of schoolid, and types 2–4 load the organisations under schoolid. The
        // search bar is hidden for types 1–4 because the watcher's searches always return schools.
        // Any other type loads nothing.
        if ("0".equals(type)) {
            getSchoolDataFormNet();
            con.show();
        }else if ("1".equals(type)) {
            getbuilding();
            zr_search.setVisibility(View.GONE);
        } else if ("2".equals(type)) {
            getdata();
            zr_search.setVisibility(View.GONE);
        } else if ("3".equals(type)) {
            getdata();
            zr_search.setVisibility(View.GONE);
        } else if ("4".equals(type)) {

            getdata();
            zr_search.setVisibility(View.GONE);
        }else if ("5".equals(type)) {//注册
            getSchoolDataFormNet();

            con.show();
        }else if ("6".equals(type)) {
            getSchoolDataFormNet();

           con.show();
        }else if ("7".equals(type)) {
            getSchoolDataFormNet();
           con.show();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Tapping the search bar swaps the placeholder surface for the edit field and its
            // search icon.
            case R.id.zr_search:
                zr_surface.setVisibility(View.GONE);
                zi_searchimg.setVisibility(View.VISIBLE);
                zE_search.setVisibility(View.VISIBLE);
                break;
            case R.id.zi_closeimg:
                // Clearing the text fires the watcher with an empty string, which reloads the list
                // and restores the placeholder.
                zE_search.setText("");
                break;
        }
    }

    /**
     * Rebinds the adapter to beans and refreshes it, but only when beans is non-null.
     */
    public void upadateData() {
        if (beans != null) {
            adapter.setData(beans);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the buildings of schoolid using the stored token, which defaults to an empty string.
     */
    private void getbuilding() {
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("schoolId", schoolid);


        new HttpGet<GsonObjModel<List<Addressbean>>>(ServerConfig.GETALLBUIDING, params, AboutAddressActivity.this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<Addressbean>> response, String result) {
                if (response.code.equals("10000")) {
                    Log.e("AAAAAAAAAAAAAAAAAA",result);
                    AddRessbean=new ArrayList<>();

                    // buildingType 3 first, then buildingType 2
                    for (int i=0;i<response.obj.size();i++){
                        if (response.obj.get(i).buildingType==3){
                            AddRessbean.add(response.obj.get(i));
                        }

                    }
                    for (int i=0;i<response.obj.size();i++){
                        if (response.obj.get(i).buildingType==2){
                            AddRessbean.add(response.obj.get(i));

                        }
                    }
                    // Adapter mode is fixed to "1" here, matching the building rows and the
                    // building branch of the click handler.
                    mListView.setAdapter(new SeleterAddressAdapter(AddRessbean, AboutAddressActivity.this,"1"));
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);

            }
        };
    }





    /**
     * Asks the geosearch nearby endpoint for schools around the location string, sorted by
     * distance, in one large page.
     */
    private void getschoolname(String location){
        Log.e("OOOOO","ooooooooooooooooooooo");
        // An empty location gets a toast and returns without touching the list.
        if ("".equals(location)){
            DlgUtil.showStringToast(this,"亲~应用权限中，您没有赋予小萨定位权限哦");
            return;
        }

        String url = "http://api.map.baidu.com/geosearch/v3/nearby";
        String ak = "YOUR_BAIDU_AK";

        String geotable_id = "YOUR_GEOTABLE_ID";
        // The large radius and page size ask for as many table entries as possible in a single
        // response.
        String radius = "90000000";

        String q = queryString;
        String sortby = "distance:1";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("ak", ak);
        params.addQueryStringParameter("geotable_id", geotable_id);
        params.addQueryStringParameter("location", location);
        params.addQueryStringParameter("radius", radius);
        // Because equals is called on the literal, a null q does not throw and also skips the
        // parameter.
        if (!"".equals(q) && q != null) {
            params.addQueryStringParameter("q", q);
        }
        params.addQueryStringParameter("sortby", sortby);
        params.addQueryStringParameter("page_size", "100000");
        Log.d("Leon", params.getQueryStringParams().toString());
     // Captured so the anonymous callbacks, where this refers to the request object, can pass the
     // activity to Toast.
     AboutAddressActivity activity=this;
        new HttpGet<GsonObjModel<List<Addressbean>>>(url, params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<Addressbean>> response, String result) {
                Log.e("取的数据Success", result);
                AddRessbean = new ArrayList<>();
                if (response.status.equals("0")) {
                    Log.e("size",response.contents.size()+"");
                    if (response.contents.size() > 1) {
                        Log.e("size",response.contents.get(1).schoolId+"");
                        Log.e("size",response.contents.get(1).schoolName+"");
                    }

                    // Copies schoolId and schoolName into id and name, the fields that the adapter
                    // and the click handler read.
                    for (int i=0;i<response.contents.size();i++){
                        response.contents.get(i).id=response.contents.get(i).schoolId;
                        response.contents.get(i).name=response.contents.get(i).schoolName;
                    }

                    AddRessbean = response.contents;
                    mListView.setAdapter(new SeleterAddressAdapter(AddRessbean, AboutAddressActivity.this,type));

                }

            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {

                Log.e("取的数据Error", (response).toString());
                Toast.makeText(activity, "请求数据结构错误！", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);
                Log.e("取的数据Failure", (arg0).toString());
                Toast.makeText(activity, "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        };
    }


    /**
     * Fetches entries whose parent org is schoolid. On code "10000" the server list replaces
     * AddRessbean unchanged; any other code leaves it as it was.
     */
    private void getdata() {
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("orgParentId", schoolid);


        new HttpGet<GsonObjModel<List<Addressbean>>>(ServerConfig.ADDZHUZHIJIGOU, params, AboutAddressActivity.this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<Addressbean>> response, String result) {
                Log.e("TAG1", result);
                if (response.code.equals("10000")) {
                    AddRessbean = new ArrayList<>();
                    AddRessbean = response.obj;
                    mListView.setAdapter(new SeleterAddressAdapter(AddRessbean, AboutAddressActivity.this, type));
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);

            }
        };
    }


    private String queryString="";
    /**
     * Keyword search by school name. The fixed coordinate makes the result order independent of
     * the device location, and page_index 0 asks for the first page of up to 5000 entries.
     */
    private void inquirefile(String foldername) {
        String url = "http://api.map.baidu.com/geosearch/v3/nearby";

        String ak = "YOUR_BAIDU_AK";
        String geotable_id = "YOUR_GEOTABLE_ID";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("ak", ak);
        params.addQueryStringParameter("geotable_id", geotable_id);
        params.addQueryStringParameter("q", foldername);

        params.addQueryStringParameter("location", "116.4321,38.76623");
        params.addQueryStringParameter("page_size", "5000");
        params.addQueryStringParameter("page_index", "0");
        params.addQueryStringParameter("radius", "90000000");
        params.addQueryStringParameter("sortby", "distance:1");
        new HttpGet<BaiDuRefer>(url, params, this) {
            @Override
            public void onParseSuccess(BaiDuRefer response, String result) {
                // Builds new beans carrying only name and id, which is all the school branches of
                // the click handler read.
                AddRessbean = new ArrayList<>();
                for (int i = 0; i < response.contents.size(); i++) {
                    Addressbean address = new Addressbean();
                    address.name = response.contents.get(i).schoolName;
                    address.id = response.contents.get(i).schoolId;
                    AddRessbean.add(address);
                }
                // Adapter mode is "0" whatever type is, since these rows are always schools.
                mListView.setAdapter(new SeleterAddressAdapter(AddRessbean, AboutAddressActivity.this,"0"));
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);

            }
        };
    }

    /**
     * Each text change sends a new request, so typing quickly issues one request per keystroke.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String foldername = zE_search.getText().toString();
            // Empty text reloads distance-sorted results when a location is known, otherwise the
            // full school list, and then collapses the search widgets.
            if (foldername.equals("")) {
                if (!"".equals(location)) {
                   getschoolname(location);
                }
                else {
                    getSchoolDataFormNet();
                }
                zr_surface.setVisibility(View.VISIBLE);
                zE_search.setVisibility(View.GONE);
                zi_closeimg.setVisibility(View.GONE);
                zi_searchimg.setVisibility(View.GONE);
            } else {
                zi_closeimg.setVisibility(View.VISIBLE);
                // Non-empty text shows the clear icon and replaces the list with the keyword
                // results.
                inquirefile(foldername);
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
    @Override
    public void setLocation(String location) {
        this.location=location;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is assigned at construction, so this check passes whenever the activity is
        // destroyed.
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
        Intent stopLocationServiceIntent = new Intent(this,LocationService.class);
        stopService(stopLocationServiceIntent);
    }
    /**
     * Loads the top-level school list with orgParentId "11". When no token is stored it sends the
     * fixed default token, unlike the other loaders, which send an empty string.
     */
    protected void getSchoolDataFormNet() {
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("orgParentId", "11");
        new HttpGet<GsonObjModel<List<Addressbean>>>(ServerConfig.ADDZHUZHIJIGOU, params, AboutAddressActivity.this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<Addressbean>> response, String result) {

                // Only code "10000" replaces the list; the ArrayList created on the next line is
                // immediately overwritten by response.obj.
                if (response.code.equals("10000")) {
                    AddRessbean = new ArrayList<>();
                    AddRessbean = response.obj;
                    mListView.setAdapter(new SeleterAddressAdapter(AddRessbean, AboutAddressActivity.this, type));
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);

            }
        };
    }
}
