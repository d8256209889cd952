/*
 * Lets the user drill down through areas one level at a time and returns the chosen path to the
 * caller. Loading starts with the areas under parent id "-1". Each tap appends the tapped area to
 * listResult. If the tapped area's level is 2, the whole path is serialized with Gson and returned
 * with result code 13. Otherwise the joined names are shown in txt and the tapped area's children
 * replace the list.
 */
package com.velderel.xuewuba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.schoolstudentstore.AreaBean;
import com.velderel.xuewuba.adapter.AreaSelectAdapter;
import com.velderel.xuewuba.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.pulltorefresh)
    ListView lv;

    @ViewInject(R.id.txt)
    TextView txt;


    /**
     * The latest list from the server. onItemClick indexes it by position, so it must match what
     * the adapter shows.
     */
    private List<AreaBean> listArea;

    private AreaSelectAdapter adapter;

    Gson gson = new Gson();

    /**
     * Every tapped area in tap order, top level first. It is never cleared, so it grows by one per
     * tap until a level-2 area ends the screen.
     */
    private List<AreaBean> listResult = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestNoTilteBar(false, true, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);
        ViewUtils.inject(this);
        setTitle("选择区域");
        adapter = new AreaSelectAdapter(this);
        lv.setAdapter(adapter);
        // "-1" is sent as the parent id for the first, top-level request.
        getArea("-1");
        lv.setOnItemClickListener(this);
    }


    /**
     * 获取区域列表
     */
    private void getArea(String i) {
        String url = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/member/appAreaData.htm";
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("areaParentId", i);
        // Logs the full request by reshaping the parameter list's text: commas become "&", and
        // brackets and spaces are dropped. For example, "[token=a, areaParentId=-1]" becomes
        // "token=a&areaParentId=-1".
        Log.i("url----:" + url + "?" + params.getQueryStringParams().toString().
                replace(",", "&").replace("[", "").replace("]", "").replace(" ", ""));
        new HttpGet<GsonObjModel<List<AreaBean>>>(url, params, this) {

            @Override
            public void onParseSuccess(GsonObjModel<List<AreaBean>> response, String result) {
                // The response code is not checked; whatever obj holds replaces both the list used
                // for taps and the adapter's data.
                listArea = response.obj;
                adapter.setList(listArea);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AreaBean ab = new AreaBean();

        ab = listArea.get(position);
        listResult.add(ab);
        // Level 2 is the deepest level handled here; tapping such an area finishes the selection.
        if(ab.getLevel()==2){
            String result = gson.toJson(listResult);
            Intent i = new Intent();
            i.putExtra("result",result);
            // The caller receives, under "result", a JSON array of all tapped areas in order, with
            // result code 13.
            setResult(13,i);
            finish();
        }else {
            String s="";
            // Names are joined with no separator, so taps on "A" then "B" show "AB".
            for(int i=0;i<listResult.size();i++){
                s+=listResult.get(i).getAreaName();
            }
            txt.setText(s);
            // The tapped area's id becomes the parent id for the next level's request.
            getArea(""+ab.getId());
        }
    }
}
