/*
 * Collects the endpoint addresses the app's network code reads as static string constants. Most
 * request URLs are base_http plus a controller/action path, and base_http is base_url followed by
 * learnEasy/ and then appAccess/, so moving the main server only means changing
 * MyUrlUtils.base_url. A separate group are absolute addresses of fixed private-network hosts or
 * of the Baidu map geodata and geosearch APIs, and these do not follow base_url. Two entries are
 * relative paths that need a host in front of them, and several names resolve to the same
 * endpoint. The class holds values only and has no methods or runtime state.
 */
package com.velderel.xuewuba.config;

import com.velnoren.base.util.MyUrlUtils;

/**
 * Has no instance members; every field is static final and read as ServerConfig.NAME.
 */
public class ServerConfig {

    /**
     * Relative path with no scheme or host, so a caller must put a host in front before using it;
     * the trailing slash means the next segment is appended with no separator.
     */
    public final static String DOWNLOADORVIEWFILEINCLOUD = "/learnEasy/a/disk/file/";
    /**
     * Baidu geodata v3 POI list query whose query string already carries its other parameters;
     * because it ends with title=, the caller appends the title to search for, which has to be
     * URL-encoded since it goes straight into the query string.
     */
    public final static String MOHUSELECT = "http://api.map.baidu.com/geodata/v3/poi/list?ak=YOUR_BAIDU_AK&geotable_id=128281&tags=\u6253\u5370&title=";
    /**
     * Base of the Baidu geosearch v3 nearby search with no query string, so the caller adds every
     * parameter, starting with '?'.
     */
    public final static String NEARBY = "http://api.map.baidu.com/geosearch/v3/nearby";
    /**
     * Holds exactly the same string as DOWNLOADORVIEWFILEINCLOUD, so the two are interchangeable,
     * but changing one does not change the other.
     */
    public final static String PIC_ADDRESS = "/learnEasy/a/disk/file/";
    /**
     * Identical URL to NEARBY; both reach the same nearby search and differ only in the parameters
     * a caller passes.
     */
    public final static String REFERSCHOOL = "http://api.map.baidu.com/geosearch/v3/nearby";
    /**
     * Absolute address on a fixed private-network host and port, independent of base_url, so
     * switching servers through MyUrlUtils leaves it unchanged, as it does the other store and
     * B2B2C entries.
     */
    public final static String appInitShopUser = "http://192.168.104.58:8080/learnEasyShopB2B2C/app/member/appInitShopUser.htm";
    /**
     * Fixed absolute prefix, not derived from base_url, which callers extend with a relative path;
     * it ends with a slash.
     */
    public final static String look_image = "http://203.0.113.1/learnEasy/";
    /**
     * Same host and prefix as look_image with the disk file path already added, so callers append
     * only the final segment.
     */
    public final static String look_image_id = "http://203.0.113.1/learnEasy//a/disk/file/";
    /**
     * Host-and-port root on the private network, ending in '/', with no application path and no
     * tie to base_url.
     */
    public final static String myurlhuawei_base_http = "http://192.168.104.110:8081/";
    /**
     * Root of the B2B2C store service with no trailing slash, so paths appended to it must start
     * with '/'; appInitShopUser, STUDENT_STORE_CREAT_GOODS and STUDENT_STORE_UPDATA_PHOTO spell
     * the same root out in full rather than building on this constant, so they would not follow a
     * change here.
     */
    public final static String store_base_http = "http://192.168.104.58:8080/learnEasyShopB2B2C";
    /**
     * Same host as store_base_http but on a different port and with no path; it ends in '/', so
     * appended paths should not begin with one.
     */
    public final static String store_image = "http://192.168.104.58:9090/";
    /**
     * Takes the value of MyUrlUtils.mHost once, when this class is initialized or at compile time
     * if that field is a constant; either way a later reassignment of mHost is not reflected here.
     */
    public final static String PIC_URLS = MyUrlUtils.mHost;

