/*
 * Full-screen menu that offers to take a photo with the camera, pick one from the gallery, or
 * cancel. The camera choice launches the system capture activity with an output file from
 * getPhotoPath, which also records that path in AppContext.FilePath for later code to read. The
 * gallery choice is passed on to OnPicTypeListener. Every choice closes the window.
 */
package com.lordator.epark.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;

import java.io.File;

/**
 * 类说明：获取图片类型
 */
public class ImagePopupWindow extends PopupWindow implements View.OnClickListener {

    public TextView mCamera;// 相机
    public TextView mPhoto;// 相册
    public TextView mClance;// 取消
    private final Context mContext;
    public LinearLayout li;

    public OnPicTypeListener onPicTypeListener;// 相册选取的监听

    // 获取图片的方式
    public static final int CAMRA_SETRESULT_CODE = 0x0004;
    public static final int PHOTO_SETRESULT_CODE = 0x000a;

    /**
     * The context must be an Activity, because photoSnap casts it to start the camera for a
     * result.
     */
    public ImagePopupWindow(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_get_pic, null);
        setContentView(view);

        // Alpha is on the 0–255 scale, so 150 leaves the background partly see-through.
        view.getBackground().setAlpha(150);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.popupAnimation);
        initView(view);
        setListener();
    }

    private void initView(View view) {

        mCamera = (TextView) view.findViewById(R.id.take_photo_tv);
        mPhoto = (TextView) view.findViewById(R.id.gallery_photo_tv);
        mClance = (TextView) view.findViewById(R.id.photo_cancle);
        li = (LinearLayout) view.findViewById(R.id.popup_linear);

    }
    private void setListener() {
        mCamera.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        mClance.setOnClickListener(this);
        li.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.take_photo_tv:// 拍照
            photoSnap();
            break;

        case R.id.gallery_photo_tv:// 相册选取
            // onPicTypeListener must be set first; the popup only signals the choice and leaves
            // the gallery launch to the listener.
            onPicTypeListener.onPhoto();
            dismiss();
            break;
        case R.id.photo_cancle://取消
            dismiss();
            break;
        // Taps on the popup_linear layout close the window, so touching it acts like cancel.
        case R.id.popup_linear:

            dismiss();
            break;
        }

    }

    /**
     * 拍照
     */
    private void photoSnap() {
        // EXTRA_OUTPUT asks the camera app to write the full image to a fresh file from
        // getPhotoPath. The result reaches the Activity's onActivityResult with
        // PHOTO_SETRESULT_CODE as its request code.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 指定存储路径
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(getPhotoPath())));
        ((Activity) mContext).startActivityForResult(openCameraIntent,
                PHOTO_SETRESULT_CODE);
        dismiss();

    }


    // 回调监听
    public interface OnPicTypeListener {
        public void onPhoto();//相册
    }

    public void setOnPicTypeListener(OnPicTypeListener onPicTypeListener) {
        this.onPicTypeListener = onPicTypeListener;
    }
    /**
     * 获取拍照的地址
     */
    public String getPhotoPath() {
        File dir = new File(Environment.getExternalStorageDirectory(),
                "/ePark/epark/");
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders of the target directory.
            dir.mkdirs();
        }

        // The name is the current time in milliseconds plus .jpg, giving <dir>/<millis>.jpg. The
        // static AppContext.FilePath is overwritten on each call, so it holds only the most
        // recently requested path.
        AppContext.FilePath = dir.getPath() + File.separator + System.currentTimeMillis()
                + ".jpg";
        if (AppContext.FilePath == null)
            AppContext.FilePath = "";
        return AppContext.FilePath;
    }

}
