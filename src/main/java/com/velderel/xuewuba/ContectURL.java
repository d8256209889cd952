/*
 * Collects the request addresses for the helper-seeking, member and group features as public
 * string constants in one place. The class has no methods and is read only through its static
 * fields, for example ContectURL.FIND_HELPER_LIST_INFO. Most values are complete addresses. The
 * two user-info constants end with a token query parameter that has no value, so callers append
 * the token text directly by string concatenation. FIND_HELPER_EXIT_GROUP and EXIT_RONG_GROUP hold
 * the same text, so either name reaches the same address.
 */
package com.velderel.xuewuba;

/**
 * 找帮手网络的接口
 * 
 */

public class ContectURL {
	/**
	 * Holds the base path that every other constant in this class begins with. Editing it does not
	 * change the others, because each one spells out its full address. All these fields are static
	 * final and set to string literals, which makes them compile-time constants. Classes that use
	 * them get the value copied in when they are built, so those classes must be rebuilt before a
	 * changed value takes effect there.
	 */
	public static final String FIND_HELPER_IMG_PATH = "http://www.campus-helper.example/learnEasy";

	/** 忘记密码 */
	public static final String VERFILY_MOBILE = "http://www.campus-helper.example/learnEasy/appAccess/member/appFindPassword";

	/** 重置密码 */
	public static final String RESET_PASSWD = "http://www.campus-helper.example/learnEasy/appAccess/member/appResetPassword";

	/** 找帮手标签设置学校 */
	public static final String FIND_HELPER_SET_SCHOOL = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appSetLabel";

	/** 找帮手聊天界面报名加入聊天组 */
	public static final String FIND_HELPER_ENTRY_GROUP = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appJoinRongYunGroupId";

	/** 找帮手聊天页面退出群 */
	public static final String FIND_HELPER_EXIT_GROUP = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appQuitRongYunGroupId";

	/** 发布找帮手信息 */
	public static final String FIND_HELPER_SEND_SMS = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appReleaseSeekHelper";

	/** 请求找帮手信息列表接口 */
	public static final String FIND_HELPER_LIST_INFO = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appObtainSeekHelper";

	/** 请求找帮手信息详情接口 */
	public static final String GET_GROUP_DETAIL = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appObtainSeekHelperDetailData";

	/** 找帮手申请数据接口 */
	public static final String GET_APPLY_LIST = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appObtainSeekHelperApplyData";

	/** 选择申请人接口 */
	public static final String SELECTED_PERSON = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appSeekHelperChoiceApplicant";

	/** 申请找帮手任务 */
	public static final String APPLT_HELP_TASK = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appApplySeekHelper";

	/** 接取任务 */
	public static final String TAKE_TASK_FINISH = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appSeekHelperAcceptAnAssignment";

	/** 选择帮工完毕接口 */
	public static final String USER_APPLY_ENOUTH = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appSeekHelperChoiceOver";

	/**
	 * 删除所有找帮手任务接口
	 */
	public static final String DELETE_MYY_APPLY_ALL = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appRemoveAllSeekHelper";

	/** 删除找帮手任务 */
	public static final String DELETE_MSG_FIND_HELPER = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appRemoveSeekHelper";

	/** 我发布的找帮手任务数据 */
	public static final String GET_MY_APPLY_DATA = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appObtainMyReleaseSeekHelper";

	/** 申请帮工的任务列表 */
	public static final String GET_FIND_HELPER_TASK_LIST = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appSeekHelperApplyWorkerTaskData";

	/**
	 * 微信，qq第三方登陆
	 */
	public static final String THE_QQ_WECHAT = "http://www.campus-helper.example/learnEasy/appAccess/member/appMemeberThirdPartyOauth";

	/** 绑定手机号 */
	public static final String BIND_MOBILE = "http://www.campus-helper.example/learnEasy/appAccess/member/appBindingMobile";

	/** 点击查看用户信息 */
	public static final String GET_USER_INFO_MSG = "http://www.campus-helper.example/learnEasy/appAccess/member/appObtainClickViewMemberInfo?token=";

	/** 查看商家信息 */
	public static final String GET_USER_INFO_MSG_BY_ID = "http://www.campus-helper.example/learnEasy/appAccess/member/appObtainClickViewMerchantInfo?token=";

	/** 退出群 */
	public static final String EXIT_RONG_GROUP = "http://www.campus-helper.example/learnEasy/appAccess/seekHelper/appQuitRongYunGroupId";

}
