/*
 * One payment option of a shop, with a flag the payment list uses to tick the chosen option.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

/**
 * 店铺支付方式
 */
public class PaytypeBean {

    private String paymentId;
    private String content;//名称
    private String mark;//payafter货到付款 alipay支付宝 smallCoin小萨币
    /**
     * Read by StudentStorePaytypeAdapter: the tick is visible when true.
     */
    private boolean checked;

    public String getPaymentId() {
        return paymentId;
    }

    public String getContent() {
        return content;
    }

    public String getMark() {
        return mark;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
