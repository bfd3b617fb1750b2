/*
 * Holds the client's endpoint addresses as public static final strings that other code reads
 * directly by class name. Four roots are copied from the MallApp singleton when the class first
 * initializes: API_URL_BASE, WEB_URL_BASE, INCIDENT_URL and, further down, CHAT_URL_BASE. Every
 * other constant is either one of those roots or a root with a fixed path appended, except one
 * full external address written out as a literal. Java runs static initializers top to bottom, so
 * each root must be declared above every constant that concatenates it. MallApp.getInstance() must
 * also already return the application object when this class is first touched.
 */
package com.torvaro.mall.constant;

import com.torvaro.mall.MallApp;

/**
 * The values depend on a runtime call, so they are not compile-time constants and are not inlined
 * into callers; the first read of any field runs the whole initializer. Several fields hold
 * identical strings but are separate fields, so editing one path leaves its twins unchanged.
 * KRAPI_GET_OUTGO and KRAPI_PURSE_FETCH_DETAILS are one such pair, GOODS_COLLECT and
 * GOODS_COLLECT_LIST another, and the address constants ending in "/v2.3/address/" a third group.
 */
public class ApiDefine {

	/**
	 * Read once from the singleton's field during class initialization; later changes to that
	 * field are not seen here or in any constant built from it. If getInstance() returned null at
	 * that moment, initialization would fail with a NullPointerException wrapped in
	 * ExceptionInInitializerError, and this class would be unusable for the rest of the process.
	 */
	public static final String API_URL_BASE = MallApp.getInstance().API_URL_BASE;

	/**
	 * Second root, read from the singleton in the same single step; each constant below that
	 * begins with WEB_URL_BASE depends on it. For example, KRAPI_CART becomes this value followed
	 * by "/cart".
	 */
	public static final String WEB_URL_BASE = MallApp.getInstance().WEB_URL_BASE;

	/**
	 * Used as a complete address, not as a root: nothing in this class appends a path to it, and
	 * V3_KEAPI_INCIDENT below only repeats it.
	 */
	public static final String INCIDENT_URL = MallApp.getInstance().Incident_URL;

	/**
	 * 新浪接口
	 */
	public static final String KRAPI_SINA_USERINFO = "https://api.weibo.com/2/users/show.json";

	/**
	 * 发送验证码
	 */
	public static final String KRAPI_SEND_VERIFY_CODE = API_URL_BASE + "/v2/user/send_verify_code";

	/**
	 * 注册
	 */
	public static final String KRAPI_REGISTER = API_URL_BASE + "/v3/user/register";

	/**
	 * 登录
	 */
	public static final String KRAPI_LOGIN = API_URL_BASE + "/v3/user/login";
	/**
	 * 第三方登录
	 * 
	 */
	public static final String KRAPI_OTHER_LOGIN = API_URL_BASE + "/v1/user/login_third_party";
	/**
	 * 移动端第三方账号绑定手机号
	 * 
	 */
	public static final String KRAPI_MOBILE_CHECK = API_URL_BASE + "/v1/user/bind_mobile";
	/**
	 * Sits under the same /v1/user prefix as the bind call above. With a root of <base>, the
	 * result is <base>/v1/user/change_mobile.
	 */
	public static final String KRAPI_MOBILE_CHANGE = API_URL_BASE + "/v1/user/change_mobile";
	/**
	 * 获取用户信息
	 * 
	 */
	public static final String KRAPI_GET_USER_PROFILE = API_URL_BASE + "/v1/user/profile";
	/**
	 * 绑定账号
	 * 
	 */
	public static final String KRAPI_BIND_USER = API_URL_BASE + "/v1/user/bind_user";
	/**
	 * 更新用户信息
	 * 
	 */
	public static final String KRAPI_UPDATE_USER_PROFILE = API_URL_BASE + "/v1/user/profile_update";
	/**
	 * 修改用户密码
	 * 
	 */
	public static final String KRAPI_MODIFY_PWD = API_URL_BASE + "/v1/user/change_password";
	/**
	 * 添加坐标信息
	 * 
	 */
	public static final String KRAPI_LNG_LAT = API_URL_BASE + "/v1/user/profile_lng_lat";
	/**
	 * 退出
	 * 
	 */
	public static final String KRAPI_LOGOUT = API_URL_BASE + "/v3/user/logout";

