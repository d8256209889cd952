/*
 * Personal certification screen. It shows the user's review status and current ID picture, and
 * lets the user replace the picture and upload it. onCreate calls obtainmemberinfo, which shows
 * one of four status panels and gives the picture a click listener only for statuses 0 and 2.
 * Tapping the picture opens a camera-or-gallery sheet. Either source goes through crop, which
 * returns a 250×250 bitmap; the bitmap is saved as myCertificate.jpg, shown, and sets flag. Both
 * submit buttons upload only after flag is set, sending myCertificate.jpg from sdcardPathName.
 */
package com.velderel.xuewuba.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.MyUrlUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.UpdateUserInfo;
import com.velderel.xuewuba.model.UserInfoBean;
import com.velderel.xuewuba.utils.ImageTools;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.views.ActionSheetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 个人认证
 */
public class PersonCertificateActivity extends BaseActivity {

    /**
     * Request codes that route each startActivityForResult reply through onActivityResult.
     */
    public static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    public static final int CROP_PHOTO = 2;
    public static final int PHOTO_REQUEST_GALLERY = 3;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 4;// 结果
    private ActionSheetDialog actionSheetDialog;
    /**
     * Camera output target, recreated in camera(). If it is null when the camera result arrives,
     * onActivityResult rebuilds it with the same directory and name.
     */
    private File imageFile;
    private Uri imageUri;
    private String path = "";
    @ViewInject(R.id.submit)
    private Button submit;
    @ViewInject(R.id.submit2)
    private Button submit2;
    @ViewInject(R.id.upload)
    private ImageView certificate;
    private DisplayImageOptions options;
    private String schoolStr, collegeStr, gradeStr, classStr;

    /**
     * Ends with "/", so joining it with the file name in uploadFileToServer gives the same path as
     * imageFile.
     */
    private String sdcardPathName = Environment.getExternalStorageDirectory() + "/xuewuba/";

    @ViewInject(R.id.zE_typeiszero)
    private RelativeLayout zE_typeiszero;
    @ViewInject(R.id.zE_typeisone)
    private RelativeLayout zE_typeisone;
    @ViewInject(R.id.zR_typeistwo)
    private RelativeLayout zR_typeistwo;
    @ViewInject(R.id.zE_typeisthree)
    private RelativeLayout zE_typeisthree;

    @ViewInject(R.id.zT_defeated_cause)
    private TextView zT_defeated_cause;

