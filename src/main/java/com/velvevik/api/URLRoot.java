/*
 * Holds the server addresses and endpoint paths the app calls, as string constants. The static
 * block picks one base from PATHS, and API_PATH is that base followed by "api/v1/". UriUtil, and
 * Mine nested in it, keep endpoint paths with no base. ApiPath joins the same paths onto API_PATH,
 * or onto JSP_URL for agreement pages. ApiPath reads API_PATH when ApiPath is first initialized,
 * so the base chosen in the static block is the one fixed into its values.
 */
package com.velvevik.api;

/**
 * 服务机器地址列表 
 */
public class URLRoot {

	/** JSP地址 */
	public static final String JSP_URL = "http://portal.example/";
	/**
	 * Not final; it is assigned once in the static block and then read to build API_PATH.
	 */
	public static String FINALL_API_PATH;
	public static String USER_PLAN;
	public static String API_PATH;
	
	static {
		
		// Choosing another environment means assigning a different PATHS field here. API_PATH
		// follows on the next line because it is computed from this value.
		FINALL_API_PATH = PATHS.FORMAL_API_PATH;																		//接口正式地址
		// Written out in full rather than built from JSP_URL, so changing JSP_URL does not move
		// it.
		USER_PLAN = "http://portal.example/agreement/register.jsp";											//注册协议
		// For example, the formal base followed by "api/v1/" gives the prefix used by every
		// ApiPath endpoint except the agreement pages.
		API_PATH = FINALL_API_PATH + "api/v1/";

	}
	
	
	
