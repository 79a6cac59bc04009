/*
 * Lets the user fill up to three business-licence photo slots, uploads each photo and returns the
 * server paths to the calling screen. Existing paths can arrive in the "urlList" extra and are
 * drawn from the server. Tapping a slot sets `which`, asks for camera and storage permissions,
 * then opens a gallery picker. The picked file is previewed in the slot, compressed and uploaded,
 * and the path in the response is stored for the slot named by `which`. The title-right action
 * returns the paths both as a comma-joined string and as a three-entry UrlData list.
 */
package com.lordator.epark.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.plus.RequestParams;
import com.bumptech.glide.Glide;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.My.UploadData;
import com.lordator.epark.entity.UrlData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.popup.ImagePopupWindow;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import top.zibin.luban.OnCompressListener;

/**
 * @Describe 营业执照
 */
public class BusinessLicenseActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBackIv;
    //标题
    private TextView mTitleTv,mTitleRightTv;

    private ImageView mFirstIv;
    private ImageView mFirstCancleIv;
    private ImageView mSecondIv;
    private ImageView mSecondCancleIv;
    private ImageView mThirdIv;
    private ImageView mThirdCancleIv;


    /**
     * Server-relative path per slot; null or blank means the slot is empty. Set from the intent or
     * an upload response, and cleared by the slot's cancel icon.
     */
    private String firstUrl, secondUrl, thirdUrl;
    /**
     * Comes from the caller or starts empty; rebuilt at indexes 0 to 2 when the result is
     * returned.
     */
    private List<UrlData> urlList; //图片集合
    /**
     * Most recently picked local file, shared by the picker callback and the local preview.
     */
    private File file;
    /**
     * Last upload response; getPictureUrl reads the first entry of its file URLs.
     */
    private UploadData data;
    private ImagePopupWindow imgPop;
    /**
     * Written in onClick before the picker result arrives, and read later by the preview and the
     * upload response, so a second tap on another slot before an upload finishes changes where its
     * path goes.
     */
    private int which;//1为第一张图，2为第二张图 ，3为第三张图

    @Override
    protected int initLayout() {
        return R.layout.activity_business_license;
    }

    @Override
    protected void initData() {

    }

    /**
     * The unchecked cast is for the serialized list extra. Views must be bound before listeners
     * and titles are set.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.business_license));
        mTitleRightTv.setText(getResources().getString(R.string.up_load));

        // Without the extra, the list starts empty so listSetUrl can append entries later.
        if (getIntent().getSerializableExtra("urlList") != null){
            urlList = (List<UrlData>) getIntent().getSerializableExtra("urlList");
            if (urlList != null && urlList.size() > 0){
                String url1 = urlList.get(0).getUrl(),url2= urlList.get(1).getUrl(),url3=urlList.get(2).getUrl();
                // setPicture leaves blank slots with their placeholder and a hidden cancel icon.
                // The url fields mirror what is shown, so the upload check sees the prefilled
                // slots.
                setPicture(url1,mFirstIv, mFirstCancleIv);
                firstUrl = url1;
                setPicture(url2,mSecondIv, mSecondCancleIv);
                secondUrl = url2;
                setPicture(url3, mThirdIv,mThirdCancleIv);
                thirdUrl = url3;
            }
        }else{
            urlList = new ArrayList<>();
        }
    }


    /**
     * 上传图片
     * @param file
     */
    private void uploadRequest(File file) {
        //文件
        RequestParams params = new RequestParams();
        // The request carries the saved login token, the compressed file and a fixed fileType
        // value; the response comes back through onSuccess or onFailure.
        params.put("token", PersistentUtil.loadToken(this));
        params.put("upload", file);
        params.put("fileType", String.valueOf(2));
        SendManage.postUpload(params, this);
    }

    @Override
    public void onSuccess(Object employee, int flag) {
        super.onSuccess(employee, flag);
        // This hides the progress bar that compressFile showed before compression.
        hideProgressBar();
        // Only responses with flag 111 are treated as upload results here.
        if (flag == 111) {
            data = (UploadData) employee;
            // The toast is shown before the path is stored; getPictureUrl then writes it into the
            // slot chosen by `which`.
            ViewUtils.showShortToast(getResources().getString(R.string.upload_success));
            //修改url赋值
            getPictureUrl();
        }
    }

    @Override
    public void onFailure(int errorCode, String message, int requestId) {
        super.onFailure(errorCode, message, requestId);
        hideProgressBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //照相选取照片
        if (resultCode == RESULT_OK) {
            // Request code 10 handles a photo whose path is held in AppContext.FilePath; a missing
            // path asks the user to retake it.
            if (requestCode == 10) {
                try {
                    if (CommUtils.checkString(AppContext.FilePath)) {
                        String path = AppContext.FilePath;
                        file = new File(path);
                        // The upload starts from the compression callback, so the local file
                        // preview that follows appears without waiting for the server.
                        compressFile(file);
                        getPictureUrlFromPhoto();
                    } else {
                        ViewUtils.showShortToast(R.string.retake_photo);
                    }

                } catch (Exception e) {
                    // Any exception while handling the photo also ends in the retake prompt.
                    e.printStackTrace();
                    ViewUtils.showShortToast(R.string.retake_photo);
                }
            }
        }
    }

    //绑定ID
    private void boundId() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleRightTv  = (TextView) findViewById(R.id.title_right_tv);
        mFirstIv = (ImageView) findViewById(R.id.first_iv);
        mFirstCancleIv = (ImageView) findViewById(R.id.first_cancle_iv);
        mSecondIv = (ImageView) findViewById(R.id.second_iv);
        mSecondCancleIv = (ImageView) findViewById(R.id.second_cancle_iv);
        mThirdIv = (ImageView) findViewById(R.id.third_iv);
        mThirdCancleIv = (ImageView) findViewById(R.id.third_cancle_iv);
    }

    //初始化监听
    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);
        mFirstIv.setOnClickListener(this);
        mFirstCancleIv.setOnClickListener(this);
        mSecondIv.setOnClickListener(this);
        mSecondCancleIv.setOnClickListener(this);
        mThirdIv.setOnClickListener(this);
        mThirdCancleIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.back_iv:
                finish();
                break;
            //第一张取消
            case R.id.first_cancle_iv:
                // Clearing the field makes the slot count as empty: listSetUrl stores "" for it
                // and getUrl leaves it out.
                onClickCancle(mFirstIv, mFirstCancleIv);
                firstUrl = null;
                break;
            //第一张
            case R.id.first_iv:
                // `which` is set right after the permission request; the photo is picked later,
                // from the popup shown once permission is granted.
                requestPermission();
                which = 1;
                break;
            //第二张取消
            case R.id.second_cancle_iv:
                onClickCancle(mSecondIv, mSecondCancleIv);
                secondUrl = null;
                break;
            //第二张图
            case R.id.second_iv:
                requestPermission();
                which = 2;
                break;
            //第三张图 取消
            case R.id.third_cancle_iv:
                onClickCancle(mThirdIv, mThirdCancleIv);
                thirdUrl = null;
                break;
            //第三张图
            case R.id.third_iv:
                requestPermission();
                which = 3;
                break;
            //上传图片
            case R.id.title_right_tv :
                // At least one slot must hold a path. When a slot is cleared, its old server path
                // is not kept.
                if (StringUtils.isBlank(firstUrl)&&StringUtils.isBlank(secondUrl)&&StringUtils.isBlank(thirdUrl)){
                    ViewUtils.showShortToast(R.string.please_put_business_license);
                    return;
                }
                // Fresh objects replace indexes 0, 1 and 2 in order, so an empty list grows to
                // three entries, with "" for empty slots.
                UrlData urlData1 = new UrlData(); //第一张图对象
                listSetUrl(firstUrl, urlData1,0);
                UrlData urlData2 = new UrlData(); //第二张图对象
                listSetUrl(secondUrl, urlData2,1);
                UrlData urlData3 = new UrlData(); //第三张图对象
                listSetUrl(thirdUrl, urlData3,2);
                //设置返回值
                Intent intent = new Intent();
                // "url" holds the comma-joined paths and "urlList" holds the per-slot list; the
                // caller gets both with RESULT_OK.
                intent.putExtra("url", getUrl(firstUrl,secondUrl,thirdUrl));
                intent.putExtra("urlList", (Serializable) urlList);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        // Request code 1016 links this request to the @PermissionFail and @PermissionSuccess
        // methods below.
        PermissionGen.with(this)
                .addRequestCode(1016)
                .permissions(
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing the results to PermissionGen lets it call the method annotated for request code
        // 1016.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionFail(requestCode = 1016)
    public void doFailSomething() {
        ViewUtils.showShortToast(getResources().getString(R.string.permission_camera)).show();
    }

    @PermissionSuccess(requestCode = 1016)
    public void doSomething() {
        // Each grant builds a new popup anchored at the back icon. Only the onPhoto choice is
        // handled, and it opens a single-image gallery with request code 2.
        imgPop = new ImagePopupWindow(this);
        imgPop.showAtLocation(mBackIv, Gravity.CENTER, 0, 0);
        imgPop.setOnPicTypeListener(new ImagePopupWindow.OnPicTypeListener() {
            @Override
            public void onPhoto() {
                GalleryFinal.openGallerySingle(2,mOnHanlderResultCallback);
            }

        });
    }

    /**
     * 压缩上传图片
     *
     * @param file
     */
    private void compressFile(File file) {
        // The progress bar stays up through compression and upload until onSuccess or onFailure
        // hides it.
        showProgressBar("", true, false);
        CommUtils.compressImg(this, file, new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The compressed file is uploaded, not the picked original.
                uploadRequest(file);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 获取上传图片返回的URL,用逗号分隔
     *
     * @return
     */
    private String getUrl(String url1,String url2,String url3) {
        // Blank slots are skipped so no empty entries appear between commas. For example, "a",
        // blank, "c" gives "a,c". The last branch covers all three being filled; onClick has
        // already ruled out all three being blank.
        if (!StringUtils.isBlank(url1)&&StringUtils.isBlank(url2)&&StringUtils.isBlank(url3)){
            return url1;
        }else if (StringUtils.isBlank(url1)&&!StringUtils.isBlank(url2)&&StringUtils.isBlank(url3)){
            return url2;
        }else if (StringUtils.isBlank(url1)&&StringUtils.isBlank(url2)&&!StringUtils.isBlank(url3)){
            return url3;
        }else if (!StringUtils.isBlank(url1)&&!StringUtils.isBlank(url2)&&StringUtils.isBlank(url3)){
            return url1+","+url2;
        }else if (!StringUtils.isBlank(url1)&&StringUtils.isBlank(url2)&&!StringUtils.isBlank(url3)){
            return url1+","+url3;
        }else if (StringUtils.isBlank(url1)&&!StringUtils.isBlank(url2)&&!StringUtils.isBlank(url3)){
            return url2+","+url3;
        }else {
            return url1+","+url2+","+url3;
        }
    }

    /**
     * 设置图片
     * @param url   图片url
     * @param iv
     * @param cancleIv
     */
    private void setPicture(String url,ImageView iv,ImageView cancleIv){
        if (!StringUtils.isBlank(url)) {
            // Stored paths are relative, so the server host is put in front of them to load the
            // image.
            Glide.with(this).load(AppConfig.SERVER_HOST + url).into(iv);
            cancleIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除图片
     */
    private void onClickCancle(ImageView iv, ImageView cancleIv) {
        // The cancel icon is hidden and the add placeholder goes back in the slot. The caller
        // clears the matching url field.
        cancleIv.setVisibility(View.GONE);
        Glide.with(this).load(R.mipmap.ic_add_pic).into(iv);
    }

    /**
     * 获取上传图片返回的URL
     *
     */
    private void getPictureUrl() {
        // Only the first returned URL is used. If `which` is 0 because no slot was chosen, nothing
        // is stored.
        if (which == 1) {
            firstUrl = data.getFileUrl()[0];
        } else if (which == 2) {
            secondUrl = data.getFileUrl()[0];
        }else if (which == 3){
            thirdUrl = data.getFileUrl()[0];
        }
    }

    /**
     * 显示选取的本地图片
     */
    private void getPictureUrlFromPhoto() {
        // The preview shows the local file and reveals the slot's cancel icon; the stored path
        // changes only after the upload succeeds.
        if (which == 1) {
            Glide.with(this).load(file).into(mFirstIv);
            mFirstCancleIv.setVisibility(View.VISIBLE);
        } else if (which == 2) {
            Glide.with(this).load(file).into(mSecondIv);
            mSecondCancleIv.setVisibility(View.VISIBLE);
        }else if (which ==3){
            Glide.with(this).load(file).into(mThirdIv);
            mThirdCancleIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断list 设置url
     * @param url  参数url
     * @param urlData
     */
    private void listSetUrl(String url,UrlData urlData,int index){
        // Blank input is stored as "" rather than null, so every returned entry has a URL string.
        if (!StringUtils.isBlank(url)){
            urlData.setUrl(url);
        }else{
            urlData.setUrl("");
        }
        // An existing index is replaced and a new one is added. Calls come in order 0, 1, 2, so
        // each added index equals the current size.
        if (index < urlList.size()){
            urlList.set(index,urlData);
        }else{
            urlList.add(index,urlData);
        }
    }

    /**
     * GalleryFinal监听
     */
    GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        // Only the first photo of the single-selection result is used; it goes through the same
        // compress, upload and preview steps as a camera photo.
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            file = new File(resultList.get(0).getPhotoPath());
            if (file != null && !"".equals(file)) {
                compressFile(file);
                getPictureUrlFromPhoto();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };
}
