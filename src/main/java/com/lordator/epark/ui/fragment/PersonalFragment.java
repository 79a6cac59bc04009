/*
 * Shows the personal centre screen and routes its menu taps to the matching activities. On every
 * resume, isLogin reads the persisted login data and fills the avatar, name and rank views. When
 * someone is logged in, it then requests the new-message flag and the barcode through SendManage,
 * and those replies come back to onSuccess. The loginData field set during that step decides
 * whether a tap opens its screen or sends the user to LoginActivity. Returning from
 * PersonalDataActivity with request code 0 reloads the stored profile and redraws the avatar and
 * name. An "isRead" event also triggers a fresh message check.
 */
package com.lordator.epark.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.widget.CircleImageView;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.Park.BalanceData;
import com.lordator.epark.entity.UserInfoData;
import com.lordator.epark.entity.service.InfoData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.activity.message.MessageActivity;
import com.lordator.epark.ui.activity.message.MonthsCardActivity;
import com.lordator.epark.ui.activity.message.MyCouponActivity;
import com.lordator.epark.ui.activity.order.MyOrderActivity;
import com.lordator.epark.ui.activity.personal.BigPictureActivity;
import com.lordator.epark.ui.activity.personal.MyAccountActivity;
import com.lordator.epark.ui.activity.personal.MyIntegralActivity;
import com.lordator.epark.ui.activity.personal.MyReserveActivity;
import com.lordator.epark.ui.activity.personal.MycarActivity;
import com.lordator.epark.ui.activity.personal.ParkingRecordActivity;
import com.lordator.epark.ui.activity.personal.PersonalDataActivity;
import com.lordator.epark.ui.activity.personal.SettingActivity;
import com.lordator.epark.ui.activity.personal.ShareActivity;
import com.lordator.epark.ui.activity.personal.StoreJoinActivity;
import com.lordator.epark.ui.invoice.InvoiceActivity;

import org.simple.eventbus.Subscriber;

/**
 * 描  述:我的Fragment页面
 */