    /**
     * Stays false until a crop returns a non-null bitmap; it blocks upload until a new picture has
     * been chosen on this screen.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTilteBar(false, true, true);
        BaseApplication.addActivity(this);
        setContentView(R.layout.activity_certificate_person);
        ViewUtils.inject(this);
        initData();

        // Runs after injection, because the response sets the visibility of the injected status
        // panels and the picture.
        obtainmemberinfo();
    }



    private void initData( ) {

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(5)).build();
        setListener();
    }

    private void setListener() {
        submit.setOnClickListener(this);
        submit2.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle("个人认证");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
                // Both submit buttons behave the same: upload if a picture was chosen, otherwise
                // ask for one.
                if(flag) {
                    uploadFileToServer();
                } else {
                    DlgUtil.showStringToast(PersonCertificateActivity.this, "请先选择图片");
                }
                break;
            // Reached only when obtainmemberinfo has set this activity as the picture's listener,
            // which happens for status 0 or 2.
            case R.id.upload:
                // 选择图片来源
                init_upload_image_Dialog();
                break;
            case R.id.submit2:
                if(flag) {
                    uploadFileToServer();
                } else {
                    DlgUtil.showStringToast(PersonCertificateActivity.this, "请先选择图片");
                }
                break;
            default:
                break;
        }
    }


    /**
     * 上传照片
     */
    private void init_upload_image_Dialog() {
        actionSheetDialog = new ActionSheetDialog(this).builder();
        actionSheetDialog.setCancelable(true);
        actionSheetDialog.setCanceledOnTouchOutside(true);
        actionSheetDialog.addSheetItem("从相机", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        camera();
                    }
                });
        actionSheetDialog.addSheetItem("从相册", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        gallery();
                    }
                });
        actionSheetDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA://拍照
                if (resultCode == RESULT_OK) {
                    if (imageFile == null) {
                        imageFile = new File(sdcardPathName, "myCertificate.jpg");
                    }
                    // The captured photo is cropped straight away; a cancelled camera skips the
                    // crop.
                    crop(Uri.fromFile(imageFile));
                }
                break;
            case CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY://相册
                // Only the presence of data is checked here, so a cancelled picker that returns no
                // data does nothing.
                if (data != null) {
                    Uri uri = data.getData();
                    crop(uri);
                }
                break;
            case PHOTO_REQUEST_CUT:
                if (data != null) {
                    // The bitmap comes from the "data" extra because crop asks for return-data.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap != null) {
                        // The file is saved before flag is set, so a later upload finds the new
                        // picture.
                        ImageTools.saveImg(bitmap, "myCertificate.jpg");
                        certificate.setImageBitmap(bitmap);
                        flag = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    //拍照
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageFile = new File(sdcardPathName, "myCertificate.jpg");
        try {
            // Deletes and recreates the file so an earlier picture never remains there. If
            // creation fails, the error is only printed and the camera still starts.
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(imageFile);
        // With EXTRA_OUTPUT the camera writes the full picture into this file instead of returning
        // a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    //从相册中选择
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 修剪图片
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        // Equal aspect values give a square crop box, and the output is then scaled to 250×250.
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        // Asks for the cropped bitmap in the result extras, which the PHOTO_REQUEST_CUT case
        // reads.
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /*
     * 获取认证状态信息
     */
    public void obtainmemberinfo() {
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        // With no stored token no request is made, so every status panel stays hidden and the
        // picture has no click listener.
        if(!"".equals(token)) {
            params.addQueryStringParameter("token", token);
            new HttpGet<GsonObjModel<UserInfoBean>>(ServerConfig.OBTAINMEMBERINFO, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<UserInfoBean> response, String result) {
                    if ("10000".equalsIgnoreCase(response.code)) {
                        UserInfoBean obj = response.obj;
                        String picurl = obj.getIdCardPic();
                        if(obj.getAttestation() != null) { //认证状态，2 时显示失败原因
                            // Status 0 and 2 allow picking a new picture, while 1 and 3 disable
                            // clicks. A null or any other value shows no panel and sets no
                            // listener.
                            if("0".equals(obj.getAttestation())) {
                                zE_typeiszero.setVisibility(View.VISIBLE);
                                certificate.setOnClickListener(PersonCertificateActivity.this);
                            } else if("1".equals(obj.getAttestation())) {
                                zE_typeisone.setVisibility(View.VISIBLE);
                                certificate.setClickable(false);
                            } else if("2".equals(obj.getAttestation())) {
                                zR_typeistwo.setVisibility(View.VISIBLE);
                                certificate.setOnClickListener(PersonCertificateActivity.this);
                                if(obj.getAuditContent() != null) {  // 审核失败原因
                                    // The failure reason is shown only when the server sends one.
                                    zT_defeated_cause.setText("失败原因：" + obj.getAuditContent());
                                }
                            } else if("3".equals(obj.getAttestation())) {
                                zE_typeisthree.setVisibility(View.VISIBLE);
                                certificate.setClickable(false);
                            }
                        }
                        if(picurl != null && !"".equals(picurl)) { //身份证 多张显示最后一张
                            String[] split = picurl.split(",");
                            int length = split.length - 1;
                            // Keeps the last comma-separated entry. For example, "/a.jpg,/b.jpg"
                            // splits into two parts, index 1 gives "/b.jpg", and the full URL is
                            // built from "/learnEasy/b.jpg".
                            picurl = split[length];
                            ImageLoader.getInstance().displayImage(MyUrlUtils
                                    .getFullURL("/learnEasy" + picurl), certificate);
                        } else {
                            // With no stored picture the placeholder stays and the user is
                            // prompted to upload.
                            DlgUtil.showStringToast(PersonCertificateActivity.this, "先上传图片");
                        }
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                }

                @Override
                public void onFailure(HttpException error, String message) {
                    super.onFailure(error, message);
                }
            };
        }
    }
/*
* 上传证件照片
*/
    public void uploadFileToServer() {
        String token = PreferenceUtil.getString("token", "");
        String id = PreferenceUtil.getString("id", "-1");
        // Upload needs both a token and a stored id other than the default "-1"; otherwise the
        // method does nothing.
        if(!"".equals(token) && !"-1".equals(id)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            // The cloud type is fixed to "10" for this upload.
            params.addBodyParameter("cloudType", "10");
            params.addBodyParameter("id", id);
            // Sends the file written after cropping, found by the same directory and name.
            params.addBodyParameter("pic0", new File(sdcardPathName + "myCertificate.jpg"));
            if(!"".equals(token)) {
                new HttpPost<GsonObjModel<UpdateUserInfo>>(ServerConfig.UPDATEMEBERAUTHENTICATION, params, this) {
                    @Override
                    public void onParseSuccess(GsonObjModel<UpdateUserInfo> response, String result) {

                        if ("10000".equalsIgnoreCase(response.code)) {
                           DlgUtil.showStringToast(PersonCertificateActivity.this, "个人证件上传" + response.msg);
                            // The screen closes only on success; on other codes it stays open and
                            // shows the server message.
                            PersonCertificateActivity.this.finish();
                        } else {
                            DlgUtil.showStringToast(PersonCertificateActivity.this, "个人证件上传" + response.msg);
                        }

                    }

                    @Override
                    public void onParseError(GsonObjModel<String> response, String result) {
                        super.onParseError(response, result);
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        super.onFailure(error, message);
                    }
                };
            }
        }
    }
}