    /**
     * Root of every base_http endpoint, and it is captured once in the same way as PIC_URLS. If
     * base_url were host/, IMGSRC would be host/learnEasy/, base_http would be
     * host/learnEasy/appAccess/ and LOGIN would be host/learnEasy/appAccess/member/appLogin, so
     * base_url has to end with '/'.
     */
    public final static String base_url = MyUrlUtils.base_url;

    /**
     * Adds the learnEasy/ segment; base_http adds appAccess/ on top of it, and POSTORDER and
     * ORDERUP append appAccess/ to this value themselves, which gives the same prefix as
     * base_http.
     */
    public final static String IMGSRC = base_url + "learnEasy/";

    /**
     * 服务器 Ip
     */
    public final static String  base_http =  IMGSRC + "appAccess/";
      /**
       * Full fixed address of another private-network host whose path already follows the
       * learnEasy/appAccess/ layout of base_http, yet it is not derived from base_url.
       */
      public final static String  myurl_base_http="http://192.168.1.6:8081/learnEasy/appAccess/";
    /**
     * Already ends with a query parameter, so any extra parameter a caller adds must be joined
     * with '&'; it writes out the store root rather than using store_base_http.
     */
    public final static String STUDENT_STORE_CREAT_GOODS ="http://192.168.104.58:8080/learnEasyShopB2B2C/app/goods/appReleaseOrEditGoods.htm?visitParameter=appFile";
    /**
     * Same store root and the same visitParameter query as STUDENT_STORE_CREAT_GOODS, so further
     * parameters are likewise added with '&'.
     */
    public final static String STUDENT_STORE_UPDATA_PHOTO ="http://192.168.104.58:8080/learnEasyShopB2B2C/app/member/appUploadImgToStore.htm?visitParameter=appFile";
    /**
     * First of the base_http endpoints: each one is base_http plus a controller/action path with
     * no leading slash, because base_http already ends in '/'; a leading slash would put a double
     * slash into the request path.
     */
    public final static String LOGIN = base_http + "member/appLogin";
    /**我要分享
     * */
    public final static String FIND_MY_SHARE = base_http + "secondHandBazaar/appJoinShare";

    /**
     * 首页数据
     * */
    public final static String OBTAINORADATA = base_http + "member/appObtainOrganData";

    /**二手集市数据 主页
     * */
    public final static String REPOST_SECOND_HOMEDATA = base_http + "learnEasyPublic/appObtainIndexDatas";

    /**修改班级
     * */
    public final static String UPDATEMEMBERORGANDATA = base_http + "member/appUpadeMemberOrganData";

    /**广播 轮播图
     * */
    public final static String appObtainCarouselMsgAdvertisement = base_http + "advertisement/appObtainCarouselMsgAdvertisement";

    /**修改所在院系*/
    public final static String UPDATA_DEPARTMENT = base_http + "member/appUpadeMemberToSchoolData";

    /**登录获取验证码*/
    public final static String LOGIN_CODE =  base_http + "learnEasyPublic/appGetNoteCode";

    /**注册*/
    public final static String REGISTER = base_http + "member/appRegister";

    /**修改成员机构
     * */
    public final static String UPDATEMEMBERORGANDDATA = base_http + "member/appUpadeMemberOrganData";

    /**回复留言**/
    public final static String LIST_MESSAGE_HREL = base_http + "secondHandBazaar/appReplySecondHandBazaar";

    /**
     * 忘记密码
     * */
    public final static String FINDPASSWORD = base_http + "member/appFindPassword";

    /**修改密码
     * */
    public final static String RESETPASSWORD = base_http + "member/appResetPassword";

    /**退出登录
     * */
    public final static String APPQUIT = base_http + "member/appQuit";

    /**获取所有云盘文件
     * */
    public final static String OBTAINALLCLOUDDISH = base_http + "member/appObtainAllCloudDish";

    /**上传文件
     * */
    public final static String UPLOADFILETOCLOUD = base_http + "member/appUploadFileToCloud?visitParameter=appFile";

    /**上传头像
     * */
    public final static String UPLOADFILETOCLOUDPHOTO = base_http + "member/appUpdateMemberAuthentication?visitParameter=appFile";

