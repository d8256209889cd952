/*
 * Shows goods pictures in a full-screen pager, lets the user delete pages and reports the
 * deletions back. onCreate splits the PicturesPath and PicturesId extras into GoodsPicture
 * objects, each with one ImageView, kept in the same order in goodsPictures and listViews. An
 * empty id string means local files; otherwise the pictures are server pictures with ids. Leaving
 * through the enter or exit button returns the pending deletions with a result code.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.service.BaseApplication;
import com.squareup.picasso.Picasso;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 点击查看图片
 *
 */
public class GoodsPhotoGalleryActivity extends BaseActivity {
    RelativeLayout photo_relativeLayout;

    private ViewPager pager;
    private MyPageAdapter adapter;
    /**
     * Index of the page last reported by onPageSelected. Delete uses it to index both
     * goodsPictures and listViews, so the two lists must stay in the same order.
     */
    private int count;
    private ArrayList<View> listViews = null;
    String strPaths, strIds;

    public List<GoodsPicture> goodsPictures = new ArrayList<GoodsPicture>();

    String strDelPaths = ""; // 要删除的图片path串
    String strDelIds = ""; // 要删除的图片id串

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);

        setContentView(R.layout.activity_photo);
        photo_relativeLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
        photo_relativeLayout.setBackgroundColor(0x70000000);

        Button photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
        photo_bt_exit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        Button photo_bt_del = (Button) findViewById(R.id.photo_bt_del);
        photo_bt_del.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Local mode records the path and server mode records the id, each followed by a
                // comma that exitAndPostDelInfo trims. For example, deleting a.jpg then b.jpg
                // gives "a.jpg,b.jpg,".
                if ("".equals(strIds)) {
                    strDelPaths += goodsPictures.get(count).picturePath + ",";
                } else {
                    strDelIds += goodsPictures.get(count).pictureId + ",";
                }

                goodsPictures.remove(count);

                // Every page is detached and the adapter gets the shorter list again because it
                // caches the size. getItemPosition returns POSITION_NONE, so all pages are
                // rebuilt.
                pager.removeAllViews();
                listViews.remove(count);

                adapter.setListViews(listViews);
                adapter.notifyDataSetChanged();

                // 删除所有图片时直接退出本页
                if (0 == listViews.size()) {
                    exitAndPostDelInfo();
                }
            }

        });

        Button photo_bt_enter = (Button) findViewById(R.id.photo_bt_enter);
        photo_bt_enter.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                exitAndPostDelInfo();
            }
        });

        // This replaces the earlier finish-only listener on the same button, so exit also reports
        // deletions.
        photo_bt_exit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                exitAndPostDelInfo();
            }
        });


        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);

        Intent intent = getIntent();

        strPaths = intent.getStringExtra("PicturesPath");
        strIds = intent.getStringExtra("PicturesId");

        // Both extras must be present, because split is called on each of them.
        String paths[] = strPaths.split(",");
        String ids[] = strIds.split(",");
        int currentItem = intent.getIntExtra("Index", 0);

        int num = 0;
        // With ids, only as many pictures as the shorter array are built. For example, three paths
        // and two ids give two pages, so ids[i] stays in range.
        if ("".equals(strIds)) {
            num = paths.length;
        } else {
            num = Math.min(paths.length, ids.length);
        }

        for (int i = 0; i < num; i++) {
            GoodsPicture pic;

            if ("".equals(strIds)) {
                pic = new GoodsPicture(paths[i], "");
            } else {
                pic = new GoodsPicture(paths[i], ids[i]);
            }

            goodsPictures.add(pic);
            initListViews(pic);
        }

        adapter = new MyPageAdapter(listViews);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentItem);
    }


    //为图片创建视图：本地图片从文件加载，否则从后台加载
    private void initListViews(GoodsPicture pic) {

        if (listViews == null)
            listViews = new ArrayList<View>();

        ImageView img = new ImageView(this);
        img.setBackgroundColor(0xff000000);

        // An empty id marks a local file, which Picasso loads from its path. Otherwise the path is
        // appended to the server base and loaded by displayImageView.
        if ("".equals(pic.pictureId)) {
            File f = new File(pic.picturePath);
            Picasso.with(this).load(f).placeholder(R.drawable.upsetting).error(R.drawable.upsetting).into(img);
        } else {
            displayImageView("http://192.168.104.58:9090/"+pic.picturePath,img);
        }

        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        listViews.add(img);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int arg0) {
            count = arg0;
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }
    };

    class MyPageAdapter extends PagerAdapter {

        private ArrayList<View> listViews;

        private int size;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            // The size is cached, so after the shared list changes, setListViews must be called
            // before notifyDataSetChanged.
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {

        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            // Any exception from addView is discarded. The view at that position, wrapped by size,
            // is returned as the page key either way.
            try {
                ((ViewPager) arg0).addView(listViews.get(arg1 % size), 0);

            } catch (Exception e) {
            }
            return listViews.get(arg1 % size);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own view, so identity decides the match.
            return arg0 == arg1;
        }
    }

    /**
     * Trims the trailing comma and returns the deletions: local pictures go under DelPaths with
     * result code 17, server pictures under DelIds with result code 16. When nothing was deleted
     * no result is set, so the caller gets the default canceled result.
     */
    private void exitAndPostDelInfo() {

        Intent intent = new Intent();

        if ("".equals(strIds)) {
            if (!"".equals(strDelPaths)) {
                strDelPaths = strDelPaths.substring(
                        0, strDelPaths.length() - 1);

                intent.putExtra("DelPaths", strDelPaths);
                Log.i("Leon", "strDelPathsAAA==" +strDelPaths);
                setResult(17, intent);
            }
        } else {
            if (!"".equals(strDelIds)) {
                strDelIds = strDelIds.substring(
                        0, strDelIds.length() - 1);

                intent.putExtra("DelIds", strDelIds);
                setResult(16, intent);
            }
        }

        finish();
    }

}