	/**
	 * 手机找回密码
	 * 
	 */
	public static final String KRAPI_MODIFY_PWD_BY_PHONE = API_URL_BASE + "/v1/user/mobile_put_pwd";

	/***
	 * 统计分享来源
	 **/
	public static final String KRAPI_SHARE_SOURCE = API_URL_BASE + "/v1/share/source";

	/***
	 * 商家推送、系统通知消息
	 */
	public static final String KRAPI_MESSAGE = API_URL_BASE + "/v1/user/message";

	/***
	 * 获取支持商家列表
	 **/
	public static final String KRAPI_SERVICE = API_URL_BASE + "/v1/service";

	/***
	 * 获取消息列表 大版本version 2
	 */
	public static final String KRAPI_MESSAGE_ACTIVITY = API_URL_BASE + "/v2/user/getmessage";

	/**
	 * Shares the /v2/user prefix with the message list address above, but it is a separate
	 * endpoint, so the list path can change without moving this one.
	 */
	public static final String KRAPI_CHANGE_MESSAGE_STATUS = API_URL_BASE + "/v2/user/change_msg_status";
	/**
	 * 更新设备编号
	 */
	public static final String KRAPI_UPDATE_DEVICE_TOKEN = API_URL_BASE + "/v3/update_device_token";

	/**
	 * Built the same way under /v2/user; no parameters are part of the string, so any query values
	 * must be added by the code that sends the request.
	 */
	public static final String KRAPI_GET_UNREAD = API_URL_BASE + "/v2/user/get_unread";

	/**
	 * 获取分享样本信息
	 * 
	 */
	public static final String KRAPI_SHARE_TEXT_PICTURE = API_URL_BASE + "/v2/get_share_copy";

	/**
	 * 修改分享样本信息
	 */
	public static final String KRAPI_UPDATE_SHARE_TEXT = API_URL_BASE + "/v2/set_share_copy";

	/**** 获得个人中心订单 */
	public static final String KRAPI_PERSONAL_MENU = API_URL_BASE + "/v2.3/custommenu";

	/**** 意见反馈 */
	public static final String KRAPI_FEEDBACK = API_URL_BASE + "/v2.3/feedback";

	/**
	 * Uses the v2.3 segment like the two constants before it, while the wallet addresses that
	 * follow use v1. Each constant carries its own version segment, so versions can differ from
	 * call to call, and raising one does not raise its neighbours.
	 */
	public static final String KRAPI_HOME_GIFT = API_URL_BASE + "/v2.3/popupgift";

	/**
	 * 获得钱包资产总览
	 * 
	 */
	public static final String KRAPI_PURSE_TOTAL = API_URL_BASE + "/v1/wallet";
	/**
	 * 获得待计入金额
	 * 
	 */
	public static final String KRAPI_PURSE_PLAN_PROFIT = API_URL_BASE + "/v1/wallet/money_include";

	/**
	 * 获取当前用户收益记录列表
	 * 
	 */
	public static final String KRAPI_GET_ORDER_GAIN = API_URL_BASE + "/v1/wallet/income";
	/**
	 * 获取当前用户提现记录列表
	 * 
	 */
	public static final String KRAPI_GET_OUTGO = API_URL_BASE + "/v1/wallet/outgo";
	/**
	 * 提现明细
	 * 
	 */
	public static final String KRAPI_PURSE_FETCH_DETAILS = API_URL_BASE + "/v1/wallet/outgo";
	/**
	 * 订单收益列表
	 * 
	 */
	public static final String KRAPI_ORDER_PROFIT = API_URL_BASE + "/v1/wallet/order_profit";