    /**修改商家信息
     * */
    public final static String UPDATEMERCHANTINFO = base_http + "member/appUpadeMerchantInfo";
    /**获取所有建筑
     * */
    public final static String GETALLBUIDING = base_http + "schoolBuilding/appSchoolBuildingsBySchoolId";

    /**根据建筑类型 获取建筑
     * */
    public final static String GETBUIDINGBYTYPE = base_http + "schoolBuilding/appSchoolBuildingsBySchoolIdAndBuildingTypes";

    /**添加组织机构
     * */
    public final static String ADDZHUZHIJIGOU = base_http + "member/appObtainOrganData";

    /**加入或修改角色
     * */
    public final static String JoinOrEditRole = base_http + "member/appJoinOrEditRole";

    /**获取云盘数据
     * */
    public final static String OBTAINCLOUDDATA = base_http + "member/appObtainCloudData";
    /** 我的权限 */
    public final static String  OBTAINMYROLES =  base_http  +  "member/appObtainMyRoles";


    /**首页广告*/
    public final static String FLASHVIEW = base_http + "advertisement/appObtainAdvertisement";
    /**移动文件*/
    public final static String MOREFILE = base_http + "member/appMoveFile";
    /**云盘分享*/
    public final static String SHAREFILEINCLOUD = base_http + "member/appShareFileInCloud";
    /**删除文件*/
    public final static String DELETEFILEINCLOUD = base_http + "member/appDeleteFileInCloud";
    /**添加购物车*/
    public final static String ADDSHOPPINGCAR = base_http + "cart/addToShoppingCart";
    /**删除购物车*/
    public final static String DELSHOPPINGCAR = base_http + "cart/removeFromShoppingCart";
    /**添加文件夹*/
    public final static String ADDFOLDER = base_http + "member/appCreateFolder";
    /**打印订单详情*/


    public final static String OBTAINFILEORDERCONTENT = base_http + "fileOrder/appObtainFileOrderContent";
    /**查询文件*/
    public final static String INQUIREFILE = base_http + "member/appObtainCloudData";

    /**打赏功能*/
    public final static String APPSENDRED = base_http + "member/appSendRed";

    /**重命名*/
    public final static String RECHRISTENNAME = base_http + "member/appRenameFile";

    /**删除文件夹*/
    public final static String DELETENFOLDER = base_http + "member/appRemoveFolder";

    /**网点载切换数字字典*/
    public final static String  APPDICTIONARYDATA = base_http +"member/appDictionaryData";

    /**拍照页掉接口获取纸张班次*/
    public final static String PRINTPRICEDATA = base_http+"member/appPrintPriceAllData";


    /**商家 修改头像*/
    public final static String  MerchantInfo_headPIC = base_http + "member/appObtainClickViewMerchantInfo";

    /**商家 修改昵称*/
    public final static String  UPDATEMEMBERTONICKNAME = base_http + "member/appUpadeMemberToNickName";

    /**修改性别*/
    public final static String  UPDATEMEMBERTOSEX = base_http + "member/appUpadeMemberToSex";

    /**获取平台余额*/
    public final static String  OBTAINTERRACEMONEY = base_http + "terraceMoney/appObtainTerraceMoney";

    /**售后留言提交*/
    public final static String  ADDAFTERSALECONDUCT= base_http + "afterSaleConduct/appAddAfterSaleConduct";
    /*
    文件订单
     */
    /**下单*/
    public final static String POSTORDER =  IMGSRC + "appAccess/order/appAddOrder";
    /**合并支付宝支付*/
    public final static String ALIPAY = base_http + "member/alipay";
    /**订单列表*/
    public final static String ORDERLIST = base_http + "fileOrder/appObtainMyFileOrders";
    /**送餐开始*/
    public final static String ORDERUP = IMGSRC + "appAccess/order/appUpdateOrderStatus";
    /**取消订单*/
    public final static String CANCEL = base_http + "fileOrder/appCancelFileOrder";
    /**修改支付方式*/
    public final static String UpdateFileOrderPayType= base_http + "fileOrder/appUpdateFileOrderPayType";
    /**更新支付状态  结算费用*/
    public final static String ORDERUPDATE = base_http + "fileOrder/terraceMoneyAlipayFileOrder";
    /**更新支付状态  结算费用*/
    public final static String ORDERUPMONEY = base_http + "fileOrder/appUpdateFileOrderToSettlementPlain";

