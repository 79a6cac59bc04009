/*
 * Shows a share screen whose share row opens a SharePopupWindow and sends one prebuilt web-link
 * card to whichever platform the user picks. initView builds the UMWeb card once, with
 * AppConfig.SHARE_URL, a fixed title and description and the app logo as a PNG thumbnail, and
 * every popup callback reuses that same object. Each callback first checks that the target client
 * app is installed and shows a toast if it is not; otherwise it starts a ShareAction whose start
 * and outcome are reported to umShareListener. The progress bar raised when a share starts is
 * hidden in onResume, and onActivityResult hands every result on to UMShareAPI.
 */
package com.lordator.epark.ui.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.popup.SharePopupWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

/**
 * 分享页面
 */

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Link payload built once in initView; it is null until then, and every share callback
     * attaches it as the media.
     */
    private UMWeb web;
    /**
     * Logo image used as the thumbnail of web.
     */
    private UMImage imagelocal;
    private TextView mTitleTv;
    private ImageView mBackIv;
    private LinearLayout mShareIv;
    /**
     * Root layout that serves as the anchor view when the popup is shown centred.
     */
    private LinearLayout linearLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // boundId must run before initOnClickListener and the setText below, because both
        // dereference the views it looks up.
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        imagelocal=new UMImage(this, R.mipmap.logo);
        // Sets the format the SDK uses when it compresses the thumbnail bitmap.
        imagelocal.compressFormat=Bitmap.CompressFormat.PNG;
        web = new UMWeb(AppConfig.SHARE_URL);
        web.setTitle("易帕克");//标题
        web.setThumb(imagelocal);  //缩略图
        web.setDescription("一款方便车主出行，服务城市停车的软件");//描述
        // The title and the share row are the only views changed here; the rest of the screen
        // comes from the layout.
        mTitleTv.setText(getResources().getString(R.string.please_share));
        mShareIv.setVisibility(View.VISIBLE);

    }

    /**
     * 绑定布局中的控件id
     */
    private void boundId() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mShareIv = (LinearLayout) findViewById(R.id.share_ll);
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);

    }
    /**
     * 添加监听事件
     */
    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.share_ll:
                    // A new popup is created on each tap of the share row and centred over
                    // linearLayout.
                    SharePopupWindow window = new SharePopupWindow(this);
                    //居中显示
                    window.showAtLocation(linearLayout, Gravity.CENTER, 0, 0);
                    // All five callbacks follow one pattern: check the client app, then share web
                    // with the same text and umShareListener. Only the SHARE_MEDIA platform, the
                    // installation check and the fallback toast differ.
                    window.setOnShareTypeListener(new SharePopupWindow.OnSexTypeListener() {
                        @Override
                        public void friend() {

                            // friend() shares to WEIXIN_CIRCLE, while weixin() below shares to
                            // WEIXIN; both use the same installation check and the no_weixin
                            // toast.
                            if (CommUtils.isWeixinAvilible(ShareActivity.this)) {
                                new ShareAction(ShareActivity.this)
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .withText("一款方便车主出行，服务城市停车的软件")
                                        .withMedia(web)
                                        .setCallback(umShareListener)
                                        .share();
                            } else {
                                ViewUtils.showShortToast(getResources().getString(R.string.no_weixin));
                            }
                        }

                        @Override
                        public void weixin() {

                            if (CommUtils.isWeixinAvilible(ShareActivity.this)) {
                                new ShareAction(ShareActivity.this)
                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                        .withText("一款方便车主出行，服务城市停车的软件")
                                        .withMedia(web)
                                        .setCallback(umShareListener)
                                        .share();
                            } else {
                                ViewUtils.showShortToast(getResources().getString(R.string.no_weixin));
                            }
                        }

                        @Override
                        public void qq() {

                            // qq() and qqZone() share one installation check, so both show the
                            // same no_qq toast when it fails.
                            if (CommUtils.isQQClientAvailable(ShareActivity.this)) {
                                new ShareAction(ShareActivity.this)
                                        .setPlatform(SHARE_MEDIA.QQ)
                                        .withText("一款方便车主出行，服务城市停车的软件")
                                        .withMedia(web)
                                        .setCallback(umShareListener)
                                        .share();
                            } else {
                                ViewUtils.showShortToast(getResources().getString(R.string.no_qq));
                            }
                        }

                        @Override
                        public void qqZone() {

                            if (CommUtils.isQQClientAvailable(ShareActivity.this)) {
                                new ShareAction(ShareActivity.this)
                                        .setPlatform(SHARE_MEDIA.QZONE)
                                        .withText("一款方便车主出行，服务城市停车的软件")
                                        .withMedia(web)
                                        .setCallback(umShareListener)
                                        .share();
                            } else {
                                ViewUtils.showShortToast(getResources().getString(R.string.no_qq));
                            }
                        }

                        @Override
                        public void weibo() {
                            // The SINA platform is gated by isWeiboAvailable and falls back to the
                            // no_weibo toast.
                            if (CommUtils.isWeiboAvailable(ShareActivity.this)) {
                                new ShareAction(ShareActivity.this)
                                        .setPlatform(SHARE_MEDIA.SINA)
                                        .withText("一款方便车主出行，服务城市停车的软件")
                                        .withMedia(web)
                                        .setCallback(umShareListener)
                                        .share();
                            } else {
                                ViewUtils.showShortToast(getResources().getString(R.string.no_weibo));
                            }
                        }
                    });
                    break;
        }

    }

    /**
     * Single callback object shared by every ShareAction started here; as a field initialiser it
     * exists before any share can begin.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // None of the result callbacks below hide this progress bar; onResume hides it when
            // the activity comes back to the foreground.
            showProgressBar("",true,false);
        }
        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            // The toast text is the SHARE_MEDIA constant's name followed by a fixed message, for
            // example WEIXIN followed by the success text.
            Toast.makeText(ShareActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }
        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The Throwable may be null, so its message is logged only when one is present.
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }
      //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_share;
    }

    /**
     * Nothing to load, because all of the shared content is fixed in initView.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the progress bar raised in onStart, for example when the external share screen
        // closes and this activity resumes.
        hideProgressBar();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every request and result code to UMShareAPI unfiltered, after the base class
        // has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
