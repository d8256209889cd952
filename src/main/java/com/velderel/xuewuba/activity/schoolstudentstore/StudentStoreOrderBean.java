/*
 * Holds one order as plain string fields with getters and setters, plus a list of its cart items
 * in the nested GoodsCartListBean. The fields cover the recipient and address, payment, order and
 * store ids, totals and status, and the buyer and store pictures. No method converts, checks or
 * derives anything: each getter returns its field and each setter stores what it is given, so an
 * unset field reads as null. The outer and nested classes both implement Serializable, so an order
 * and its item list can go into an Intent or Bundle as one extra, as long as the list instance
 * itself is serializable.
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import java.io.Serializable;
import java.util.List;

/**
 * Field declarations are spread between the accessors; Java resolves fields anywhere in the class
 * body, so the order of members has no effect on behavior.
 */
public class StudentStoreOrderBean implements Serializable {
    /**
     * Values are kept exactly as set; an id such as this one is never parsed, trimmed or checked
     * for format.
     */
    private String a_addressId;//收货地址

    public String getA_addressId() {
        return a_addressId;
    }

    public void setA_addressId(String a_addressId) {
        this.a_addressId = a_addressId;
    }

    /**
     * The recipient details are stored next to the address id, not looked up from it, so setting
     * one of these fields changes none of the others.
     */
    private String recipientsMemberId;//收货人ID
    private String recipients;//收货人
    private String obligatePhone;//联系电话
    private String leavingMessage;//客户留言

    public String getRecipientsMemberId() {
        return recipientsMemberId;
    }

    public void setRecipientsMemberId(String recipientsMemberId) {
        this.recipientsMemberId = recipientsMemberId;
    }