    /**余额充值 得到支付属性 id*/
    public final static String BLANCEMONEY = base_http + "member/alipayRechargeToTerraceMoney";
    /**修改订单状态*/
    public final static String CHANGE= base_http + "fileOrder/appUpdateFileOrderStatus";
    /**云打印订单结束*/
    public final static String CLOUDOUDEROVER= base_http + "fileOrder/appFileOrderToConfirmSign";
    /**
     * 商家同意退款
     */
    public final static String ShopAgreeCancelFileOrder= base_http + "fileOrder/appPrintShopAgreeCancelFileOrder";
    /** 余额提现*/
    public final static String ORDERUPDATE1 = base_http + "terraceMoney/appUpadeMemberToTerraceMoney";

    /**
     * 更新版本
     */
    public final static String OBTAINNEWAPPVERSION = base_http + "member/appObtainNewAppVersion";

    /**
     * Same path as OBTAINCLOUDDATA and INQUIREFILE, so all three names reach one endpoint and
     * differ only in the parameters callers send.
     */
    public final static String OBTATAINCLOUDDATA = base_http + "member/appObtainCloudData";

    /**
     * 微信
     */
    public final static String WEIXINRETURN = base_http + "fileOrder/terraceMoneyAlipayFileOrder";
    /**
     * Sits next to WEIXINRETURN, which reuses the path of ORDERUPDATE; this is the one entry here
     * that targets the weChatPay_return_fileOrder action.
     */
    public final static String WEIXINCLOUDPRINT = base_http + "fileOrder/weChatPay_return_fileOrder";
    /**
     * 获取平台账户余额
     */
    public final static String PLATFORMMONEYNUMBER = base_http + "terraceMoney/appObtainMemberTerraceMoney";

    /**
     * 提交打印信息到支付宝
     */

    public final static String CLOUDPRINTFILEORDER = base_http + "fileOrder/appAddFileOrder";

    /**
     * 个人资料
     */
    public final static String PERSONDATAS = base_http + "member/appObtainMemberInfo";
    /**
     * 提现账户
     */
    public final static String NEWACCOUNT = base_http + "memberEnchashment/appAddMemberAccount";
    /**
     * 银行名称
     */
    public final static String BANKDATA = base_http + "memberEnchashment/appObtainBanks";

    /**
     * 获取我的账户
     */
    public final static String PERSONAGEACCOUNT = base_http + "memberEnchashment/appObtainMemberAccount";

    /**
     * 提现
     */

    public final static String MemberEnchashment = base_http + "memberEnchashment/appAddMemberEnchashment";


    /**
     * 删除购物车
     */
    public final static String DELETESHOPPINGCAR = base_http + "cart/removeFromShoppingCart";


    /**
     * 广告
     */
    public final static String ADVERTISEMENTS = base_http + "advertisement/appObtainAdvertisement";

    /**
     * 获取公告详情
     */

    public final static String OBTAINNOTICE = base_http + "member/appObtainNotice";

    /**
     * 获取用户详细信息
     */

    public final static String OBTAINMEMBERINFO = base_http + "member/appObtainMemberInfo";

    /**
     * 修改用户信息
     */

    public final static String UPDATEMEBERAUTHENTICATION = base_http + "member/appUpdateMemberAuthentication?visitParameter=appFile";

    /**
     * 获取地址
     */

    public final static String MYADDRESS = base_http + "address/appObtainAddress";

    /**
     * 添加地址
     */
    public final static String ADDADDRESS = base_http + "address/appAddAddress";

    /**
     * 添加店铺
     */

    public final static String appAddShop = base_http + "shop/appAddShop";

    /**
     * 修改用户标签
     */

    public final static String appUpadeMemberToFlag = base_http + "member/appUpadeMemberToFlag";

    /**
     * 关注
     */
    public final static String addMemberAttention = base_http + "memberComplaint/addMemberAttention";
    /**
     * 修改地址
     */
    public final static String UPDATAADDRESS = base_http + "address/appUpdateAddress";