	/*** 分享活动 ***/
	public static final String KRAPI_SHARE_ACTIVITY = API_URL_BASE + "/v1/activity";
	/***
	 * 搜索
	 ***/
	public static final String KRAPI_SEARCH = API_URL_BASE + "/v1/search";
	/***
	 * 搜索热门词
	 ***/
	public static final String KRAPI_SEARCH_KEYS = API_URL_BASE + "/v1/search/keys";
	/**
	 * 提交分享信息
	 * 
	 */
	public static final String KRAPI_SHARE = API_URL_BASE + "/v1/activity/share";
	/**
	 * 分享信息查询
	 */
	public static final String KRAPI_SHARE_INFO = API_URL_BASE + "/v1/activity/share/info";
	/**
	 * 提交签到信息
	 * 
	 */
	public static final String KRAPI_CHECKIN = API_URL_BASE + "/v1/activity/user/checkin";

	/*** 限时抢购*timeline **/
	public static final String KRAPI_PROMOTION_RUSH_TIME_LINE = API_URL_BASE + "/v2/promotion/rush/timeline";

	/**
	 * 获得当前用户提现账户
	 * 
	 */
	public static final String KRAPI_GET_WITHDRAW_WAY_LIST = API_URL_BASE + "/v1/wallet/withdraw_method";
	/**
	 * 新增提现账户
	 * 
	 */
	public static final String KRAPI_WITHDRAW_WAY_ADD = API_URL_BASE + "/v1/wallet/withdraw_method/add";
	/**
	 * 删除提现账户
	 * 
	 */
	public static final String KRAPI_WITHDRAW_WAY_DELETE = API_URL_BASE + "/v1/wallet/withdraw_method/delete";
	/**
	 * 提现申请
	 * 
	 */
	public static final String KRAPI_WITHDRAW_APPLY = API_URL_BASE + "/v1/wallet/withdraw_apply";

	/**
	 * 发现
	 * 
	 */
	public static final String KRAPI_DISCOVERY = API_URL_BASE + "/v2.3/discovery";

	/**
	 * Same v2.3 prefix as KRAPI_DISCOVERY but a different path, so the two addresses exist side by
	 * side and can be used independently.
	 */
	public static final String KRAPI_NEW_DISCOVERY = API_URL_BASE + "/v2.3/card";
	/**
	 * 客户端数据采集
	 * 
	 */
	public static final String KRAPI_INCIDENT = API_URL_BASE + "/v1.3/client/data/collections";
	/**
	 * Alias of INCIDENT_URL. By contrast, KRAPI_INCIDENT above is built on API_URL_BASE, so the
	 * two can point at different hosts depending on what MallApp supplies.
	 */
	public static final String V3_KEAPI_INCIDENT = INCIDENT_URL;
	/**
	 * 新版本分类接口
	 */
	public static final String KRAPI_CLASSIFY_LIST = API_URL_BASE + "/v2/newpage/new/category";

	/**
	 * 新版本商品列表
	 */
	public static final String KRAPI_PRODUCT_LIST = API_URL_BASE + "/v2/newpage/cate/child";
	/**
	 * 新版本京东分类三级列表
	 */
	public static final String KRAPI_THREE_PRODUCT_LIST = API_URL_BASE + "/v2/newpage/goodscate";

	/**
	 * 购物车
	 * 
	 */
	public static final String KRAPI_CART = WEB_URL_BASE + "/cart";
	/**
	 * 邀请码规则说明页面
	 */
	public static final String KRAPI_NORMAL_QUESTION = WEB_URL_BASE + "/help/how_to_earn_unicoin";

	/**
	 * Built on WEB_URL_BASE like the help pages around it, so it follows that root rather than
	 * API_URL_BASE.
	 */
	public static final String KRAPI_VMALL = WEB_URL_BASE + "/unicoin";

