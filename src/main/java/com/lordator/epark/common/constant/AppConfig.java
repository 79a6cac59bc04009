/*
 * Central table of server endpoint URLs, most built by appending a path to a base that system
 * properties can override. SERVER_HOST and CAREASY_SERVER are read once when the class
 * initializes, so the properties must be set before the first access to AppConfig. juheServer and
 * ocrServer, by contrast, read their property on every call. Because the bases come from
 * System.getProperty, none of these fields are compile-time constants, so other classes read them
 * at run time instead of inlining them.
 */
package com.lordator.epark.common.constant;

/**
 * 服务器地址与接口配置；服务器地址可由系统属性 epark.server 指定
 */
public class AppConfig {

	/** 服务器根地址 */
	public static final String SERVER_HOST = System.getProperty("epark.server", "https://parking-service.example/");
	/** 车易服务（车位故事、行驶证信息） */
	public static final String CAREASY_SERVER = System.getProperty("epark.careasy.server", SERVER_HOST + "careasy/");
	/** 车位故事：列表、详情、点赞、留言、打赏 */
	public static final String POST_CAR_ARTICLE_LIST_URL = CAREASY_SERVER + "carArticle/articleList";
	/**
	 * CAREASY_SERVER defaults to SERVER_HOST plus careasy/, so overriding only epark.server moves
	 * these paths too; a host H/ gives H/careasy/carArticle/articleDetail. It must stay declared
	 * after SERVER_HOST, because a simple-name forward reference in a static initializer does not
	 * compile.
	 */
	public static final String POST_CAR_ARTICLE_DETAIL_URL = CAREASY_SERVER + "carArticle/articleDetail";
	/**
	 * Every article path is appended directly to CAREASY_SERVER, so an epark.careasy.server
	 * override must end with a slash.
	 */
	public static final String POST_CAR_ARTICLE_THUMBS_URL = CAREASY_SERVER + "carArticle/thumbsUp";
	public static final String POST_CAR_ARTICLE_COMMENT_URL = CAREASY_SERVER + "carArticle/comment";
	/**
	 * The two reward endpoints differ only in their final path segment.
	 */
	public static final String POST_CAR_ARTICLE_REWARD_WXPAY_URL = CAREASY_SERVER + "carArticle/rewardWxpay";
	public static final String POST_CAR_ARTICLE_REWARD_ALIPAY_URL = CAREASY_SERVER + "carArticle/rewardAlipay";

	/** 聚合数据违章查询接口，可由系统属性 epark.juhe.server 指定（用时读取） */
	public static String juheServer() {
		// Returns the default whenever the property is unset. Because it is read on each call, a
		// property changed at run time applies to the next call, unlike the fields.
		return System.getProperty("epark.juhe.server", "http://v.juhe.cn/");
	}

	/** 腾讯云行驶证识别，可由系统属性 epark.ocr.server 指定（用时读取） */
	public static String ocrServer() {
		// Same per-call lookup as juheServer, with its own property name and default.
		return System.getProperty("epark.ocr.server", "https://recognition.image.myqcloud.com/");
	}

	/** 活动详情页 */
	public static final String PUSH_ACTIVITY = SERVER_HOST + "app/activity.html?id=";
	/** 分享页 */
	public static final String SHARE_URL = SERVER_HOST + "app/share.html";
	/** 商家介绍页 */
	public static final String STORE_CONTENT = SERVER_HOST + "app/storeContent.html?sellerId=";
	/** 支付宝异步通知 */
	public static final String ALIPAY_NOTFY_URL = SERVER_HOST + "api/alipayNotify.do";
	/**
	 * This and every later URL is SERVER_HOST with a path appended and no separator added, so the
	 * host value must end with a slash; a host H without one would give Hapi/alipayNotifyTwo.do.
	 */
	public static final String ALIPAY_NOTFY_TWO_URL = SERVER_HOST + "api/alipayNotifyTwo.do";
	/** 微信统一下单 */
	public static final String WXPAY_NOTFY_URL = SERVER_HOST + "api/wxPay.do";

