/*
 * Pairs a picture path with its server id; the gallery treats an empty id as a local file.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

public class GoodsPicture {
    String picturePath;
    String pictureId;

    GoodsPicture(String picturePath, String pictureId) {
        this.picturePath = picturePath;
        this.pictureId = pictureId;
    }
}