	/**
	 * Another WEB_URL_BASE address under /help; it changes only when that root or this path
	 * changes.
	 */
	public static final String KRAPI_ABOUT = WEB_URL_BASE + "/help/about_us";

	/**
	 * Resolves to the web root followed by "/order"; the field name plays no part in the address.
	 */
	public static final String KRAPI_FAVOURITE = WEB_URL_BASE + "/order";
	/**
	 * 乐活币说明
	 */
	public static final String KRAPI_UNICOIN_DESC = WEB_URL_BASE + "/help/unicoin_desc";

	/**
	 * Web address under /help, built from WEB_URL_BASE at class initialization like the rest of
	 * this group.
	 */
	public static final String KRAPI_NEWBIE_GUIDE = WEB_URL_BASE + "/help/newbie_guide";

	/**
	 * 我的邀请码
	 */
	public static final String KRAPI_SHARE_CODE = WEB_URL_BASE + "/app_invitation/";

	/**
	 * 限时抢购列表
	 */
	public static final String KRAPI_RUSH_GOODS = API_URL_BASE + "/v2/promotion/rush/goods";

	/**
	 * 用户点击免费活动代码
	 */
	public static final String KRAPI_UNICOIN_UPDATE = API_URL_BASE + "/v2/promotion/unicoin/update";

	/**
	 * Uses the v3 segment with no resource group between the version and the action. This differs
	 * from the user calls nearby, which sit under /user.
	 */
	public static final String KRAPI_SHARE_COIN = API_URL_BASE + "/v3/share_complete";

	/**
	 * Adds an /otp segment to the same /v3/user/login path used by KRAPI_LOGIN, so the two are
	 * distinct endpoints sharing a prefix.
	 */
	public static final String KRAPI_LOGIN_OTP = API_URL_BASE + "/v3/user/login/otp";

	/**
	 * Resolves to exactly the same address as KRAPI_SEND_VERIFY_CODE. The two are separate fields,
	 * so changing one path does not change the other.
	 */
	public static final String KRAPI_USER_SEND_VERIFY_CODE = API_URL_BASE + "/v2/user/send_verify_code";

	/**
	 * 微信登录
	 */
	public static final String KRAPI_WEIXIN_OAUTH = API_URL_BASE + "/v3/user/weixin/oauth";
	/**
	 * QQ登录
	 */
	public static final String KRAPI_QQ_OAUTH = API_URL_BASE + "/v3/user/qq/oauth";
	/**
	 * 微博登录
	 */
	public static final String KRAPI_WEIBO_OAUTH = API_URL_BASE + "/v3/user/weibo/oauth";
	/**
	 * 绑定手机号
	 */
	public static final String KRAPI_BIND_MOBILE = API_URL_BASE + "/v3/user/bind_mobile";
	
	/**
	 * Web help address built from WEB_URL_BASE, unlike the team API calls around it, which use
	 * API_URL_BASE.
	 */
	public static final String KRAPI_EARN_MEMBER = WEB_URL_BASE + "/help/earnMember";
	/**
	 * 我的团队
	 */
	public static final String KRAPI_TEAM = API_URL_BASE + "/v2/user/team";
	/**
	 * 邀请好友（团队为空时的网页）
	 */
	public static final String KRAPI_INVITE_FRIEND = WEB_URL_BASE + "/help/invite_friend";
	/**
	 * 团队信息
	 */
	public static final String KRAPI_TEAM_INFO = API_URL_BASE + "/v1/user/team/info";
	/**
	 * 英雄排行榜
	 */
	public static final String KRAPI_GET_SELLER_RANK = API_URL_BASE + "/v1/seller/rank";
	/**
	 * 店铺数据统计
	 */
	public static final String KRAPI_GET_STAT = API_URL_BASE + "/v1/stat";
	/**
	 * 店铺单项数据的每日统计
	 */
	public static final String KRAPI_GET_STAT_LIST = API_URL_BASE + "/v1/stat/list";
	/**
	 * 购物车总数
	 */
	public static final String KRAPI_CART_GOODS_TOTAL = API_URL_BASE + "/v2/cart/goods/total";
	
