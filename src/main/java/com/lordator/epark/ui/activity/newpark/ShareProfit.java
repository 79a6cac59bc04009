/*
 * Screen that shows a QR code and a share count for one of two audiences, and lets the user send a
 * link that carries their own user id through a bottom popup of platforms. The field type (1 or 0)
 * is the shared state: the tab handlers set it, redraw the QR code and call getData, while the
 * popup listener and onSuccess read it to pick the link, title and label. Network replies arrive
 * in onSuccess, keyed by a flag. A share that the share SDK reports as successful triggers a
 * second request, for points.
 */
package com.lordator.epark.ui.activity.newpark;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.plus.RequestParams;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.GsonImpl;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.entity.Newpark.MainData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.dialog.AlertDialog;
import com.lordator.epark.ui.popup.ShardPopupWindow;
import com.mylhyl.zxing.scanner.encode.QREncode;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 分享赚钱
 */
public class ShareProfit extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.chezhu_text)
    TextView chezhuText;
    @BindView(R.id.shangjia_text)
    TextView shangjiaText;
    @BindView(R.id.linear)
    LinearLayout linear;
    @BindView(R.id.chezhu_view)
    View chezhuView;
    @BindView(R.id.shangjia_view)
    View shangjiaView;
    @BindView(R.id.share_text)
    TextView shareText;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.rule)
    TextView rule;
    private ShardPopupWindow shardPopupWindow;
    /**
     * Also sent as the type parameter of the count query; only 1 selects the car-user link and
     * label, and any other value selects the merchant ones.
     */
    private int type = 1;// 1  车主   0   商家

    /**
     * Starts on the type 1 audience to match this field's initial value: it draws the car-user
     * page's QR code and asks for that audience's share count.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //输入文字生成二维码
        generate("http://www.promo-share.example/wechat-server/html/app/shareCarUser.html?userId=" + PersistentUtil.getUserId(this.getApplicationContext()));
        getData();

    }

    //分享监听回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // Only a success reported by the SDK earns points; start and cancel are ignored, and an
        // error shows a long toast with the throwable's message.
        @Override
        public void onResult(SHARE_MEDIA share_media) {

            //增加积分
            getShareProfitIntegral();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(ShareProfit.this, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
    /**
     * Handles taps inside the share popup. It first builds two link objects for the current type,
     * both with the same user-specific URL: web has a separate title, description and thumbnail,
     * while web1 packs the title and description into one title and has no description. Only the
     * WEIXIN_CIRCLE button uses web1.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UMWeb web;
            UMWeb web1;
            // type 1 picks the car-user page and shard2_icon; any other value picks the merchant
            // page and shard3_icon.
            if (type == 1) {
                UMImage image = new UMImage(ShareProfit.this.getApplicationContext(), R.mipmap.shard2_icon);
                web = new UMWeb("http://www.promo-share.example/wechat-server/html/app/shareCarUser.html?userId=" + PersistentUtil.getUserId(ShareProfit.this.getApplicationContext()));
                web.setTitle("智慧停车就用易帕克");//标题
                web.setThumb(image);  //缩略图
                web.setDescription("智慧停车、惊喜多多， 5元洗车送不停，市场合伙人从一次分享开始");//描述


                UMImage imageFromApp = new UMImage(ShareProfit.this.getApplication(), R.mipmap.shard2_icon);

                web1 = new UMWeb("http://www.promo-share.example/wechat-server/html/app/shareCarUser.html?userId=" + PersistentUtil.getUserId(ShareProfit.this.getApplicationContext()));
                web1.setTitle("「智慧停车就用易帕克」智慧停车、惊喜多多， 5元洗车送不停，市场合伙人从一次分享开始");//标题

                web1.setThumb(imageFromApp);  //缩略图


            } else {
                UMImage image = new UMImage(ShareProfit.this.getApplicationContext(), R.mipmap.shard3_icon);
                web = new UMWeb("http://www.promo-share.example/wechat-server/html/app/shareBusiness.html?userId=" + PersistentUtil.getUserId(ShareProfit.this.getApplicationContext()));
                web.setTitle("易帕克商家服务平台");//标题
                web.setThumb(image);  //缩略图
                web.setDescription("让全城车主用户成为您的顾客，零成本7X24小时智能精准投放你的优惠促销活动");//描述


                UMImage imageFromApp = new UMImage(ShareProfit.this.getApplication(), R.mipmap.shard3_icon);

                web1 = new UMWeb("http://www.promo-share.example/wechat-server/html/app/shareBusiness.html?userId=" + PersistentUtil.getUserId(ShareProfit.this.getApplicationContext()));
                web1.setTitle("「易帕克商家服务平台」让全城车主用户成为您的顾客，零成本7X24小时智能精准投放你的优惠促销活动");//标题

                web1.setThumb(imageFromApp);  //缩略图

            }
            switch (v.getId()) {
                case R.id.wx:
                    // The popup is dismissed only once a share has been launched; if the target
                    // app is not installed, a toast is shown and the popup stays open so another
                    // platform can be picked.
                    boolean isWeixinAvilible = UMShareAPI.get(getApplicationContext()).isInstall(ShareProfit.this, SHARE_MEDIA.WEIXIN);
                    if (isWeixinAvilible) {
                        new ShareAction(ShareProfit.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                                .setCallback(umShareListener).share();
                        shardPopupWindow.dismiss();

                    } else {
                        Toast.makeText(ShareProfit.this, "应用未安装", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.wx_circle:
                    boolean isWeixinAvilible1 = UMShareAPI.get(getApplicationContext()).isInstall(ShareProfit.this, SHARE_MEDIA.WEIXIN_CIRCLE);
                    if (isWeixinAvilible1) {
                        new ShareAction(ShareProfit.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(web1)
                                .setCallback(umShareListener).share();
                        shardPopupWindow.dismiss();
                    } else {
                        Toast.makeText(ShareProfit.this, "应用未安装", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.qq:
                    boolean isQQAvilible = UMShareAPI.get(getApplicationContext()).isInstall(ShareProfit.this, SHARE_MEDIA.QQ);
                    if (isQQAvilible) {
                        new ShareAction(ShareProfit.this).setPlatform(SHARE_MEDIA.QQ)
                                .withMedia(web)
                                .setCallback(umShareListener).share();
                        shardPopupWindow.dismiss();
                    } else {
                        Toast.makeText(ShareProfit.this, "应用未安装", Toast.LENGTH_LONG).show();
                    }
                    break;
                // QZONE shares web directly and always dismisses the popup.
                case R.id.qq_space:
                    new ShareAction(ShareProfit.this).setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                    shardPopupWindow.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the click handler; each bound id must exist in the
        // current layout, because the binding's required lookups throw otherwise.
        ButterKnife.bind(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.shareprofit;
    }

    /**
     * One handler for the five bound clickable views, dispatched on the view id.
     */
    @OnClick({R.id.back_iv, R.id.share, R.id.chezhu_text, R.id.shangjia_text, R.id.rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // Selecting a tab highlights its label, shows its underline view, redraws the QR code
            // for its page, and then refreshes the count.
            case R.id.chezhu_text:
                chezhuText.setTextColor(getResources().getColor(R.color.yellow));
                shangjiaText.setTextColor(getResources().getColor(R.color.black));
                chezhuView.setVisibility(View.VISIBLE);
                shangjiaView.setVisibility(View.INVISIBLE);
                generate("http://www.promo-share.example/wechat-server/html/app/shareCarUser.html?userId=" + PersistentUtil.getUserId(this.getApplicationContext()));
                // type must be set before getData, which copies it into the request. onSuccess
                // reads type again when the reply arrives, so the label follows the tab selected
                // at that moment.
                type = 1;
                getData();
                break;
            case R.id.shangjia_text:
                chezhuText.setTextColor(getResources().getColor(R.color.black));
                shangjiaText.setTextColor(getResources().getColor(R.color.yellow));
                chezhuView.setVisibility(View.INVISIBLE);
                shangjiaView.setVisibility(View.VISIBLE);
                generate("http://www.promo-share.example/wechat-server/html/app/shareBusiness.html?userId=" + PersistentUtil.getUserId(this.getApplicationContext()));
                type = 0;
                getData();

                break;
            case R.id.share:

                // When both the storage and the contacts permission groups are granted, the popup
                // opens at once; otherwise only storage is requested, and the popup opens from the
                // grant callback.
                if (XXPermissions.isHasPermission(getApplicationContext(), Permission.Group.STORAGE) && XXPermissions.isHasPermission(getApplicationContext(), Permission.Group.CONTACTS)) {
                    shardPopupWindow = new ShardPopupWindow(ShareProfit.this.getApplicationContext(), onClickListener, 0);
                    // 让弹窗可以覆盖到屏幕边缘
                    if (Build.VERSION.SDK_INT >= 21) {
                        try {
                            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                            field.setAccessible(true);
                            field.set(shardPopupWindow, true);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    shardPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                } else {
                    XXPermissions.with(this)
                            .constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    shardPopupWindow = new ShardPopupWindow(ShareProfit.this.getApplicationContext(), onClickListener, 0);
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        try {
                                            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                                            field.setAccessible(true);
                                            field.set(shardPopupWindow, true);
                                        } catch (NoSuchFieldException e) {
                                            e.printStackTrace();
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    shardPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    final AlertDialog mAlertDialog=new AlertDialog(ShareProfit.this);
                                    mAlertDialog.setTitleText("提示");
                                    mAlertDialog.setMessageText("前往设置开启权限");
                                    mAlertDialog.setPositiveText("确定");
                                    mAlertDialog.setNegativeText("取消");
                                    mAlertDialog.setCanceledOnTouchOutside(false);
                                    mAlertDialog.setCancelable(false);
                                    mAlertDialog.setOnDialogListener(new AlertDialog.OnDialogListener() {
                                        @Override
                                        public void onPositiveButton() {
                                            //前往设置
                                            XXPermissions.gotoPermissionSettings(getApplicationContext());
                                            mAlertDialog.dismiss();

                                        }

                                        @Override
                                        public void onNegativeButton() {

                                        }
                                    });
                                    mAlertDialog.show();

                                }
                            });
                }

                break;
            case R.id.rule:
                // Starts the rules screen on top of this one.
                Intent intent = new Intent(this, ShareProfitRule.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * 生成二维码
     */
    private void generate(String content) {
        Bitmap bitmap = new QREncode.Builder(this)
                .setColor(getResources().getColor(R.color.black))
                .setContents("" + content)
                .build().encodeAsBitmap();
        qrCode.setImageBitmap(bitmap);
    }

    /**
     * 组装分享数据的请求参数
     */
    private void getData() {
        // Sends type as a decimal string, for example "1" for car users, together with the stored
        // user id and token; onSuccess's 314 branch formats the count from the reply.
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", type + "");
        requestParams.put("userId", PersistentUtil.getUserId(ShareProfit.this.getApplicationContext()));
        requestParams.put("token", PersistentUtil.getToken(ShareProfit.this.getApplicationContext()));
        SendManage.getShareProfit(requestParams, this);
    }

    /**
     * 组装分享积分的请求参数
     */
    private void getShareProfitIntegral() {

        // Called from the share listener after each successful share; it sends only the user id
        // and token, with no platform or type.
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", PersistentUtil.getUserId(ShareProfit.this.getApplicationContext()));
        requestParams.put("token", PersistentUtil.getToken(ShareProfit.this.getApplicationContext()));
        SendManage.getShareProfitIntegral(requestParams, this);
    }


    @Override
    public void onSuccess(Object object, int flag) {
        super.onSuccess(object, flag);
        // Every reply is parsed as MainData before the flag is looked at, so a return code of 1
        // from either request shows the login prompt. Only other codes reach the switch.
        final MainData mainData = GsonImpl.get().toObject(object.toString(), MainData.class);
        if (mainData.getError().getReturnCode() == 1) {
            DialogUIUtils.showAlertHorizontal(this, "提示", "您还没有登录，请登录", new DialogUIListener() {
                @Override
                public void onPositive() {
                    // Opens the login screen on top and leaves this screen in place.
                    Intent mIntent = new Intent(ShareProfit.this, LoginActivity.class);
                    startActivity(mIntent);
                }

                @Override
                public void onNegative() {

                }
            }).show();

        } else {
            switch (flag) {
                case 314: //查询分享数据
                    // The count is shown only on return code 0. The data value is concatenated
                    // with "" before subZeroAndDot, and the label is chosen by type at reply time,
                    // not at request time.
                    if (mainData.getError().getReturnCode() == 0) {
                        if (type == 1) {
                            String text = "已分享车主：" + subZeroAndDot(mainData.getData() + "") + "位";
                            shareText.setText(text);
                        } else {
                            String text = "已分享商家：" + subZeroAndDot(mainData.getData() + "") + "位";
                            shareText.setText(text);
                        }
                    }
                    break;
                case 315://查询分享赠送积分

                    if (mainData.getError().getReturnCode() == 0) {

                    }

                    break;

            }
        }
    }

}
