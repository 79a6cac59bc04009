/*
 * Sends each of the app's server calls as a POST through VolleyManager, with one static method per
 * endpoint. Each method takes RequestParams and a ReqListener built by the caller. It wraps the
 * listener in a new RequsetImpl together with the Class the reply should be read as, then passes
 * the URL, the params, that wrapper and a fixed integer to postObject. Nothing here keeps state or
 * needs calls in any order, and every method returns void. Most URLs are AppConfig constants; two
 * are built at call time from AppConfig.juheServer().
 */
package com.lordator.epark.model;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.common.addresslibrary.bean.AdressData;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.net.VolleyManager;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.My.BalanceRecordListData;
import com.lordator.epark.entity.My.CouponData;
import com.lordator.epark.entity.My.CouponListData;
import com.lordator.epark.entity.My.IntegralData;
import com.lordator.epark.entity.My.MessageListData;
import com.lordator.epark.entity.My.MonthCardListData;
import com.lordator.epark.entity.My.MyAppointData;
import com.lordator.epark.entity.My.MyCarListData;
import com.lordator.epark.entity.My.MyIntegralListData;
import com.lordator.epark.entity.My.ParkingListData;
import com.lordator.epark.entity.My.UploadData;
import com.lordator.epark.entity.Newpark.Irregularities_CitysData;
import com.lordator.epark.entity.Newpark.NearbyParingLotDataNew;
import com.lordator.epark.entity.Newpark.ParkingLocationData;
import com.lordator.epark.entity.Park.BalanceData;
import com.lordator.epark.entity.Park.ParkData;
import com.lordator.epark.entity.Park.ParkListData;
import com.lordator.epark.entity.Park.ParkingData;
import com.lordator.epark.entity.Park.PayRecordData;
import com.lordator.epark.entity.ReserveTimeData;
import com.lordator.epark.entity.StartTimeData;
import com.lordator.epark.entity.VersionData;
import com.lordator.epark.entity.order.AddressManagerListData;
import com.lordator.epark.entity.order.MyOrderData;
import com.lordator.epark.entity.order.OrderData;
import com.lordator.epark.entity.order.OrderDetailManageData;
import com.lordator.epark.entity.order.ReadyOrderData;
import com.lordator.epark.entity.order.RefundManagerData;
import com.lordator.epark.entity.order.ShoppingCartManagerData;
import com.lordator.epark.entity.service.ActivityData;
import com.lordator.epark.entity.service.AddressData;
import com.lordator.epark.entity.service.InfoData;
import com.lordator.epark.entity.service.ListData;
import com.lordator.epark.entity.service.ReservePayData;
import com.lordator.epark.entity.service.ScreenListData;
import com.lordator.epark.entity.service.SellerInfoListData;
import com.lordator.epark.entity.service.SellerListData;
import com.lordator.epark.entity.service.StoreDetailsData;
import com.lordator.epark.entity.service.StoreTypeData;
import com.lordator.epark.entity.service.WashSellerInfoData;
import com.lordator.epark.entity.service.WashStoreDetailsData;

/**
 * Has no fields and only static methods, so two calls share nothing here except what getInstance()
 * returns. To add an endpoint, copy one method and pick a URL constant, a response class and a
 * fourth-argument integer. Each method passes an integer no other method uses, except the pairs
 * sharing 114 and 158 noted below.
 */
public class SendManage {
	
