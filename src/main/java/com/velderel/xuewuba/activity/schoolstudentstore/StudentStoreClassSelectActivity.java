/*
 * Lists goods categories fetched from the server and returns the tapped one as JSON. onCreate
 * attaches an empty adapter and starts the request. Either parse callback replaces list and hands
 * it to the adapter, so list positions match the rows shown. A tap serializes that entry and
 * finishes with result code 13 under the key result.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.adapter.StudentStoreClassSelectAdapter;
import com.velderel.xuewuba.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 */

public class StudentStoreClassSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @ViewInject(R.id.pulltorefresh)//列表
    ListView lv;

    private StudentStoreClassSelectAdapter adapter;
    private List<StudentStoreClassBean>list = new ArrayList<>();
    Gson gson=new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestNoTilteBar(false, true, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_store_class_select);
        ViewUtils.inject(this);
        setTitle("选择类别");
        adapter = new StudentStoreClassSelectAdapter(this);
        lv.setAdapter(adapter);
        getClass("-1");
        lv.setOnItemClickListener(this);
    }
    private void getClass(String parentId){
        String url = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/member/appStoreClassData.htm";
        // A fixed visitor token is used when none is stored, so the request is still made.
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("dataShowForm", "nesting");

        Log.i("url----:" + url);


        HttpGet<GsonObjModel<List<StudentStoreClassBean>>> httpLoadData = new HttpGet<GsonObjModel<List<StudentStoreClassBean>>>(url, params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<StudentStoreClassBean>> response, String result) {
                // The adapter gets the same list object that onItemClick indexes.
                list=response.obj;
                //加载数据
                adapter.setList(list);
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);

                Log.i(response.msg + "----------2" + result);
                Gson gson = new Gson();
                // The raw text is parsed again after every ,"childList":"" pair is deleted, so
                // entries whose childList is an empty string lose that field. If this parse also
                // fails, the message is logged and the current list is kept.
                String s = result.replace(",\"childList\":\"\"", "");
                GsonObjModel<List<StudentStoreClassBean>> stringJson;
                try {
                    stringJson = gson.fromJson(s //要解析的json数据
                            , new TypeToken<GsonObjModel<List<StudentStoreClassBean>>>() {
                    }.getType());//使用新的类包装下
                } catch (JsonParseException e) {
                    Log.i("parse failed----------" + e.getMessage());
                    return;
                }

                list=stringJson.obj;
                //加载数据
                adapter.setList(list);
            }


            @Override
            public void onFailure(HttpException exception, String msg) {
                super.onFailure(exception, msg);
                Log.i(msg + "----------3" + msg);
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry is serialized with the shared Gson instance; position indexes list,
        // which matches the adapter's rows after a load.
        String result=gson.toJson(list.get(position));
        Intent i=new Intent();
        i.putExtra("result",result);
        setResult(13,i);
        finish();

    }
}
