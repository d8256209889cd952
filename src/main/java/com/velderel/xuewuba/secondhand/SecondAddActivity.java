/*
 * Builds and posts a second-hand listing: its text, current and original price, a pricing mode, a
 * category, a brand-new flag, a contact phone and photos, sent as one multipart form to
 * ServerConfig.SECOND_ADD. New photos live in Bimp's static lists: drr holds file paths from
 * SecondPicActivity or the camera, bmp the decoded bitmaps, and max counts the paths handled so
 * far. loading() advances max on a background thread and posts message 1, and the handler then
 * resizes the grid and refreshes MyAdapter. With Type "updata", the intent fills the form and
 * lists the existing picture paths, which oldAdapter shows; onDestroy resets the Bimp state.
 */
package com.velderel.xuewuba.secondhand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.BitmapHelp;
import com.velnoren.base.util.DlgUtil;
import com.velnoren.base.util.PicAddMenu;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.utils.NoScrollGridView;
import com.velderel.xuewuba.views.ActionSheetDialog;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.Bimp;
import org.taptwo.android.widget.FileUtils;
import org.taptwo.android.widget.PhotoActivity;
import org.taptwo.android.widget.RAM;

public class SecondAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Folder on external storage where photo() creates the camera's target file; onClick re-saves
     * the bitmaps to the same folder before upload.
     */
    private String sdcardPathName = Environment.getExternalStorageDirectory() + "/xuewuba/";
    /**
     * Request code passed by photo() to startActivityForResult and matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0;

    /**
     * Only looked up and shown in "updata" mode; otherwise it stays null.
     */
    private NoScrollGridView gv_old_photo;

    private TextView m_fasong;

    private EditText m_money;
    private EditText m_oldmoney;
    private EditText m_content;
    private EditText m_phone;
    private NoScrollGridView mGridPhoto;
    /**
     * Adapter over Bimp.bmp plus a trailing add cell; loading() refreshes it through the handler.
     */
    private MyAdapter mAdaper;

    private ImageView ziv_cleantext;
    /**
     * content, money, old_money and phone are read from the inputs inside FaSong just before the
     * request is built.
     */
    private String content;
    private String money;
    private String old_money; //原价inital_price
    private String phone;
    private TextView brand_new;   //全新


    RadioGroup rad_xuanshang;
    RelativeLayout zr_onr;
    RelativeLayout zr_ywr;

    List<PhotoInfo> mlistData = new ArrayList<PhotoInfo>();

     ActionSheetDialog actionSheetDialog;
    PicAddMenu picAddMenu = new PicAddMenu();
    /**
     * Taken from the intent's "Type" extra; "updata" turns on edit mode, which fills the form in
     * initData and adds the "id" parameter in FaSong.
     */
    String Type;
    /**
     * Relative paths of the listing's existing pictures in edit mode, empty otherwise; onClick
     * refuses to send when this and Bimp.drr are both empty.
     */
    ArrayList<String> typeurl = new ArrayList<String>();
    LinearLayout header_jr_titlebar_back_hand;
    /**
     * Either 0 or 1, flipped by the brand_new view and sent as isBrandNew.
     */
    int isbrandnew = 0;
    /**
     * Listing id from the "Id" extra, sent only in edit mode.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);
        setContentView(R.layout.add_send_activity);

        initData();

        zr_ywr = (RelativeLayout) findViewById(R.id.zr_ywr);
    }

    private void initData() {

        m_content = (EditText) findViewById(R.id.edi_move);
        m_money = (EditText) findViewById(R.id.money);
        m_oldmoney = (EditText) findViewById(R.id.oldmoney);
        m_phone = (EditText) findViewById(R.id.phone);
        brand_new = (TextView) findViewById(R.id.brand_new);


        // A stored "personTel" preference pre-fills the phone, otherwise the fallback text shows;
        // in edit mode the "photo" extra replaces it below.
        m_phone.setText(PreferenceUtil.getString("personTel", "无用户电话")); //获取默认电话

        ziv_cleantext = (ImageView) findViewById(R.id.ziv_cleantext);
        header_jr_titlebar_back_hand = (LinearLayout) findViewById(R.id.header_jr_titlebar_back_hand);
        header_jr_titlebar_back_hand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        m_fasong = (TextView) findViewById(R.id.common_title_tv_right);
        // The send button shares the activity's onClick with brand_new and ziv_cleantext.
        m_fasong.setOnClickListener(SecondAddActivity.this);


        brand_new.setOnClickListener(this);
        ziv_cleantext.setOnClickListener(this);


        mGridPhoto = (NoScrollGridView) findViewById(R.id.gv_photo);

        // initgv needs mGridPhoto and m_money already found, since it sizes the grid and sets
        // listeners on the price field.
        initgv();

        mAdaper = new MyAdapter(SecondAddActivity.this);
        //获取数据长度来动态分配布局大小
        Intent intent = getIntent();
        // The launching intent must carry extras with a "Type" string; any value other than
        // "updata" opens an empty form.
        Type = intent.getExtras().getString("Type");
        if (Type.equals("updata")) {
            typeurl = intent.getStringArrayListExtra("datalist");
            gv_old_photo = (NoScrollGridView) findViewById(R.id.gv_old_photo);
            int size = typeurl.size();
            int gridviewWidth;
            // Each column is 105dp wide and each picture is given 110dp of grid width. For 3
            // pictures at density 2.0: columns are 210px and the grid is 660px, leaving 30px,
            // enough for the two 10px gaps.
            int length = 105;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            int itemWidth = (int) (length * density);
            gridviewWidth = (int) (size * 110 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            gv_old_photo.setVisibility(View.VISIBLE);
            gv_old_photo.setLayoutParams(params);
            gv_old_photo.setColumnWidth(itemWidth);
            gv_old_photo.setHorizontalSpacing(10);
            gv_old_photo.setStretchMode(GridView.NO_STRETCH);
            // One column per picture keeps all the old pictures in a single horizontal row.
            gv_old_photo.setNumColumns(size);
            gv_old_photo.setAdapter(new oldAdapter());


            mGridPhoto.setAdapter(mAdaper);

            id = intent.getExtras().getString("Id");
            Log.e("ID", id);

            m_content.setText(intent.getExtras().getString("content"));
            m_oldmoney.setText(intent.getExtras().getString("oldmoney"));
            m_phone.setText(intent.getExtras().getString("photo"));

            // Pricing mode is restored from three extras: "moneyw" = "1" selects rad_cj, else
            // "moneye" = "1" selects rad_cf, else rad_xs with the "moneyq" price. The group
            // listener set in initgv runs here too, so choosing rad_cj or rad_cf also clears the
            // price field.
            if (intent.getExtras().getString("moneyw").equals("1")) {
                RadioButton rb = (RadioButton) findViewById(R.id.rad_cj);
                rb.setChecked(true);
            } else if (intent.getExtras().getString("moneye").equals("1")) {
                RadioButton rb = (RadioButton) findViewById(R.id.rad_cf);
                rb.setChecked(true);
            } else {
                RadioButton rb = (RadioButton) findViewById(R.id.rad_xs);
                rb.setChecked(true);
                m_money.setText(intent.getExtras().getString("moneyq"));
            }
            // Category extra "1" selects radio0, "2" selects radio1, and anything else selects
            // radio2, matching the contentClassify codes FaSong sends.
            if (intent.getExtras().getString("classify").equals("1")) {
                RadioButton rb = (RadioButton) findViewById(R.id.radio0);
                rb.setChecked(true);
            } else if (intent.getExtras().getString("classify").equals("2")) {
                RadioButton rb = (RadioButton) findViewById(R.id.radio1);
                rb.setChecked(true);

            } else {
                RadioButton rb = (RadioButton) findViewById(R.id.radio2);
                rb.setChecked(true);

            }

        } else {

            mGridPhoto.setAdapter(mAdaper);
        }

    }

    /**
     * Sizes the photo grid to one column per bitmap plus one for the add cell while there are
     * fewer than six bitmaps, the same count MyAdapter.getCount returns. For 2 bitmaps at density
     * 3.0: 3 columns of 315px in a 990px-wide grid. Every handler message calls this again, and
     * each call replaces the price listeners set below.
     */
    private void initgv() {
        int size1;
        int length1 = 105;
        int gridviewWidth1;

        if (Bimp.bmp.size() < 6) {
            size1 = Bimp.bmp.size() + 1;
        } else {
            size1 = Bimp.bmp.size();
        }

        DisplayMetrics dm1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm1);
        float density1 = dm1.density;
        int itemWidth1 = (int) (length1 * density1);
        gridviewWidth1 = (int) (size1 * 110 * density1);
        android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(gridviewWidth1, LinearLayout.LayoutParams.MATCH_PARENT);
        mGridPhoto.setVisibility(View.VISIBLE);
        mGridPhoto.setLayoutParams(params1);
        mGridPhoto.setColumnWidth(itemWidth1);
        mGridPhoto.setHorizontalSpacing(10);
        mGridPhoto.setStretchMode(GridView.NO_STRETCH);
        mGridPhoto.setNumColumns(size1);


        rad_xuanshang = (RadioGroup) findViewById(R.id.rad_xuanshang);
        // Choosing a rad_cj or rad_cf price mode empties the price field and hides the keyboard;
        // rad_xs has no case, so any typed price is kept.
        rad_xuanshang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                switch (checkedId) {
                    case R.id.rad_cj:
                        m_money.setText("");
                        imm.hideSoftInputFromWindow(m_money.getWindowToken(), 0); //强制隐藏键盘

                        break;
                    case R.id.rad_cf:
                        m_money.setText("");
                        imm.hideSoftInputFromWindow(m_money.getWindowToken(), 0); //强制隐藏键盘
                        break;

                }
            }
        });

        // Tapping or focusing the price field switches the group to rad_xs, so a typed price
        // always goes with that mode.
        m_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rad_xuanshang.check(R.id.rad_xs);
                m_money.setFocusable(true);
                m_money.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(m_money, InputMethodManager.SHOW_FORCED);//强制显示键盘
            }
        });
        m_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rad_xuanshang.check(R.id.rad_xs);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_tv_right://发布内容
                content = m_content.getText().toString().trim();
                // At least one picture, old or new, is needed. The button is set back to its
                // normal label here in case an earlier attempt changed it.
                if (typeurl.size() == 0 && Bimp.drr.size() == 0) {
                    DlgUtil.showStringToast(this, "请选择图片！");
                    m_fasong.setEnabled(true);
                    m_fasong.setText("发送");
                } else if (Bimp.bmp.size() < Bimp.drr.size()) {
                    DlgUtil.showStringToast(this, "图片处理中，请稍候！");
                } else {

                    // One saved file per Bimp.drr index, in the same order, so FaSong's part names
                    // follow the order on screen.
                    List<File> fl = new ArrayList<File>();


                    for (int i = 0; i < Bimp.drr.size(); i++) {
                        try {
                            // Each bitmap is written under a name made of four
                            // RAM.getstringrandom() parts. The first IOException shows a toast and
                            // stops the send before FaSong runs.
                            fl.add(Bimp.saveFile(Bimp.bmp.get(i), Environment.getExternalStorageDirectory() + "/xuewuba/", RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom()));
                        } catch (IOException e) {
                            e.printStackTrace();
                            DlgUtil.showStringToast(this, "图片处理失败，请重试");
                            return;
                        }
                    }
                    // FaSong runs once, after the last file is saved, also when only old pictures
                    // are kept.
                    try {
                        FaSong(fl);


                    } catch (UnsupportedEncodingException e) {
                        // ISO-8859-1 is a charset every Java platform must support, so this branch
                        // is not expected to run.
                        e.printStackTrace();
                    }

                }
                break;

            case R.id.brand_new:
                // Swaps the background image and flips the flag between 0 and 1 on each tap.
                if (isbrandnew == 0) {
                    brand_new.setBackgroundResource(R.drawable.brandnew);
                    isbrandnew = 1;
                } else {
                    brand_new.setBackgroundResource(R.drawable.nobrandnew);
                    isbrandnew = 0;
                }
                break;
            // Clears the phone field only; the stored preference is left as it is.
            case R.id.ziv_cleantext:
                m_phone.setText("");
                break;
        }

    }

    /**
     * Locks the send button, cleans the text, reads the inputs into request parameters, attaches
     * each file in "al" and posts the form; each response callback unlocks the button again.
     */
    private void FaSong(List<File> al) throws UnsupportedEncodingException {

        m_fasong.setEnabled(false);
        m_fasong.setText("发送中...");
        // Removes each char that isEmojiCharacter flags; i-- makes the loop look again at the char
        // that moved into slot i. For "a" + emoji + "b", both surrogate halves go in turn and "ab"
        // remains.
        for (int i = 0; i < content.length(); i++) {
            boolean isEmoji;
            char codePoint = content.charAt(i);
            isEmoji = isEmojiCharacter(codePoint);
            if (isEmoji) {
                content = content.substring(0, i) + content.substring(i + 1, content.length());
                i--;
            }
        }

        // Text made only of emoji or spaces ends up empty, so four spaces are sent instead and the
        // content field is never empty.
        if (content.isEmpty()) {
            content = "    ";
        }

        phone = m_phone.getText().toString().trim();
        money = m_money.getText().toString().trim(); //价格

        old_money = m_oldmoney.getText().toString().trim(); //原价
        String url = ServerConfig.SECOND_ADD;
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);

        // getBytes() uses the platform default charset, and each byte then becomes one ISO-8859-1
        // char, so str carries the encoded bytes one per char; "é" in UTF-8 becomes two chars.
        String str = new String(content.getBytes(), "ISO-8859-1");
        params.addBodyParameter("content", str);
        RadioButton rb = (RadioButton) findViewById(R.id.rad_cf);

        // rad_cf sends isStandTreat=1, rad_cj sends isBidPrice=1, and anything else sends both as
        // 0, with the price carried in currentPrice.
        if (rb.isChecked() == true) {
            params.addBodyParameter("isStandTreat", "1");
            params.addBodyParameter("isBidPrice", "0");
        } else {
            RadioButton rb1 = (RadioButton) findViewById(R.id.rad_cj);
            if (rb1.isChecked() == true) {
                params.addBodyParameter("isStandTreat", "0");
                params.addBodyParameter("isBidPrice", "1");
            } else {
                params.addBodyParameter("isBidPrice", "0");
                params.addBodyParameter("isStandTreat", "0");
            }
        }

        // Same category codes as the "classify" extra: radio0 is 1, radio1 is 2, and any other
        // choice is 3.
        RadioButton rb1 = (RadioButton) findViewById(R.id.radio0);

        if (rb1.isChecked() == true) {
            params.addBodyParameter("contentClassify", "1");
        } else {
            RadioButton rb2 = (RadioButton) findViewById(R.id.radio1);
            if (rb2.isChecked() == true) {
                params.addBodyParameter("contentClassify", "2");
            } else
                params.addBodyParameter("contentClassify", "3");
        }
        // The prices go as typed, possibly empty; nothing here checks them as numbers.
        params.addBodyParameter("originalPrice", old_money);
        params.addBodyParameter("currentPrice", money);
        params.addBodyParameter("obligatePhone", phone);
        params.addBodyParameter("isBrandNew", isbrandnew + "");
        // Only edits name the listing to change; a new listing sends no id.
        if (Type.equals("updata")) {
            params.addBodyParameter("id", id);
        }
        // Old pictures (typeurl) stay on the server. "al" holds the saved files in Bimp.drr
        // order, and each is uploaded.
        for (int i = 0; i < al.size(); i++) {
            // Part names run pic0..picN, in the order of "al".
            params.addBodyParameter("pic" + i, al.get(i), RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + RAM.getstringrandom() + ".png", "image/jpeg", "UTF-8");
            // "al" was built one file per drr index, so drr.get(i) exists for each i in this loop.
            Log.e("TAG", Bimp.drr.get(i));
        }
        // All three callbacks below set the button back to enabled with its normal label, undoing
        // the state set at the start of this method.
        new HttpPost<GsonObjModel>(url, params, this) {

            @Override
            public void onParseSuccess(GsonObjModel response, String result) {
                // Code "10000" counts as success: the activity closes and an empty-string event
                // goes out on the default EventBus to any subscriber for string events. Any other
                // code shows the server's message and keeps the form open.
                if ("10000".equalsIgnoreCase(response.code)) {
                    Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_LONG).show();
                    finish();
                    EventBus.getDefault().post("");
                } else {
                    DlgUtil.showStringToast(getApplicationContext(), response.msg);
                }
                m_fasong.setEnabled(true);
                m_fasong.setText("发送");
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                // The base class handling runs first, then the server's message is shown.
                DlgUtil.showStringToast(SecondAddActivity.this, "失败，错误信息:" + response.msg);
                m_fasong.setEnabled(true);
                m_fasong.setText("发送");
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                super.onFailure(exception, message);
                m_fasong.setEnabled(true);
                m_fasong.setText("发送");
            }

        };
    }


    /**
     * Target file of the latest camera shot, set by photo() before the camera starts; it stays ""
     * until the first shot.
     */
    private String path = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("ZL", path);
        switch (requestCode) {
            // The camera has already written to path; a cancelled shot is never added to drr.
            case TAKE_PICTURE:
                // The path is queued when the shot was taken, and loading(), started from
                // onRestart, decodes it.
                if (resultCode == RESULT_OK) Bimp.drr.add(path);
                break;
        }


    }

    /**
     * Caches the image view per recycled cell in MyAdapter; only imageView is filled.
     */
    class ViewHolder {
        public ImageView imageView;
        public TextView bbstypesName;
    }

    /**
     * Shows one cell per entry in typeurl, loading each picture through BitmapHelp from the
     * server's base URL plus the relative path. It inflates a new view on every call, without
     * reusing convertView.
     */
    class oldAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return typeurl.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            View view = View.inflate(SecondAddActivity.this, R.layout.student_store_goods_pic, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.student_store_goods_pic);
            // zhanwei is passed to BitmapHelp as the placeholder resource for the loaded image.
            BitmapHelp.displayOnImageView(getApplicationContext(), imageView, "http://203.0.113.10/learnEasy/" + typeurl.get(position), R.drawable.zhanwei);

            return view;
        }
    }

    /**
     * Cells for each bitmap in Bimp.bmp, plus an add cell that opens the gallery-or-camera sheet.
     */
    class MyAdapter extends BaseAdapter {

        int mGalleryItemBackground;
        private Context mContext;

        public MyAdapter(Context c) {
            mContext = c;
        }

        @Override
        public Object getItem(int position) {
            return Bimp.bmp.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // 0 bitmaps gives 1 cell (add only), 5 gives 6, and 6 gives 6 with no add cell, so no
            // more than six pictures can be added here.
            return (Bimp.bmp.size() < 6 ? Bimp.bmp.size() + 1 : Bimp.bmp.size());
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.student_store_goods_pic, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.student_store_goods_pic);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // The cell just past the last bitmap is the add cell.
            if (position == Bimp.bmp.size()) {
                if (position == 7) {
                    viewHolder.imageView.setVisibility(View.GONE);
                }

                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tianj));

                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time, because loading() may have added bitmaps
                        // after this cell was bound, turning it into a picture cell.
                        if (position == Bimp.bmp.size()) {
                            actionSheetDialog = new ActionSheetDialog(SecondAddActivity.this).builder();
                            actionSheetDialog.setCancelable(true);
                            actionSheetDialog.setCanceledOnTouchOutside(true);
                            actionSheetDialog.addSheetItem("手机相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Returning from SecondPicActivity restarts this activity, and
                                    // onRestart runs loading() to decode any paths added to
                                    // Bimp.drr.
                                    Intent intent = new Intent(SecondAddActivity.this, SecondPicActivity.class);
                                    startActivity(intent);
                                }

                            });
                            actionSheetDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {

                                    // Camera route: photo() records the target path, and
                                    // onActivityResult queues it in Bimp.drr.
                                    photo();
                                }
                            });
                            actionSheetDialog.show();

                        }
                    }
                });

            } else {
                // A picture cell opens PhotoActivity, passing the bitmap's index as the "ID"
                // extra.
                viewHolder.imageView.setImageBitmap(Bimp.bmp.get(position));
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SecondAddActivity.this, PhotoActivity.class);
                        intent.putExtra("ID", position);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        /**
         * Starts loading() to decode every path in Bimp.drr from index Bimp.max onward.
         */
        public void update() {

            loading();

        }

    }

    /**
     * Makes an empty .jpg named after the current time in milliseconds, records its path and
     * passes its file Uri as EXTRA_OUTPUT so the camera writes the shot there. If creating the
     * file fails, the error is only logged and the camera still starts with that path.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File file = new File(sdcardPathName, String.valueOf(System.currentTimeMillis()) + ".jpg");

        try {
            new File(sdcardPathName).mkdirs();
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        path = file.getPath();
        Uri imageUri = Uri.fromFile(file);

        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Built while the activity is being constructed, so it handles messages on the main thread;
     * the background thread in loading() posts here to touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The grid is resized before the adapter refresh so the column count matches
                    // the new cell count.
                    initgv();
                    mAdaper.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Decodes queued paths on a worker thread. The class-wide lock lets only one loading thread
     * work at a time, so two runs started by repeated onRestart calls can't both take the same
     * index. Each success adds a compressed bitmap to bmp, saves a copy through FileUtils,
     * advances max and posts message 1.
     */
    public void loading() {
        new Thread(new Runnable() {
            public void run() {
                synchronized (SecondAddActivity.class) {
                while (Bimp.max != Bimp.drr.size()) {
                    try {
                        String path = Bimp.drr.get(Bimp.max);
                        System.out.println(path);
                        Bitmap bm = Bimp.compressImageFromFile(path);
                        Bimp.bmp.add(bm);
                        // The copy is named by the file name without its extension:
                        // "/a/b/IMG_1.jpg" gives "IMG_1".
                        String newStr = path.substring(
                                path.lastIndexOf("/") + 1,
                                path.lastIndexOf("."));
                        FileUtils.saveBitmap(bm, "" + newStr);
                        Bimp.max += 1;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } catch (IOException e) {

                        e.printStackTrace();
                        // If the bitmap was added before the failure (bmp holds more than max),
                        // the index is stepped past. If not, the path is dropped from drr. Either
                        // way max and drr.size() move closer, so the loop ends.
                        if (Bimp.bmp.size() > Bimp.max) {
                            Bimp.max += 1;
                        } else {
                            Bimp.drr.remove(Bimp.max);
                        }
                    }
                }
                // A final refresh is sent even when no path was waiting, so the grid always
                // matches bmp after a run.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    protected void onRestart() {
        // Catches paths added while another screen covered this one, such as gallery picks; the
        // camera path was queued in onActivityResult.
        mAdaper.update();
        Log.e("TAG", "更新");
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bimp's lists and counter are static and outlive this activity; clearing them keeps the
        // next form from showing or uploading these pictures.
        Bimp.drr.clear();
        Bimp.bmp.clear();
        Bimp.max = 0;
        Bimp.act_bool = true;
        FileUtils.deleteDir();
    }

    /**
     * True for control characters other than 0, tab, LF and CR, for surrogate halves (so characters
     * beyond the BMP, such as emoji, are caught half by half) and for 0xFFFE and 0xFFFF. Text in
     * 0xE000..0xFFFD, such as full-width punctuation, is kept. A char never exceeds 0xFFFF, so the
     * last range never matches.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // For example, '\t' (0x9) is kept, 'A' (0x41) is kept since it lies in 0x20..0xD7FF, and
        // the high surrogate 0xD83D is flagged.
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF)) &&
                !((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) && !((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    /**
     * Pairs a file path with its bitmap; it is the element type of mlistData.
     */
    class PhotoInfo {
        public String file;
        public Bitmap bitmap;
    }
}
