/*
 * Lets a signed-in user publish an article with a title, a body and up to three photos. initView
 * wires the form and the photo grid. Tapping the grid's add tile opens the gallery, and
 * onActivityResult copies the compressed paths of the chosen images into paths, which the grid
 * also shows. The submit button checks both text fields and calls post_UpLoadIMG. That method
 * sends one multipart POST with the form fields and image files, then, on the main thread, either
 * closes the page on success or offers the login screen when the server reports the user is not
 * logged in.
 */
package com.lordator.epark.ui.activity.newpark;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.FullyGridLayoutManager;
import com.lordator.epark.common.utils.GsonImpl;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.Newpark.MainData;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.activity.LoginActivity;
import com.lordator.epark.ui.adapter.CarStory_GridImageAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CarStory_Release extends BaseActivity {
    private CarStory_GridImageAdapter adapter;
    private Button button;
    private EditText edittext;
    private EditText edittext2;
    private ImageView fanhui;
    private RecyclerView recyclerView;
    private TextView title;
    /**
     * Images currently chosen in the gallery. The adapter shares this list, and it is handed back
     * to the selector as the preselection. Each gallery result replaces it with a new list.
     */
    private List<LocalMedia> selectList = new ArrayList();
    /**
     * Compressed file paths of selectList, rebuilt after every gallery result. These, not
     * selectList, are what post_UpLoadIMG uploads, so the list stays empty until the first result
     * arrives.
     */
    private List<String> paths = new ArrayList();
    /**
     * Opens the image gallery when the grid's add tile is tapped.
     */
    private CarStory_GridImageAdapter.onAddPicClickListener onAddPicClickListener = new CarStory_GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Allows images only, one to three of them, with a camera tile; both camera photos and
            // compressed copies go under getPath(). Passing selectList preselects the current
            // images, so reopening the gallery edits the set instead of starting over. Request
            // code 188 must match the check in onActivityResult.
            PictureSelector.create(CarStory_Release.this).openGallery(PictureMimeType.ofImage()).theme(R.style.picture_default_style).maxSelectNum(3).minSelectNum(1).imageSpanCount(3).selectionMode(2).previewImage(true).isCamera(true).isZoomAnim(true).setOutputCameraPath(CarStory_Release.this.getPath()).enableCrop(false).compress(true).synOrAsy(false).compressSavePath(CarStory_Release.this.getPath()).sizeMultiplier(0.1f).glideOverride(100, 100).selectionMedia(CarStory_Release.this.selectList).previewEggs(false).cropCompressQuality(70).minimumCompressSize(100).forResult(188);
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.carstory_release;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        this.title = (TextView) findViewById(R.id.title_tv);
        this.edittext = (EditText) findViewById(R.id.edittext);
        this.edittext2 = (EditText) findViewById(R.id.edittext2);
        this.button = (Button) findViewById(R.id.button);
        this.fanhui = (ImageView) findViewById(R.id.back_iv);
        this.title.setText("我要发布");
        this.fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarStory_Release.this.finish();
            }
        });
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty. The text is not trimmed, so spaces alone pass,
                // and photos are not required.
                if (!CarStory_Release.this.edittext.getText().toString().equals("") && !CarStory_Release.this.edittext2.getText().toString().equals("")) {
                    CarStory_Release.this.post_UpLoadIMG();
                    return;
                }
                ViewUtils.showShortToast("请您完善内容");
            }
        });
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(this, 3, 1, false);
        this.recyclerView.setLayoutManager(fullyGridLayoutManager);
        // The adapter holds the same list object as selectList until onActivityResult swaps in a
        // new list and calls setList again.
        CarStory_GridImageAdapter carStory_GridImageAdapter = new CarStory_GridImageAdapter(this, this.onAddPicClickListener);
        this.adapter = carStory_GridImageAdapter;
        carStory_GridImageAdapter.setList(this.selectList);
        // Matches maxSelectNum(3) in the selector, so the grid and the gallery agree on the limit.
        this.adapter.setSelectMax(3);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new CarStory_GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, View view) {
                if (CarStory_Release.this.selectList.size() <= 0) {
                    return;
                }
                PictureMimeType.pictureToVideo(((LocalMedia) CarStory_Release.this.selectList.get(i)).getPictureType());
            }
        });
        // Asks for permission to write to external storage. If it is granted, the selector's cache
        // directory is emptied; otherwise a short toast explains that the permission is needed.
        new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean bool) {
                if (bool.booleanValue()) {
                    PictureFileUtils.deleteCacheDirFile(CarStory_Release.this);
                    return;
                }
                Toast.makeText(CarStory_Release.this, CarStory_Release.this.getString(R.string.picture_jurisdiction), 0).show();
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK. Cancelled picks and results for any other request code leave
        // the current selection untouched.
        if (i2 != -1 || i != 188) {
            return;
        }
        this.selectList = PictureSelector.obtainMultipleResult(intent);
        // Cleared first so images deselected in the gallery are not uploaded. For example, picking
        // A and B and then only C leaves paths holding just C's compressed file.
        this.paths.clear();
        for (LocalMedia localMedia : this.selectList) {
            Log.i("图片-----》", localMedia.getCompressPath());
            this.paths.add(localMedia.getCompressPath());
        }
        this.adapter.setList(this.selectList);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Uploads the article. It must run on the main thread because it shows a loading dialog and
     * reads the text fields, and every callback path dismisses that dialog.
     */
    public void post_UpLoadIMG() {
        final Dialog dialog = DialogUIUtils.showLoadingVertical(this, "加载中").show();
        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.parse("image/jpeg");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The TreeMap sends the form fields in key order. Each value is joined to an empty string
        // when added, so a missing lotCode extra is sent as the text null.
        TreeMap treeMap = new TreeMap();
        treeMap.put("userId", PersistentUtil.getUserId(getApplicationContext()));
        treeMap.put("articleTitle", this.edittext.getText().toString());
        treeMap.put("articleContent", this.edittext2.getText().toString());
        treeMap.put("lotCode", getIntent().getStringExtra("lotCode"));
        treeMap.put("appId", "Android");
        treeMap.put("token", PersistentUtil.getToken(getApplicationContext()));
        // Seconds since the epoch: the milliseconds are divided by 1000 and the remainder is
        // dropped.
        treeMap.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        for (String str : (Set<String>) treeMap.keySet()) {
            builder.addFormDataPart(str, "" + ((String) treeMap.get(str)));
        }
        // Each image becomes its own part under the repeated name myfiles, typed image/jpeg and
        // named after its file.
        for (String str2 : this.paths) {
            File file = new File(str2);
            builder.addFormDataPart("myfiles", file.getName(), RequestBody.create(mediaType, file));
        }
        // enqueue runs its callbacks on an OkHttp worker thread, so both callbacks hand their UI
        // work to runOnUiThread.
        client.newCall(new Request.Builder().url(AppConfig.CAREASY_SERVER + "carArticle/publishArticle").post(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                CarStory_Release.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showShortToast("上传失败");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, before the work moves to the UI
                // thread.
                final String result = response.body().string();
                CarStory_Release.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        PrintStream printStream = System.out;
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("成功");
                        stringBuilder2.append(result);
                        printStream.println(stringBuilder2.toString());
                        // A JSON parse error or a missing error object ends in the catch and shows
                        // the failure toast.
                        try {
                            MainData mainData = GsonImpl.get().toObject(result, MainData.class);
                            String str = "提示";
                            // Return code 1 offers the login screen and keeps this page open. Code
                            // 0 confirms the upload and finishes the page, and any other code
                            // shows the failure toast.
                            if (mainData.getError().getReturnCode() == 1) {
                                DialogUIUtils.showAlertHorizontal(CarStory_Release.this, str, "您还没有登录，请登录", new DialogUIListener() {
                                    @Override
                                    public void onPositive() {
                                        CarStory_Release.this.startActivity(new Intent(CarStory_Release.this, LoginActivity.class));
                                    }

                                    @Override
                                    public void onNegative() {
                                    }
                                }).show();
                            } else if (mainData.getError().getReturnCode() == 0) {
                                ViewUtils.showShortToast("上传成功");
                                CarStory_Release.this.finish();
                            } else {
                                ViewUtils.showShortToast("上传失败");
                            }
                        } catch (Exception e) {
                            ViewUtils.showShortToast("上传失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the path of the Pictures folder under external storage, with a trailing slash, and
     * creates the folder if it is missing. The mkdirs result is ignored, so a folder that already
     * exists is fine.
     */
    private String getPath() {
        String str = Environment.getExternalStorageDirectory().getPath() + "/Pictures/";
        File file = new File(str);
        file.mkdirs();
        return str;
    }
}