	/**
	 * These fields are public and not final, but they are read only by the static block. Changing
	 * one after URLRoot has been initialized no longer affects API_PATH or ApiPath. Each value
	 * ends with "/" so that "api/v1/" joins without a missing separator.
	 */
	public static final class PATHS{
		// 本地地址
		public static String 	TEST_API_PATH	= "http://192.168.11.77:8080/";
		// UAT环境
		public static String 	UAT_API_PATH	= "http://uat.example:8083/";																//接口服务器地址
		// HTTPS环境
		public static String 	HTTPS_API_PATH	= "https://staging.example:8083/";
		// 正式环境
		public static String 	FORMAL_API_PATH	= "https://api.example/";
	}
	
	
	/**
	 * Endpoint paths with no host or version prefix. A trailing "?" means text appended directly
	 * forms the query string. A trailing "/" means an appended id becomes the last path segment.
	 */
	public static final class UriUtil{
		public static final String LOGIN = "login/login"; //登录
		public static final String REGIST_CHECK = "register/preRegister"; //预注册
		public static final String SENDSMS = "notice/sendSms";  //发送短信
		public static final String REGIST = "register/save";  //注册
		public static final String FINDPWD = "user/retrievePassWord"; //找回密码
		public static final String MODIFYPWD = "user/updatePassWord"; //修改密码
		public static final String YPC_JSP = "agreement/yp_pure.jsp"; //协议页面
		public static final String YPH_JSP = "agreement/yp_red.jsp"; //协议页面
		public static final String YPH_1_JSP = "agreement/yp_red_1.jsp"; //协议页面
		public static final String PAY_KUAIQIAN = "kqPay/pay"; //快钱支付
	    public static final String LOGOUT = "login/logout?"; //退出登录
	    public static final String ISPHONE = "user/mobile"; //是否是手机登录
	    public static final String VERSION = "data/getVersion?"; //获取最新App版本
	    public static final String GENERATE_ORDER = "invest/generateOrder";//生成投资订单
	    public static final String PAY_ORDER = "invest/payOrder"; //投资支付
	    public static final String PRODUCT_LIST = "bill/find?";   //获取产品列表
	    public static final String PRODUCT_LIST_TRANSFER = "bill/queryCreditList?"; // 债权转让列表
	    /**
	     * Ends with "/", so a bill id appended to it becomes the final path segment.
	     */
	    public static final String BILL_DETAIL = "bill/";      //获取标的信息
	    public static final String CHECK_TRADE_CODE = "user/checkTradePassWord?";   //快速支付验证交易密码
	    public static final String HOME_BANNER = "image/load?";  //查询banner图片
	    public static final String INVEST_LIST = "order/findBillOrderListByOrderId/";  //项目投资列表界面 
	    public static final String ORDER_DETAIL = "order/details/"; //根据订单Id获取订单详情 
	    public static final String INVEST_ORDER = "invest/order";  //项目投资 
	    /**
	     * Same path as Mine.TRANSFER; the two are separate constants, so editing one leaves the
	     * other unchanged.
	     */
	    public static final String ORDER_TRANSFER = "order/transfer";//订单转让
	    public static final String TRANSFER_DETAILS = "order/transferOrderDetail/";  //债权转让详情
	    public static final String PAY = "kqPay"; //快钱
	    public static final String TRANSFER_INVEST_LIST = "order/findTransferListByOrderId?"; //债权转让投资人列表
	    public static final String CREDIT_BILL = "bill/credit/";  //获取债权转让标的信息
	    public static final String CREDIT_ORDER_DETAILS = "order/transfer/";  //根据债权Id获取债权订单详情 
		/**
		 * A second group of relative paths under UriUtil; ApiPath keeps these same paths flat,
		 * without a nested class.
		 */
		public static class Mine {
			public static final String FINDORDERPAYLIST = "order/find"; //支付列表
	 	    public static final String FINDORDERLIST = "order/findTradeList";  //本金收益列表
	 	    public static final String MONEY_DRAW = "userCash/saveCashApply"; //提现金额
	 	    public static final String NOTICEMSG_COUNT = "noticeMsg/count";   //获取消息的个数
	 	    public static final String NOTICEMSG_READALL = "noticeMsg/readAll";   //全部消息设为已读
	 	    public static final String NOTICEMSG_CLEAR = "noticeMsg/delete";   //清除消息
	 	    public static final String NOTICEMSG_LIST = "noticeMsg/find?";    //获取消息列表
	 	    public static final String GETCOMPLEXBALANCE = "userCash/getComplexBalance";  //获取本金等信息
	 	    public static final String REDPACKAGE = "redPackage";  //账户加载到的红包列表
	 	    public static final String EXPERIENCE = "experience";  //账户加载的体验金列表
	 	    public static final String AUTH_NAME = "user/realNameAuthentication";  //实名认证保存
	 	    public static final String CUSTOMERACCOUNT = "user/updateTradePassWord";  //修改交易密码
	 	    public static final String SETEPWD = "user/saveTradePassWord";   //设置交易密码
	 	    public static final String GETBANKCARDINFO = "user/getBankCardInfo"; //恢复支付密码是根据身份证号获取银行卡信息
	 	    public static final String CARDAUTH = "user/indAuth";  //通过银行卡认证
	 	    public static final String SAVEBANKCARD = "user/saveBankCard";  //绑卡    
	 	    public static final String DELETEBANKCARD = "user/deleteBankCard";  //删除银行卡  
	 	    /**
	 	     * FINDCUSTOMERACCOUNT and QUERYCUSTOMERACCOUNT hold the same path under two names.
	 	     */
	 	    public static final String FINDCUSTOMERACCOUNT = "user/findCustomerAccount";  //查询用户信息（设置，获取，余额）
	 	    public static final String QUERYCUSTOMERACCOUNT = "user/findCustomerAccount";  //查询用户信息
	 	    public static final String QUERYBANKCARDLIST = "user/queryBankCardList";  //查询用户银行卡列表
	 	    public static final String RISKASSESSMENT = "riskAssessment/save";  //风险测评
	 	    public static final String CHECKRECOMMEND = "userinvite/checkRecommend";   //检查是否邀请
	 	    public static final String BINDINVITEPHONE = "userinvite/invite";  //绑定邀请手机
	 	    public static final String RECOMMEND = "userinvite/recommend";
	 	    public static final String REFUND = "order/refund";  //撤回订单
	 	    public static final String SIGNIN = "user/signin";  //用户签到
	 	    public static final String ISSIGNIN = "user/whetherSignIn";  //是否已签到
	 	    public static final String EXCHANGECOUPON = "userCash/exchangeCoupon";   //代金卷兑换
	 	    public static final String GETUSERINCOMELIST = "userCash/getUserIncomeList";   //账户明细
	 	    public static final String QUERYCUSTOMER = "user/queryCustomer";   //获取用户实名信息
	 	    public static final String TRANSFER = "order/transfer";  //转让债券
	         
		}
	}
	
	
	/**
	 * These values are not compile-time constants, because API_PATH is not final. They are
	 * computed when ApiPath is first used. That first use initializes URLRoot first, so its static
	 * block has set API_PATH by then. Some names here differ from UriUtil for the same path, such
	 * as PRODUCT_LIST_TRANCE and PAY_PRDER, so lookups by name must use these spellings.
	 */
	public static final class ApiPath {
		/**
		 * For example, this is the chosen base, then "api/v1/", then "login/login".
		 */
		public static final String LOGIN = API_PATH + "login/login";
		public static final String FINDPWD = API_PATH + "user/retrievePassWord"; 				//找回密码
		public static final String MODIFYPWD = API_PATH + "user/updatePassWord"; 				//修改密码
		/**
		 * Built on JSP_URL rather than API_PATH, so these agreement pages stay on that host
		 * whichever environment the static block picks.
		 */
		public static final String YPC_JSP = JSP_URL + "agreement/yp_pure.jsp"; 				//协议页面
		public static final String YPH_JSP = JSP_URL + "agreement/yp_red.jsp";					//协议页面
		public static final String YPH_1_JSP = JSP_URL + "agreement/yp_red_1.jsp";					//协议页面
		public static final String PAY_KUAIQIAN = API_PATH + "kqPay/pay";				//快钱支付
		public static final String PAY = API_PATH + "kqPay";				//快钱
	    public static final String LOGOUT = API_PATH + "login/logout?"; 						//退出登录
	    public static final String ISPHONE = API_PATH + "user/mobile"; 							//是否是手机登录
	    public static final String VERSION = API_PATH + "data/getVersion?";						//获取最新App版本
	    public static final String PRODUCT_LIST = API_PATH + "bill/find?";                      //获取产品列表
	    public static final String PRODUCT_LIST_TRANCE = API_PATH + "bill/queryCreditList?";    // 债权转让列表
	    /**
	     * Ends with "/"; callers put the bill id after it to form the full address.
	     */
	    public static final String BILL_DETAIL = API_PATH + "bill/";  							//获取标的信息
	    public static final String CHECK_TRADE_CODE = API_PATH + "user/checkTradePassWord?"; 	//快速支付验证交易密码
	    public static final String HOME_BANNER = API_PATH + "image/load?";  					//查询banner图片
	    /**
	     * In UriUtil this path sits under Mine; here it is a direct field of ApiPath.
	     */
	    public static final String MONEY_DRAW = API_PATH + "userCash/saveCashApply";
	    public static final String FINDORDERPAYLIST = API_PATH + "order/find"; //支付列表
	    public static final String FINDORDERLIST = API_PATH + "order/findTradeList"; 
 	    public static final String NOTICEMSG_COUNT = API_PATH + "noticeMsg/count"; 
 	    public static final String NOTICEMSG_READALL = API_PATH + "noticeMsg/readAll";   
 	    public static final String NOTICEMSG_CLEAR = API_PATH + "noticeMsg/delete";   
 	    public static final String NOTICEMSG_LIST = API_PATH + "noticeMsg/find?";  
 	    public static final String GETCOMPLEXBALANCE = API_PATH + "userCash/getComplexBalance";  
 	    public static final String REDPACKAGE = API_PATH + "redPackage";    
 	    public static final String EXPERIENCE = API_PATH + "experience";  
 	    public static final String AUTH_NAME = API_PATH + "user/realNameAuthentication";
	 	public static final String CUSTOMERACCOUNT = API_PATH + "user/updateTradePassWord";	//修改交易密码
	 	public static final String SETEPWD = API_PATH + "user/saveTradePassWord";	//设置交易密码
	 	public static final String GETBANKCARDINFO = API_PATH + "user/getBankCardInfo";		//恢复支付密码是根据身份证号获取银行卡信息
	 	public static final String CARDAUTH = API_PATH + "user/indAuth";	//通过银行卡认证
	 	public static final String SAVEBANKCARD = API_PATH + "user/saveBankCard";	//绑卡    
	 	public static final String DELETEBANKCARD = API_PATH + "user/deleteBankCard";	//删除个人银行卡
	 	/**
	 	 * FINDCUSTOMERACCOUNT and QUERYCUSTOMERACCOUNT resolve to the same full address.
	 	 */
	 	public static final String FINDCUSTOMERACCOUNT = API_PATH + "user/findCustomerAccount";	//查询用户信息（设置，获取，余额）
	 	public static final String QUERYCUSTOMERACCOUNT = API_PATH + "user/findCustomerAccount";	//查询用户信息
	 	public static final String QUERYCUSTOMER = API_PATH + "user/queryCustomer";	//获取用户实名信息
	 	public static final String QUERYBANKCARDLIST = API_PATH + "user/queryBankCardList";	//查询用户银行卡列表
	 	public static final String RISKASSESSMENT = API_PATH + "riskAssessment/save";	//风险测评
	 	public static final String BINDINVITEPHONE = API_PATH + "userinvite/invite";	//绑定邀请手机
	 	public static final String CHECKRECOMMEND = API_PATH + "userinvite/checkRecommend";	//检查是否邀请
	 	public static final String RECOMMEND = API_PATH + "userinvite/recommend";
	 	public static final String REFUND = API_PATH + "order/refund";	//撤回订单
	 	/**
	 	 * Same full address as ORDER_TRANSFER further down; the two constants are kept separately.
	 	 */
	 	public static final String TRANSFER = API_PATH + "order/transfer";	//转让债券
	 	
