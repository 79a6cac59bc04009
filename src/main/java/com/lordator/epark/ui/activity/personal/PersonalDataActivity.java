/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, sex, birthday, address,
 * hobby, description and ID card number. initView loads the stored login data and its user info,
 * and initData fills the rows from them. Tapping a row opens an editor screen for a result, a sex
 * popup, a date picker, or (once camera and storage permissions are granted) an image chooser. A
 * chosen image is previewed, compressed and uploaded, and the returned URL replaces url. Saving
 * copies every row's text into userInfoData and posts it; only when the callback arrives with code
 * 112 is loginData persisted and the screen closed with RESULT_OK.
 */
package com.lordator.epark.ui.activity.personal;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.plus.RequestParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.view.TimePickerView;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.My.UploadData;
import com.lordator.epark.entity.UserInfoData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.popup.ImagePopupWindow;
import com.lordator.epark.ui.popup.SexPopupWindow;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import top.zibin.luban.OnCompressListener;

/**
 * <p/>
 * ClassName: PersonalDataActivity
 * </p>
 * <p/>
 * Description: 个人资料Activity.
 * </p>
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener{
    //链接参数
    private LoginData loginData;
    /**
     * User info taken from loginData. changePersonalDataRequest edits it in place, then sets it
     * back on loginData before saving.
     */
    private UserInfoData userInfoData;
    /**
     * Photo path sent as photoPath on save. It starts as the stored path, so saving without a new
     * upload resends the current photo, and onSuccess replaces it with the uploaded file's URL.
     */
    private String url;
    //布局值
    private TextView mTitleTv;
    private TextView mTitleRightTv;
    private LinearLayout mNicknameLl;
    private LinearLayout mAddressLl;
    private LinearLayout mLikeLl;
    private LinearLayout mContentLl;
    private LinearLayout mHeadLl;
    private LinearLayout mSexLl;
    private LinearLayout mBothdayLl;
    private TextView mNicknameTv;
    private TextView mAddressTv;
    private TextView mMyLikeTv;
    private TextView mPersonalContentTv;
    private TextView mSexTv;
    private TextView mBothdayTv;
    private ImagePopupWindow imgPop;
    private SexPopupWindow sexPop;
    /**
     * Last upload response; only its first file URL is used.
     */
    private UploadData data;
    private ImageView mHeadIv;
    /**
     * Last image picked, from the camera path or the gallery, before compression.
     */
    private File file;
    TimePickerView pvTime;
    private ImageView mBackIv;
    /**
     * Date parsed from mDataTime to preset the picker.
     */
    private Date dateS;
    /**
     * Last birthday chosen in the picker, in the format CommUtils.getTime produces. It is only set
     * by the picker, so the first opening of the picker gets no preset date.
     */
    private String mDataTime;
    private TextView mIdCardNumberTv;
    private LinearLayout mIdCardNumberLl;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Views must be bound before listeners are attached to them.
        boundId();
        initOnClickListener();
        loginData = PersistentUtil.loadLoginData(this);
        if (loginData != null){
            userInfoData = loginData.getUserInfo();
        }
        // Seeding url with the existing photo path keeps the avatar unchanged on a save with no
        // new upload.
        if (userInfoData != null){
            url = userInfoData.getPhotoPath();
        }
        mTitleTv.setText(getResources().getString(R.string.personal_data));
        mTitleRightTv.setText(getResources().getString(R.string.save));
    }

    @Override
    protected void initData() {
        if (userInfoData != null) {
            String photoPath = userInfoData.getPhotoPath();
            // A missing path shows the default head icon; otherwise the path is relative and is
            // prefixed with the server host.
            if (photoPath == null) {
                Glide.with(this)
                        .load(R.mipmap.ic_head)
                        .into(mHeadIv);
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.ic_no_img)
                        .error(R.mipmap.ic_no_img);
                Glide.with(this)
                        .load(AppConfig.SERVER_HOST + photoPath)
                        .apply(options)
                        .into(mHeadIv);
            }
            Log.e("111222",AppConfig.SERVER_HOST + photoPath);
            mNicknameTv.setText(userInfoData.getNickName());
            // Only 1 and 2 are mapped to text; any other value leaves the row as laid out. The
            // save path compares the text with the literals 男性 and 女性, so these strings must equal
            // them or a save sends sex 0.
            if (userInfoData.getSex() == 1){
                mSexTv.setText(getResources().getString(R.string.man));
            } else if (userInfoData.getSex() == 2){
                mSexTv.setText(getResources().getString(R.string.woman));
            }
            // preserve01 carries the birthday text.
            mBothdayTv.setText(userInfoData.getPreserve01());
            mAddressTv.setText(userInfoData.getDetailedAddress());
            mMyLikeTv.setText(userInfoData.getHobby());
            mPersonalContentTv.setText(userInfoData.getUserDesc());
            mIdCardNumberTv.setText(userInfoData.getIdcard());
        }
    }

    /**
     * Builds the save request and updates userInfoData from the same row texts in one pass, so the
     * posted values and the cached copy match. The progress bar shown here is hidden by onSuccess
     * or onFailure.
     */
    private void changePersonalDataRequest(){
        showProgressBar("",true,false);
        RequestParams params = new RequestParams();
        params.put("token",PersistentUtil.loadToken(this));
        if (url != null){
            params.put("photoPath",url);
            userInfoData.setPhotoPath(url);
        }
        if (mNicknameTv.getText().toString() != null){
            params.put("nickName",mNicknameTv.getText().toString());
            userInfoData.setNickName(mNicknameTv.getText().toString());
        }
        if (mSexTv.getText().toString() != null){
            // Maps the row text back to a code, for example 女性 to "2" and 男性 to "1"; an empty or
            // unrecognised text gives "0".
            if (mSexTv.getText().toString().equals("男性")){
                params.put("sex","1");
                userInfoData.setSex(1);
            } else if (mSexTv.getText().toString().equals("女性")){
                params.put("sex","2");
                userInfoData.setSex(2);
            } else {
                params.put("sex","0");
                userInfoData.setSex(0);
            }

        }
        if (mBothdayTv.getText().toString() != null){
            params.put("preserve01",mBothdayTv.getText().toString());
            userInfoData.setPreserve01(mBothdayTv.getText().toString());
        }
        if (mAddressTv.getText().toString() != null){
            params.put("detailedAddress",mAddressTv.getText().toString());
            userInfoData.setDetailedAddress(mAddressTv.getText().toString());
        }
        if (mMyLikeTv.getText().toString() != null){
            params.put("hobby",mMyLikeTv.getText().toString());
            userInfoData.setHobby(mMyLikeTv.getText().toString());
        }
        if (mPersonalContentTv.getText().toString() != null){
            params.put("userDesc",mPersonalContentTv.getText().toString());
            userInfoData.setUserDesc(mPersonalContentTv.getText().toString());
        }
        // The ID card number is sent unconditionally; onClick only calls this method when it is
        // non-empty.
        params.put("idcard",mIdCardNumberTv.getText().toString());
        userInfoData.setIdcard(mIdCardNumberTv.getText().toString());
        // loginData is updated in memory only; it is written to storage in onSuccess for code 112,
        // so a failed save leaves stored data unchanged.
        loginData.setUserInfo(userInfoData);
        SendManage.postChangePersonalData(params,this);
    }

    /**
     * Posts the compressed image as the "upload" part with fileType 2; the response comes back
     * through onSuccess.
     */
    private void uploadRequest(File file){
        RequestParams params = new RequestParams();
        params.put("token",PersistentUtil.loadToken(this));
        params.put("upload",file);
        params.put("fileType",String.valueOf(2));
        SendManage.postUpload(params,this);
    }

    @Override
    public void onSuccess(Object o, int requestCode) {
        super.onSuccess(o, requestCode);
        hideProgressBar();
        // 111 is handled as the upload response and 112 as the save response; any other code only
        // hides the progress bar.
        switch (requestCode){
            case 111 :
                data = (UploadData) o;
                // Takes the first URL of the upload result. It is kept in url for the next save
                // and also persisted separately.
                url = data.getFileUrl()[0];
                PersistentUtil.saveUrl(this,url);
                ViewUtils.showShortToast(getResources().getString(R.string.upload_success));
                break;
            case 112 :
                // Persist first, then set the result and finish, so the calling screen reads
                // updated data when it resumes.
                PersistentUtil.saveLoginData(this,loginData);
                setResult(RESULT_OK,new Intent());
                finish();
                ViewUtils.showShortToast(getResources().getString(R.string.save_success));
                break;
        }
    }

    @Override
    public void onFailure(int errorCode, String error_msg, int requestCode) {
        super.onFailure(errorCode, error_msg, requestCode);
        // Only hides the progress bar. url and the rows keep their values, so the user can retry
        // the upload or the save.
        hideProgressBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if (requestCode == 0){
                mNicknameTv.setText(data.getStringExtra("nickname"));
            } else if (requestCode == 1){
                mAddressTv.setText(data.getStringExtra("address"));
            } else  if (requestCode == 2){
                mMyLikeTv.setText(data.getStringExtra("address"));
            }else  if (requestCode == 3){
                mPersonalContentTv.setText(data.getStringExtra("address"));
            }else  if (requestCode == 4){
                mIdCardNumberTv.setText(data.getStringExtra("nickname"));
            } else if (requestCode == 10){
                try {
                    // An empty or unusable path, or any exception while loading it, asks the user
                    // to retake the photo.
                    if (CommUtils.checkString(AppContext.FilePath)){
                        String fileUrl = AppContext.FilePath;
                        file = new File(fileUrl);
                        Glide.with(this)
                                .load(fileUrl)
                                .into(mHeadIv);
                        // Compression leads to the upload, so url changes only after compression
                        // and upload succeed.
                        compressFile(file);
                    }else {
                        ViewUtils.showShortToast(R.string.retake_photo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtils.showShortToast(R.string.retake_photo);
                }
            }
        }
    }

    private void boundId(){
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleRightTv = (TextView) findViewById(R.id.title_right_tv);
        mNicknameLl = (LinearLayout) findViewById(R.id.nickname_ll);
        mAddressLl = (LinearLayout) findViewById(R.id.address_ll);
        mLikeLl = (LinearLayout) findViewById(R.id.like_ll);
        mContentLl = (LinearLayout) findViewById(R.id.content_ll);
        mHeadLl = (LinearLayout) findViewById(R.id.head_ll);
        mSexLl = (LinearLayout) findViewById(R.id.sex_ll);
        mBothdayLl = (LinearLayout) findViewById(R.id.bothday_ll);
        mHeadIv = (ImageView) findViewById(R.id.head_iv);
        mSexTv = (TextView) findViewById(R.id.sex_tv);
        mBothdayTv = (TextView) findViewById(R.id.bothday_tv);
        mNicknameTv = (TextView) findViewById(R.id.nickname_tv);
        mAddressTv = (TextView) findViewById(R.id.address_tv);
        mMyLikeTv = (TextView) findViewById(R.id.my_like_tv);
        mPersonalContentTv = (TextView) findViewById(R.id.personal_content_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mIdCardNumberLl = (LinearLayout)findViewById(R.id.id_card_number_ll);
        mIdCardNumberTv = (TextView)findViewById(R.id.id_card_number_tv);
    }

    private void initOnClickListener(){
        mNicknameLl.setOnClickListener(this);
        mAddressLl.setOnClickListener(this);
        mLikeLl.setOnClickListener(this);
        mContentLl.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);
        mHeadLl.setOnClickListener(this);
        mSexLl.setOnClickListener(this);
        mBothdayLl.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mIdCardNumberLl.setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_personal_data;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv :
                finish();
                break;
            case R.id.nickname_ll :
                Intent intent = new Intent(this,NicknameActivity.class);
                intent.putExtra("flag","0");
                intent.putExtra("nickname",mNicknameTv.getText().toString());
                startActivityForResult(intent,0);
                break;
            case R.id.title_right_tv :
                // The ID card number is the only field that must be filled before saving.
                if (mIdCardNumberTv.getText().length() != 0){
                    changePersonalDataRequest();
                }else {
                    ViewUtils.showShortToast(getResources().getString(R.string.please_write_id_card));
                }
                break;
            case R.id.address_ll :
                Intent intent1 = new Intent(this,NicknameActivity.class);
                intent1.putExtra("flag","1");
                intent1.putExtra("address",mAddressTv.getText().toString());
                startActivityForResult(intent1,1);
                break;
            case R.id.like_ll :
                Intent intent2 = new Intent(this,NicknameActivity.class);
                intent2.putExtra("flag","2");
                intent2.putExtra("address",mMyLikeTv.getText().toString());
                startActivityForResult(intent2,2);
                break;
            case R.id.content_ll :
                Intent intent3 = new Intent(this,NicknameActivity.class);
                intent3.putExtra("flag","3");
                intent3.putExtra("address",mPersonalContentTv.getText().toString());
                startActivityForResult(intent3,3);
                break;
            case R.id.head_ll :
               // Request code 1015 links this request to the annotated doSomething and
               // doFailSomething methods below.
               PermissionGen.with(this)
                        .addRequestCode(1015)
                        .permissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request();
                break;
            case R.id.sex_ll :
                // A new popup is made on each tap; its callbacks write the same literals that the
                // save path compares against.
                sexPop = new SexPopupWindow(this);
                sexPop.showAtLocation(mHeadIv, Gravity.CENTER, 0, 0);
                sexPop.setOnSexTypeListener(new SexPopupWindow.OnSexTypeListener() {
                    @Override
                    public void onWoman() {
                        mSexTv.setText("女性");
                    }

                    @Override
                    public void onMan() {
                        mSexTv.setText("男性");
                    }
                });
                break;
            case R.id.bothday_ll :
                // 时间选择器
                pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
                //控制时间范围
                Calendar calendar = Calendar.getInstance();
                // Birthdays range from 1900 to the current year.
                pvTime.setRange(1900, calendar.get(Calendar.YEAR));
                pvTime.setCancelable(false);
                pvTime.setCyclic(false);
                // A remembered date is parsed back with yyyy/MM/dd to preset the picker; with no
                // remembered date the picker gets null.
                if (mDataTime != null && mDataTime.length() > 0){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    try {
                        dateS=sdf.parse(mDataTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    pvTime.setTime(dateS,"1");
                }else {
                    pvTime.setTime(null,"1");
                }

                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The formatted date is both shown and kept in mDataTime for the next
                        // opening of the picker.
                        mBothdayTv.setText(CommUtils.getTime(date));
                        mDataTime = CommUtils.getTime(date);
                    }
                });
                pvTime.show();
                break;
            case R.id.id_card_number_ll:
                Intent intent4 = new Intent(this,NicknameActivity.class);
                intent4.putExtra("flag","4");
                intent4.putExtra("nickname",mIdCardNumberTv.getText().toString());
                startActivityForResult(intent4,4);
                break;
        }
    }

    /**
     * Shows the progress bar, compresses the image, and uploads the compressed file passed to
     * onSuccess rather than the original. On success the bar stays up until the upload's own
     * callback hides it; on error it is hidden here and the user is asked to retake the photo.
     */
    private void compressFile(final File file) {
        showProgressBar("",true,false);
        CommUtils.compressImg(this, file, new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                uploadRequest(file);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideProgressBar();
                ViewUtils.showShortToast(R.string.retake_photo);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method annotated with the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionFail(requestCode = 1015)
    public void doFailSomething() {
        // Runs when any of the requested permissions is refused; the avatar chooser is not shown.
        ViewUtils.showShortToast(getResources().getString(R.string.permission_camera)).show();
    }

    @PermissionSuccess(requestCode = 1015)
    public void doSomething() {
        // Runs once all three permissions are granted. Only the gallery choice is handled here,
        // opening a single-image picker with request code 2 and the callback below.
        imgPop = new ImagePopupWindow(this);
        imgPop.showAtLocation(mHeadIv, Gravity.CENTER, 0, 0);
        imgPop.setOnPicTypeListener(new ImagePopupWindow.OnPicTypeListener() {
            @Override
            public void onPhoto() {
                GalleryFinal.openGallerySingle(2, mOnHanlderResultCallback);
            }
        });
    }

    /**
     * Handles the gallery pick: the first selected photo is previewed at once, then compressed and
     * uploaded the same way as a camera photo.
     */
    GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            file = new File(resultList.get(0).getPhotoPath());
            if (file != null && !"".equals(file)) {
                Glide.with(PersonalDataActivity.this)
                        .load(file)
                        .into(mHeadIv);
                compressFile(file);
            }
        }

        // A failed or cancelled pick leaves the avatar and url as they were; no progress bar was
        // shown, so there is nothing to hide.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };


}
