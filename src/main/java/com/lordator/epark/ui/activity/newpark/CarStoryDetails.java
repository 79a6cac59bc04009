/*
 * Shows one car-story article with its comments, and lets the user like it, reward its author,
 * post a comment, and share a rendered image of it. getData sends a request using the "id" intent
 * extra; onSuccess then stores the parsed CarStoryData in json and fills the header views through
 * setdata and the comment list through CarStory_details_Adapter. The like and comment responses
 * both end by calling getData again, so counts and comments are always re-read rather than edited
 * locally. Every lookup reads index num of json.getData(), and the click handlers do nothing until
 * json has been loaded. setShard builds an off-screen copy of the page, turns it into a bitmap,
 * and hands it to the Umeng share popup.
 */
package com.lordator.epark.ui.activity.newpark;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.plus.RequestParams;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.GsonImpl;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.TimeUtilss;
import com.lordator.epark.common.utils.ViewToBitmap;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.Newpark.CarStoryData;
import com.lordator.epark.entity.Newpark.MainData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.CarStory_details_Adapter;
import com.lordator.epark.ui.adapter.CarStory_details_Shard_Adapter;
import com.lordator.epark.ui.popup.SharePopupWindow;
import com.mylhyl.zxing.scanner.encode.QREncode;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Layout, views and data are set up through the BaseActivity hooks initLayout, initView and
 * initData, and network replies arrive in onSuccess with a request code.
 */