	 	public static final String ISSIGNIN = API_PATH + "user/whetherSignIn";	//是否签到
	 	public static final String SIGNIN = API_PATH + "user/signin";	//签到
	 	
		/**
		 * The registration and order endpoints below use the same API_PATH prefix as the rest of
		 * the class.
		 */
		public static final String REGIST_CHECK = API_PATH + "register/preRegister"; 			//预注册
		public static final String SENDSMS = API_PATH + "notice/sendSms"; 						//发送短信
		public static final String REGIST = API_PATH + "register/save"; 						//注册
		public static final String GENERATE_ORDER = API_PATH + "invest/generateOrder";           //生成投资订单
		public static final String PAY_PRDER = API_PATH + "invest/payOrder";                     //投资支付
	    public static final String INVEST_ORDER = API_PATH + "invest/order";  //项目投资
		public static final String CREDIT_BILL = API_PATH + "bill/credit/";  //获取债权转让标的信息
		public static final String ORDER_DETAIL = API_PATH + "order/details/"; //根据订单Id获取订单详情 
		public static final String CREDIT_ORDER_DETAILS = API_PATH + "order/transfer/";  //根据债权Id获取债权订单详情 
	    public static final String ORDER_TRANSFER = API_PATH + "order/transfer";//订单转让
	    public static final String TRANSFER_DETAILS = API_PATH + "order/transferOrderDetail/";// 债权转让投资详情
	    /**
	     * Ends with "?", so the query parameters are appended straight after it.
	     */
	    public static final String TRANSFER_INVEST_LIST = API_PATH + "order/findTransferListByOrderId?"; //获取债权转让投资人列表
	    public static final String INVEST_LIST = API_PATH + "order/findBillOrderListByOrderId/";  //项目投资列表界面
	    
	}
	
}
