/*
 * A serializable bean for one errand task: who posted it, who took it, the pickup and delivery
 * places and contacts, the goods, money, timing and several status codes, plus a list of line
 * items for canteen orders. It has no logic. Every field is private and reached through one getter
 * and one setter. Wrapper types leave each field null until it is set, so callers must check
 * before unboxing.
 */
package com.velderel.xuewuba.activity.onetheway.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 生活订单实体类
 * 
 */
public class Order implements Serializable{

	private String orderNo;				//订单号
	/**
	 * Bargaining.onTheWayRecordId refers to this value; both are Integer.
	 */
	private Integer id; // *主键，自增长标识,id就是任务记录ID
	/**
	 * Person IDs here are Long, while Bargaining keeps its member ID as text; compare them as
	 * text ("" + id).
	 */
	private Long promoterId; // 发起任务人员ID
	private String promoterHeadPic; // 发起任务人员头像
	private String promoterName; // 发起任务人员名
	/**
	 * An Integer code here, but Bargaining keeps robMemberSex as text, so matching the two needs a
	 * conversion.
	 */
	private Integer promoterSex; // 发起任务人员性别
	private String formPlace; // 出发地点
	private String goPlace; // 去往地点
	private Integer bargainingNum; // 抢单数
	/**
	 * Compare with equals or intValue(), because == on two Integer objects compares identity and
	 * works reliably only for the cached values from -128 to 127.
	 */
	private Integer recordType; // 任务类别：1.
													// 快递50,2.食堂购物110，3.超市购物70，4.租借物品30，5.其它170
	private String expressName; // 快递名字
	/**
	 * Times are kept as text exactly as set; nothing here parses or orders them.
	 */
	private String hopeServiceTime; // 期望服务时间
	private String pickupTime; // 取货时间
	/**
	 * A Double, unlike settlementPlain, which is a BigDecimal; mixing the two needs a conversion
	 * such as BigDecimal.valueOf(double).
	 */
	private Double moneyReward; // 金额奖励
	/**
	 * The overall state, distinct from recordStatus below, which splits the work into finer steps.
	 * Nothing in this class keeps the two consistent.
	 */
	private Integer status; // 任务状态编码:-1,未付款的;0进行中的;1正常完成的;2异常完成的;3取消的
	/**
	 * Stored and returned as given; this class never changes it.
	 */
	private Integer version; // 乐观锁版本
	private String recordTime; // 记录时间
	private Long goSchoolId; // 送货所在学校ID
	private Long goBuildingId; // 送货所在楼宇ID
	private String goContacts; // 送货联系人
	private String goMobile; // 送货联系人手机号
	private String goAddress; // 送货商家或楼号
	private Integer recordStatus; // 任务详细状态：1.完成 2.未完成（待抢单） 3.接单中（接单人取货中）  4.送货中（接单人送货中）
	private Integer payType; // 支付方式：1.微信支付；2.支付宝支付；3.平台余额支付
	/**
	 * Compare with compareTo rather than equals, because BigDecimal.equals also checks scale: 1.0
	 * and 1.00 differ by equals, but compareTo returns 0.
	 */
	private BigDecimal settlementPlain; // 任务结算金额(汇总明细)
	/**
	 * To match Bargaining.robMemberId, compare "" + this ID with that text.
	 */
	private Long robOrderPersonId;            // 抢单ID,
	/**
	 * A separate text field; setting status does not update it.
	 */
	private String statusView;
	private String actualArrivalTime ;//实际到达时间
	private String description ;// 配送信息
	private String goodsName ;// 物品名称
	private Double goodsMoney ; // 物品金额
	private String goodsVolume ;// 物品体积大小
	/**
	 * Uses the codes 1 and 2 rather than a boolean, so null or 0 matches neither case.
	 */
	private Integer isToDestination;//1:非目的地付款，2：目的地付款
	private Integer isUrgent ; // 1：紧急，2：非紧急
	private Integer isLimitSex ; // 1：限男生，2：限女生，3：任何
	/**
	 * No codes are listed; like the other flags, it stays null until set.
	 */
	private Integer isEvaluate;
	private String promoterMobile;               // 发布任务用户Mobile,
	private Integer promoterRequesterGradeType;  // 发布人员等级类型枚举编码,
	private String schoolName;                   // 学校名称,
	/**
	 * An Integer, like promoterSex, while Bargaining keeps robMemberSex as text.
	 */
	private Integer robOrderPersonSex;               // 抢单人性别
	private String robOrderPersonMobile;             // 抢单人手机号,
	private String robOrderPersonName;               // 抢单人姓名,
	private String robOrderPersonHeadPic;            // 抢单人头像,
	private Integer robOrderPersonWorkerGradeType;   // 抢单人员等级类型，
	
	/**
	 * The list implementation and its elements must be Serializable too, or serializing an Order
	 * fails with NotSerializableException.
	 */
	private List<OrderDetail> foodOrderDetailList;   // 食堂订单详情
	

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Long getPromoterId() {
		return promoterId;
	}

	public void setPromoterId(Long promoterId) {
		this.promoterId = promoterId;
	}

	public String getPromoterHeadPic() {
		return promoterHeadPic;
	}

	public void setPromoterHeadPic(String promoterHeadPic) {
		this.promoterHeadPic = promoterHeadPic;
	}

	public String getPromoterName() {
		return promoterName;
	}

	public void setPromoterName(String promoterName) {
		this.promoterName = promoterName;
	}

	public Integer getPromoterSex() {
		return promoterSex;
	}

	public void setPromoterSex(Integer promoterSex) {
		this.promoterSex = promoterSex;
	}

	public String getFormPlace() {
		return formPlace;
	}

