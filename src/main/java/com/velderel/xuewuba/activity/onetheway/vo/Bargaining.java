/*
 * A serializable bean for one bid on a task: who bid, at what charge, with what remark, and where
 * the bid stands. It holds no logic. Some fields are public and also have getters and setters, so
 * both paths read and write the same storage.
 */
package com.velderel.xuewuba.activity.onetheway.vo;

import java.io.Serializable;

/**
 * 抢单模型
 * 
 */

public class Bargaining implements Serializable{

	/**
	 * Private and reached only through getId and setId, unlike orderNo and the other public
	 * fields.
	 */
	private Integer id;// 主键，自增长标识
	public String orderNo;// 订单号
	/**
	 * Points at a task record, whose ID Order keeps in its id field; both are Integer.
	 */
	public Integer onTheWayRecordId;// 任务记录ID(外键)
	private String robTime;// 抢单时间
	/**
	 * A whole-number Integer, while Order keeps its reward as a Double, so comparing the two needs
	 * a conversion.
	 */
	public Integer charge;// 价格
	public String remark;// 备注
	private Integer robStatus;// 抢单状态 ：1：等待录用；2：已录用；3：不予录用
	/**
	 * Text here, while Order keeps person IDs as Long; compare them as text ("" + id).
	 */
	public String robMemberId;// 抢单人员ID(外键)
	public String robMemberName;// 抢单人员名
	/**
	 * Text here, while Order keeps promoterSex and robOrderPersonSex as Integer codes.
	 */
	public String robMemberSex;// 抢单人员性别
	public String robMemberHeadPic;// 抢单人员头像
	public Integer robMemberWorkerGradeType;// 跑腿人员等级类型：1.初级跑腿 2.中级跑腿 3.高级跑腿'
	private Integer evaluatePercentage;// 跑腿人员好评率
	/**
	 * The only field with a default: it reads 0 until set, while every other field starts null.
	 */
	public Integer  robAttestation=0;// 抢单人员认证
	

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public Integer getOnTheWayRecordId() {
		return onTheWayRecordId;
	}

	public void setOnTheWayRecordId(Integer onTheWayRecordId) {
		this.onTheWayRecordId = onTheWayRecordId;
	}

	public String getRobTime() {
		return robTime;
	}

	public void setRobTime(String robTime) {
		this.robTime = robTime;
	}

	public Integer getCharge() {
		return charge;
	}

	public void setCharge(Integer charge) {
		this.charge = charge;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getRobStatus() {
		return robStatus;
	}

	public void setRobStatus(Integer robStatus) {
		this.robStatus = robStatus;
	}

	public String getRobMemberId() {
		return robMemberId;
	}

	public void setRobMemberId(String robMemberId) {
		this.robMemberId = robMemberId;
	}

	public String getRobMemberName() {
		return robMemberName;
	}

	public void setRobMemberName(String robMemberName) {
		this.robMemberName = robMemberName;
	}

	public String getRobMemberSex() {
		return robMemberSex;
	}

	public void setRobMemberSex(String robMemberSex) {
		this.robMemberSex = robMemberSex;
	}

	public String getRobMemberHeadPic() {
		return robMemberHeadPic;
	}

	public void setRobMemberHeadPic(String robMemberHeadPic) {
		this.robMemberHeadPic = robMemberHeadPic;
	}

	public Integer getRobMemberWorkerGradeType() {
		return robMemberWorkerGradeType;
	}

	public void setRobMemberWorkerGradeType(Integer robMemberWorkerGradeType) {
		this.robMemberWorkerGradeType = robMemberWorkerGradeType;
	}

	public Integer getEvaluatePercentage() {
		return evaluatePercentage;
	}

	public void setEvaluatePercentage(Integer evaluatePercentage) {
		this.evaluatePercentage = evaluatePercentage;
	}

	public Integer getRobAttestation() {
		return robAttestation;
	}

	public void setRobAttestation(Integer robAttestation) {
		this.robAttestation = robAttestation;
	}

}
