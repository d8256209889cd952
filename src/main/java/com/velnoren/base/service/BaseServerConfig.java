/*
 * Defines string constants for talking to a server: two status words, a share link, and relative
 * endpoint paths grouped by area (member, product, contest, article, collection, comment, address,
 * cart, order, auction, payment, app version). Most paths have no host and no leading slash, so
 * they must be joined to a base address before use. When resolved with MyUrlUtils.getFullURL,
 * "member/login" becomes mHost + "/member/login", a value starting with "/" is appended as is, and
 * a value starting with "http" comes back unchanged.
 */
package com.velnoren.base.service;

/**
 * ClassName	BaseServerConfig
 * Description	网络接口文件
 */
public class BaseServerConfig {
    /**
     * These are plain strings, so a check against a response value must use equals rather than ==,
     * and the match is case-sensitive.
     */
    public static final String FALSE = "false";
    public static final String SUCCESS = "success";

    public static final String URL_ZHIFUBAO = "public/alipay";            //支付宝支付
    public static final String URL_FLOWER = "public/payrecord";            //支付宝送花
    /**
     * Unlike the other paths, this one starts with "/" and has a longer prefix, so getFullURL
     * appends it straight after the host (and port, if not 80) without adding a second slash.
     */
    public static final String URL_ALIPAY = "/learnEasy/appAccess/fileOrder/alipayFileOrder"; //支付宝支付

    /**
     * This constant does not follow the uppercase naming used by the rest, but it behaves the
     * same: a relative path under the product area.
     */
    public static final String GetClassifySearch = "product/search";
    public static final String LOGIN = "member/login";
    public static final String HOME_INDEX = "home/index";
    public static final String REGISTER = "member/register";
    public static final String TIXIAN = "member/advance";
    public static final String DESIGNER = "member/designer";
    public static final String PRODUCT = "product/index";
    public static final String PRODUCT_DETAIL = "product/detail";
    public static final String DESIGNER_LIST = "product/designer";
    public static final String MATCH = "contest/index";
    public static final String ZIXUN = "article/index";
    public static final String DESIGNER_DETAIL = "member/detail";
    public static final String COMPANY_LIST = "member/company";
    public static final String PWD_UPDATE = "member/update";
    public static final String HELP = "member/help";
    public static final String EXIT_LOGIN = "member/logout";
    public static final String MY_SCORE = "member/obtainMyPointsValue";
    public static final String COMPANY_DETAILS = "member/companyDetail";
    public static final String MATCH_DETAIL = "contest/detail";
    public static final String MATCH_WORKS_ADD = "contestProduct/add";
    public static final String MATCH_ENROLL = "contestUser/add";
    public static final String DELETE_DESIGNER_WORKS = "product/del";     //删除作品
    public static final String DETAILZIXUN = "article/detail";
    public static final String MY_PIC = "member/head";
    public static final String MY_ZILIAO = "member/updateinfo";
    public static final String MY_MATCH = "contest/my";
    public static final String MY_COUPON = "discountCoupon/myCoupon";
    public static final String MY_USER_TYPE_UPDATE = "member/memberUpgradeApplicationLetter";
    public static final String CHECK_PHONE = "member/check";
    public static final String QI_YE_ZI_ZHI = "member/companyAptitude";
    public static final String WORKS_DESIGNER_UPDATE = "product/edit";
    public static final String CASH_MONEY_GET = "member/obtainCashMoney";
    public static final String COMMIT_PIC = "member/sub"; //设计师-我的-作品-上传图片接口
    /**
     * The cancel paths under "public/" sit beside the matching payment and cash-out paths below;
     * they are separate constants, so moving an endpoint means updating both.
     */
    public static final String CANCEL_BUY_FLOWER = "public/paycancel";
    public static final String CANCEL_COMMIT_CASHMONEY = "public/cashcancel";
    public static final String GET_CODE = "public/getcode";
    public static final String OAUTH_LOGIN = "member/memeberOauth";
    public static final String COMMIT_CASH_MONEY = "public/cashMoney";
    public static final String COLLECTION_LIST = "collection/index";
    public static final String DELETE_COLLECTION = "collection/del";
    public static final String COMMENT_LIST = "comment/index";
    public static final String COMMIT_COMMENT = "comment/add";
    public static final String GET_ADDRESS = "address/index";
    public static final String ADD_ADDRESS = "address/add";
    public static final String DELETE_ADDRESS = "address/del";
    public static final String CHANGE_ADDRESS = "address/update";
    public static final String SUBMIT_WORKSINFO = "product/sub";
    /**
     * Holds the same path as COMMENT_LIST. The two are independent constants, so editing one
     * leaves the other pointing at the old path.
     */
    public static final String COMMENT = "comment/index";
    public static final String PRAISE_WORKS = "product/praise";    //点赞   详情页面-作品-点赞
    /**
     * This value already starts with "http", so getFullURL returns it unchanged instead of
     * prefixing the host. The part after "#" is a URL fragment, which stays on the client and is
     * not sent in a request.
     */
    public static final String SHARE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velderel.jewelry#opened";  //分享接口
    public static final String ADD_CART = "cart/add";
    public static final String ORDER_ADD = "order/add";
    public static final String ADD_COLLECTION = "collection/add";
    public static final String ORDER_LIST = "order/index";
    public static final String SHOPPING_CART_LIST = "cart/index";    //购物车列表
    public static final String DEL_FORMCAR = "cart/del";
    public static final String UPDATE_APP_VERSION = "appVersion/newAppVersion";  //版本更新接口
    public static final String ACUTION_COMING = "productAuction/index";  //即将开拍列表
    public static final String ACUTION_ONGOING = "productAuction/detail";  //拍卖详情
    public static final String AUCTION_BID = "productAuction/clientBidMoney";//创建竞拍价格
    public static final String AUCTION_FAN_PAI_BID = "productAuction/clientBackhandBidMoney"; //反拍触发请求
    /**
     * This call and the one below return a price together with the time of the latest bid. One
     * serves normal bidding (the highest price) and the other serves the reverse mode (the lowest
     * price), so callers must pick the one matching the auction mode.
     */
    public static final String AUCTION_MAXMONEY = "productAuction/clientObtainMaxMoneyAndTime"; //client端请求，返回当前最高价和最晚出价时间
    public static final String AUCTION_FAN_MAXMONEY = "productAuction/clientBackhandBidMinMoneyAndTime";  //反拍获取反拍最低价和最晚出价时间
    public static final String AUCTION_MY_WORKS = "productAuction/myPatToAuctionList";   //我发起的拍卖列表
    public static final String AUCTION_ADD_WORK = "productAuction/add";      //设计师发起拍卖
    public static final String ORDER_CONFIRM_SHOU_HUO = "order/affirmReceiveGoods";
    public static final String ORDER_DEL = "order/del";      //买家删除订单
    public static final String AUCTION_ORDER_ADD = "order/auctionCreateOrderInfo"; //购买拍卖品下单接口
    public static final String WEI_XIN_PAY = "weChat/weChatPay";  //微信支付请求


}