	public void setFormPlace(String formPlace) {
		this.formPlace = formPlace;
	}

	public String getGoPlace() {
		return goPlace;
	}

	public void setGoPlace(String goPlace) {
		this.goPlace = goPlace;
	}

	public Integer getBargainingNum() {
		return bargainingNum;
	}

	public void setBargainingNum(Integer bargainingNum) {
		this.bargainingNum = bargainingNum;
	}

	public Integer getRecordType() {
		return recordType;
	}

	public void setRecordType(Integer recordType) {
		this.recordType = recordType;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public String getHopeServiceTime() {
		return hopeServiceTime;
	}

	public void setHopeServiceTime(String hopeServiceTime) {
		this.hopeServiceTime = hopeServiceTime;
	}

	public String getPickupTime() {
		return pickupTime;
	}

	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}

	public Double getMoneyReward() {
		return moneyReward;
	}

	public void setMoneyReward(Double moneyReward) {
		this.moneyReward = moneyReward;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public Long getGoSchoolId() {
		return goSchoolId;
	}

	public void setGoSchoolId(Long goSchoolId) {
		this.goSchoolId = goSchoolId;
	}

	public Long getGoBuildingId() {
		return goBuildingId;
	}

	public void setGoBuildingId(Long goBuildingId) {
		this.goBuildingId = goBuildingId;
	}

	public String getGoContacts() {
		return goContacts;
	}

	public void setGoContacts(String goContacts) {
		this.goContacts = goContacts;
	}

	public String getGoMobile() {
		return goMobile;
	}

	public void setGoMobile(String goMobile) {
		this.goMobile = goMobile;
	}

	public String getGoAddress() {
		return goAddress;
	}

	public void setGoAddress(String goAddress) {
		this.goAddress = goAddress;
	}

	public Integer getRecordStatus() {
		return recordStatus;
	}

	public void setRecordStatus(Integer recordStatus) {
		this.recordStatus = recordStatus;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public BigDecimal getSettlementPlain() {
		return settlementPlain;
	}

	public void setSettlementPlain(BigDecimal settlementPlain) {
		this.settlementPlain = settlementPlain;
	}

	public Long getRobOrderPersonId() {
		return robOrderPersonId;
	}

	public void setRobOrderPersonId(Long robOrderPersonId) {
		this.robOrderPersonId = robOrderPersonId;
	}

	public String getActualArrivalTime() {
		return actualArrivalTime;
	}

	public void setActualArrivalTime(String actualArrivalTime) {
		this.actualArrivalTime = actualArrivalTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public Double getGoodsMoney() {
		return goodsMoney;
	}

	public void setGoodsMoney(Double goodsMoney) {
		this.goodsMoney = goodsMoney;
	}

	public String getGoodsVolume() {
		return goodsVolume;
	}

	public void setGoodsVolume(String goodsVolume) {
		this.goodsVolume = goodsVolume;
	}

	public Integer getIsToDestination() {
		return isToDestination;
	}

	public void setIsToDestination(Integer isToDestination) {
		this.isToDestination = isToDestination;
	}

	public Integer getIsUrgent() {
		return isUrgent;
	}

	public void setIsUrgent(Integer isUrgent) {
		this.isUrgent = isUrgent;
	}

	public Integer getIsLimitSex() {
		return isLimitSex;
	}

	public void setIsLimitSex(Integer isLimitSex) {
		this.isLimitSex = isLimitSex;
	}

	public Integer getIsEvaluate() {
		return isEvaluate;
	}

	public void setIsEvaluate(Integer isEvaluate) {
		this.isEvaluate = isEvaluate;
	}

	public String getPromoterMobile() {
		return promoterMobile;
	}

	public void setPromoterMobile(String promoterMobile) {
		this.promoterMobile = promoterMobile;
	}

	public Integer getPromoterRequesterGradeType() {
		return promoterRequesterGradeType;
	}

	public void setPromoterRequesterGradeType(Integer promoterRequesterGradeType) {
		this.promoterRequesterGradeType = promoterRequesterGradeType;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getRobOrderPersonName() {
		return robOrderPersonName;
	}

	public void setRobOrderPersonName(String robOrderPersonName) {
		this.robOrderPersonName = robOrderPersonName;
	}

	public String getRobOrderPersonMobile() {
		return robOrderPersonMobile;
	}

	public void setRobOrderPersonMobile(String robOrderPersonMobile) {
		this.robOrderPersonMobile = robOrderPersonMobile;
	}

	public Integer getRobOrderPersonSex() {
		return robOrderPersonSex;
	}

	public void setRobOrderPersonSex(Integer robOrderPersonSex) {
		this.robOrderPersonSex = robOrderPersonSex;
	}

	public String getRobOrderPersonHeadPic() {
		return robOrderPersonHeadPic;
	}

	public void setRobOrderPersonHeadPic(String robOrderPersonHeadPic) {
		this.robOrderPersonHeadPic = robOrderPersonHeadPic;
	}

	public Integer getRobOrderPersonWorkerGradeType() {
		return robOrderPersonWorkerGradeType;
	}

	public void setRobOrderPersonWorkerGradeType(
			Integer robOrderPersonWorkerGradeType) {
		this.robOrderPersonWorkerGradeType = robOrderPersonWorkerGradeType;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes made through it change this
	 * Order; it is null until set.
	 */
	public List<OrderDetail> getFoodOrderDetailList() {
		return foodOrderDetailList;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show
	 * through this Order.
	 */
	public void setFoodOrderDetailList(List<OrderDetail> foodOrderDetailList) {
		this.foodOrderDetailList = foodOrderDetailList;
	}

	public String getStatusView() {
		return statusView;
	}

	public void setStatusView(String statusView) {
		this.statusView = statusView;
	}

}