    public String getRecipients() {
        return recipients;
    }

    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }

    public String getObligatePhone() {
        return obligatePhone;
    }

    public void setObligatePhone(String obligatePhone) {
        this.obligatePhone = obligatePhone;
    }

    public String getLeavingMessage() {
        return leavingMessage;
    }

    public void setLeavingMessage(String leavingMessage) {
        this.leavingMessage = leavingMessage;
    }

    /**
     * These payment getters read fields declared further down, at paymentName and after it.
     */
    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getPaymentMark() {
        return paymentMark;
    }

    public void setPaymentMark(String paymentMark) {
        this.paymentMark = paymentMark;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    /**
     * paymentMark and paymentId have no inline note; like paymentName they are plain strings, and
     * this class keeps no link between the three.
     */
    private String paymentName;//支付方式
    private String paymentMark;
    private String paymentId;

    /**
     * 附加字段
     */
    private String orderPK;
    /**
     * storeId and orderFormId, like orderPK above, are held as text, so comparing the ids of two
     * orders needs equals rather than ==.
     */
    private String storeId;//店铺ID
    private String storeName;//店铺名称
    private String orderFormId;//主键ID

    public String getOrderPK() {
        return orderPK;
    }

    public void setOrderPK(String orderPK) {
        this.orderPK = orderPK;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getOrderFormId() {
        return orderFormId;
    }

    public void setOrderFormId(String orderFormId) {
        this.orderFormId = orderFormId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this order's
     * items directly.
     */
    public List<GoodsCartListBean> getGoodsCartList() {
        return goodsCartList;
    }

    /**
     * Stores the caller's list as given; passing null leaves the order with no list at all rather
     * than an empty one.
     */
    public void setGoodsCartList(List<GoodsCartListBean> goodsCartList) {
        this.goodsCartList = goodsCartList;
    }

    /**
     * 附加的Json对象
     */
    private String orderId;
    /**
     * totalPrice and goodsAmount are strings, so sums or comparisons need parsing first; for
     * example, "12.50" must be converted before it can be added to another price.
     */
    private String totalPrice;
    private String goodsAmount;
    private String schoolId;
    private String schoolName;
    private String buildingId;
    private String buildingName;
    private String detailAddress;
    /**
     * orderStatus and orderType are free strings; this class enforces no set of allowed values for
     * either.
     */
    private String orderStatus;
    private String orderType;

    public String getStoreLogoId() {
        return storeLogoId;
    }

    public void setStoreLogoId(String storeLogoId) {
        this.storeLogoId = storeLogoId;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerMemberId() {
        return buyerMemberId;
    }

    public void setBuyerMemberId(String buyerMemberId) {
        this.buyerMemberId = buyerMemberId;
    }

    public String getBuyerPhotoId() {
        return buyerPhotoId;
    }

    public void setBuyerPhotoId(String buyerPhotoId) {
        this.buyerPhotoId = buyerPhotoId;
    }

    public String getBuyerPhoto() {
        return buyerPhoto;
    }

    public void setBuyerPhoto(String buyerPhoto) {
        this.buyerPhoto = buyerPhoto;
    }

    public String getOrderLeavingMessage() {
        return orderLeavingMessage;
    }

    public void setOrderLeavingMessage(String orderLeavingMessage) {
        this.orderLeavingMessage = orderLeavingMessage;
    }


    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * 订单的商品List
     */
    private List<GoodsCartListBean> goodsCartList;

    /**
     * Being static, an item can be created and serialized without an enclosing order; it must stay
     * Serializable, or serializing an order that holds items would fail.
     */
    public static class GoodsCartListBean implements Serializable {
        /**
         * Price and count are strings as well, so a price of "3.5" and a count of "2" must both be
         * parsed before a line total of 7.0 can be worked out.
         */
        private String goodsCartPrice;
        private String goodsCartCount;
        private String goodsCartType;
        private String goodsId;
        private String goodsName;
        private String goodsClassId;
        private String goodsClassName;
        private String goodsMainPhotoId;
        /**
         * The main photo has three path fields, this one and the _middle and _small variants, and
         * each is set and read on its own.
         */
        private String goodsMainPhotoPath;//商品图片名称
        private String goodsMainPhotoPath_middle;
        private String goodsMainPhotoPath_small;

        public String getGoodsCartPrice() {
            return goodsCartPrice;
        }

        public void setGoodsCartPrice(String goodsCartPrice) {
            this.goodsCartPrice = goodsCartPrice;
        }

        public String getGoodsCartCount() {
            return goodsCartCount;
        }

        public void setGoodsCartCount(String goodsCartCount) {
            this.goodsCartCount = goodsCartCount;
        }

        public String getGoodsCartType() {
            return goodsCartType;
        }

        public void setGoodsCartType(String goodsCartType) {
            this.goodsCartType = goodsCartType;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsClassId() {
            return goodsClassId;
        }

        public void setGoodsClassId(String goodsClassId) {
            this.goodsClassId = goodsClassId;
        }

        public String getGoodsClassName() {
            return goodsClassName;
        }

        public void setGoodsClassName(String goodsClassName) {
            this.goodsClassName = goodsClassName;
        }

        public String getGoodsMainPhotoId() {
            return goodsMainPhotoId;
        }

        public void setGoodsMainPhotoId(String goodsMainPhotoId) {
            this.goodsMainPhotoId = goodsMainPhotoId;
        }

        public String getGoodsMainPhotoPath() {
            return goodsMainPhotoPath;
        }

        public void setGoodsMainPhotoPath(String goodsMainPhotoPath) {
            this.goodsMainPhotoPath = goodsMainPhotoPath;
        }

        public String getGoodsMainPhotoPath_middle() {
            return goodsMainPhotoPath_middle;
        }

        public void setGoodsMainPhotoPath_middle(String goodsMainPhotoPath_middle) {
            this.goodsMainPhotoPath_middle = goodsMainPhotoPath_middle;
        }

        public String getGoodsMainPhotoPath_small() {
            return goodsMainPhotoPath_small;
        }

        public void setGoodsMainPhotoPath_small(String goodsMainPhotoPath_small) {
            this.goodsMainPhotoPath_small = goodsMainPhotoPath_small;
        }
    }

    /**
     * These buyer and store fields come last but have their accessors above; the id and the path
     * of each picture are separate strings that nothing here keeps in step.
     */
    private String buyerName;//买家名称
    private String buyerMemberId;//买家的ID号
    private String buyerPhotoId;//买家头像ID号
    private String buyerPhoto;//买家头像路径
    private String storeLogoId;//商铺LogoID
    private String storeLogo;//商铺Logo路径
    private String orderLeavingMessage;//买家留言
    /**
     * addTime is kept as a string, with no date format enforced or parsed here.
     */
    private String addTime;//下单时间
}
