package com.velderel.xuewuba.activity.schoolstudentstore;

/**
 * 店铺管理（商品管理页的“店铺管理”进入）：同学店订单页面，店铺和营业状态取自 student_store_storeId / student_store_status
 */
public class StudentStoreManagerActivity extends StudentStoreOrdersActivity {
}