public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    private ImageView msgIv;//消息提醒Iv
    private CircleImageView mHeadIv; //用户的头像
    private LinearLayout mSettingIv; //设置Iv
    private LinearLayout mMycarLyout;//我的车辆
    private LinearLayout mIntegralLyout; //我的积分
    private LinearLayout mMonthCardLyout; //月卡
    private LinearLayout mMsgLl;//消息提醒
    private LinearLayout mShareLl; //分享
    private LinearLayout mMyAccountLl;//我的账户
    private LinearLayout mStoreJoinLl;//店主入驻
    private LinearLayout myParkLyout;//我的停车
    private LinearLayout mMyCouponLl;//我的优惠券
    private LinearLayout mLoginDataLl;//用户登录的信息布局
    private LinearLayout mMyAppointLl;//我的预约
    private LinearLayout mMyOrderLl; //我的订单
    private LinearLayout mSendInvoiceLl; //开发票

    private TextView mPhoneTv; //手机号码Tv
    private TextView mUserKindTv;//用户等级Tv
    private Button mLoginBtn; //登录Btn
    /**
     * Set in isLogin on each resume and in onActivityResult. onClick reads it to choose between
     * the target screen and LoginActivity, so it reflects the login state from the last refresh.
     */
    private LoginData loginData;//登录信息
    /**
     * Taken from loginData whenever login data is found. Both isLogin and onActivityResult read it
     * to fill the avatar and name views.
     */
    private UserInfoData userInfoData;//用户登录信息
    private ImageView mBarcodeIv; //个人条形码Iv
    /**
     * Barcode image path relative to AppConfig.SERVER_HOST. It stays null until a barcode reply
     * carries one, and the barcode tap passes whatever value it currently holds.
     */
    private String barcode;//条形码的图片

    @Override
    protected int initLayout() {
        return R.layout.fragment_personal_centre;
    }

    @Override
    protected void initView(View view) {
        // Binding must come first, because initOnClickListener sets listeners on the fields that
        // boundId assigns. Reversed, every field would still be null.
        boundId(view);//绑定控件
        initOnClickListener();//绑定点击事件
    }

    /**
     * Nothing loads here: onResume fetches all user data, so changes made on other screens show up
     * when the fragment returns.
     */
    @Override
    protected void initData() {


    }

    /**
     * 判断用户是否登录
     */
    private void isLogin() {
        // Stored login data decides which block shows: the user info block when logged in,
        // otherwise only the login button.
        loginData = PersistentUtil.loadLoginData(getActivity());
        if (loginData != null) {
            userInfoData = loginData.getUserInfo();
            mLoginDataLl.setVisibility(View.VISIBLE);
            mLoginBtn.setVisibility(View.GONE);
        } else {
            mLoginDataLl.setVisibility(View.GONE);
            mLoginBtn.setVisibility(View.VISIBLE);
        }

        //如果用户登录,数据处理
        if (userInfoData != null) {
            // The avatar is loaded through Glide only when this runs on the main thread. Name and
            // rank are set in either case.
            if (Util.isOnMainThread()) {//判断是否在主线程

                String photoPath = userInfoData.getPhotoPath();//用户头像
                // A non-null path is appended to SERVER_HOST. For example, "head/1.jpg" loads
                // SERVER_HOST + "head/1.jpg", with ic_no_img shown while loading and on error. A
                // null path shows the bundled ic_head instead.
                if (photoPath != null) {//有图
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.ic_no_img)//加载中图
                            .error(R.mipmap.ic_no_img)//加载失败图
                            .dontAnimate();
                    Glide.with(getActivity()).load(AppConfig.SERVER_HOST + photoPath)
                            .apply(options)//用户头像的加载
                            .into(mHeadIv);

                } else {
                    Glide.with(getActivity()).load(R.mipmap.ic_head).into(mHeadIv);//无图
                }
            }


            String nickName = userInfoData.getNickName();//用户昵称
            //昵称显示
            if (null != nickName && !nickName.equals("")) {//用户昵称显示
                mPhoneTv.setText(nickName);
            } else {//手机号显示
                mPhoneTv.setText(userInfoData.getMobileNo());
            }
            // The rank name is followed by the localized member suffix from the string resources.
            mUserKindTv.setText(userInfoData.getRankName() + getResources().getString(R.string.member)); //会员等级

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isLogin must run before the check below, because it assigns loginData. Both network
        // requests need a stored token, so they are sent only when login data exists.
        isLogin(); //判断用户是否登录
        if (loginData != null) {
            isNewMsg();//是否有新消息
            myBarcodeRequest();
        }

    }

    /**
     * Posts tagged "isRead" re-run the message check. The boolean payload is not used; the server
     * flag alone decides the icon.
     */
    @Subscriber(tag = "isRead")
    void isNewMsg(boolean isRead) {
        isNewMsg();
    }

    /**
     * 是否有新消息
     */
    private void isNewMsg() {
        // The token comes from persistent storage. Passing this fragment as the receiver makes the
        // reply arrive in onSuccess or onFailure.
        RequestParams requestParams = new RequestParams();
        String token = PersistentUtil.loadToken(getActivity());
        requestParams.put("token", token);
        SendManage.postNewMessage(requestParams, PersonalFragment.this);
    }

    @Override
    public void onSuccess(Object entity, int callBack) {
        // The call code tells the two replies apart. One reply is cast to InfoData for the message
        // icon, and the other to BalanceData for the barcode.
        super.onSuccess(entity, callBack);
        if (callBack == 149) {//是否有新消息
            InfoData infoData = (InfoData) entity;
            // Only a flag equal to "0" shows the new-message icon. A null flag or any other value,
            // such as "1", restores the plain icon.
            if (infoData.getFlag() != null && "0".equals(infoData.getFlag())) {
                //有新消息
                msgIv.setImageResource(R.mipmap.ic_new_message);
            } else {
                //没有新消息
                msgIv.setImageResource(R.mipmap.ic_message);
            }

        } else if (callBack == 151) {//条形码
            BalanceData balanceData = (BalanceData) entity;
            // A barcode path makes the image visible and loads SERVER_HOST + path. A null path
            // hides it, and also leaves the field null for the barcode tap.
            barcode = balanceData.getBarCode();
            if (barcode != null) {
                mBarcodeIv.setVisibility(View.VISIBLE);
                //加载条形码图片
                Glide.with(getActivity()).load(AppConfig.SERVER_HOST + barcode).into(mBarcodeIv);
            } else {
                mBarcodeIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Failures are ignored, so the message icon and barcode keep whatever state they last had.
     */
    @Override
    public void onFailure(int code, String msg, int callBack) {
    }

    /**
     * 用户的条形码
     */
    private void myBarcodeRequest() {
        // Same token pattern as the message check. The reply lands in the barcode branch of
        // onSuccess.
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", PersistentUtil.loadToken(getActivity()));
        SendManage.postMyBarcode(requestParams, PersonalFragment.this);
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when the avatar opens PersonalDataActivity. Code 1, used
        // by the store join screen, falls through with no action. The result code and Intent are
        // not checked, so the stored profile is re-read however that screen closed.
        if (requestCode == 0) {//从个人信息页面返回
            loginData = PersistentUtil.loadLoginData(mContext);
            if (loginData != null) {
                // userInfoData is reassigned only when stored login data exists.
                userInfoData = loginData.getUserInfo();
            }
            //如果用户登录,数据处理
            if (userInfoData != null) {
                if (Util.isOnMainThread()) {//判断是否在主线程
                    String photoPath = userInfoData.getPhotoPath();//用户头像


                    // The avatar logic mirrors isLogin, except these options omit dontAnimate.
                    // Rank text and view visibility are left unchanged here.
                    if (photoPath == null) {//没有图

                        Glide.with(getActivity()).load(R.mipmap.ic_head).into(mHeadIv);


                    } else {//有图
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.ic_no_img)//加载中图
                                .error(R.mipmap.ic_no_img);//加载失败图

                        Glide.with(getActivity()).load(AppConfig.SERVER_HOST + userInfoData.getPhotoPath())
                                .apply(options)
                                .into(mHeadIv);
                    }
                }

                String nickName = userInfoData.getNickName();//用户昵称
                // Same nickname-or-mobile rule as isLogin.
                if (null != nickName && !nickName.equals("")) {
                    mPhoneTv.setText(nickName);
                } else {
                    mPhoneTv.setText(userInfoData.getMobileNo());
                }
            }

        }
    }

    /**
     * 绑定id
     */
    private void boundId(View view) {

        // Every id must exist in fragment_personal_centre. A missing one leaves its field null,
        // and initOnClickListener would then fail on it.
        mSettingIv = view.findViewById(R.id.setting_iv);
        mMycarLyout = view.findViewById(R.id.mycar_ll);
        mIntegralLyout = view.findViewById(R.id.my_integral_ll);
        mMonthCardLyout = view.findViewById(R.id.month_card_ll);
        myParkLyout = view.findViewById(R.id.my_parking_layout);
        mMyAccountLl = view.findViewById(R.id.my_account_ll);
        mMyCouponLl = view.findViewById(R.id.my_coupon_ll);
        mStoreJoinLl = view.findViewById(R.id.store_join_ll);
        mShareLl = view.findViewById(R.id.share_ll);
        mHeadIv = view.findViewById(R.id.head_iv);
        msgIv = view.findViewById(R.id.msg_iv);
        mMsgLl = view.findViewById(R.id.msg_ll);
        mBarcodeIv = view.findViewById(R.id.barcode_iv);
        mPhoneTv = view.findViewById(R.id.phone_tv);
        mUserKindTv = view.findViewById(R.id.user_kind_tv);
        mLoginDataLl = view.findViewById(R.id.login_data_ll);
        mLoginBtn = view.findViewById(R.id.login_btn);
        mMyAppointLl = view.findViewById(R.id.my_appoint_ll);
        mMyOrderLl = view.findViewById(R.id.my_order_ll);
        mSendInvoiceLl = view.findViewById(R.id.send_invoice_ll);
    }

    /**
     * 绑定点击事件
     */
    private void initOnClickListener() {
        // The fragment itself is the single listener. onClick tells the views apart by id, so any
        // view added here needs a matching case there.
        mSettingIv.setOnClickListener(this); //设置
        mMyAccountLl.setOnClickListener(this); //我的账户
        myParkLyout.setOnClickListener(this);
        mHeadIv.setOnClickListener(this); //头像
        mMycarLyout.setOnClickListener(this);//我的车辆
        mIntegralLyout.setOnClickListener(this);//我的积分
        mMonthCardLyout.setOnClickListener(this);//月卡
        mMsgLl.setOnClickListener(this);//消息
        mStoreJoinLl.setOnClickListener(this);//店铺入驻
        mShareLl.setOnClickListener(this);//分享
        mLoginBtn.setOnClickListener(this);//登录
        mMyCouponLl.setOnClickListener(this);//我的优惠券
        mMyAppointLl.setOnClickListener(this);//我的预约
        mBarcodeIv.setOnClickListener(this);//条形码
        mMyOrderLl.setOnClickListener(this);//我的订单
        mSendInvoiceLl.setOnClickListener(this);//开发票

    }

    @Override
    public void onClick(View v) {

        // When CommUtils.startActivity returns true for this context, the tap is dropped before
        // any navigation.
        if (CommUtils.startActivity(mContext)) {
            return;
        }
        switch (v.getId()) {
            case R.id.setting_iv:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            // When logged in, the avatar opens the profile with request code 0, and
            // onActivityResult refreshes the header on return. Otherwise it opens LoginActivity
            // with a please-login toast.
            case R.id.head_iv: //头像
                if (loginData != null) {
                    //跳转到个人信息
                    startActivityForResult(new Intent(getActivity(), PersonalDataActivity.class), 0);
                } else {
                    //请登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ViewUtils.showShortToast(getResources().getString(R.string.please_login));
                }

                break;

            // Vehicles, account, points, monthly card, messages, parking records, coupons,
            // reservations and orders all use the same guard. Each opens its screen only when
            // loginData was non-null at the last refresh, and otherwise opens LoginActivity with a
            // toast.
            case R.id.mycar_ll:  //我的车辆
                if (loginData != null) {
                    startActivity(new Intent(getActivity(), MycarActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ViewUtils.showShortToast(getResources().getString(R.string.please_login));
                }

                break;

            case R.id.my_account_ll:
                if (loginData != null) {
                    //我的账户
                    startActivity(new Intent(getActivity(), MyAccountActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ViewUtils.showShortToast(getResources().getString(R.string.please_login));
                }

                break;

            case R.id.my_integral_ll:   //我的积分

                if (loginData != null) {
                    startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ViewUtils.showShortToast(getResources().getString(R.string.please_login));
                }

                break;

            case R.id.month_card_ll:
                if (loginData != null) {
                    startActivity(new Intent(getActivity(), MonthsCardActivity.class));
                } else {
                    //请登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ViewUtils.showShortToast(getResources().getString(R.string.please_login));
                }

                break;

            case R.id.msg_ll: //消息

                if (loginData != null) {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                } else {
                    //请登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ViewUtils.showShortToast(getResources().getString(R.string.please_login));
                }


                break;

            case R.id.store_join_ll: //店主入驻
                // Store join opens without a login check. Its request code 1 gets no handling in
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), StoreJoinActivity.class), 1);
                break;

            case R.id.share_ll: //分享
                // Sharing needs no login and opens directly.
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;

            case R.id.login_btn:

                // The login button opens LoginActivity and also shows the please-login toast.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                ViewUtils.showShortToast(getResources().getString(R.string.please_login));
                break;

            case R.id.my_parking_layout: //我的停车

                if (loginData != null) {
                    startActivity(new Intent(getActivity(), ParkingRecordActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ViewUtils.showShortToast(getResources().getString(R.string.please_login));
                }

                break;

            case R.id.my_coupon_ll: //我的优惠券

                if (loginData != null) {
                    startActivity(new Intent(getActivity(), MyCouponActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ViewUtils.showShortToast(getResources().getString(R.string.please_login));
                }

                break;

            case R.id.my_appoint_ll: //我的预约

                if (loginData != null) {
                    //预约车位
                    startActivity(new Intent(getActivity(), MyReserveActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ViewUtils.showShortToast(getResources().getString(R.string.please_login));
                }


                break;

            case R.id.barcode_iv:  //条形码

                // Passes the last loaded barcode path under the "barcode" extra. It is null if no
                // barcode reply has set it yet.
                Intent intent = new Intent(getActivity(), BigPictureActivity.class);
                intent.putExtra("barcode", barcode);
                startActivity(intent);

                break;

            case R.id.my_order_ll:
                if (loginData != null) {
                    startActivity(new Intent(getActivity(), MyOrderActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ViewUtils.showShortToast(getResources().getString(R.string.please_login));
                }
                break;

            case R.id.send_invoice_ll:
                // The invoice screen opens without checking loginData.
                startActivity(new Intent(getActivity(), InvoiceActivity.class));
                break;
        }
    }

}
