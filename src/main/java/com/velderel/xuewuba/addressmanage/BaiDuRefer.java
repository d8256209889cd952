/*
 * Plain holder for a Baidu map search response: size, status, total and a list of result entries,
 * each carrying location, place and school fields as strings.
 */
package com.velderel.xuewuba.addressmanage;

import java.util.List;

/**
 * 百度地图搜索的回调结果
 */

public class BaiDuRefer {
    public String size;
    public String status;
    /**
     * T is an inner, non-static class, so each entry instance belongs to an enclosing BaiDuRefer.
     */
    public List<T> contents;
    public String total;
    public class T{
        public String coord_type;
        public String uid;
        public String geotable_id;
        public String province;
        public String weight;
        public String district;
        public String type;
        public String city;
        public String title;
        public String name;
        public String create_time;
        public String distance;
        public String direction;

        public String schoolId;
        public String schoolName;
        public String schoolIntroduction;

    }
}