	/**
	 * Ends with a slash, so a segment added by the caller lands directly after it. For example,
	 * appending "42" gives API_URL_BASE + "/v2/store/42". Appending a segment that starts with its
	 * own slash would produce a double slash.
	 */
	public static final String KRAPI_STORE_INFO = API_URL_BASE + "/v2/store/";

	/**
	 * 店铺分类
	 */
	public static final String KRAPI_STORE_CATEGORIES = API_URL_BASE + "/v1/store/categories";

	/**
	 * 商家详细信息
	 */
	public static final String KRAPI_BUSINESS_INFO = API_URL_BASE + "/v1/business/info";
	/**
	 * 店铺昨日统计
	 */
	public static final String KRAPI_GET_STATISTICS = API_URL_BASE + "/v1/business/statistics";
	/**
	 * 店铺收益列表
	 */
	public static final String KRAPI_GET_PROFIT_LIST = API_URL_BASE + "/v1/business/profit";
	/**
	 * 热推商家
	 */
	public static final String KRAPI_RECOMMEND_BUSINESS = API_URL_BASE + "/v1/business/recommend";
	/**
	 * 关注的商家
	 */
	public static final String KRAPI_ATTENTION_BUSINESS = API_URL_BASE + "/v1/business/attention";
	/**
	 * 店铺订阅
	 */
	public static final String KRAPI_STORE_SUBSCRIBE = API_URL_BASE + "/v1/business/subscribe";

	/**
	 * Static fields initialize in textual order, so this root must stay above the three chat
	 * constants that concatenate it. It is read from the singleton in the same one-time way as the
	 * other roots.
	 */
	public static final String CHAT_URL_BASE = MallApp.getInstance().CHART_URL_BASE;

	/** 获得用户的token */
	public static final String GET_USER_TOKEN = CHAT_URL_BASE + "/chat/gettoken";
	/** 获得与当前登录用户的聊天记录 */
	public static final String QUERY_CHAT_RECORD = CHAT_URL_BASE + "/chat/history";
	/** 获得与当前登录用户的聊天记录未读数 */
	public static final String QUERY_UNREAD_RECORD = CHAT_URL_BASE + "/chat/getorgid";

	/**
	 * Although listed after the chat group, it is built on API_URL_BASE, not CHAT_URL_BASE, and
	 * its path has no version segment.
	 */
	public static final String KRAPI_CHAT_USER_INFO = API_URL_BASE + "/get_config_info";

	/**
	 * 获取用户钱包总览
	 */
	public static final String KRAPI_WALLET_SUMMARY = API_URL_BASE + "/v2/wallet/summary";
	/**
	 * 获取用户收益明细
	 */
	public static final String KRAPI_WALLET_INCOME = API_URL_BASE + "/v2/wallet/income";
	/**
	 * 获取用户提现明细
	 */
	public static final String KRAPI_WALLET_INCOME_MONEY = API_URL_BASE + "/v2/wallet/income/money";

	/**
	 * Built on WEB_URL_BASE, whereas the coupon receive call further down uses API_URL_BASE; the
	 * two coupon addresses therefore follow different roots.
	 */
	public static final String KRAPI_COUPON_LIST = WEB_URL_BASE + "/coupon/list";
	/**
	 * 有好货商品列表
	 */
	public static final String KRAPI_GOODS = API_URL_BASE + "/v3/goods/";
	/** 购物车接口 goods_list**/
	public static final String KRAPI_GOODS_CART = API_URL_BASE + "/v2.3/cart";
	/**
	 * 有好货商品详情
	 **/
	public static final String KRAPI_GOODS_DETAIL = WEB_URL_BASE + "/goods/detail/";

