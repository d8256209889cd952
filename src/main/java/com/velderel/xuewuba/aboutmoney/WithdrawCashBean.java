/*
 * Read-only record of one withdrawal: payment type, destination account, status, amount, remark
 * and apply time. It has no setters or constructor arguments, so its private fields can only be
 * set by reflection, such as a JSON parser.
 */
package com.velderel.xuewuba.aboutmoney;

/**
 * 一条提现记录（memberEnchashment/appObtainMyMemberEnchashment 的行）
 */
public class WithdrawCashBean {

	private int paymentType;// 1 银行卡, 2 支付宝, 3 微信
	private String bankNum;
	private String otherAccount;
	private int enchashmentApplyStatus;// 1 申请中, 2 成功, 3 失败, 4 撤销
	/**
	 * Typed as Object, so callers get the remark in whatever shape the parser produced.
	 */
	private Object approvalRemark;
	private double enchashmentValue;
	private String enchashmentApplyTime;

	public int getPaymentType() {
		return paymentType;
	}

	public String getBankNum() {
		return bankNum;
	}

	public String getOtherAccount() {
		return otherAccount;
	}

	public int getEnchashmentApplyStatus() {
		return enchashmentApplyStatus;
	}

	public Object getApprovalRemark() {
		return approvalRemark;
	}

	public double getEnchashmentValue() {
		return enchashmentValue;
	}

	public String getEnchashmentApplyTime() {
		return enchashmentApplyTime;
	}
}