public class CarStoryDetails extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.carstorydetails;
    }

    private ImageView fanhui;
    private Button button;
    private EditText edittext;
    /**
     * Last successful detail response; null until the first load succeeds, which is why the click
     * handlers check it before indexing.
     */
    private CarStoryData json;
    private ListView listView;
    private CarStory_details_Adapter adapter;
    private ImageView shard;//分享
    private CarStory_details_Shard_Adapter popwindow;
    private ImageView touxiang;
    private ImageView img1, img2, img3;
    private TextView articleTitle;
    private TextView name;
    private TextView time;
    private TextView articleContent;
    private TextView carArticleCommnents_size;
    private TextView dianzan_size;
    private TextView dashang_size;
    private ImageView reward;
    /**
     * Root view used only as the anchor for showing the share popup at the bottom of the window.
     */
    private View v;//main
    private ImageView zan_image;
    /**
     * Index into json.getData() used by every read of the article; nothing in this class changes
     * it from 0.
     */
    private int num = 0;//哪篇文章
    /**
     * Set to 1 only after a successful article like, and the like click is ignored once it is 1;
     * it is not reset by a reload.
     */
    private int zan_num = 0;//是否点过赞  1表示点过  0表示未点过


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);


        fanhui = findViewById(R.id.back_iv);
        button = findViewById(R.id.button);
        edittext = findViewById(R.id.edittext);
        listView = findViewById(R.id.listview);
        shard = findViewById(R.id.share);
        touxiang = findViewById(R.id.touxiang);
        v = findViewById(R.id.main);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        articleTitle = findViewById(R.id.articleTitle);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        articleContent = findViewById(R.id.articleContent);
        carArticleCommnents_size = findViewById(R.id.carArticleCommnents_size);
        dianzan_size = findViewById(R.id.dianzan_size);
        dashang_size = findViewById(R.id.dashang_size);
        reward = findViewById(R.id.reward);
        zan_image = findViewById(R.id.zan_image);

        // Pulling down reloads the article; the wave header is drawn in the app's yellow and does
        // not push the content down.
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableHeaderTranslationContent(false);
        WaveSwipeHeader header = new WaveSwipeHeader(this);
        header.setPrimaryColors(getResources().getColor(R.color.yellow));
        refreshLayout.setRefreshHeader(header);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
                // Closes the header after one second whatever the state of the request; the views
                // update later, when onSuccess runs.
                refreshlayout.finishRefresh(1000);

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Starts the first load; the listeners below guard against json still being null because
        // the reply arrives asynchronously.
        getData();



        zan_image.setOnClickListener(new View.OnClickListener() {//点赞
            @Override
            public void onClick(View v) {
                if (zan_num == 0 && json != null) {
                    // Type 1 marks an article like, so the 323 reply branch knows to switch the
                    // icon and reload.
                    thumbsUpType = 1;
                    setFabulous(json.getData().get(num).getId() + "");

                }

            }
        });
        reward.setOnClickListener(new View.OnClickListener() {//打赏
            @Override
            public void onClick(View v) {
                // Before the first load there is no article id or author id to pass, so the tap is
                // ignored.
                if (json == null) return;
                Intent intent = new Intent(CarStoryDetails.this, CarStory_Reward.class);
                intent.putExtra("articleUserId", json.getData().get(num).getArticleUserId() + "");
                intent.putExtra("articleId", json.getData().get(num).getId() + "");
                startActivity(intent);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {//留言
            @Override
            public void onClick(View v) {


                // Empty input is never sent; text made only of spaces still passes this check.
                if (json != null && !edittext.getText().toString().equals("")) {
                    setComment();
                }

            }
        });

        button_move();//移动'去留言'按钮功能


        fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When both permission groups are already held the share image is built at once;
                // otherwise storage is requested, and setShard runs only from the granted
                // callback.
                if (XXPermissions.isHasPermission(getApplicationContext(), Permission.Group.STORAGE) && XXPermissions.isHasPermission(getApplicationContext(), Permission.Group.CONTACTS)) {
                    setShard();
                } else {
                    XXPermissions.with(CarStoryDetails.this)
                            // 可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                            .constantRequest()
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermission() {

                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    setShard();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean never) {


                                }
                            });

                }


            }
        });


    }

    private void getData() {
        // A missing extra gives 0L, and that 0 is still sent as the article id.
        Long id = getIntent().getLongExtra("id", 0L);
        RequestParams params = new RequestParams();
        params.put("carActicleIds", id + "");//文章id
        params.put("userId", PersistentUtil.getUserId(getApplicationContext()));//用户
        params.put("token", PersistentUtil.getToken(getApplicationContext()));
        SendManage.getCarStoryDetails(params, this);
    }

    /**
     * downX and downY hold the raw touch-down point of the drag button, so ACTION_UP can tell a
     * tap from a drag.
     */
    private int screenWidth, screenHeight, downX, downY;
    private View content;
    private LinearLayout movebtn;
    private boolean clickormove = true;
    /**
     * Makes sure screenHeight is replaced by the content height only once, on the first pre-draw.
     */
    private boolean hasMeasured = false;

    private void button_move() {//移动回复按钮的代码


        // The window's content view is used so the drag limits follow the usable area and not the
        // whole display.
        content = getWindow().findViewById(android.R.id.content);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        ViewTreeObserver vto = content.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    // Overwrites the display height read above with the content view's measured
                    // height, which leaves out system bars; before this first pre-draw the display
                    // height is used.
                    screenHeight = content.getMeasuredHeight();
                    hasMeasured = true;
                }
                // Returning true lets every frame draw; the listener stays registered but does
                // nothing after the first pass.
                return true;
            }
        });


        movebtn = (LinearLayout) findViewById(R.id.movebtn);
        movebtn.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates from the previous event, so each move applies only the step
            // since the last event.
            int lastX, lastY; // 记录移动的最后的位置

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 获取手指触摸点的坐标
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 手指按下屏幕
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        downX = lastX;//记录按下的位置
                        downY = lastY;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only dy is used; left and right are kept, so the button moves vertically
                        // only.
                        int dx = (int) event.getRawX() - lastX; // 计算移动距离
                        int dy = (int) event.getRawY() - lastY;
                        int left = v.getLeft();
                        int top = v.getTop() + dy;
                        int right = v.getRight();
                        int bottom = v.getBottom() + dy;
                        // The three clamps run in this order, and the last one wins if the limits
                        // conflict. With screenHeight 1000, the limits are bottom ≤ 1000/3*2 = 666
                        // and bottom ≥ 333 (integer division happens first).
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > screenHeight / 3 * 2) {
                            bottom = screenHeight / 3 * 2;
                            top = bottom - v.getHeight();
                        }
                        if (bottom < screenHeight / 3) {
                            bottom = screenHeight / 3;
                            top = bottom - v.getHeight();
                        }
                        /*
                         * 在当前top、bottom的基础上加上纵向位移量，
                         * 重新布局按钮
                         */
                        v.layout(left, top, right, bottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        clickormove = true;
                        // A finger that travels more than 5 pixels on either axis counts as a
                        // drag. For example, down at (100,400) and up at (103,420) gives dy = 20,
                        // so clickormove becomes false.
                        if (Math.abs((int) (event.getRawX() - downX)) > 5 || Math.abs((int) (event.getRawY() - downY)) > 5) {
                            clickormove = false;
                        }
                        break;

                    default:
                        break;
                }



                // Returning false lets the view's own touch handling run after this listener, so
                // taps still reach the click listener below.
                return false;
            }
        });

        movebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }


    /**
     * Set just before each setFabulous call, and read again when the reply arrives, to tell
     * article likes (1) from comment likes (2).
     */
    private int thumbsUpType;

    /**
     * The server tells an article id from a comment id only by thumbsUpType, so the caller must
     * set that field before calling.
     */
    private void setFabulous(String id) {//thumbsUpType  点赞类型,1文章点赞 2评论点赞
        RequestParams params = new RequestParams();
        params.put("thumbsUpType", thumbsUpType + "");
        params.put("id", id + "");
        params.put("userId", PersistentUtil.getUserId(getApplicationContext()));//用户
        params.put("token", PersistentUtil.getToken(getApplicationContext()));
        SendManage.setCarStoryThumbsUp(params, this);
    }

    private void setComment() {//留言
        RequestParams params = new RequestParams();
        // Reads json without a null check; the only caller checks json first.
        params.put("articleId", json.getData().get(num).getId() + "");//文章id
        params.put("content", edittext.getText().toString());//留言内容
        params.put("userId", PersistentUtil.getUserId(getApplicationContext()));//用户
        params.put("token", PersistentUtil.getToken(getApplicationContext()));
        SendManage.setCarStoryComment(params, this);
    }

    @Override
    public void onSuccess(Object reObj, int requestCode) {
        super.onSuccess(reObj, requestCode);
        switch (requestCode) {
            case 322:

                // Reply holding the article data: it is kept only when the return code is 0 and
                // the data list exists; otherwise the old json and views stay.
                CarStoryData data = GsonImpl.get().toObject(reObj.toString(), CarStoryData.class);
                if (data.getError().getReturnCode() == 0 && data.getData() != null) {
                    json = data;
                    setdata(json,1);
                    // A new adapter is made on each reload, so the list shows the comments from
                    // the latest response.
                    adapter = new CarStory_details_Adapter(getApplicationContext(), json, num);
                    listView.setAdapter(adapter);
                    adapter.setsubClickListener(new CarStory_details_Adapter.SubClickListener() {
                        @Override
                        public void subClickListener(View view, int position, String tag) {
                            thumbsUpType = 2;//点赞
                            setFabulous(json.getData().get(num).getCarArticleCommnents().get(position).getId() + "");
                        }
                    });
                    listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                        @Override
                        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                            // Item ids 0 and 1 are added for share and copy; selecting them is
                            // handled outside this listener.
                            menu.add(0, 0, 0, "分享评论");
                            menu.add(0, 1, 0, "复制评论");
                        }
                    });
                }
                break;
            case 323:
                // Like reply: on success, an article like sets the flag and icon and then reloads
                // so the like count shown comes from the server.
                MainData num_json = GsonImpl.get().toObject(reObj.toString(), MainData.class);

                if (num_json.getError().getReturnCode() == 0 && num_json.getData() != null) {

                    if (thumbsUpType == 1) {//点赞
                        zan_num = 1;
                        zan_image.setImageResource(R.mipmap.wenzhangzan_icon);

                        getData();
                    } else if (thumbsUpType == 2) {
                        num_json.getData();

                    }
                } else {
                    // A failed like shows the server's user message and leaves zan_num unchanged,
                    // so the user can tap again.
                    ViewUtils.showShortToast(num_json.getError().getReturnUserMessage());
                }
                break;
            case 324:
                // Comment reply: success hides the keyboard, clears the input and reloads so the
                // new comment shows in the list.
                MainData num_json2 = GsonImpl.get().toObject(reObj.toString(), MainData.class);

                if (num_json2.getError().getReturnCode() == 0) {
                    InputMethodManager imm = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                    edittext.setText("");
                    getData();
                } else {
                    ViewUtils.showShortToast(num_json2.getError().getReturnUserMessage());
                }
                break;
        }
    }


    private SharePopupWindow popwindow2;
    /**
     * Last rendered share image; the share click listener wraps it in a UMImage, so it must be
     * built before the popup opens.
     */
    private Bitmap bitmap;

    private void setShard() {//生成分享图片并弹出分享窗口

        if (json == null) return;
        // Inflated without a parent; it is sized and laid out by hand below, because it is never
        // attached to the window.
        View view = this.getLayoutInflater().inflate(R.layout.carstory_details_share, null);
        ListView listView = view.findViewById(R.id.listview);
        CarStory_details_Adapter adapter = new CarStory_details_Adapter(getApplicationContext(), json, num);
        listView.setAdapter(adapter);
        ImageView erweima = view.findViewById(R.id.erweima);
        ImageView img1 = view.findViewById(R.id.img1);
        ImageView img2 = view.findViewById(R.id.img2);
        ImageView img3 = view.findViewById(R.id.img3);
        ImageView touxiang = view.findViewById(R.id.touxiang);
        touxiang.setImageDrawable(this.touxiang.getDrawable());
        // Images are copied from the on-screen views rather than reloaded, so the share image
        // shows only what Glide has already drawn there. Lists with more than three images fall
        // outside the switch and leave the inflated visibility as it is.
        if (json.getData().get(num).getIsImg() == 1) {

            switch (json.getData().get(num).getImgs().size()) {
                case 1:
                    img1.setVisibility(View.VISIBLE);
                    img1.setImageDrawable(this.img1.getDrawable());
                    break;
                case 2:
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    img1.setImageDrawable(this.img1.getDrawable());
                    img2.setImageDrawable(this.img2.getDrawable());
                    break;
                case 3:
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.VISIBLE);
                    img1.setImageDrawable(this.img1.getDrawable());
                    img2.setImageDrawable(this.img2.getDrawable());
                    img3.setImageDrawable(this.img3.getDrawable());
                    break;
            }
        } else {
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
        }

        // setdata writes to these fields. Pointing them at the share layout for one call, with
        // type 0 so no images or avatar are loaded, reuses its text filling; the saved views are
        // then put back so later reloads update the screen again.
        TextView[] keep = {articleTitle, name, time, articleContent, carArticleCommnents_size, dianzan_size, dashang_size};
        articleTitle = view.findViewById(R.id.articleTitle);
        name = view.findViewById(R.id.name);
        time = view.findViewById(R.id.time);
        articleContent = view.findViewById(R.id.articleContent);
        carArticleCommnents_size = view.findViewById(R.id.carArticleCommnents_size);
        dianzan_size = view.findViewById(R.id.dianzan_size);
        dashang_size = view.findViewById(R.id.dashang_size);
        setdata(json,0);
        articleTitle = keep[0];
        name = keep[1];
        time = keep[2];
        articleContent = keep[3];
        carArticleCommnents_size = keep[4];
        dianzan_size = keep[5];
        dashang_size = keep[6];

        // The QR code encodes a page address that carries the current user id.
        erweima.setImageBitmap(generate("http://www.carshare.example/wechat-server/html/app/shareCarUser.html?userId=" + PersistentUtil.getUserId(getApplicationContext())));


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The off-screen view is measured and laid out at full display size before it is drawn,
        // since nothing else lays it out.
        ViewToBitmap.layoutView(view, dm.widthPixels, dm.heightPixels);
        ScrollView scrollView = view.findViewById(R.id.scrollview);
        // Only the scroll view's content is turned into the bitmap, so the whole article can go
        // into the image even if it is taller than the screen.
        bitmap = ViewToBitmap.viewSaveToImage(scrollView);


        popwindow = new CarStory_details_Shard_Adapter(getApplicationContext(), onClickListener, bitmap);
        // On API 21 and up, the popup's private mLayoutInScreen flag is set by reflection so it
        // lays out against the whole screen; if the field is missing, the error is only logged and
        // the popup opens as usual.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(popwindow, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Type 0 tells the share click listener to dismiss popwindow, not popwindow2.
        type = 0;
        popwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The share SDK needs the result of the other app's screen forwarded here, or its
        // callbacks do not fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    private int type = 0;
    private View.OnClickListener onClickListener = new View.OnClickListener() {//分享监听

        @Override
        public void onClick(View v) {

            // Built from the bitmap rendered by setShard; SCALE compression shrinks it by scaling.
            UMImage thumb = new UMImage(getApplicationContext(), bitmap);
            thumb.compressStyle = UMImage.CompressStyle.SCALE;
            switch (v.getId()) {
                case R.id.wx:
                    // The popup is dismissed only when the target app is installed; otherwise a
                    // toast appears and the popup stays open so another target can be picked.
                    if (UMShareAPI.get(getApplicationContext()).isInstall(CarStoryDetails.this, SHARE_MEDIA.WEIXIN)) {
                        new ShareAction(CarStoryDetails.this)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(thumb)
                                .setCallback(umShareListener).share();
                        if (type == 0) {
                            popwindow.dismiss();
                        } else {
                            popwindow2.dismiss();
                        }
                    } else {
                        Toast.makeText(CarStoryDetails.this, "应用未安装", Toast.LENGTH_LONG).show();
                    }

                    break;
                case R.id.wx_circle://朋友圈
                    if (UMShareAPI.get(getApplicationContext()).isInstall(CarStoryDetails.this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        new ShareAction(CarStoryDetails.this)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(thumb)
                                .setCallback(umShareListener).share();
                        if (type == 0) {
                            popwindow.dismiss();
                        } else {
                            popwindow2.dismiss();
                        }
                    } else {
                        Toast.makeText(CarStoryDetails.this, "应用未安装", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.qq_space:
                    // QZONE skips the install check, so the share action always starts and the
                    // popup always closes.
                    new ShareAction(CarStoryDetails.this)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(thumb)
                            .setCallback(umShareListener)
                            .share();
                    if (type == 0) {
                        popwindow.dismiss();
                    } else {
                        popwindow2.dismiss();
                    }

                    break;
                case R.id.qq:
                    if (UMShareAPI.get(getApplicationContext()).isInstall(CarStoryDetails.this, SHARE_MEDIA.QQ)) {
                        new ShareAction(CarStoryDetails.this)
                                .setPlatform(SHARE_MEDIA.QQ)

                                .withMedia(thumb)
                                .setCallback(umShareListener).share();
                        if (type == 0) {
                            popwindow.dismiss();
                        } else {
                            popwindow2.dismiss();
                        }
                    } else {
                        Toast.makeText(CarStoryDetails.this, "应用未安装", Toast.LENGTH_LONG).show();
                    }

                    break;

            }
        }
    };


    /**
     * Share results are ignored; no callback changes any state.
     */
    private UMShareListener umShareListener = new UMShareListener() {//分享监听
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Encodes the text as a QR bitmap with black modules; the library picks the size.
     */
    private Bitmap generate(String content) {
        //创建二维码图片
        return new QREncode.Builder(this)
                .setColor(getResources().getColor(R.color.black)) //设置黑色
                .setContents(content + "") //传入待生成的文本
                .build().encodeAsBitmap();//生成bitmap
    }


    /**
     * type 1 fills the screen, including images and avatar through Glide; type 0 fills only the
     * text fields, used for the share copy. All reads use article num, and a null comment list or
     * reward amount shows "0".
     */
    private void setdata(CarStoryData json, int type) {//1、是正常的 0、分享的
        articleTitle.setText(json.getData().get(num).getArticleTitle());
        name.setText(json.getData().get(num).getUserName());
        articleContent.setText(json.getData().get(num).getArticleContent());
        time.setText(TimeUtilss.getStrTime3(json.getData().get(num).getCreateTime()));
        if (json.getData().get(num).getCarArticleCommnents() != null)
            carArticleCommnents_size.setText(json.getData().get(num).getCarArticleCommnents().size() + "");
        else carArticleCommnents_size.setText("0");
        if (json.getData().get(num).getRewardAmount() != null)
            dashang_size.setText(subZeroAndDot(json.getData().get(num).getRewardAmount() / 100d + ""));
        else dashang_size.setText("0");
        dianzan_size.setText(json.getData().get(num).getThumbsCount() + "");

        if (type == 1) {
            // As in setShard, only one to three images are handled, and lists of other sizes leave
            // the current visibility unchanged.
            if (json.getData().get(num).getIsImg() == 1) {
                switch (json.getData().get(num).getImgs().size()) {
                    case 1:
                        img1.setVisibility(View.VISIBLE);
                        // This case loads with the activity as context, so Glide ties the request
                        // to this activity; the other cases use the application context.
                        Glide.with(this).load(json.getData().get(num).getImgs().get(0)).into(img1);
                        break;
                    case 2:
                        img1.setVisibility(View.VISIBLE);
                        img2.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(json.getData().get(num).getImgs().get(0)).into(img1);
                        Glide.with(getApplicationContext()).load(json.getData().get(num).getImgs().get(1)).into(img2);
                        break;
                    case 3:
                        img1.setVisibility(View.VISIBLE);
                        img2.setVisibility(View.VISIBLE);
                        img3.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(json.getData().get(num).getImgs().get(0)).into(img1);
                        Glide.with(getApplicationContext()).load(json.getData().get(num).getImgs().get(1)).into(img2);
                        Glide.with(getApplicationContext()).load(json.getData().get(num).getImgs().get(2)).into(img3);
                        break;
                }
            } else {
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
            }
            Glide.with(getApplicationContext()).load(json.getData().get(num).getHeadImg()).into(touxiang);
        }

    }








}
