/*
 * Lets a user create or edit one item of a student store: it fills the form and a row of server
 * pictures from a bean passed in the intent, lets the user add pictures from the album or camera,
 * and sends everything in one multipart post. Pictures already on the server (oldPic) and newly
 * picked ones (newPic) each feed their own CommonAdapter and GridView, resized by
 * calculatePicContentSize. New picture paths live in the static Bimp.drr list, which each camera
 * or album result copies into newPic and onDestroy clears. Tapping a picture opens a gallery whose
 * result removes entries; removed server ids build up in del_pic. Saving runs check, then
 * creatGoods, which compresses the new pictures, then saveGoods.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.DlgUtil;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;
import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.secondhand.SecondPicActivity;
import com.velderel.xuewuba.utils.CommonAdapter;
import com.velderel.xuewuba.utils.StringUtils;
import com.velderel.xuewuba.utils.VH;
import com.velderel.xuewuba.views.ActionSheetDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.Bimp;
import org.taptwo.android.widget.FileUtils;
import org.taptwo.android.widget.RAM;

public class StudentStoreGoodsEditActivity extends BaseActivity{
    /**
     * Null when a new item is being created; when set, its pictures and fields fill the form and
     * its goods id is sent, so the post edits that item.
     */
    StudentStoreGoodsBean goodsBean;
    @ViewInject(R.id.student_store_goods_name)
    private EditText goodsName;// 商品名称
    @ViewInject(R.id.student_store_goods_sell_price)
    private EditText goodsSellPrice;// 商品价格
    @ViewInject(R.id.student_store_goods_true_price)
    private EditText goodsOldPrice;// 商品原价
    @ViewInject(R.id.student_store_goods_num)
    private EditText goodsNum;// 商品库存
    @ViewInject(R.id.student_store_goods_introduce)
    private EditText goodsIntroduce;// 商品简介
    @ViewInject(R.id.student_store_add_goods_rg)
    private RadioGroup studentStoreAddGoodsRg;
    @ViewInject(R.id.student_store_add_goods_rb1)
    private RadioButton student_store_add_goods_rb1;
    @ViewInject(R.id.student_store_add_goods_rb2)
    private RadioButton student_store_add_goods_rb2;
    @ViewInject(R.id.student_store_add_goods_rb3)
    private RadioButton student_store_add_goods_rb3;

    /**
     * Shows pictures that already exist on the server; it is hidden again when the last of them is
     * removed.
     */
    private GridView oldPicContent;//原始图片
    /**
     * Shows local pictures picked in this session that are not yet uploaded.
     */
    private GridView newPicContent;//新增图片
    private CommonAdapter<GoodsPicture> oldPicAdapter;
    private CommonAdapter<GoodsPicture> newPicAdapter;
    /**
     * The form values below are read again from the EditTexts on every save and are only used to
     * build the request and a log line.
     */
    String goodsInventory = null;
    private String strGoodsName;
    /**
     * Set from the intent in initData but replaced in saveGoods by the value stored in
     * preferences, so the preference decides which store is sent.
     */
    private String storeId;
    private String goodsDetails;
    private String goodsPrice;
    private String storePrice;
    private String goodsCurrentPrice;
    private String token;


    /**
     * Target directory for camera shots; photo() creates it before making the file.
     */
    private String sdcardPathName = Environment.getExternalStorageDirectory() + "/xuewuba/";
    /**
     * Server pictures, each with a relative path and an id; entries are removed when the gallery
     * reports them deleted.
     */
    ArrayList<GoodsPicture> oldPic=new ArrayList<>();
    /**
     * Rebuilt from Bimp.drr after each camera or album result, so its order follows Bimp.drr; ids
     * stay empty because these pictures have none yet.
     */
    ArrayList<GoodsPicture> newPic=new ArrayList<>();
    /**
     * Compressed copies of newPic written by creatGoods; cleared at the start of every save so a
     * retry does not upload files twice.
     */
    List<File> pictures = new ArrayList<>();
    /**
     * Comma-joined ids of server pictures removed in the gallery; the empty string means none, and
     * then no del_pic field is sent.
     */
    String del_pic="";


    /**
     * 选择照片相关常量
     */
    public static final int TAKE_PHOTO=0;
    public static  final  int SELECT_PHOTO=1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);
        requestNoTilteBar(false,true,true);
        setContentView(R.layout.student_store_goods_editor);
        // Injection must run before initViews and setListener, which use the injected EditTexts
        // and radio buttons.
        ViewUtils.inject(this);
        initViews();
        setListener();
        // initData runs last because it fills the adapters that initViews creates.
        initData();
    }

    private void setupTitle() {
        super.setTitle("添加商品");
        // The right title text acts as the save button; onClick starts a save for the id
        // tv_course.
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText("保存");
    }

    private void initViews() {
        setupTitle();
        oldPicContent = (GridView) findViewById(R.id.student_store_goods_editor_old_pic_content);
        newPicContent = (GridView) findViewById(R.id.student_store_goods_editor_new_pics_content);
        oldPicAdapter = new CommonAdapter<GoodsPicture>() {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Each cell loads its server picture from a fixed base address joined with the
                // relative picturePath.
                GoodsPicture goodsPicture=getItem(position);
                if(convertView==null){
                    convertView=View.inflate(StudentStoreGoodsEditActivity.this,R.layout.student_store_goods_pic,null);
                }
                ImageView imageView=VH.get(convertView,R.id.student_store_goods_pic);
                displayImageView("http://192.168.104.58:9090/"+goodsPicture.picturePath,imageView);

                Log.i("GoodsEdit","pic"+position+" url==http://192.168.104.58:9090/"+goodsPicture.picturePath);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery gets every server picture, not just the tapped one: paths
                        // and ids are joined in list order, e.g. paths a,b with ids 1,2 give "a,b"
                        // and "1,2", plus the tapped index.
                        Intent intent=new Intent(StudentStoreGoodsEditActivity.this, GoodsPhotoGalleryActivity.class);
                        String paths=oldPic.get(0).picturePath;
                        String ids=oldPic.get(0).pictureId;
                        for (int i=1;i<oldPic.size();i++){
                            paths=paths+","+oldPic.get(i).picturePath;
                            ids=ids+","+oldPic.get(i).pictureId;
                        }
                        intent.putExtra("PicturesPath",paths);
                        intent.putExtra("PicturesId",ids);
                        intent.putExtra("Index",position);
                        // OLD_PIC makes onActivityResult read the ids of deleted pictures from the
                        // result.
                        StudentStoreGoodsEditActivity.this.startActivityForResult(intent,OLD_PIC);
                    }
                });
                return convertView;
            }
        };
        newPicAdapter = new CommonAdapter<GoodsPicture>() {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if(convertView==null){
                    convertView=View.inflate(StudentStoreGoodsEditActivity.this,R.layout.student_store_goods_pic,null);
                }
                ImageView imageView=VH.get(convertView,R.id.student_store_goods_pic);
                // New pictures are local files, so Picasso loads them from disk; the placeholder
                // also serves as the error image.
                File file =new File(getItem(position).picturePath);
                Picasso.with(StudentStoreGoodsEditActivity.this)
                        .load(file)
                        .placeholder(R.drawable.upsetting)
                        .error(R.drawable.upsetting)
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(StudentStoreGoodsEditActivity.this, GoodsPhotoGalleryActivity.class);
                        String paths=newPic.get(0).picturePath;
                        for (int i=1;i<newPic.size();i++){
                            paths=paths+","+newPic.get(i).picturePath;
                        }
                        intent.putExtra("PicturesPath",paths);
                        // New pictures have no ids, so an empty id list is sent and the result
                        // reports deleted pictures by path under NEW_PIC.
                        intent.putExtra("PicturesId","");
                        intent.putExtra("Index",position);
                        StudentStoreGoodsEditActivity.this.startActivityForResult(intent,NEW_PIC);
                    }
                });
                return convertView;
            }
        }
        ;

        oldPicContent.setAdapter(oldPicAdapter);
        newPicContent.setAdapter(newPicAdapter);
    }

    private void initData() {
        // Without a stored token the default value is used.
        token = PreferenceUtil.getString("token",
                "tourist_browse_learnEasy");
        storeId=getIntent().getStringExtra("storeId");
        goodsBean=(StudentStoreGoodsBean)getIntent().getSerializableExtra("StudentStoreGoods");
        //解析商品信息

        if(goodsBean!=null){
            // Each path is paired with the id at the same position, so the ids string needs at
            // least as many comma-separated entries as the paths string.
            String[] paths=goodsBean.getGoodsPhototsPaths().split(",");
            String[] ids=goodsBean.getGoodsPhototsIds().split(",");
            for (int i=0;i<paths.length;i++){
                GoodsPicture picture=new GoodsPicture(paths[i],ids[i]);
                oldPic.add(picture);
            }
            oldPicAdapter.setData(oldPic);
            // The grid is sized after setData so the column count matches the loaded pictures.
            calculatePicContentSize(oldPicContent,oldPicAdapter);
            oldPicContent.setVisibility(View.VISIBLE);
            goodsName.setText(goodsBean.getGoodsName());
            goodsSellPrice.setText(goodsBean.getStorePrice());
            goodsOldPrice.setText(goodsBean.getGoodsPrice());
            goodsNum.setText(goodsBean.getGoodsInventory());
            goodsIntroduce.setText(goodsBean.getGoodsDetails());

        }
    }

    //计算照片展示区
    private void calculatePicContentSize(GridView gridView,CommonAdapter adapter){
        int count=adapter.getCount();
        int itemWidth= BtnView.dip2px(StudentStoreGoodsEditActivity.this,90);
        int itemDistance=BtnView.dip2px(StudentStoreGoodsEditActivity.this,5);
        if(count>0){
            int contentWidth=count*itemWidth+(count+1)*itemDistance;
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(contentWidth,LinearLayout.LayoutParams.MATCH_PARENT);
            gridView.setVisibility(View.VISIBLE);
            gridView.setLayoutParams(params);
            gridView.setColumnWidth(itemWidth);
            gridView.setHorizontalSpacing(itemDistance);
            gridView.setStretchMode(GridView.NO_STRETCH);
            // One column per picture keeps everything on one row.
            gridView.setNumColumns(adapter.getCount());
        }
    }


    private void setListener() {
        mRightTextView.setOnClickListener(this);
        // The radio group only swaps backgrounds: the checked button turns blue and the other two
        // gray; the choice is not sent in saveGoods.
        studentStoreAddGoodsRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.student_store_add_goods_rb1:
                        student_store_add_goods_rb1.setBackgroundResource(R.drawable.button_blue_yuan_jiao_shape);
                        student_store_add_goods_rb2.setBackgroundResource(R.drawable.button_gray_yuan_jiao_shape);
                        student_store_add_goods_rb3.setBackgroundResource(R.drawable.button_gray_yuan_jiao_shape);
                        break;
                    case R.id.student_store_add_goods_rb2:
                        student_store_add_goods_rb1.setBackgroundResource(R.drawable.button_gray_yuan_jiao_shape);
                        student_store_add_goods_rb2.setBackgroundResource(R.drawable.button_blue_yuan_jiao_shape);
                        student_store_add_goods_rb3.setBackgroundResource(R.drawable.button_gray_yuan_jiao_shape);
                        break;
                    case R.id.student_store_add_goods_rb3:
                        student_store_add_goods_rb1.setBackgroundResource(R.drawable.button_gray_yuan_jiao_shape);

                        student_store_add_goods_rb2.setBackgroundResource(R.drawable.button_gray_yuan_jiao_shape);

                        student_store_add_goods_rb3.setBackgroundResource(R.drawable.button_blue_yuan_jiao_shape);
                        break;
                }
            }
        });
    }
    @OnClick(R.id.student_store_add_goods_add_pic_ll)
    private void takePhoto(View v) {
        // At most 6 pictures in total; value is the number still allowed, e.g. 2 server and 1 new
        // picture leave 3.
        final int value=6-oldPic.size()-newPic.size();
        Log.i("GoodsEdit","value=="+value);
        if(value<=0){
            DlgUtil.showStringToast(StudentStoreGoodsEditActivity.this,"亲~,您已无法上传更多图片。");
        }
        else{
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(StudentStoreGoodsEditActivity.this).builder();
            actionSheetDialog.setCancelable(true).setCanceledOnTouchOutside(true)
                    .addSheetItem("手机相册选择", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(StudentStoreGoodsEditActivity.this,
                                            SecondPicActivity.class);

                                    // The album result replaces newPic with all of Bimp.drr, so
                                    // the limit counts new pictures already held: with 2 server
                                    // and 1 new picture the album gets 3+1 = 4, keeping the total
                                    // at 6.
                                    intent.putExtra("MaxPhotoNum",value+newPic.size());
                                    startActivityForResult(intent, SELECT_PHOTO);
                                }

                            }).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            photo();
                        }
                    }).builder();
            actionSheetDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_course:
                // A save starts only when every field check passes.
                if (check()) {
                    creatGoods();
                }
                break;
            case R.id.header_jr_titlebar_back_linear:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and only the first failure shows a message: at least one picture, then
     * name, sell price, original price, stock and description, each non-empty after trimming.
     */
    private boolean check() {
        boolean bool=false;
        if (oldPicAdapter.getCount() +newPicAdapter.getCount()== 0) {
            DlgUtil.showStringToast(StudentStoreGoodsEditActivity.this,
                    "请选择图片！");
        }  else if (StringUtils.isEmpty(goodsName.getText().toString()
                .trim())) {
            showToast("请输入商品名称");
        } else if (StringUtils.isEmpty(goodsSellPrice.getText().toString()
                .trim())) {
            showToast("请输入商品售价");
        } else if (StringUtils.isEmpty(goodsOldPrice.getText().toString()
                .trim())) {
            showToast("请输入原价");
        } else if (StringUtils.isEmpty(goodsNum.getText().toString()
                .trim())) {
            showToast("请输入商品库存");
        } else if (StringUtils.isEmpty(goodsIntroduce.getText().toString()
                .trim())) {
            showToast("请输入商品简介");
        } else{
                bool=true;
        }
        return bool;
    }

    /**
     * 创建商品
     */
    private void creatGoods()
    {
        pictures.clear();

        Bitmap bitmap = null;
        long startTime=System.currentTimeMillis();
        for (int i=0;i<newPic.size();i++){
            GoodsPicture goodsPicture=newPic.get(i);
            if(bitmap!=null){
                bitmap.recycle();
                bitmap=null;
            }
            try {
                bitmap= Bimp.compressImageFromFile(goodsPicture.picturePath);
                pictures.add(Bimp.saveFile(bitmap,
                        Environment.getExternalStorageDirectory() + "/xuewuba/",
                        RAM.getstringrandom()+RAM.getstringrandom()+RAM.getstringrandom()+RAM.getstringrandom()));
            } catch (IOException e) {
                e.printStackTrace();
                DlgUtil.showStringToast(StudentStoreGoodsEditActivity.this,"图片处理失败，请重试");
                return;
            }
        }
        Log.i("GoodsEdit","costTime=="+(int)(System.currentTimeMillis()-startTime));
        try {
            // Exceptions from saveGoods, such as an unsupported encoding, are only logged, so the
            // save button is not disabled in that case.
            saveGoods(pictures);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存商品 编辑 保存
     */
    private void saveGoods(List<File> files) throws UnsupportedEncodingException {
        // The button stays disabled while the request runs, which blocks a second submit; each of
        // the three callbacks enables it again.
        mRightTextView.setEnabled(false);
        mRightTextView.setText("保存中...");
        token = PreferenceUtil.getString("token",
                "tourist_browse_learnEasy");
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        if (goodsBean == null) {
            // An empty id asks for a new item; an edit sends the bean's goods id.
            params.addBodyParameter("id", "");
        } else {
            params.addBodyParameter("id", goodsBean.getGoodsId());
        }
        storeId=PreferenceUtil.getString("student_store_storeId",null);
        params.addBodyParameter("storeId", storeId);

        strGoodsName = goodsName.getText().toString().trim();
        // The name's bytes in the platform default charset are turned back into characters with
        // ISO-8859-1, one character per byte, before being added; the description gets the same
        // treatment.
        String str=new String(strGoodsName.getBytes(),"ISO-8859-1");
        params.addBodyParameter("goodsName",str );
        goodsPrice = goodsOldPrice.getText().toString().trim();

        params.addBodyParameter("goodsPrice", goodsPrice);
        // The sell price field fills both storePrice and goodsCurrentPrice.
        storePrice = goodsSellPrice.getText().toString().trim();
        params.addBodyParameter("storePrice", storePrice);
        goodsCurrentPrice = goodsSellPrice.getText().toString().trim();
        params.addBodyParameter("goodsCurrentPrice", goodsCurrentPrice);
        goodsInventory = goodsNum.getText().toString().trim();
        params.addBodyParameter("goodsInventory", goodsInventory);
        params.addBodyParameter("userGoodsClassIds","");
        goodsDetails = goodsIntroduce.getText().toString().trim();
        String str1=new String(goodsDetails.getBytes(),"ISO-8859-1");
        params.addBodyParameter("goodsDetails", str1);
        // When no new pictures are uploaded, a one-byte stream part named del_pic2 is added.
        if(files.size()==0){
            byte[] bytes=new byte[1];
            ByteArrayInputStream bais=new ByteArrayInputStream(bytes);
            params.addBodyParameter("del_pic2",bais,bytes.length);
        }
        // Server pictures removed in the gallery are sent as one comma-joined id string.
        if(!"".equals(del_pic)){
            params.addBodyParameter("del_pic",del_pic);
        }
        // Files become parts pic0, pic1, ... in newPic order, each with a long random file name
        // ending in .png and content type image/jpeg.
        for (int i = 0; i < files.size(); i++) {

            params.addBodyParameter("pic" + i, files.get(i),
                    RAM.getstringrandom()+RAM.getstringrandom()+RAM.getstringrandom()+RAM.getstringrandom()
                            +RAM.getstringrandom()+RAM.getstringrandom()+RAM.getstringrandom()+RAM.getstringrandom()
                            +RAM.getstringrandom()+RAM.getstringrandom()+RAM.getstringrandom()+RAM.getstringrandom()
                            +RAM.getstringrandom()+RAM.getstringrandom()+RAM.getstringrandom()+RAM.getstringrandom()
                            +RAM.getstringrandom()+".png", "image/jpeg",
                    "UTF-8");
            Log.e("TAG",newPic.get(i).picturePath);
        }
        Log.i("StoreUpload",storeId+"+"+goodsName+"+"+goodsInventory
                +"+"+goodsPrice+"+"+storePrice+"+"+goodsCurrentPrice+"++"+goodsDetails);
        // The anonymous HttpPost gets the parameters and this activity; its callbacks below handle
        // the reply.
        new HttpPost<GsonObjModel>("http://192.168.104.58:8080/learnEasyShopB2B2C/app/goods/appReleaseOrEditGoods.htm?visitParameter=appFile",
                params, StudentStoreGoodsEditActivity.this) {
            @Override
            public void onParseSuccess(GsonObjModel model, String resultStr) {
                Log.i("KKK11111111",model.code+"-------5-------");
                // Only the code "10000" counts as success and closes the screen; any other code
                // shows the server's message and keeps the form open.
                if ("10000".equalsIgnoreCase(model.code)) {
                    Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_LONG).show();
                    finish();

                } else {
                    DlgUtil.showStringToast(getApplicationContext(), model.msg);
                }
                mRightTextView.setEnabled(true);
                mRightTextView.setText("发送");
                Log.i("StoreUpload1",resultStr + "-------5-------");
            }

            @Override
            public void onParseError(GsonObjModel<String> model,
                                     String resultStr) {
                super.onParseError(model, resultStr);
                DlgUtil.showStringToast(StudentStoreGoodsEditActivity.this,
                        "失败，错误信息:" + model.msg);
                mRightTextView.setEnabled(true);
                mRightTextView.setText("发送");
                Log.i("StoreUpload2",resultStr+"-------5-------");
            }

            @Override
            public void onFailure(HttpException ex, String e) {
                super.onFailure(ex, e);
                Log.i("StoreUpload3",e+"-------5-------");
                mRightTextView.setEnabled(true);
                mRightTextView.setText("发送");
            }

            ;
        };
    }

    /**
     * A file named after the current time in milliseconds is created first and its path kept in
     * path, so onActivityResult knows which file the camera filled. The camera is started with
     * request code 0, the value of TAKE_PHOTO.
     */
    public void photo() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(sdcardPathName, String.valueOf(System.currentTimeMillis()) + ".jpg");

        try {
            // mkdirs creates the xuewuba directory if needed; failures here are only logged, and
            // the camera is still started.
            new File(sdcardPathName).mkdirs();
            if (file.exists()) {
                file.delete();// 删除
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        path = file.getPath();// 获取路径
        Uri imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 将拍取的照片保存到指定URI
        startActivityForResult(intent, 0);// 跳出拍取的窗体
    }

    /**
     * Request codes for the gallery opened from server pictures (OLD_PIC) and from new pictures
     * (NEW_PIC).
     */
    public static final int OLD_PIC=16;
    public static final int NEW_PIC=17;
    /**
     * Path of the last camera file, set by photo() and read when the camera returns.
     */
    private String path="";
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        switch (arg0)
        {
            /**
             * 拍照 将图片保存 并且加入到相应的 图片内存管理中
             */
            case 0:
                // A cancelled shot deletes the empty file that photo() created, so no blank image
                // is left behind.
                if(arg1!=RESULT_OK){
                    new File(this.path).delete();
                    break;
                }
                // The new shot joins Bimp.drr, then newPic is rebuilt from the whole list so both
                // stay in the same order.
                Bimp.drr.add(this.path);
                newPic.clear();
                for (int i=0;i<Bimp.drr.size();i++){
                    GoodsPicture goodsPicture=new GoodsPicture(Bimp.drr.get(i),"");
                    newPic.add(goodsPicture);
                }
                newPicAdapter.setData(newPic);
                calculatePicContentSize(newPicContent,newPicAdapter);

                break;
            // The album screen fills Bimp.drr itself; newPic is rebuilt here whatever the result
            // code is.
            case SELECT_PHOTO:
                newPic.clear();
                for (int i=0;i<Bimp.drr.size();i++){
                    GoodsPicture goodsPicture=new GoodsPicture(Bimp.drr.get(i),"");
                    newPic.add(goodsPicture);
                }
                newPicAdapter.setData(newPic);
                calculatePicContentSize(newPicContent,newPicAdapter);
                break;
            case OLD_PIC:
                if(arg2!=null){
                    // The gallery returns a comma-joined list of deleted server picture ids.
                    String strDelIds=arg2.getStringExtra("DelIds");//返回需要删除的图片的id

                    if(!"".equals(strDelIds)){//存在需要删除的图片
                        // New ids are appended to earlier ones, e.g. del_pic "3" and a result of
                        // "5,7" give "3,5,7", so deletions from several gallery visits are all
                        // sent.
                        if("".equals(del_pic)){
                            del_pic=strDelIds;
                        }
                        else{
                            del_pic=del_pic+","+strDelIds;
                        }
                        String[] delIds=strDelIds.split(",");
                        for (int i=0;i<oldPic.size();i++){
                            GoodsPicture goodsPicture=oldPic.get(i);
                            for (int j=0;j<delIds.length;j++){
                                String id=delIds[j];
                                if(id.equals(goodsPicture.pictureId)){
                                    oldPic.remove(i);
                                    // Stepping i back makes the loop check the element that moved
                                    // into slot i after the removal.
                                    i--;
                                    break;
                                }
                            }
                        }
                        calculatePicContentSize(oldPicContent,oldPicAdapter);
                        oldPicAdapter.notifyDataSetChanged();
                        // calculatePicContentSize leaves an empty grid as it is, so the grid is
                        // hidden here.
                        if(oldPic.size()==0){
                            oldPicContent.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case NEW_PIC:
                if(arg2!=null){
                    // The gallery returns deleted new pictures as a comma-joined list of paths.
                    String strDelPaths=arg2.getStringExtra("DelPaths");//返回需要删除的新增图片的路径
                    if(!"".equals(strDelPaths)){
                        String[] delPaths=strDelPaths.split(",");
                        // Matches by path because new pictures have empty ids. newPic and
                        // Bimp.drr are changed here.
                        for (int i=0;i<newPic.size();i++){
                            GoodsPicture goodsPicture=newPic.get(i);
                            for (int j=0;j<delPaths.length;j++){
                                String path=delPaths[j];
                                if(path.equals(goodsPicture.picturePath)){
                                    // Removing the path from Bimp.drr as well stops the next
                                    // camera or album rebuild of newPic from bringing the picture
                                    // back.
                                    Bimp.drr.remove(path);
                                    newPic.remove(i);
                                    // Stepping i back checks the element that moved into the freed
                                    // slot.
                                    i--;
                                    break;
                                }
                            }
                        }
                        calculatePicContentSize(newPicContent,newPicAdapter);
                        newPicAdapter.notifyDataSetChanged();
                        // An empty new-picture grid is hidden, as for server pictures.
                        if(newPic.size()==0){
                            newPicContent.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }

    }

    @Override
    protected void onRestart() {
        // Only writes a log line before the normal restart.
        Log.e("TAG","更新");
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bimp.drr.clear();
        Bimp.bmp.clear();
        Bimp.max=0;
        Bimp.act_bool=true;
        FileUtils.deleteDir();
    }
}