    /**
     * 反馈
     */
    public final static String addMemberComplaint = base_http + "memberComplaint/addMemberComplaint";
    /**
     * 取消关注
     */
    public final static String cancleMemberAttention = base_http + "memberComplaint/cancleMemberAttention";

    /**
     * 添加/取消默认地址
     */
    public final static String ADDADDRESSDefault = base_http + "address/appUpdateAddressIsDefault";

    /**
     * 删除地址
     */
    public final static String DELETEADDRESS = base_http + "address/appDeleteAddress";

    /**
     * 修改地址
     */
    public final static String UPDATEADDRESS = base_http + "address/appUpdateAddress";

    /**
     * 购物车数据
     */
    public final static String SHOPPINGCARLISTDATA = base_http + "cart/appObtainMyCarts";

    /**
     *    点收藏 取消收藏
     *
     * */
    public final static String FIND_MY_SHOUCANG= base_http + "secondHandBazaar/appJoinCollection";


    /**我的收藏列表
     * */
    public final static String FIND_MY_SHOUCANG_LIST= base_http + "secondHandBazaar/appObtainMyCollections";


        /*各大模块接口 二手集市请求接口*/
    /**发布二手
     * */
    public final static String REPOST_SECONDHAND= base_http + "secondHandBazaar/appInformSecondHandBazaar";
    /**二手集市数据 未读消息数量
     * */
    public final static String REPOST_SECOND_WEIDU_DATA= base_http + "secondHandBazaar/appObtainUnreadSecondHandBazaarData";
    /**二手集市数据 我的帖子数量
     * */
    public final static String REPOST_SECOND_MYHUIFU_DATA= base_http + "secondHandBazaar/appObtainOthersReplyToMySecondHandBazaarData";

    /*各大模块接口 二手集市请求接口*/

    /**二手集市数据 详情 传入地址
     * */
    public final static String REPOST_SECONDDATA = base_http + "secondHandBazaar/appObtainSecondHandBazaarDetailData";

    /*---------------------------------------------- 二手集市-----------------------------------------------*/

    /**
     * 发布二手分类 需要可以上传图片
     * 添加
     */
        public final static String SECOND_ADD = base_http + "secondHandBazaar/appReleaseOrEditSecondHandBazaar?visitParameter=appFile";

    /**
     * 分类列表
     */
    public final static String SECOND_LIST = base_http + "secondHandBazaar/appObtainSecondHandBazaar";
    /**我的发布列表*/
    public final static String SECOND_MY_LIST = base_http + "secondHandBazaar/appObtainMyReleaseSecondHandBazaar";
    /**
     * 二手集市 未读接口
     */
    public final static String SECOND_LIST_MESSAGE = base_http + "secondHandBazaar/appObtainUnreadSecondHandBazaarData";
    /**
     * 二手集市 点击查看交易消息
     */
    public final static String SECOND_MESSAGE = base_http + "secondHandBazaar/appClickUnreadSecondHandBazaarData";


    /**我的留言/我的回复 */
    public final static String MESSAGE2 = null;
    /**
     * 我的回复接口
     */
    public final static String SECOND_LIST_MESSAGE_HUIFU = base_http + "secondHandBazaar/appObtainMyReplyToOthersSecondHandBazaarData";


    /**
     * 删除二手集市
     */
    public final static String SECOND_LIST_DEl = base_http + "secondHandBazaar/appRemoveSecondHandBazaar";


    /**
     * 删除收藏
     */
    public final static String SECOND_LIST_DEl_SHOUCANG = base_http + "secondHandBazaar/appRemoveCollection";

    /**
     * 擦亮帖子
     */
    public final static String SECOND_LIST_DEl_CALIANG = base_http + "secondHandBazaar/appPolishSecondHandBazaarData";



    /*--------------------------------------------- 二手集市  留言 ---------------------------------------------*/
    /**
     * 留言 回复
     */
    public final static String LIST_MESSAGE_REL = base_http + "secondHandBazaar/appReplySecondHandBazaar";


}
