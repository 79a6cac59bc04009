/*
 * Lets a newly signed-in user complete their profile before reaching the home screen. The
 * LoginData passed in the intent under "result" fills the form in initData. Tapping a row either
 * opens NicknameActivity for text input, whose reply returns through onActivityResult, or shows a
 * popup or date picker that writes straight into that row's TextView. A new head picture goes
 * through a permission check, a gallery pick, compression and upload, and the returned URL is kept
 * in url. Save reads the TextViews, sends them with url, copies them into userInfoData, and after
 * the tag-112 reply stores loginData and opens HomeActivity.
 */
package com.lordator.epark.ui.activity.personal;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.view.TimePickerView;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.entity.My.UploadData;
import com.lordator.epark.entity.UserInfoData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.HomeActivity;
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

public class RegisterPersonalDataActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTv;
    private LinearLayout mNicknameLl;
    private LinearLayout mAddressLl;
    private ImageView mBackIv;
    /**
     * Server URL of the uploaded head picture; it stays null until a tag-111 upload succeeds, and
     * photoPath is sent on save only after that.
     */
    private String url;
    private String token;
    private TextView mNicknameTv;
    private TextView mAddressTv;
    private Button mSaveBtn;
    private LinearLayout mHeadLl;
    private LinearLayout mSexLl;
    private LinearLayout mBothdayLl;
    private TextView mSexTv;
    private TextView mBothdayTv;
    private ImageView mHeadIv;
    private SexPopupWindow sexPop;
    private ImagePopupWindow imgPop;
    private UploadData data;
    private File file;
    private LinearLayout mIdCardNumberLl;
    private TextView mIdCardNumberTv;
    /**
     * Set from the launching intent; changePersonalDataRequest writes every value it sends into
     * userInfoData and puts that back into loginData, which is what gets persisted after a
     * successful save.
     */
    private LoginData loginData;
    private UserInfoData userInfoData;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        mTitleTv.setText(getResources().getString(R.string.perfect_personal_data));
        // The back icon is hidden, so its back_iv click case cannot fire here; the screen finishes
        // itself after a successful save.
        mBackIv.setVisibility(View.GONE);
        Intent intent = getIntent();
        loginData = (LoginData) intent.getSerializableExtra("result");
        token = intent.getStringExtra("token");
        if (loginData != null) {
            userInfoData = loginData.getUserInfo();
        }

    }

    @Override
    protected void initData() {
        if (userInfoData != null) {
            String photoPath = userInfoData.getPhotoPath();
            // With no stored photo the default head image is shown; otherwise the relative
            // photoPath is joined to SERVER_HOST, with ic_no_img shown while loading and on error.
            if (photoPath == null) {
                Glide.with(this).load(R.mipmap.ic_head).into(mHeadIv);
            } else {
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_no_img).error(R.mipmap.ic_no_img);
                Glide.with(this).load(AppConfig.SERVER_HOST + photoPath).apply(options).into(mHeadIv);
            }
            Log.e("111222", AppConfig.SERVER_HOST + photoPath);
            mNicknameTv.setText(userInfoData.getNickName());
            // Sex codes: 1 is shown as man and 2 as woman; any other value leaves the layout's
            // default text.
            if (userInfoData.getSex() == 1) {
                mSexTv.setText(getResources().getString(R.string.man));
            } else if (userInfoData.getSex() == 2) {
                mSexTv.setText(getResources().getString(R.string.woman));
            }
            // The birthday is kept in preserve01 and shown as-is; mDataTime is not filled here, so
            // the first picker opening passes null to setTime.
            mBothdayTv.setText(userInfoData.getPreserve01());
            mAddressTv.setText(userInfoData.getDetailedAddress());
            mIdCardNumberTv.setText(userInfoData.getIdcard());
        }
    }

    /**
     * Only non-blank fields are sent, so a row left empty is not included in the request; idcard
     * is sent regardless, and onClick has already checked that it is non-empty.
     */
    private void changePersonalDataRequest() {
        showProgressBar("", true, false);
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        if (url != null) {
            params.put("photoPath", url);
            userInfoData.setPhotoPath(url);
        }
        if (!StringUtils.isBlank(mNicknameTv.getText().toString())) {
            params.put("nickName", mNicknameTv.getText().toString());
            userInfoData.setNickName(mNicknameTv.getText().toString());
        }
        if (!StringUtils.isBlank(mSexTv.getText().toString())) {
            // The label text decides the code: the two literals written by the sex popup map to 1
            // and 2, and any other non-blank text maps to 0. These comparisons must match the
            // strings set in onMan and onWoman exactly.
            if (mSexTv.getText().toString().equals("男性")) {
                params.put("sex", "1");
                userInfoData.setSex(1);
            } else if (mSexTv.getText().toString().equals("女性")) {
                params.put("sex", "2");
                userInfoData.setSex(2);
            } else {
                params.put("sex", "0");
                userInfoData.setSex(0);
            }
        }
        if (!StringUtils.isBlank(mBothdayTv.getText().toString())) {
            params.put("preserve01", mBothdayTv.getText().toString());
            userInfoData.setPreserve01(mBothdayTv.getText().toString());
        }
        if (!StringUtils.isBlank(mAddressTv.getText().toString())) {
            params.put("detailedAddress", mAddressTv.getText().toString());
            userInfoData.setDetailedAddress(mAddressTv.getText().toString());
        }
        params.put("idcard", mIdCardNumberTv.getText().toString());
        userInfoData.setIdcard(mIdCardNumberTv.getText().toString());
        // The edited userInfoData goes back into loginData now, but it is written to storage only
        // when the tag-112 reply arrives.
        loginData.setUserInfo(userInfoData);
        SendManage.postChangePersonalData(params, this);
    }

    /**
     * The file posted here is the compressed copy handed over by compressFile; the reply arrives
     * in onSuccess with tag 111.
     */
    private void uploadRequest(File mFile) {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("upload", mFile);
        params.put("fileType", "2");
        SendManage.postUpload(params, this);
    }

    @Override
    public void onSuccess(Object result, int tag) {
        super.onSuccess(result, tag);
        hideProgressBar();
        // 111: upload response, 112: personal data saved
        if (tag == 111) {
            data = (UploadData) result;
            // Only the first URL of the upload reply is kept; it is sent as photoPath on the next
            // save.
            url = data.getFileUrl()[0];
            ViewUtils.showShortToast(getResources().getString(R.string.upload_success));
        } else if (tag == 112) {
            // The updated loginData is persisted first, then HomeActivity starts and this screen
            // finishes.
            PersistentUtil.saveLoginData(this,loginData);
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            ViewUtils.showShortToast(getResources().getString(R.string.save_success));
        }
    }

    @Override
    public void onFailure(int type, String err, int loadType) {
        super.onFailure(type, err, loadType);
        hideProgressBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled edits leave the rows unchanged. Request codes 0,
        // 1 and 4 match the ones used in onClick; the id card number comes back under the
        // "nickname" extra, the same key onClick uses to send it.
        if (resultCode == -1) {
            if (requestCode == 0) {
                mNicknameTv.setText(data.getStringExtra("nickname"));
            } else if (requestCode == 1) {
                mAddressTv.setText(data.getStringExtra("address"));
            } else if(requestCode == 4){
                mIdCardNumberTv.setText(data.getStringExtra("nickname"));
            } else if (requestCode == 10) {
                // Request code 10 reads the picture path from AppContext.FilePath rather than from
                // the intent; a blank path or any exception asks the user to retake the photo.
                try {
                    if (CommUtils.checkString(AppContext.FilePath)) {
                        String mPath = AppContext.FilePath;
                        file = new File(mPath);
                        Glide.with(this).load(mPath).into(mHeadIv);
                        compressFile(file);
                    } else {
                        ViewUtils.showShortToast(R.string.retake_photo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtils.showShortToast(R.string.retake_photo);
                }
            }
        }
    }

    private void boundId() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mNicknameLl = (LinearLayout) findViewById(R.id.nickname_ll);
        mAddressLl = (LinearLayout) findViewById(R.id.address_ll);
        mHeadLl = (LinearLayout) findViewById(R.id.head_ll);
        mSexLl = (LinearLayout) findViewById(R.id.sex_ll);
        mBothdayLl = (LinearLayout) findViewById(R.id.bothday_ll);
        mHeadIv = (ImageView) findViewById(R.id.head_iv);
        mSexTv = (TextView) findViewById(R.id.sex_tv);
        mBothdayTv = (TextView) findViewById(R.id.bothday_tv);
        mNicknameTv = (TextView) findViewById(R.id.nickname_tv);
        mAddressTv = (TextView) findViewById(R.id.address_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mSaveBtn = (Button) findViewById(R.id.save_btn);
        mIdCardNumberLl = (LinearLayout) findViewById(R.id.id_card_number_ll);
        mIdCardNumberTv = (TextView) findViewById(R.id.id_card_number_tv);
    }

    private void initOnClickListener() {
        mNicknameLl.setOnClickListener(this);
        mAddressLl.setOnClickListener(this);
        mHeadLl.setOnClickListener(this);
        mSexLl.setOnClickListener(this);
        mBothdayLl.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mIdCardNumberLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nickname_ll:
                Intent intent2 = new Intent(this, NicknameActivity.class);
                intent2.putExtra("flag", "0");
                intent2.putExtra("nickname", mNicknameTv.getText().toString());
                startActivityForResult(intent2, 0);
                break;
            case R.id.address_ll:
                Intent intent3 = new Intent(this, NicknameActivity.class);
                intent3.putExtra("flag", "1");
                intent3.putExtra("address", mAddressTv.getText().toString());
                startActivityForResult(intent3, 1);
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.head_ll:
                // The picture source popup is shown only from doSomething, which PermissionGen
                // calls when request 1017 is granted; a denial calls doFailSomething.
                PermissionGen.with(this).addRequestCode(1017).permissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).request();
                break;
            case R.id.sex_ll:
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
            case R.id.bothday_ll:
                // Years run from 1900 to the current year. A previously picked date in mDataTime
                // is parsed back with yyyy/MM/dd to preset the picker; if parsing fails, dateS
                // keeps its earlier value, which is null the first time.
                pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                pvTime.setRange(1900, year);
                pvTime.setCancelable(false);
                pvTime.setCyclic(false);
                if (mDataTime != null && mDataTime.length() > 0) {
                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy/MM/dd");
                    try {
                        dateS = formatter1.parse(mDataTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    pvTime.setTime(dateS, "1");
                } else {
                    pvTime.setTime(null, "1");
                }
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        mBothdayTv.setText(CommUtils.getTime(date));
                        // mDataTime keeps the picked text so the next opening can preset the
                        // picker.
                        mDataTime = CommUtils.getTime(date);
                    }
                });
                pvTime.show();
                break;
            case R.id.save_btn:
                // The id card number is the one required field; every other field is optional on
                // save.
                if (mIdCardNumberTv.getText().length() != 0) {
                    changePersonalDataRequest();
                }else{
                    ViewUtils.showShortToast(getResources().getString(R.string.please_write_id_card));
                }
                break;
            case R.id.id_card_number_ll:
                Intent intent4 = new Intent(this, NicknameActivity.class);
                intent4.putExtra("flag", "4");
                intent4.putExtra("nickname", mIdCardNumberTv.getText().toString());
                startActivityForResult(intent4, 4);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result lets PermissionGen call the method annotated for request code
        // 1017.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionFail(requestCode = 1017)
    public void doFailSomething() {
        ViewUtils.showShortToast(getResources().getString(R.string.permission_camera)).show();
    }

    @PermissionSuccess(requestCode = 1017)
    public void doSomething() {
        imgPop = new ImagePopupWindow(RegisterPersonalDataActivity.this);
        imgPop.showAtLocation(mHeadIv, Gravity.CENTER, 0, 0);
        imgPop.setOnPicTypeListener(new ImagePopupWindow.OnPicTypeListener() {
            @Override
            public void onPhoto() {
                // Opens single-image selection with request code 2; the result goes to
                // mOnHanlderResultCallback.
                GalleryFinal.openGallerySingle(2, mOnHanlderResultCallback);
            }
        });
    }

    /**
     * The progress bar shown here stays up through compression and upload, and is hidden when the
     * upload reply reaches onSuccess or onFailure.
     */
    private void compressFile(File file) {
        showProgressBar("", true, false);
        CommUtils.compressImg(RegisterPersonalDataActivity.this, file, new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // The compressed file, not the original, is what gets uploaded.
                uploadRequest(file);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Single selection, so the first entry is the chosen picture; it is previewed at once
            // from the local file while the compressed copy uploads.
            String mPath = resultList.get(0).getPhotoPath();
            file = new File(mPath);
            if (file != null && !"".equals(file)) {
                Glide.with(RegisterPersonalDataActivity.this).load(file).into(mHeadIv);
                compressFile(file);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /**
     * Birthday row state: pvTime is rebuilt on each tap, dateS is the parsed preset date, and
     * mDataTime is the last picked date text.
     */
    TimePickerView pvTime;
    private Date dateS;
    private String mDataTime;

    @Override
    protected int initLayout() {
        return R.layout.activity_register_personal_data;
    }
}