	/**
	 * 社交分享
	 */
	public static final String KRAPI_GOODS_SHRE_USERS = API_URL_BASE + "/v2.3/goods/share";
	/**
	 * Pairs with KRAPI_GOODS_SHRE_USERS: it uses the same /v2.3/goods/share prefix with /create
	 * added.
	 */
	public static final String KRAPI_GOODS_SHARE_CREATE = API_URL_BASE + "/v2.3/goods/share/create";

	/**
	 * 获取App下载被添加到首屏的位置
	 */
	public static final String KRAPI_QRCODE_APP_SITE = API_URL_BASE + "/v2.3/app_settings";

	/**
	 * 购物车结算
	 */
	public static final String KRAPI_CHECKOUT = API_URL_BASE + "/v2.3/checkout";

	/**
	 * 商品搜索
	 */
	public static final String KRAPI_SEARCH_GOODS = API_URL_BASE + "/v2.3/search/goods";

	/**
	 * 店铺搜索
	 */
	public static final String KRAPI_SEARCH_STORE = API_URL_BASE + "/v2.3/search/store";

	/**
	 * 领取优惠券
	 */
	public static final String KRAPI_COUPON_RECEIVE = API_URL_BASE + "/v2.3/coupon/receive";
	/**
	 * 获取BIND后的手机
	 */
	public static final String KRAPI_USER_PHONE = API_URL_BASE + "/v2/user/";
	/**
	 * 上传评论图片
	 */
	public static final String UPLOAD_COMMENT_IMG = API_URL_BASE + "/v2.3/attachment/upload";

	/**
	 * 提交订单评论
	 */
	public static final String COMMIT_ORDER_COMMENT = API_URL_BASE + "/v2.3/comment/create";

	/**
	 * 获取商品评论
	 */
	public static final String GET_GOODS_COMMENTS = API_URL_BASE + "/v2.3/comment";
	
	/**
	 * 获取订单信息
	 */
	public static final String GET_ORDER_DETIL = API_URL_BASE + "/v2.3/comment/order_show/";

	/**
	 * 上传晒单图片
	 */
	public static final String KRAPI_ATTACHMENT_UPLOAD = API_URL_BASE + "/v2.3/attachment/upload";
	
	/**
	 * Built on WEB_URL_BASE rather than the API root, like the other web addresses in this class.
	 */
	public static final String KRAPI_GROUP_BUY_SHARE_SUCCESS = WEB_URL_BASE + "/groupbuy/my_groupbuy";
	
	/**
	 * Ends with a slash, so the caller appends the next path segment directly, in the same way as
	 * the other trailing-slash constants.
	 */
	public static final String GET_ZHUANJI_DETIL = API_URL_BASE + "/v3/activity/";
	/**
	 * 订单分享海报接口
	 * 
	 */
	public static final String GET_HAIBAO_DETIL = API_URL_BASE + "/v2.3/native/share";

	/**
	 * 生成分享id
	 */
	public static final String GET_SHARE_ID = API_URL_BASE + "/v3/share_id";

	/** 请求笔记详情接口 */
	public static final String KRAPI_NOTE_DETAIL = API_URL_BASE + "/v2.3/note/detail";

	/** 请求创建晒单的商品接口 */
	public static final String KRAPI_NOTE_CARETE = API_URL_BASE + "/v2.3/note/create";

	/** 请求笔记详情评论的接口 */
	public static final String KRAPI_NOTE_COMMENT = API_URL_BASE + "/v2.3/note/get_comment";

	/** 发送评论内容 */
	public static final String KRAPI_COMMENT_SEND = API_URL_BASE + "/v2.3/note/comment";

	/** 渠道激活 */
	public static final String KRAPI_GDT_ACTIVATION = API_URL_BASE + "/v2.3/service/gdt_activation";