	/**
	 * 登录
	 * @param params
	 * @param listener
	 */
	public static void postLogin(RequestParams params,ReqListener listener){
		
		// A fresh RequsetImpl is built on every call, so one listener can be passed to several
		// calls without sharing a wrapper. The reply is read as LoginData, the same class
		// postChangePersonalData asks for.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_LOGIN_URL,params,
				new RequsetImpl(listener, LoginData.class),
				104);
	}
	
	/**
	 * 获取验证码
	 * @param params
	 * @param listener
	 */
	public static void postVerificationCode(RequestParams params,ReqListener listener){
		
		// Object.class is passed as the target, so no specific model type is named for this reply.
		// The integer 106 is separate from the 104 that login uses.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_VERIFICATION_URL,params,
				new RequsetImpl(listener, Object.class),
				106);
	}
	
	/**
	 * 用户注册
	 * @param params
	 * @param listener
	 */
	public static void postRegister(RequestParams params,ReqListener listener){
		
		// Follows the same pattern as the verification-code call: Object.class for the reply and
		// its own integer, 107.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_REGISTER_URL,params,
				new RequsetImpl(listener, Object.class),
				107);
	}
	
	/**
	 * 忘记密码
	 * @param params
	 * @param listener
	 */
	public static void postForgetPwd(RequestParams params,ReqListener listener){
		
		// The fields this reset sends are whatever the caller put into params; nothing is added or
		// checked here before posting.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_FORGET_PWD_URL,params,
				new RequsetImpl(listener, Object.class),
				108);
	}
	
	/**
	 * 停车记录
	 * @param params
	 * @param listener
	 */
	public static void postParkingRecord(RequestParams params,ReqListener listener){
		// Uses the _TWO variant of the parking-record URL and reads ParkingListData. Its integer
		// 113 is separate from the 114 passed by the parking-lot lists.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_PARKING_RECORD_URL_TWO,params,
				new RequsetImpl(listener, ParkingListData.class),
				113);
	}
	
	/**
	 * 修改密码
	 * @param params
	 * @param listener
	 */
	public static void postChangePwd(RequestParams params,ReqListener listener){
		
		// Password change: reply read as Object.class, integer 109.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CHANGE_PWD_URL,params,
				new RequsetImpl(listener, Object.class),
				109);
	}
	/**
	 * 支付密码
	 * @param params
	 * @param listener
	 */
	public static void postPayPwd(RequestParams params,ReqListener listener){
		
		// The integer 148 is outside the run used by the methods around it, so a method's integer
		// cannot be worked out from where it sits in the class; read it from the call.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_PAY_PWD_URL,params,
				new RequsetImpl(listener, Object.class),
				148);
	}
	
	/**
	 * 退出登录
	 * @param params
	 * @param listener
	 */
	public static void postQuitLogin(RequestParams params,ReqListener listener){
		
		// Logout is posted like any other request, and nothing here clears local login data. Any
		// such cleanup is up to the caller.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_QUIT_LOGIN_URL,params,
				new RequsetImpl(listener, Object.class),
				110);
	}
	
	/**
	 * 头像上传
	 * @param params
	 * @param listener
	 */
	public static void postUpload(RequestParams params,ReqListener listener){
		
		// The avatar upload still goes through postObject with ordinary RequestParams, so what is
		// sent depends entirely on how the caller filled params. The reply is read as UploadData.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_UPLOAD_URL,params,
				new RequsetImpl(listener, UploadData.class),
				111);
	}
	
	/**
	 * 修改个人信息
	 * @param params
	 * @param listener
	 */
	public static void postChangePersonalData(RequestParams params,ReqListener listener){
		
		// Reads the reply as LoginData, the class postLogin uses, with its own integer 112.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CHANGE_PERSONAL_DATA_URL,params,
				new RequsetImpl(listener, LoginData.class),
				112);
	}
	
	/**
	 * 停车列表
	 * @param params
	 * @param listener
	 */
	public static void postParkingList(RequestParams params,ReqListener listener){
		
		// Reads ParkListData and passes 114 as the fourth argument.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_PARKING_LIST_URL,params,
				new RequsetImpl(listener, ParkListData.class),
				114);
	}
	
	/**
	 * 停车列表
	 * @param params
	 * @param listener
	 */
	public static void postSheakParkingList(RequestParams params,ReqListener listener){
		
		// Uses the same response class and the same integer, 114, as postParkingList and differs
		// only in URL. Anything that separates requests by that integer alone sees these two as
		// one.
		VolleyManager.getInstance().postObject(
				AppConfig.STORE_SHEAK_PARKING,params,
				new RequsetImpl(listener, ParkListData.class),
				114);
	}
	
	/**
	 * 意见反馈
	 * @param params
	 * @param listener
	 */
	public static void postFeedback(RequestParams params,ReqListener listener){
		// Feedback: the reply is read as Object.class, integer 116.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_FEEDBACK_URL,params,
				new RequsetImpl(listener, Object.class),
				116);
	}
	
	/**
	 * 停车详情
	 * @param params
	 * @param listener		
	 */
	public static void postParkingDetail(RequestParams params,ReqListener listener){
		
		// Reads the detail reply as ParkListData, the same class the list calls use, not the
		// ParkingData that postParkDetail reads.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_PARKING_DETAIL_URL,params,
				new RequsetImpl(listener, ParkListData.class),
				115);
	}
	
	/**
	 * 消费记录
	 * @param params
	 * @param listener
	 */
	public static void postConsumeRecord(RequestParams params,ReqListener listener){
		
		// The consumption history is read as BalanceRecordListData, integer 117.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CONSUME_RECORD_URL,params,
				new RequsetImpl(listener, BalanceRecordListData.class),
				117);
	}
	
	/**
	 * 月卡列表
	 * @param params
	 * @param listener
	 */
	public static void postMonthCardList(RequestParams params,ReqListener listener){
		
		// Uses the _TWO variant of the month-card list URL. All three month-card calls read
		// MonthCardListData, with integers 122, 121 and 120.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_MONTH_CARD_LIST_URL_TWO,params,
				new RequsetImpl(listener, MonthCardListData.class),
				122);
	}
	
	/**
	 * 我的月卡列表
	 * @param params
	 * @param listener
	 */
	public static void postMyMonthCard(RequestParams params,ReqListener listener){
		
		// The user's own cards are read as MonthCardListData, the same class as the full list,
		// integer 121.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_MY_MONTH_CARD_URL,params,
				new RequsetImpl(listener, MonthCardListData.class),
				121);
	}
	
	/**
	 * 购买月卡
	 * @param params
	 * @param listener
	 */
	public static void postMonthCard(RequestParams params,ReqListener listener){
		
		// The purchase reply is also read as MonthCardListData, so it is parsed in the list's
		// shape, with integer 120.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_MONTH_CARD_URL,params,
				new RequsetImpl(listener, MonthCardListData.class),
				120);
	}
	
	/**
	 * 商家列表
	 * @param params
	 * @param listener
	 */
	public static void postStoreList(RequestParams params,ReqListener listener){
		
		// Reads SellerListData, while the car-wash and recommended store lists below read
		// SellerInfoListData instead.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_STORE_LIST_URL,params,
				new RequsetImpl(listener, SellerListData.class),
				118);
	}
	/**
	 * 洗车商家列表
	 * @param params
	 * @param listener
	 */
	public static void postWashStoreList(RequestParams params,ReqListener listener){
		
		// The integer 1181 has four digits while its neighbours have three, so these integers do
		// not form one contiguous range.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_WASH_STORE_LIST_URL,params,
				new RequsetImpl(listener, SellerInfoListData.class),
				1181);
	}
	/**
	 * 推荐商家列表
	 * @param params
	 * @param listener
	 */
	public static void postRecommendStoreList(RequestParams params,ReqListener listener){
		
		// Shares SellerInfoListData with the car-wash list but keeps its own integer, 173.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_RECOMMEND_STORE_URL,params,
				new RequsetImpl(listener, SellerInfoListData.class),
				173);
	}
	/**
	 * 获取商家详情
	 * @param params
	 * @param listener
	 */
	public static void postStoreDetail(RequestParams params,ReqListener listener){
		
		// Store detail is read as StoreDetailsData, integer 119.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_STORE_DETAILS_URL,params,
				new RequsetImpl(listener, StoreDetailsData.class),
				119);
	}
	
	/**
	 * 查询余额
	 * @param params
	 * @param listener
	 */
	public static void postBalance(RequestParams params,ReqListener listener){
		
		// The balance reply is read as IntegralData, integer 128.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_BALANCE_URL,params,
				new RequsetImpl(listener, IntegralData.class),
				128);
	}
	
	/**
	 * 我的爱车
	 * @param params
	 * @param listener
	 */
	public static void postMyCar(RequestParams params,ReqListener listener){
		
		// The car list is read as MyCarListData, integer 123. The add and delete calls that follow
		// read Object.class, so neither gives back a typed list.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_MY_CAR_URL,params,
				new RequsetImpl(listener, MyCarListData.class),
				123);
	}
	
	/**
	 * 添加车辆
	 * @param params
	 * @param listener
	 */
	public static void postAddMyCar(RequestParams params,ReqListener listener){
		
		// Add car: Object.class, integer 124.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_ADD_CAR_URL,params,
				new RequsetImpl(listener, Object.class),
				124);
	}
	
	/**
	 * 删除车辆
	 * @param params
	 * @param listener
	 */
	public static void postDelMyCar(RequestParams params,ReqListener listener){
		
		// Delete car: Object.class, integer 125.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_DEL_MY_CAR_URL,params,
				new RequsetImpl(listener, Object.class),
				125);
	}
	
	/**
	 * 我的消息
	 * @param params
	 * @param listener
	 */
	public static void postMyMessage(RequestParams params,ReqListener listener){
		
		// Messages are read as MessageListData, integer 126.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_MY_MESSAGE_URL,params,
				new RequsetImpl(listener, MessageListData.class),
				126);
	}
	
	/**
	 * 我的积分
	 * @param params
	 * @param listener
	 */
	public static void postMyIntegral(RequestParams params,ReqListener listener){
		
		// Posts to the POST_MY_APPRANK_URL constant and reads MyIntegralListData, integer 127.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_MY_APPRANK_URL,params,
				new RequsetImpl(listener, MyIntegralListData.class),
				127);
	}
	
	/**
	 * 	删除停车记录
	 * @param params
	 * @param listener
	 */
	public static void postMyDelParking(RequestParams params,ReqListener listener){
		
		// Reads MyIntegralListData, the same class as the points list, with integer 129.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_DEL_PARKING_URL,params,
				new RequsetImpl(listener, MyIntegralListData.class),
				129);
	}
	
	/**
	 * 	获取新版本信息
	 * @param params
	 * @param listener
	 */
	public static void postVersion(RequestParams params,ReqListener listener){
		
		// Version info is read as VersionData, integer 130.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_VERSION_URL,params,
				new RequsetImpl(listener, VersionData.class),
				130);
	}
	
	/**
	 * 设备的新用户红包
	 * @param params
	 * @param listener
	 */
	public static void getNearbyParkingIMEI(RequestParams params,ReqListener listener){
		// Despite the get prefix this posts like every other method. The reply is requested as
		// String rather than a model class, with integer 306.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_NEARBY_PARKING_IMEI_URL,params,
				new RequsetImpl(listener, String.class),
				306);
	}
	
	/**
	 * 领取红包
	 * @param params
	 * @param listener
	 */
	public static void getRedPacket(RequestParams params,ReqListener listener){
		// Also a POST despite the get prefix. The reply is requested as String, integer 331.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_RECEIVE_RED_URL,params,
				new RequsetImpl(listener, String.class),
				331);
	}
	
	/**
	 * 	获取商家分类菜单
	 * @param params
	 * @param listener
	 */
	public static void postGetStoreType(RequestParams params,ReqListener listener){
		
		// The store category menu is read as StoreTypeData, integer 131.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_GET_STORE_TYPE_URL,params,
				new RequsetImpl(listener, StoreTypeData.class),
				131);
	}
	
	/**
	 * 	获取活动列表
	 * @param params
	 * @param listener
	 */
	public static void postGetActivity(RequestParams params,ReqListener listener){
		
		// Reads ActivityData, the same class postActivityDetail reads, with integer 132.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_GET_ACTIVITY_URL,params,
				new RequsetImpl(listener, ActivityData.class),
				132);
	}
	
	/**
	 * 	获取附近商圈
	 * @param params
	 * @param listener
	 */
	public static void postStoreCircle(RequestParams params,ReqListener listener){
		
		// Reads AddressData from the service entity package. This is a separate class from the
		// AdressData that postGetAreaList uses.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_STORE_CIRCLE_URL,params,
				new RequsetImpl(listener, AddressData.class),
				133);
	}
	
	/**
	 * 	余额支付月卡
	 * @param params
	 * @param listener
	 */
	public static void postBalancePay(RequestParams params,ReqListener listener){
		
		// Paying for a month card from the balance reads BalanceData, integer 134.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_BALANCE_PAY_URL,params,
				new RequsetImpl(listener, BalanceData.class),
				134);
	}
	
	/**
	 * 	支付宝充值
	 * @param params
	 * @param listener
	 */
	public static void postPayRecord(RequestParams params,ReqListener listener){
		
		// Reads PayRecordData, the class most of the payment and scan calls below also read,
		// integer 135.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_PAY_RECORD_URL,params,
				new RequsetImpl(listener, PayRecordData.class),
				135);
	}
	/**
	 * 	预约支付
	 * @param params
	 * @param listener
	 */
	public static void postReservePayRecord(RequestParams params,ReqListener listener){
		
		// Reservation payment is read as ReservePayData, integer 162.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_RESERVE_PAY_URL,params,
				new RequsetImpl(listener, ReservePayData.class),
				162);
	}
	
	/**
	 * 微信支付
	 * @param params
	 * @param listener
	 */
	public static void postwxPay(RequestParams params,ReqListener listener){
		// WXpayData has no import, so Java resolves it from this same package. The URL is the
		// WXPAY_NOTFY_URL constant and the integer is 141.
		VolleyManager.getInstance().postObject(
				AppConfig.WXPAY_NOTFY_URL,params,
				new RequsetImpl(listener, WXpayData.class),
				141);
	}
	/**
	 * 预约微信支付
	 * @param params
	 * @param listener
	 */
	public static void postReserveWxPay(RequestParams params,ReqListener listener){
		// Reads the same WXpayData as postwxPay but posts to its own URL with integer 163.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_RESERVE_WXPAY_URL,params,
				new RequsetImpl(listener, WXpayData.class),
				163);
	}
	
	/**
	 * 商家入住
	 * @param params
	 * @param listener
	 */
	public static void postStoreJoin(RequestParams params,ReqListener listener){
		// The store join application reads Object.class, integer 136.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_STORE_JOIN_URL,params,
				new RequsetImpl(listener, Object.class),
				136);
	}
	
	/**
	 * 我的优惠券
	 * @param params
	 * @param listener
	 */
	public static void postMyCoupon(RequestParams params,ReqListener listener){
		// Coupons are read as CouponListData, integer 137.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_MY_COUPON_URL,params,
				new RequsetImpl(listener, CouponListData.class),
				137);
	}
	
	/**
	 * 预约记车
	 * @param params
	 * @param listener
	 */
	public static void postAppointCar(RequestParams params,ReqListener listener){
		// The appointment reply is read as PayRecordData, integer 138.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_APPOINT_CAR_URL,params,
				new RequsetImpl(listener, PayRecordData.class),
				138);
	}
	
	/**
	 * 我的预约
	 * @param params
	 * @param listener
	 */
	public static void postMyAppoint(RequestParams params,ReqListener listener){
		// Appointments are read as MyAppointData, integer 139.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_MY_APPOINT_URL,params,
				new RequsetImpl(listener, MyAppointData.class),
				139);
	}
	
	/**
	 * 扫码支付
	 * @param params
	 * @param listener
	 */
	public static void postScanPay(RequestParams params,ReqListener listener){
		// Scan payment: PayRecordData, integer 143.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_SCAN_PAY_URL,params,
				new RequsetImpl(listener, PayRecordData.class),
				143);
	}
	/**
	 * 扫码支付
	 * @param params
	 * @param listener
	 */
	public static void postScanPayCopy(RequestParams params,ReqListener listener){
		// Same URL and same response class as postScanPay; only the fourth argument differs, 199
		// instead of 143. That integer is the only thing that separates the two requests.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_SCAN_PAY_URL,params,
				new RequsetImpl(listener, PayRecordData.class),
				199);
	}
	/**
	 * 扫码领取优惠券
	 * @param params
	 * @param listener
	 */
	public static void saoAndAddMyCoupon(RequestParams params,ReqListener listener){
		// Scan-to-claim reads PayRecordData, integer 197.
		VolleyManager.getInstance().postObject(
				AppConfig.SAOANDADD_MYCOUPON_URL,params,
				new RequsetImpl(listener, PayRecordData.class),
				197);
	}
	/**
	 * 扫码支付
	 * @param params
	 * @param listener
	 */
	public static void saoAndPay(RequestParams params,ReqListener listener){
		// Reads ParkData, unlike the other scan calls, which read PayRecordData. The integer is
		// 198.
		VolleyManager.getInstance().postObject(
				AppConfig.SAOANDPAY_URL,params,
				new RequsetImpl(listener, ParkData.class),
				198);
	}
	
	/**
	 * 领取优惠券
	 * @param params
	 * @param listener
	 */
	public static void postGetCoupon(RequestParams params,ReqListener listener){
		// Claiming a coupon reads Object.class, integer 140.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_GET_COUPON_URL,params,
				new RequsetImpl(listener, Object.class),
				140);
	}
	
	/**
	 * 搜索停车场
	 * @param params
	 * @param listener
	 */
	public static void postSearchPark(RequestParams params,ReqListener listener){
		// Park search shares ParkListData with the parking lists but passes its own integer, 142.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_SEARCH_PARK_URL,params,
				new RequsetImpl(listener, ParkListData.class),
				142);
	}
	
	/**
	 * 零元支付
	 * @param params
	 * @param listener
	 */
	public static void postZeroPay(RequestParams params,ReqListener listener){
		// The zero-amount payment reads Object.class, integer 144.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_ZERO_PAY_URL,params,
				new RequsetImpl(listener, Object.class),
				144);
	}
	
	/**
	 * 停车场详情
	 * @param params
	 * @param listener
	 */
	public static void postParkDetail(RequestParams params,ReqListener listener){
		// Reads ParkingData, a different class from the ParkListData that postParkingDetail reads.
		// The integer is 145.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_PARK_DETAIL_URL,params,
				new RequsetImpl(listener, ParkingData.class),
				145);
	}
	
	/**
	 * 取消停车
	 * @param params
	 * @param listener
	 */
	public static void postCancleCar(RequestParams params,ReqListener listener){
		// Posts to POST_CANCLE_APPOINT_URL with Object.class and integer 146.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CANCLE_APPOINT_URL,params,
				new RequsetImpl(listener, Object.class),
				146);
	}
	
	/**
	 * 取消预约
	 * @param params
	 * @param listener
	 */
	public static void postCancleAppoint(RequestParams params,ReqListener listener){
		// Posts to POST_PARKING_RESERVE_URL with Object.class and integer 159.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_PARKING_RESERVE_URL,params,
				new RequsetImpl(listener, Object.class),
				159);
	}
	
	/**
	 * 获取活动详情
	 * @param params
	 * @param listener
	 */
	public static void postActivityDetail(RequestParams params,ReqListener listener){
		// Activity detail reads ActivityData again, integer 147.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_ACTIVITY_DETAIL_URL,params,
				new RequsetImpl(listener, ActivityData.class),
				147);
	}
	
	/**
	 * 获取最新消息
	 * @param params
	 * @param listener
	 */
	public static void postNewMessage(RequestParams params,ReqListener listener){
		// The latest messages are read as InfoData, integer 149.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_NEW_MESSAGES_URL,params,
				new RequsetImpl(listener, InfoData.class),
				149);
	}
	
	/**
	 * 设为已读消息
	 * @param params
	 * @param listener
	 */
	public static void postReadMessage(RequestParams params,ReqListener listener){
		// Marking messages read uses Object.class, integer 150.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_READ_MESSAGES_URL,params,
				new RequsetImpl(listener, Object.class),
				150);
	}
	
	/**
	 * 获取我的条码
	 * @param params
	 * @param listener
	 */
	public static void postMyBarcode(RequestParams params,ReqListener listener){
		// The barcode reply is read as BalanceData, the class postBalancePay uses, with integer
		// 151.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_MY_BARCODE_URL,params,
				new RequsetImpl(listener, BalanceData.class),
				151);
	}
	
	/**
	 * 设置预约开始时间范围
	 * @param params
	 * @param listener
	 */
	public static void postSetStartTime(RequestParams params,ReqListener listener){
		// Setting the start-time range reads Object.class, integer 152.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_SET_START_TIME_URL,params,
				new RequsetImpl(listener, Object.class),
				152);
	}
	
	/**
	 * 获取预约结束时间
	 * @param params
	 * @param listener
	 */
	public static void postReserveTime(RequestParams params,ReqListener listener){
		// From here on the RequsetImpl type argument is written out. Generics are erased at
		// runtime, so the Class argument alone decides the reply type. This call reads
		// ReserveTimeData with integer 153.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_RESERVE_TIEM_URL,params,
				new RequsetImpl< ReserveTimeData>(listener, ReserveTimeData.class),
				153);
	}
	
	/**
	 * 获取开始时间列表
	 * @param params
	 * @param listener
	 */
	public static void postStartTime(RequestParams params,ReqListener listener){
		// The start-time list is read as StartTimeData, integer 156.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_START_TIME_URL,params,
				new RequsetImpl< StartTimeData>(listener, StartTimeData.class),
				156);
	}
	
	/**
	 * 领取抵用券
	 * @param params
	 * @param listener
	 */
	public static void postGiveCoupon(RequestParams params,ReqListener listener){
		// Reads ListData, integer 157.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_GIVE_COUPON_URL,params,
				new RequsetImpl< ListData>(listener, ListData.class),
				157);
	}
	
	/**
	 * 自动选择优惠券
	 * @param params
	 * @param listener
	 */
	public static void useCoupon(RequestParams params,ReqListener listener){
		// Reads ListData and passes 158, the same integer that useOrderCoupon passes for its own
		// URL.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_COUPON_URL,params,
				new RequsetImpl< ListData>(listener, ListData.class),
				158);
	}
	
	/**
	 * 优惠券筛选
	 * @param params
	 * @param listener
	 */
	public static void chooseCoupon(RequestParams params,ReqListener listener){
		// The coupon filter reads CouponData, integer 160.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CHOOSE_COUPON_NEW_URL,params,
				new RequsetImpl< CouponData>(listener, CouponData.class),
				160);
	}
	
	
	/**
	 * 保存记录
	 * @param params
	 * @param listener
	 */
	public static void addRecord(RequestParams params,ReqListener listener){
		// Saving a record reads Object.class, integer 161.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_ADD_RECORD_URL,params,
				new RequsetImpl< Object>(listener, Object.class),
				161);
	}
	
	
	/**
	 * 获取二级分类
	 * @param params
	 * @param listener
	 */
	public static void postWashScreen(RequestParams params,ReqListener listener){
		// Second-level categories are read as ScreenListData, integer 170.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_WASH_SCREEN_URL,params,
				new RequsetImpl< ScreenListData>(listener, ScreenListData.class),
				170);
	}
	
	
	/**
	 * 汽配保养店详情
	 * @param params
	 * @param listener
	 */
	public static void postWashStoreDetail(RequestParams params,ReqListener listener){
		// The car-wash store detail is read as WashStoreDetailsData, integer 171.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_WASH_STORE_DETAIL_URL,params,
				new RequsetImpl< WashStoreDetailsData>(listener, WashStoreDetailsData.class),
				171);
	}
	/**
	 * 汽配保养商品详情
	 * @param params
	 * @param listener
	 */
	public static void postWashGoodsDetail(RequestParams params,ReqListener listener){
		// Goods detail is read as WashSellerInfoData, integer 172.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_WASH_GOODS_DETAIL_URL,params,
				new RequsetImpl< WashSellerInfoData>(listener, WashSellerInfoData.class),
				172);
	}
	
	/**
	 * 添加收货地址
	 * @param params
	 * @param listener
	 */
	public static void postAddAddress(RequestParams params,ReqListener listener){
		// Adding an address reads Object.class, integer 175, while the choose, edit and delete
		// calls below read AddressManagerListData.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_ADD_ADDRESS_LIST_URL,params,
				new RequsetImpl< Object>(listener, Object.class),
				175);
	}
	
	/**
	 * 选择收货地址
	 * @param params
	 * @param listener
	 */
	public static void postChoiceAddress(RequestParams params,ReqListener listener){
		// The choice list is read as AddressManagerListData, integer 174.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CHOICE_ADDRESS_LIST_URL,params,
				new RequsetImpl< AddressManagerListData>(listener, AddressManagerListData.class),
				174);
	}
	/**
	 * 编辑收货地址
	 * @param params
	 * @param listener
	 */
	public static void postEditAddress(RequestParams params,ReqListener listener){
		// Editing an address reads AddressManagerListData, integer 177.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_EDIT_ADDRESS_URL,params,
				new RequsetImpl< AddressManagerListData>(listener, AddressManagerListData.class),
				177);
	}
	/**
	 * 删除收货地址
	 * @param params
	 * @param listener
	 */
	public static void postDelAddress(RequestParams params,ReqListener listener){
		// Deleting an address reads AddressManagerListData, integer 178.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_DEL_ADDRESS_URL,params,
				new RequsetImpl< AddressManagerListData>(listener, AddressManagerListData.class),
				178);
	}
	/**
	 * 获取区域列表
	 * @param params
	 * @param listener
	 */
	public static void postGetAreaList(RequestParams params,ReqListener listener){
		// Reads AdressData from the address library package, with the name spelled as it stands;
		// integer 176.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_GET_AREA_LIST_URL,params,
				new RequsetImpl< AdressData>(listener, AdressData.class),
				176);
	}
	
	/**
	 * 预下单
	 * @param params
	 * @param listener
	 */
	public static void postReadyOrder(RequestParams params,ReqListener listener){
		// The pre-order is read as ReadyOrderData, integer 179. postSaveOrder is a separate call
		// that returns OrderData.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_READY_ORDER_URL,params,
				new RequsetImpl< ReadyOrderData>(listener, ReadyOrderData.class),
				179);
	}
	/**
	 * 保存订单
	 * @param params
	 * @param listener
	 */
	public static void postSaveOrder(RequestParams params,ReqListener listener){
		// Saving the order reads OrderData, integer 180.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_SAVE_ORDER_URL,params,
				new RequsetImpl< OrderData>(listener, OrderData.class),
				180);
	}
	
	/**
	 * 订单页面自动选择优惠券
	 * @param params
	 * @param listener
	 */
	public static void useOrderCoupon(RequestParams params,ReqListener listener){
		// Posts to a different URL from useCoupon but with the same ListData class and the same
		// integer 158, so that integer cannot tell the two coupon picks apart.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_ORDER_COUPON_URL,params,
				new RequsetImpl< ListData>(listener, ListData.class),
				158);
	}
	
	/**
	 * 我的订单
	 * @param params
	 * @param listener
	 */
	public static void getMyOrder(RequestParams params,ReqListener listener){
		// Orders are read as MyOrderData, integer 181.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_MY_ORDER_URL,params,
				new RequsetImpl< MyOrderData>(listener, MyOrderData.class),
				181);
	}
	
	/**
	 * 修改订单
	 * @param params
	 * @param listener
	 */
	public static void setUpdateOrder(RequestParams params,ReqListener listener){
		// The order update also reads MyOrderData, integer 182.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_UPDATE_ORDER_URL,params,
				new RequsetImpl< MyOrderData>(listener, MyOrderData.class),
				182);
	}
	/**
	 * 获取订单详情
	 * @param params
	 * @param listener
	 */
	public static void getOrderDetail(RequestParams params,ReqListener listener){
		// Order detail is read as OrderDetailManageData, integer 183.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_ORDER_DETAIL_URL,params,
				new RequsetImpl< OrderDetailManageData>(listener, OrderDetailManageData.class),
				183);
	}
	/**
	 * 查询购物车
	 * @param params
	 * @param listener
	 */
	public static void getShoppingCartList(RequestParams params,ReqListener listener){
		// The cart is read as ShoppingCartManagerData, integer 184. The add, delete, update and
		// submit calls below all read Object.class, with integers 185 to 188 in order.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_SHOPPING_CART_URL,params,
				new RequsetImpl< ShoppingCartManagerData>(listener, ShoppingCartManagerData.class),
				184);
	}
	/**
	 * 添加到购物车
	 * @param params
	 * @param listener
	 */
	public static void addShoppingCart(RequestParams params,ReqListener listener){
		// Add to cart: Object.class, integer 185.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_ADD_SHOPPING_CART_URL,params,
				new RequsetImpl< Object>(listener, Object.class),
				185);
	}
	/**
	 * 删除到购物车
	 * @param params
	 * @param listener
	 */
	public static void delShoppingCart(RequestParams params,ReqListener listener){
		// Delete from cart: Object.class, integer 186.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_DEL_SHOPPING_CART_URL,params,
				new RequsetImpl< Object>(listener, Object.class),
				186);
	}
	/**
	 * 更新到购物车
	 * @param params
	 * @param listener
	 */
	public static void updateShoppingCart(RequestParams params,ReqListener listener){
		// Update cart: Object.class, integer 187.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_UPDATE_SHOPPING_CART_URL,params,
				new RequsetImpl< Object>(listener, Object.class),
				187);
	}
	/**
	 * 结算确认页面获取数据
	 * @param params
	 * @param listener
	 */
	public static void submitShoppingCart(RequestParams params,ReqListener listener){
		// Reads Object.class even though the confirmation page takes data from this reply; integer
		// 188.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_SUBMIT_SHOPPING_CART_URL,params,
				new RequsetImpl< Object>(listener, Object.class),
				188);
	}
	/**
	 * 申请退款
	 * @param params
	 * @param listener
	 */
	public static void setApplyRefund(RequestParams params,ReqListener listener){
		// The refund request reads Object.class, integer 189.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_APPLY_REFUND_URL,params,
				new RequsetImpl< Object>(listener, Object.class),
				189);
	}
	/**
	 * 查看退款信息
	 * @param params
	 * @param listener
	 */
	public static void getRefundContext(RequestParams params,ReqListener listener){
		// Refund info is read as RefundManagerData. The evaluate and remind-ship calls read the
		// same class.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_REFUNF_CONTEXT_URL,params,
				new RequsetImpl< RefundManagerData>(listener, RefundManagerData.class),
				190);
	}
	
	/**
	 * 评价订单
	 * @param params
	 * @param listener
	 */
	public static void setEvaluateOrder(RequestParams params,ReqListener listener){
		// Evaluation reads RefundManagerData with integer 192, one above the remind-ship call that
		// follows.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_ORDER_EVALUATE_URL,params,
				new RequsetImpl< RefundManagerData>(listener, RefundManagerData.class),
				192);
	}
	
	/**
	 * 提醒发货
	 * @param params
	 * @param listener
	 */
	public static void getRemindShip(RequestParams params,ReqListener listener){
		// Reads RefundManagerData with integer 191, even though it appears after the evaluation
		// call.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_REMIND_SHIP_URL,params,
				new RequsetImpl< RefundManagerData>(listener, RefundManagerData.class),
				191);
	}
	/**
	 * 支付宝配置返回结果
	 * @param params
	 * @param listener
	 */
	public static void setPayRecord(RequestParams params,ReqListener listener){
		// The payment result is read as PayRecordData, integer 193.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_SET_PAY_RECORD_URL,params,
				new RequsetImpl< PayRecordData>(listener, PayRecordData.class),
				193);
	}
	
	/**
	 * Posts to POST_APP_PAY_CARD_URL and reads the reply as PayRecordData.
	 */
	public static void setAppPayRecord(RequestParams params,ReqListener listener){
		// Same pattern as setPayRecord; only the URL and the integer 194 differ.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_APP_PAY_CARD_URL,params,
				new RequsetImpl< PayRecordData>(listener, PayRecordData.class),
				194);
	}
	
	/**
	 * Fetches payment info from POST_APP_GETPAYINFO_URL, read as PayRecordData.
	 */
	public static void setAppGetpayinfo(RequestParams params,ReqListener listener){
		// Integer 195 follows on from the 194 used just above.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_APP_GETPAYINFO_URL,params,
				new RequsetImpl< PayRecordData>(listener, PayRecordData.class),
				195);
	}
	
	/**
	 * Posts to POST_CHECKPARK_URL and reads the reply as PayRecordData.
	 */
	public static void checkPark(RequestParams params,ReqListener listener){
		// Integer 196 is the last of the run that starts at 193.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CHECKPARK_URL,params,
				new RequsetImpl< PayRecordData>(listener, PayRecordData.class),
				196);
	}
	
	/**
	 * Posts to the POST_PARKINGLOTS_NEW constant and reads NearbyParingLotDataNew.
	 */
	public static void getParkingLots(RequestParams params,ReqListener listener){
		// The integer 302 belongs to the 300-range group that starts here.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_PARKINGLOTS_NEW,params,
				new RequsetImpl< NearbyParingLotDataNew>(listener, NearbyParingLotDataNew.class),
				302);
	}
	/**
	 * Posts to POST_PARKINGLOCATION and reads ParkingLocationData.
	 */
	public static void getParkingLocation(RequestParams params,ReqListener listener){
		// Integer 333, the highest in the class.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_PARKINGLOCATION,params,
				new RequsetImpl< ParkingLocationData>(listener, ParkingLocationData.class),
				333);
	}
	/**
	 * Unlike most methods, the URL is not one constant but is put together on every call.
	 */
	public static void IllegalInquiry_getCityData(RequestParams params,ReqListener listener){
		// The path is appended without a leading slash, so the joined URL is only well-formed if
		// juheServer() returns a base that ends with a separator. Integer 303.
		VolleyManager.getInstance().postObject(
				AppConfig.juheServer() + "wz/carPre",params,
				new RequsetImpl< Irregularities_CitysData>(listener, Irregularities_CitysData.class),
				303);
	}
	/**
	 * 违章查询
	 */
	public static void IllegalInquiry_getQueryResults(RequestParams params,ReqListener listener){
		// The query result is requested as String rather than a model class, integer 305.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_ILLEGAL_QUERY_URL,params,
				new RequsetImpl<String>(listener, String.class),
				305);
	}
	/**
	 * 附近车位
	 */
	public static void getNearbyParkingSpace(RequestParams params,ReqListener listener){
		// Nearby spaces are read as String, integer 300.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_NEARBY_PARKING_SPACE_URL,params,
				new RequsetImpl<String>(listener, String.class),
				300);
	}
	/**
	 * 获取三方当前车位优惠券或高级券
	 */
	public static void getParkingSpaceCoupon(RequestParams params,ReqListener listener){
		// Reads String, integer 329. Claiming is a separate call, receiveParkingSpaceCoupon.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_PARKING_SPACE_COUPON_URL,params,
				new RequsetImpl<String>(listener, String.class),
				329);
	}
	/**
	 * 领取优惠券
	 */
	public static void receiveParkingSpaceCoupon(RequestParams params,ReqListener listener){
		// Claiming reads String, integer 330, which directly follows the lookup's 329.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_RECEIVE_COUPON_URL,params,
				new RequsetImpl<String>(listener, String.class),
				330);
	}
	/**
	 * 车位故事列表
	 */
	public static void getCarStoryList(RequestParams params,ReqListener listener){
		// The story calls use integers 321 to 326 in order, and all of them read String.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CAR_ARTICLE_LIST_URL,params,
				new RequsetImpl<String>(listener, String.class),
				321);
	}
	/**
	 * 车位故事详情
	 */
	public static void getCarStoryDetails(RequestParams params,ReqListener listener){
		// Story detail: String, integer 322.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CAR_ARTICLE_DETAIL_URL,params,
				new RequsetImpl<String>(listener, String.class),
				322);
	}
	/**
	 * 点赞：1文章 2评论
	 */
	public static void setCarStoryThumbsUp(RequestParams params,ReqListener listener){
		// Whether an article or a comment is liked depends on the value the caller puts in params,
		// not on anything here. Integer 323.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CAR_ARTICLE_THUMBS_URL,params,
				new RequsetImpl<String>(listener, String.class),
				323);
	}
	/**
	 * 留言
	 */
	public static void setCarStoryComment(RequestParams params,ReqListener listener){
		// Posting a comment reads String, integer 324.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CAR_ARTICLE_COMMENT_URL,params,
				new RequsetImpl<String>(listener, String.class),
				324);
	}
	/**
	 * 打赏：微信下单
	 */
	public static void getCarStoryRewardWxpay(RequestParams params,ReqListener listener){
		// The tip order placed through the wx payment URL reads String, integer 325.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CAR_ARTICLE_REWARD_WXPAY_URL,params,
				new RequsetImpl<String>(listener, String.class),
				325);
	}
	/**
	 * 打赏：支付宝下单
	 */
	public static void getCarStoryRewardAlipay(RequestParams params,ReqListener listener){
		// The tip order placed through the Alipay URL reads String, integer 326.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CAR_ARTICLE_REWARD_ALIPAY_URL,params,
				new RequsetImpl<String>(listener, String.class),
				326);
	}
	/**
	 * 现金红包余额
	 */
	public static void getCashBonus(RequestParams params,ReqListener listener){
		// The cash bonus balance reads String, integer 310.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CASH_BONUS_URL,params,
				new RequsetImpl<String>(listener, String.class),
				310);
	}
	/**
	 * 现金红包明细
	 */
	public static void getCashBonusDetails(RequestParams params,ReqListener listener){
		// Bonus details read String, integer 311.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_CASH_BONUS_DETAILS_URL,params,
				new RequsetImpl<String>(listener, String.class),
				311);
	}
	/**
	 * 已分享的车主或商家数
	 */
	public static void getShareProfit(RequestParams params,ReqListener listener){
		// The share count reads String, integer 314.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_SHARE_PROFIT_URL,params,
				new RequsetImpl<String>(listener, String.class),
				314);
	}
	/**
	 * 分享赠送积分
	 */
	public static void getShareProfitIntegral(RequestParams params,ReqListener listener){
		// Share points read String, integer 315.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_SHARE_INTEGRAL_URL,params,
				new RequsetImpl<String>(listener, String.class),
				315);
	}
	/**
	 * 我的代金券
	 */
	public static void getMyVoucher(RequestParams params,ReqListener listener){
		// Vouchers read String, integer 316.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_MY_VOUCHER_URL,params,
				new RequsetImpl<String>(listener, String.class),
				316);
	}
	/**
	 * 代金券商家的门店
	 */
	public static void getBusinessBranchs(RequestParams params,ReqListener listener){
		// The voucher store branches read String, integer 317.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_BUSINESS_BRANCHS_URL,params,
				new RequsetImpl<String>(listener, String.class),
				317);
	}
	/**
	 * 收益明细
	 */
	public static void getProfitDetails(RequestParams params,ReqListener listener){
		// Profit details read String, integer 318.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_PROFIT_DETAILS_URL,params,
				new RequsetImpl<String>(listener, String.class),
				318);
	}
	/**
	 * 月收益
	 */
	public static void getProfitMonth(RequestParams params,ReqListener listener){
		// Monthly profit reads String, integer 319.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_PROFIT_MONTH_URL,params,
				new RequsetImpl<String>(listener, String.class),
				319);
	}
	/**
	 * 提现记录
	 */
	public static void getExtractRecord(RequestParams params,ReqListener listener){
		// The withdrawal history reads String, integer 320.
		VolleyManager.getInstance().postObject(
				AppConfig.POST_EXTRACT_RECORD_URL,params,
				new RequsetImpl<String>(listener, String.class),
				320);
	}
	/**
	 * Builds its URL from juheServer() the same way IllegalInquiry_getCityData does and reads the
	 * same Irregularities_CitysData class.
	 */
	public static void IllegalInquiry_getSupportCitys(RequestParams params,ReqListener listener){
		// Only the path and the integer 304 differ from the city-data call. The same
		// trailing-separator requirement on the base applies.
		VolleyManager.getInstance().postObject(
				AppConfig.juheServer() + "wz/citys",params,
				new RequsetImpl< Irregularities_CitysData>(listener, Irregularities_CitysData.class),
				304);
	}
}
