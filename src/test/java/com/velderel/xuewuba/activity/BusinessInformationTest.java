/*
 * Fills in the merchant information form and the licence upload, then checks the signed-in user's
 * server record. Both picture flows go through a gallery pick and then a crop, whose reply carries
 * the bitmap in its data extra.
 */
package com.velderel.xuewuba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.velderel.xuewuba.AccountTestBase;
import com.velderel.xuewuba.R;
import com.velnoren.base.util.PreferenceUtil;

import org.junit.Test;

import java.util.Map;

/** Merchant information and business licence (screens nothing in the first commit starts). */
public class BusinessInformationTest extends AccountTestBase {

    @Test
    public void saveMerchantInfoAndHeadPicture() {
        Map<String, Object> u = signIn("13800000081", "abc123");
        BusinessInformation b = launch(BusinessInformation.class, null);
        type(b, R.id.businessName, "萨萨打印");
        type(b, R.id.businessType, "打印店");
        type(b, R.id.businessAddress, "东门商业街3号");
        type(b, R.id.businessTel, "0571-88886666");
        type(b, R.id.businessPhone, "13900001111");
        type(b, R.id.business_introduce, "彩印黑白印都有");
        click(b, R.id.btn_business_submit);
        waitForToast("商家信息更新成功");
        // Submitting copies the name, address and landline onto the user's server record.
        assertEquals("萨萨打印", u.get("company"));
        assertEquals("东门商业街3号", u.get("address"));
        assertEquals("0571-88886666", u.get("tel"));
        // The mobile number is checked in local preferences, not on the server record.
        assertEquals("13900001111", PreferenceUtil.getString("businessphone", ""));

        click(b, R.id.image_photo);
        // pickFromGallery gives back the crop intent that follows the gallery pick; answering it
        // with a picture sets off the upload.
        Intent crop = pickFromGallery(b);
        answer(b, crop, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
        waitForToast("头像设置成功");
        assertTrue(((String) u.get("headPic")).startsWith("/upload/"));
    }

    @Test
    public void uploadBusinessLicence() {
        Map<String, Object> u = signIn("13800000082", "abc123");
        BusinessCertificateActivity c = launch(BusinessCertificateActivity.class, null);
        click(c, R.id.submit);
        // With no picture picked, the toast appears at once, without any server round trip.
        assertEquals("请先选择图片", lastToast());
        click(c, R.id.image_certificate);
        Intent crop = pickFromGallery(c);
        answer(c, crop, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
        click(c, R.id.submit);
        waitForToast("商家证件上传成功");
        assertTrue(((String) u.get("businessLicensePic")).startsWith("/upload/"));
    }
}