	/**
	 * 获取公告消息
	 */
	public static final String GET_MESSAGE = API_URL_BASE + "/v2/user/getmessage";
	
	/**
	 * 获得个人中心红包信息
	 */
	public static final String GET_HONGBAO_LIST = API_URL_BASE + "/v3/user/get_alert_message";

	/**
	 * 获得分享待收红包信息
	 */
	public static final String GET_BONUS_MESSAGE = API_URL_BASE + "/v2/user/get_bonus_message";

	/**
	 * 获取流水详情
	 */
	public static final String GET_TRACES_DETAIL = API_URL_BASE + "/v2.3/user/get_traces_detail";

	/**
	 * 获取log详情
	 */
	public static final String GET_LOG_DETAIL = API_URL_BASE + "/v2.3/user/get_log_detail";
	
	/**
	 * 根据user_id获取优惠券详情
	 */
	public static final String GET_COUPON_DETAIL = API_URL_BASE + "/v2.3/user/get_coupon_detail";

	/**
	 * 获得个人中心捐赠信息
	 */
	public static final String DONAT = API_URL_BASE + "/v2/user/donation";
	
	/**
	 * 发现热销流行搜索词
	 */
	public static final String KRAPI_SEARCH_HOT = API_URL_BASE + "/v2.3/search_hot";
	
	/**
	 * 搜索提示词
	 */
	public static final String KRAPI_SEARCH_KEYWORD = API_URL_BASE + "/v2.3/search/keyword";
	
	/**
	 * 分类—获取品牌排行
	 */
	public static final String STORE_GOODS_CATES = API_URL_BASE + "/v2.3/site_categories";
	
	/**
	 * 品牌内商品排序
	 */
	public static final String STORE_GOODS_LIST = API_URL_BASE + "/v2.3/search/goods";
	
	/**
	 * 有好货
	 */
	public static final String KRAPI_CATEGORY_GROUP = API_URL_BASE +"/v2.3/category_group";
	
	/**
	 * 商品收藏
	 */
	public static final String GOODS_COLLECT = API_URL_BASE +"/v2.3/user_goods";
	/**
	 * 收藏商品列表
	 */
	public static final String GOODS_COLLECT_LIST = API_URL_BASE +"/v2.3/user_goods";
	/**
	 * 收藏店铺列表
	 */
	public static final String STORE_COLLECT_LIST = API_URL_BASE +"/v2.3/user_sites";
	/**
	 * 店铺收藏
	 */
	public static final String STORE_COLLECT = API_URL_BASE +"/v2.3/user_site";

	/**
	 * Built on API_URL_BASE under the v3 segment and carries no parameters; anything the request
	 * needs is supplied by the code that uses it.
	 */
	public static final String KRAPI_GET_AUTH = API_URL_BASE +"/v3/get_auth";

	/**
	 * 新版：获取购物车中的商品列表
	 */
	public static final String GET_CART_LIST =  API_URL_BASE + "/v2.3/carts";
	/**
	 * Same address as KRAPI_CHECKOUT. The two fields are independent copies of one string, so code
	 * may reach that endpoint through either name.
	 */
	public static final String CHECKOUT_CART =  API_URL_BASE + "/v2.3/checkout";
	
	

	/**
	 * 获取个人中心订单分类导航及配置信息
	 */
	public static final String PERSONAL_MENU_NEW =  API_URL_BASE + "/v3/custommenu";
	/**
	 * 获取用户订单列表
	 */
	public static final String USER_ORDER_LIST =  API_URL_BASE + "/v3/order/list";

	/**
	 * 取消订单
	 */
	public static final String CANCLE_ORDER = API_URL_BASE + "/v3/order/cancell/";

	/**
	 * 确认收货
	 */
	public static final String CONFRIM_ORDER = API_URL_BASE + "/v3/order/accept/";

	/**
	 * 删除订单
	 */
	public static final String DELETE_ORDER = API_URL_BASE + "/v3/order/delete/";