	/**
	 * The page URLs above that end in '=' are prefixes, so appending an id such as 42 completes
	 * them as ...id=42. The api/ entries from here on follow the single pattern SERVER_HOST + api/
	 * + name + .do. Each value is fixed once AppConfig has been initialized.
	 */
	public static final String POST_ACTIVITY_DETAIL_URL = SERVER_HOST + "api/activityDetail.do";
	public static final String POST_ADD_ADDRESS_LIST_URL = SERVER_HOST + "api/addAddressList.do";
	public static final String POST_ADD_CAR_URL = SERVER_HOST + "api/addCar.do";
	public static final String POST_ADD_RECORD_URL = SERVER_HOST + "api/addRecord.do";
	public static final String POST_ADD_SHOPPING_CART_URL = SERVER_HOST + "api/addShoppingCart.do";
	public static final String POST_APPLY_REFUND_URL = SERVER_HOST + "api/applyRefund.do";
	public static final String POST_APPOINT_CAR_URL = SERVER_HOST + "api/appointCar.do";
	public static final String POST_APP_GETPAYINFO_URL = SERVER_HOST + "api/appGetpayinfo.do";
	public static final String POST_APP_PAY_CARD_URL = SERVER_HOST + "api/appPayCard.do";
	public static final String POST_BALANCE_PAY_URL = SERVER_HOST + "api/balancePay.do";
	public static final String POST_BALANCE_URL = SERVER_HOST + "api/balance.do";
	/**
	 * The path text, not the field name, decides what is requested, so renaming a field leaves the
	 * request unchanged.
	 */
	public static final String POST_CANCLE_APPOINT_URL = SERVER_HOST + "api/cancleAppoint.do";
	public static final String POST_CHANGE_PERSONAL_DATA_URL = SERVER_HOST + "api/changePersonalData.do";
	public static final String POST_CHANGE_PWD_URL = SERVER_HOST + "api/changePwd.do";
	public static final String POST_CHECKPARK_URL = SERVER_HOST + "api/checkpark.do";
	public static final String POST_CHOICE_ADDRESS_LIST_URL = SERVER_HOST + "api/choiceAddressList.do";
	public static final String POST_CHOOSE_COUPON_NEW_URL = SERVER_HOST + "api/chooseCouponNew.do";
	public static final String POST_CONSUME_RECORD_URL = SERVER_HOST + "api/consumeRecord.do";
	public static final String POST_COUPON_URL = SERVER_HOST + "api/coupon.do";
	public static final String POST_DEL_ADDRESS_URL = SERVER_HOST + "api/delAddress.do";
	public static final String POST_DEL_MY_CAR_URL = SERVER_HOST + "api/delMyCar.do";
	public static final String POST_DEL_PARKING_URL = SERVER_HOST + "api/delParking.do";
	public static final String POST_DEL_SHOPPING_CART_URL = SERVER_HOST + "api/delShoppingCart.do";
	public static final String POST_EDIT_ADDRESS_URL = SERVER_HOST + "api/editAddress.do";
	public static final String POST_FEEDBACK_URL = SERVER_HOST + "api/feedback.do";
	public static final String POST_FORGET_PWD_URL = SERVER_HOST + "api/forgetPwd.do";
	public static final String POST_GET_ACTIVITY_URL = SERVER_HOST + "api/getActivity.do";
	/**
	 * With epark.server set to H/, this resolves to H/api/getAreaList.do.
	 */
	public static final String POST_GET_AREA_LIST_URL = SERVER_HOST + "api/getAreaList.do";
	public static final String POST_GET_COUPON_URL = SERVER_HOST + "api/getCoupon.do";
	public static final String POST_GET_STORE_TYPE_URL = SERVER_HOST + "api/getStoreType.do";
	public static final String POST_GIVE_COUPON_URL = SERVER_HOST + "api/giveCoupon.do";
	public static final String POST_LOGIN_URL = SERVER_HOST + "api/login.do";
	/**
	 * The _TWO suffix in the field name corresponds to the Two ending of the path segment; the
	 * unsuffixed monthCard entry is a separate path.
	 */
	public static final String POST_MONTH_CARD_LIST_URL_TWO = SERVER_HOST + "api/monthCardListTwo.do";
	public static final String POST_MONTH_CARD_URL = SERVER_HOST + "api/monthCard.do";
	public static final String POST_MY_APPOINT_URL = SERVER_HOST + "api/myAppoint.do";
	public static final String POST_MY_APPRANK_URL = SERVER_HOST + "api/myApprank.do";
	public static final String POST_MY_BARCODE_URL = SERVER_HOST + "api/myBarcode.do";
	public static final String POST_MY_CAR_URL = SERVER_HOST + "api/myCar.do";
	public static final String POST_MY_COUPON_URL = SERVER_HOST + "api/myCoupon.do";
	public static final String POST_MY_MESSAGE_URL = SERVER_HOST + "api/myMessage.do";
	public static final String POST_MY_MONTH_CARD_URL = SERVER_HOST + "api/myMonthCard.do";
	public static final String POST_MY_ORDER_URL = SERVER_HOST + "api/myOrder.do";
	public static final String POST_NEW_MESSAGES_URL = SERVER_HOST + "api/newMessages.do";
	public static final String POST_ORDER_COUPON_URL = SERVER_HOST + "api/orderCoupon.do";
	public static final String POST_ORDER_DETAIL_URL = SERVER_HOST + "api/orderDetail.do";
	public static final String POST_ORDER_EVALUATE_URL = SERVER_HOST + "api/orderEvaluate.do";
	/**
	 * These two names omit the _URL suffix but hold full URLs built the same way.
	 */
	public static final String POST_PARKINGLOCATION = SERVER_HOST + "api/parkinglocation.do";
	public static final String POST_PARKINGLOTS_NEW = SERVER_HOST + "api/parkinglotsNew.do";
	/**
	 * The POST_ prefix is only part of the name; these fields are plain strings and carry no HTTP
	 * method.
	 */
	public static final String POST_NEARBY_PARKING_SPACE_URL = SERVER_HOST + "api/nearbyParkingSpace.do";
	public static final String POST_PARKING_SPACE_COUPON_URL = SERVER_HOST + "api/parkingSpaceCoupon.do";
	public static final String POST_RECEIVE_COUPON_URL = SERVER_HOST + "api/receiveCoupon.do";
	/**
	 * This query goes to SERVER_HOST and is unaffected by epark.juhe.server.
	 */
	public static final String POST_ILLEGAL_QUERY_URL = SERVER_HOST + "api/illegalQuery.do";
	public static final String POST_CASH_BONUS_URL = SERVER_HOST + "api/cashBonus.do";
	public static final String POST_CASH_BONUS_DETAILS_URL = SERVER_HOST + "api/cashBonusDetails.do";
	public static final String POST_SHARE_PROFIT_URL = SERVER_HOST + "api/shareProfit.do";
	public static final String POST_SHARE_INTEGRAL_URL = SERVER_HOST + "api/shareIntegral.do";
	public static final String POST_MY_VOUCHER_URL = SERVER_HOST + "api/myVoucher.do";
	public static final String POST_BUSINESS_BRANCHS_URL = SERVER_HOST + "api/businessBranchs.do";
	public static final String POST_PROFIT_DETAILS_URL = SERVER_HOST + "api/profitDetails.do";
	public static final String POST_PROFIT_MONTH_URL = SERVER_HOST + "api/profitMonth.do";
	public static final String POST_EXTRACT_RECORD_URL = SERVER_HOST + "api/extractRecord.do";
	public static final String POST_PARKING_DETAIL_URL = SERVER_HOST + "api/parkingDetail.do";
	public static final String POST_PARKING_LIST_URL = SERVER_HOST + "api/parkingList.do";
	/**
	 * As with the month card list, _TWO in the name matches the Two at the end of the path.
	 */
	public static final String POST_PARKING_RECORD_URL_TWO = SERVER_HOST + "api/parkingRecordTwo.do";
	public static final String POST_PARKING_RESERVE_URL = SERVER_HOST + "api/parkingReserve.do";
	public static final String POST_PARK_DETAIL_URL = SERVER_HOST + "api/parkDetail.do";
	public static final String POST_PAY_PWD_URL = SERVER_HOST + "api/payPwd.do";
	public static final String POST_PAY_RECORD_URL = SERVER_HOST + "api/payRecord.do";
	public static final String POST_QUIT_LOGIN_URL = SERVER_HOST + "api/quitLogin.do";
	public static final String POST_READY_ORDER_URL = SERVER_HOST + "api/readyOrder.do";
	public static final String POST_READ_MESSAGES_URL = SERVER_HOST + "api/readMessages.do";
	public static final String POST_RECOMMEND_STORE_URL = SERVER_HOST + "api/recommendStore.do";
	public static final String POST_REFUNF_CONTEXT_URL = SERVER_HOST + "api/refunfContext.do";
	public static final String POST_REGISTER_URL = SERVER_HOST + "api/register.do";
	public static final String POST_REMIND_SHIP_URL = SERVER_HOST + "api/remindShip.do";
	public static final String POST_RESERVE_PAY_URL = SERVER_HOST + "api/reservePay.do";
	public static final String POST_RESERVE_TIEM_URL = SERVER_HOST + "api/reserveTiem.do";
	/**
	 * The two reservation payment entries differ only in the final word of their path.
	 */
	public static final String POST_RESERVE_WXPAY_URL = SERVER_HOST + "api/reserveWxpay.do";
	public static final String POST_SAVE_ORDER_URL = SERVER_HOST + "api/saveOrder.do";
	public static final String POST_SCAN_PAY_URL = SERVER_HOST + "api/scanPay.do";
	public static final String POST_SEARCH_PARK_URL = SERVER_HOST + "api/searchPark.do";
	public static final String POST_SET_PAY_RECORD_URL = SERVER_HOST + "api/setPayRecord.do";
	public static final String POST_SET_START_TIME_URL = SERVER_HOST + "api/setStartTime.do";
	public static final String POST_SHOPPING_CART_URL = SERVER_HOST + "api/shoppingCart.do";
	public static final String POST_START_TIME_URL = SERVER_HOST + "api/startTime.do";
	public static final String POST_STORE_CIRCLE_URL = SERVER_HOST + "api/storeCircle.do";
	public static final String POST_STORE_DETAILS_URL = SERVER_HOST + "api/storeDetails.do";
	public static final String POST_STORE_JOIN_URL = SERVER_HOST + "api/storeJoin.do";
	public static final String POST_STORE_LIST_URL = SERVER_HOST + "api/storeList.do";
	public static final String POST_SUBMIT_SHOPPING_CART_URL = SERVER_HOST + "api/submitShoppingCart.do";
	public static final String POST_UPDATE_ORDER_URL = SERVER_HOST + "api/updateOrder.do";
	public static final String POST_UPDATE_SHOPPING_CART_URL = SERVER_HOST + "api/updateShoppingCart.do";
	public static final String POST_UPLOAD_URL = SERVER_HOST + "api/upload.do";
	public static final String POST_VERIFICATION_URL = SERVER_HOST + "api/verification.do";
	public static final String POST_VERSION_URL = SERVER_HOST + "api/version.do";
	/**
	 * From here the list is no longer alphabetical. Order has no effect on the values, since each
	 * initializer depends only on SERVER_HOST.
	 */
	public static final String POST_NEARBY_PARKING_IMEI_URL = SERVER_HOST + "api/nearbyParkingImei.do";
	public static final String POST_RECEIVE_RED_URL = SERVER_HOST + "api/receiveRed.do";
	public static final String POST_WASH_GOODS_DETAIL_URL = SERVER_HOST + "api/washGoodsDetail.do";
	/**
	 * The four wash entries share the wash prefix in their path segment.
	 */
	public static final String POST_WASH_SCREEN_URL = SERVER_HOST + "api/washScreen.do";
	public static final String POST_WASH_STORE_DETAIL_URL = SERVER_HOST + "api/washStoreDetail.do";
	public static final String POST_WASH_STORE_LIST_URL = SERVER_HOST + "api/washStoreList.do";
	public static final String POST_ZERO_PAY_URL = SERVER_HOST + "api/zeroPay.do";
	/**
	 * These last three names drop the POST_ prefix but are built in the same way from SERVER_HOST.
	 */
	public static final String SAOANDADD_MYCOUPON_URL = SERVER_HOST + "api/saoandaddMycoupon.do";
	public static final String SAOANDPAY_URL = SERVER_HOST + "api/saoandpay.do";
	public static final String STORE_SHEAK_PARKING = SERVER_HOST + "api/storeSheakParking.do";
}
