/*
 * Carries one record and a list of nested records as public String fields with no methods, marked
 * Serializable so the whole object graph can be written with Java serialization.
 */
package com.velderel.xuewuba.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape, and adding or
 * removing a field makes earlier serialized forms unreadable.
 */
public class SecondList implements Serializable {
	public String head_pic;
	public String headPic;
	public String isShield;
	public String collectionId;
	public String isCollection;

	public String _parentId;
	public String createTime;
	public String id;
	public String memberHeadPic;
	public String memberId;
	public String memberMobile;
	public String memberNickName;
	public String memberSex;
	public String msgAcceptMemberId;
	public String msgReadStatus;
	public String parentReadStatus;
	public String schoolName;
	public String token;
	public String version;

	public String replies;// 评论
	public String countReplyNum;
	public String praise;// 点赞总次数

	public String content;
	public String nickName; 
	public String contentClassify;
	public String createUser;
	public String currentPrice;
	public String isBidPrice;
	
	public String isBrandNew;
	public String isStandTreat;
	public String obligatePhone;
	public String originalPrice;
	public String orderTime;
	public String pic;
	public String sex;
	public String share;
	public String status;
	public String statusView;
	public String mobile;
	
	public String updateTime;
	public String updateUser;
	
	public String transactionPrice;
	
	/**
	 * Serialization succeeds only if the list object stored here is itself serializable, as
	 * ArrayList is.
	 */
	public List<BazaarList> subSecondHandBazaarList;
	
	/**
	 * BazaarList is an inner, non-static class, so each instance needs an enclosing SecondList,
	 * created as outer.new BazaarList(), and serializing it also writes that enclosing object.
	 */
	public class BazaarList implements Serializable{
			public String content;
			public String createTime;
			
			public String head_pic;
			public String id;
			public String memberHeadPic;
			public String memberId;
			public String memberMobile;
			
			public String memberNickName;
			public String memberSex;
			
			public String _parentId;
			public String msgAcceptMemberId;
			public String schoolName;
			public String token;
			
			public String version;
	}

}