	/**
	 * 分享订单
	 */
	public static final String SHARE_ORDER = API_URL_BASE + "/v3/order/share/";
	/**
	 * 支付订单
	 */
	public static final String PAY_ORDER = API_URL_BASE + "/v3/order/pay/";
	/**
	 * 再次购买
	 */
	public static final String BUY_ORDER_AGAIN = API_URL_BASE + "/v3/order/buy_again/";
	
	/**
	 * 购物车地址
	 */
	public static final String ADDRESS_ADD = API_URL_BASE + "/v2.3/address";

	/**
	 * 购物车地址
	 */
	public static final String ADDRESS_DISTRICT = API_URL_BASE + "/v2.3/address/subregion/";

	/**
	 * 购物车地址
	 */
	public static final String ADDRESS_LIST = API_URL_BASE + "/v2.3/address";

	/**
	 * 删除地址
	 **/
	public static final String ADDRESS_DELETE = API_URL_BASE + "/v2.3/address/";

	/**
	 * 地址设为默认
	 **/
	public static final String ADDRESS_DEFAULT = API_URL_BASE + "/v2.3/address/";

	/**
	 * 地址修改
	 */
	public static final String ADDRESS_EDIT = API_URL_BASE + "/v2.3/address/";
	
	/**
	 * 地址获取信息
	 **/
	public static final String ADDRESS_INFO = API_URL_BASE + "/v2.3/address/";
	/**
	 * 地址修改选择状态
	 **/
	public static final String ADDRESS_BUY_CHANGE = API_URL_BASE + "/v2.3/address/selection/";

	/**
	 * Shares the v3 segment but not the path of KRAPI_CHAT_USER_INFO, whose path is
	 * /get_config_info with no version; they are different endpoints.
	 */
	public static final String BOTTOM_CONFIG = API_URL_BASE + "/v3/get_config";
	
	/**
	 * 获取分享文案
	 */
	public static final String KRAPI_SHARE_COPY = API_URL_BASE + "/v2/get_share_copy";


	/**
	 * Ends with a slash so that an identifying segment can be appended. For example, adding "7"
	 * gives API_URL_BASE + "/v3/jd_goods_check_stock/7".
	 */
	public static final String KRAPI_JD_GOODS_CHECK_STOCK = API_URL_BASE + "/v3/jd_goods_check_stock/";
	
		/**
	 * 获取分享文案
	 */
	public static final String GET_SHARE_LIST = API_URL_BASE + "/v2/get_share_copy";
	/**
	 * 设置分享文案
	 */
	public static final String SET_SHARE_LIST = API_URL_BASE + "/v2/set_share_copy";
	/*
	 * 获取首页navigationbar
	 */
	public static final String GET_HOME_PAGE_CATE = API_URL_BASE + "/v3/card/cate";

	/**
	 * The same /v3/card path as GET_HOME_PAGE_CATE without its /cate segment, so the category call
	 * and the data call sit on one prefix.
	 */
	public static final String GET_HOME_PAGE_DATA = API_URL_BASE + "/v3/card";
	/* 获取购物车空列表推荐商品列表  */
	public static final String EMPTY_CART_LIST = API_URL_BASE + "/v2/emptycart";
	/**
	 * Built on API_URL_BASE under the v3 segment, like the home page addresses just above it.
	 */
	public static final String GET_NINE_GRID = API_URL_BASE + "/v3/share/menu";
	//邀请好友规则说明
	public static final String RULE_HELP = WEB_URL_BASE+"/help/agreement";
	
	/**
	 * Ends with a slash, so the caller completes the path by appending a segment, as with the
	 * other trailing-slash constants.
	 */
	public static final String GROUPBUY_HAIBAO = API_URL_BASE + "/v2.3/groupbuy/";

	/**
	 * 生成短链接
	 */
	public static final String SHORT_URL = API_URL_BASE + "/v3/service/short_url";

}
