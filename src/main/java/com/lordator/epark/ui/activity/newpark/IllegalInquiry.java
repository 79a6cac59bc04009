/*
 * Screen for looking up traffic violations by licence plate, with the entry fields shaped by what
 * each city requires. At start it loads the supported-city list, fills the plate-prefix grid, and
 * presets the first city's prefix, city code and field rules. The user can pick a prefix by hand
 * or photograph a driving licence. A photo goes through system crop, then a text-recognition
 * upload whose fields fill the form and trigger a city lookup. The query sends plate, vehicle-type
 * code, engine and frame numbers. A successful query opens the result screen with the raw JSON
 * and, after recognition, also uploads the licence details.
 */
package com.lordator.epark.ui.activity.newpark;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.plus.RequestParams;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CollectionScanningSign;
import com.lordator.epark.common.utils.GsonImpl;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.Newpark.Irregularities_CitysData;
import com.lordator.epark.entity.Newpark.Irregularities_Distinguish;
import com.lordator.epark.entity.Newpark.Irregularities_QueryResultsData;
import com.lordator.epark.entity.Newpark.Irregularities_SupportCitys;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.adapter.IrregularitiesGridViewAdapter;
import com.lordator.epark.ui.dialog.AlertDialog;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 违章查询
 */

public class IllegalInquiry extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.abbr)
    TextView abbr;
    @BindView(R.id.abbrLi)
    LinearLayout abbrLi;
    @BindView(R.id.gridView)
    GridView gridView;   //隐藏的GridView集中弹出全部车牌号简称属地
    @BindView(R.id.BrandName) //手输的车牌号需去掉首字母
            EditText BrandName;
    @BindView(R.id.cartypeTextView)
    TextView cartypeTextView;
    @BindView(R.id.cartype)
    RelativeLayout cartype;
    @BindView(R.id.engine)
    EditText engine;
    @BindView(R.id.engineRe)
    RelativeLayout engineRe;
    @BindView(R.id.classx)
    EditText classx;
    @BindView(R.id.classxRe)
    RelativeLayout classxRe;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.setCamera)
    RelativeLayout setCamera;

    /**
     * Grid adapter built in setGridView over abbrList itself, so entries added to that list show
     * after notifyDataSetChanged.
     */
    private IrregularitiesGridViewAdapter ga;
    /**
     * Province prefixes, one per supported-city entry, appended by the task 304 reply; the grid
     * position indexes this list directly.
     */
    private List<String> abbrList = new ArrayList<>();
    /**
     * City code sent with the query; written by FirstSet, DynamicSet and DistinguishSet, so the
     * latest city lookup wins.
     */
    private String city_code;

    /**
     * Read by the task 303 reply to choose the handler: 0 lets DynamicSet clear fields and set
     * hints, 1 lets DistinguishSet fill them from recognized licence text.
     */
    private int type = 0;// 0为输入长度不确定      1为自动识别行驶证

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleTv.setText("违章查询");
    }

    /**
     * The grid adapter is created before the supported-city request, because the reply calls
     * ga.notifyDataSetChanged and needs the adapter to exist.
     */
    @Override
    protected void initData() {
        super.initData();
        setGridView();
        getSupportCitys();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.irregulariy;
    }

    @OnClick({R.id.setCamera, R.id.abbrLi, R.id.back_iv, R.id.button, R.id.cartype})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setCamera://自动识别行驶证
                automaticRecognition();
                break;
            case R.id.abbrLi:
                // The prefix grid opens only once at least six plate characters are typed, because
                // choosing a prefix uses the first typed character for the city lookup.
                if (BrandName.getText().toString().trim().length() >= 6) {
                    gridView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), "请输入车牌号", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.button:
                // Checks run in a fixed order and stop at the first failure with a toast: plate
                // non-empty and at least six characters, a vehicle type chosen, then engine and
                // frame numbers non-empty.
                if (!BrandName.getText().toString().trim().equals("")) {
                    if (!(BrandName.getText().toString().trim().length() < 6)) {
                        // The label keeps the prompt text until CarType sets a choice, so matching
                        // the prompt means no type was picked.
                        if (!cartypeTextView.getText().equals("请选择车辆类型")) {
                            if (!engine.getText().toString().trim().equals("")) {
                                if (!classx.getText().toString().trim().equals("")) {
                                    getQueryResults();
                                } else {
                                    ViewUtils.showShortToast("请输入车架号");
                                }
                            } else {
                                ViewUtils.showShortToast("请输入发动机号");
                            }
                        } else {
                            ViewUtils.showShortToast("请选择车辆类型");
                        }
                    } else {
                        ViewUtils.showShortToast("请输入车牌号");
                    }
                } else {
                    ViewUtils.showShortToast("请输入车牌号");
                }


                break;
            case R.id.cartype://车辆类型
                CarType();
                break;
        }
    }

    /**
     * Wires the hidden prefix grid; picking an entry sets the shown prefix, hides the grid and
     * starts a manual city lookup.
     */
    private void setGridView() {
        gridView = (GridView) findViewById(R.id.gridView);
        ga = new IrregularitiesGridViewAdapter(getApplicationContext(), abbrList);
        gridView.setAdapter(ga);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("" + position);
                // Without at least one typed plate character, substring(0, 1) below would throw,
                // so an empty plate makes the click do nothing.
                if (IllegalInquiry.this.BrandName.getText().toString().trim().length() >= 1) {
                    abbr.setText(abbrList.get(position));
                    gridView.setVisibility(View.INVISIBLE);
                    String substring = BrandName.getText().toString().trim().substring(0, 1);
                    type = 0;
                    // The lookup key is the chosen prefix plus the first typed character, e.g.
                    // prefix P and typed "A12345" send "PA". type is set to 0 first so the reply
                    // goes to DynamicSet.
                    getCityData(abbrList.get(position) + substring);
                }
            }
        });
    }

    /**
     * Asks for the city rules of a plate prefix; the reply arrives in onSuccess under task code
     * 303.
     */
    private void getCityData(String hphm) {
        RequestParams params = new RequestParams();
        params.put("key", "YOUR_API_KEY");
        params.put("hphm", hphm);
        SendManage.IllegalInquiry_getCityData(params, this);
    }

    /**
     * Requests every supported city; the reply arrives in onSuccess under task code 304 and fills
     * abbrList.
     */
    private void getSupportCitys() {
        RequestParams params = new RequestParams();
        params.put("key", "YOUR_API_KEY");
        SendManage.IllegalInquiry_getSupportCitys(params, this);
    }

    /**
     * Builds and sends the violation query; the reply arrives in onSuccess under task code 305.
     */
    private void getQueryResults() {
        String city = this.city_code;
        String text = cartypeTextView.getText().toString();
        // c starts at 65535 so a label matching no case falls through every test below to an empty
        // type code.
        char c = 65535;
        // Each case matches the label's hashCode and then confirms with equals, so only the exact
        // label sets c.
        switch (text.hashCode()) {
            case 22664354:
                if (text.equals("大型车")) {
                    c = 1;
                    break;
                }
                break;
            case 23379338:
                if (text.equals("小型车")) {
                    c = 0;
                    break;
                }
                break;
            case 25975836:
                if (text.equals("教练车")) {
                    c = 2;
                    break;
                }
                break;
        }
        // Maps the type index to its code: c 0 (小型车) gives "02", c 1 (大型车) gives "01", c 2 (教练车)
        // gives "16", and any other label gives "".
        String str = c != 0 ? c != 1 ? c != 2 ? "" : "16" : "01" : "02";
        // The full plate joins the shown prefix and the typed remainder, e.g. prefix 粤 and
        // "B12345" become "粤B12345".
        String hphm = abbr.getText().toString().trim() + BrandName.getText().toString().trim();
        String engineno = engine.getText().toString().trim() + "";
        String classno = classx.getText().toString().trim() + "";
        String userId = PersistentUtil.getUserId(getApplicationContext());
        RequestParams params = new RequestParams();
        params.put("city", city);
        params.put("hphm", hphm);
        params.put("hpzl", str);
        params.put("engineno", engineno);
        params.put("classno", classno);
        params.put("userId", userId);
        SendManage.IllegalInquiry_getQueryResults(params, this);
    }


    /**
     * Handles the three request replies by task code. Each reply is parsed with Gson and, on a
     * non-zero error code, shows the server's reason as a toast.
     */
    @Override
    public void onSuccess(Object response, int taskCode) {
        super.onSuccess(response, taskCode);
        switch (taskCode) {
            case 303://获取车牌号车城
                Irregularities_CitysData citysData = GsonImpl.get().toObject(response.toString(), Irregularities_CitysData.class);
                if (citysData.getError_code() == 0) {
                    // The same reply serves two callers, so type, set just before each getCityData
                    // call, decides whether fields are reset for manual entry or filled from the
                    // licence.
                    if (type == 0) {
                        DynamicSet(citysData);
                    } else {
                        DistinguishSet(citysData);
                    }
                } else {
                    ViewUtils.showShortToast(citysData.getReason() + "");
                }
                break;
            case 304://获取全部城市
                Irregularities_SupportCitys supportCitys = GsonImpl.get().toObject(response.toString(), Irregularities_SupportCitys.class);
                if (supportCitys.getError_code() == 0) {
                    Map<String, Irregularities_SupportCitys.Result> result = supportCitys.getResult();
                    // Presets the prefix, city code and field rules from the map's first entry
                    // before the loop collects prefixes from every entry.
                    FirstSet(result);
                    Iterator it1 = result.entrySet().iterator();
                    while (it1.hasNext()) {
                        Map.Entry entry = (Map.Entry) it1.next();
                        // Only the first city of each province entry supplies its prefix, so
                        // abbrList gets one prefix per entry.
                        abbrList.add(((Irregularities_SupportCitys.Result) entry.getValue()).getCitys().get(0).getAbbr());
                    }
                    ga.notifyDataSetChanged();
                    System.out.println("" + abbrList);
                } else {
                    ViewUtils.showShortToast(supportCitys.getReason() + "");
                }
                break;
            case 305://查询
                Irregularities_QueryResultsData resultsData = GsonImpl.get().toObject(response.toString(), Irregularities_QueryResultsData.class);
                // This reply reports success through getError().getReturnCode() rather than the
                // error_code checked for the other two tasks.
                if (resultsData.getError().getReturnCode() == 0) {


                    // 车牌号码 is set only by a successful recognition, so the licence upload happens
                    // only when this query follows a recognized photo.
                    if (车牌号码 != null) post_IMG();


                    Intent intent = new Intent(getApplicationContext(), IllegalInquiryResult.class);
                    // The result screen gets the unparsed reply text and does its own parsing.
                    intent.putExtra("json", response.toString());
                    startActivity(intent);
                } else {
                    ViewUtils.showShortToast(resultsData.getError().getReturnUserMessage() + "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 车辆类型
     */
    private void CarType() {
        // Options offered in the bottom sheet; the strings must stay identical to the labels
        // matched in getQueryResults, or the type code becomes "".
        List<String> typeList = new ArrayList<>();
        typeList.add("小型车");
        typeList.add("大型车");
        typeList.add("教练车");
        DialogUIUtils.showBottomSheetAndCancel(this, typeList, "取消", new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // The picked text replaces the prompt, and the black colour distinguishes a real
                // choice from the prompt styling.
                cartypeTextView.setText(text);
                cartypeTextView.setTextColor(Color.BLACK);
            }

            @Override
            public void onBottomBtnClick() {
            }
        }).show();
    }


    /**
     * 全部车牌号简称
     */
    private void FirstSet(Map<String, Irregularities_SupportCitys.Result> result) {
        // Reads only the first map entry and its first city; an empty map leaves prefix, city code
        // and field rules unchanged.
        Iterator it1 = result.entrySet().iterator();
        if (it1.hasNext()) {
            Map.Entry entry = (Map.Entry) it1.next();
            Log.d("FirstSet", "" + ((Irregularities_SupportCitys.Result) entry.getValue()).getProvince());
            Log.d("FirstSet", "" + entry.getKey());
            // The extra log line runs only when the first key is "BJ" and does not affect the
            // form.
            if (entry.getKey().equals("BJ")) {
                Log.d("FirstSet", ((Irregularities_SupportCitys.Result) entry.getValue()).getCitys().get(0).toString());
            }
            abbr.setText(((Irregularities_SupportCitys.Result) entry.getValue()).getCitys().get(0).getAbbr());
            this.city_code = ((Irregularities_SupportCitys.Result) entry.getValue()).getCitys().get(0).getCity_code();
            // For engine and frame fields, a flag of "1" shows the row. A count of "0" means no
            // length limit. Any other count is parsed as an int for both the hint and a maximum
            // input length, e.g. "6" allows six characters.
            if (((Irregularities_SupportCitys.Result) entry.getValue()).getCitys().get(0).getEngine().equals("1")) {
                engineRe.setVisibility(View.VISIBLE);
                if (!((Irregularities_SupportCitys.Result) entry.getValue()).getCitys().get(0).getEngineno().equals("0")) {
                    engine.setHint("请输入您的发动机号后" + ((Irregularities_SupportCitys.Result) entry.getValue()).getCitys().get(0).getEngineno() + "位");
                    engine.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(((Irregularities_SupportCitys.Result) entry.getValue()).getCitys().get(0).getEngineno()))});
                } else {
                    engine.setHint("请输入您的发动机号");
                }
            } else {
                engineRe.setVisibility(View.GONE);
            }
            if (((Irregularities_SupportCitys.Result) entry.getValue()).getCitys().get(0).getClassX().equals("1")) {
                classxRe.setVisibility(View.VISIBLE);
                if (!((Irregularities_SupportCitys.Result) entry.getValue()).getCitys().get(0).getClassno().equals("0")) {
                    classx.setHint("请输入您的车架号后" + ((Irregularities_SupportCitys.Result) entry.getValue()).getCitys().get(0).getClassno() + "位");
                    classx.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(((Irregularities_SupportCitys.Result) entry.getValue()).getCitys().get(0).getClassno()))});
                } else {
                    classx.setHint("请输入您的车架号");
                }
            } else {
                classxRe.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 动态控制输入框
     */
    private void DynamicSet(Irregularities_CitysData citysData) {
        // Applies a manual lookup's city rules: stores the city code, then for engine and frame
        // numbers shows or hides each row and resets its content to match the new city.
        city_code = citysData.getResult().getCity_code();
        if (citysData.getResult().getEngine().equals("1")) {
            engineRe.setVisibility(View.VISIBLE);
            // Clears text typed under the previous city, whose required length may differ.
            engine.setText("");//清空
            if (!citysData.getResult().getEngineno().equals("0")) {
                engine.setHint("请输入您的发动机号后" + citysData.getResult().getEngineno() + "位");
                // A non-zero count limits input to that many characters, e.g. engineno "6" gives
                // hint "请输入您的发动机号后6位" and a six-character maximum.
                engine.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(citysData.getResult().getEngineno()))});
            } else {
                engine.setHint("请输入您的发动机号");
            }
        } else {
            engineRe.setVisibility(View.GONE);
        }

        // The frame-number row follows the same rule as the engine row: "1" shows it, and a
        // non-zero classno sets both hint and length limit.
        if (citysData.getResult().getClassa().equals("1")) {
            classxRe.setVisibility(View.VISIBLE);
            classx.setText("");//清空
            if (!citysData.getResult().getClassno().equals("0")) {
                classx.setHint("请输入您的车架号后" + citysData.getResult().getClassno() + "位");
                classx.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(citysData.getResult().getClassno()))});
            } else {
                classx.setHint("请输入您的车架号");
            }
        } else {
            classxRe.setVisibility(View.GONE);
        }
    }

    /**
     * 行驶证识别自动输入
     */
    private void DistinguishSet(Irregularities_CitysData citysData) {
        // Applies city rules to recognized licence text: stores the city code, then fills engine
        // and frame numbers with as many trailing characters as the city requires.
        city_code = citysData.getResult().getCity_code();
        if (citysData.getResult().getEngine().equals("1")) {
            engineRe.setVisibility(View.VISIBLE);
            if (!citysData.getResult().getEngineno().equals("0")) {
                // Keeps the last N characters; Math.max clamps the start at 0, e.g. "ABC12345678"
                // with N 6 gives "345678", while a four-character number is kept whole.
                String substring = this.发动机号.substring(Math.max(0, 发动机号.length() - Integer.parseInt(citysData.getResult().getEngineno())), this.发动机号.length());
                engine.setText(substring);
                engine.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(citysData.getResult().getEngineno()))});
            } else {
                // A count of "0" means the city takes the full engine number as recognized.
                engine.setText(this.发动机号);
            }
        } else {
            engineRe.setVisibility(View.GONE);
        }

        if (citysData.getResult().getClassa().equals("1")) {
            classxRe.setVisibility(View.VISIBLE);
            classx.setText("");//清空
            if (!citysData.getResult().getClassno().equals("0")) {
                // Keeps the last classno characters of the recognized frame number, e.g. N 6 on a
                // seventeen-character code starts at index 11.
                String substring = this.识别代码.substring(识别代码.length() - Integer.parseInt(citysData.getResult().getClassno()), this.识别代码.length());
                classx.setText(substring);
                classx.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(citysData.getResult().getClassno()))});
            } else {
                classx.setText(this.识别代码);
            }
        } else {
            classxRe.setVisibility(View.GONE);
        }
    }

    /**
     * 自动识别行驶证
     */
    private void automaticRecognition() {
        // Offers album or camera as the licence image source; each path checks its permissions
        // first and otherwise asks for them.
        List<String> typeList = new ArrayList<>();
        typeList.add("相册");
        typeList.add("拍照");
        DialogUIUtils.showBottomSheetAndCancel(this, typeList, "取消", new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                switch (position) {
                    case 0:
                        // Picking from the album needs only the storage group; the camera branch
                        // below also needs the camera permission.
                        if (XXPermissions.isHasPermission(getApplicationContext(), Permission.Group.STORAGE)) {
                            getPicFromPhoto();
                        } else {
                            XXPermissions.with(IllegalInquiry.this).constantRequest().permission(Permission.Group.STORAGE).request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    // On grant the picker opens at once, the same as when the
                                    // permission was already held.
                                    getPicFromPhoto();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // On refusal a dialog that cannot be dismissed by touch or
                                    // back offers to open the app settings page; only the positive
                                    // button closes it in this code.
                                    final AlertDialog mAlertDialog = new AlertDialog(IllegalInquiry.this);
                                    mAlertDialog.setTitleText("提示");
                                    mAlertDialog.setMessageText("前往设置开启存储功能");
                                    mAlertDialog.setPositiveText("确定");
                                    mAlertDialog.setNegativeText("取消");
                                    mAlertDialog.setCanceledOnTouchOutside(false);
                                    mAlertDialog.setCancelable(false);
                                    mAlertDialog.setOnDialogListener(new AlertDialog.OnDialogListener() {
                                        @Override
                                        public void onPositiveButton() {
                                            // 跳转到应用设置界面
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
                    case 1:
                        if (XXPermissions.isHasPermission(getApplicationContext(), Permission.Group.STORAGE)
                                && XXPermissions.isHasPermission(getApplicationContext(), Permission.CAMERA)) {
                            getPicFromCamera();
                        } else {
                            XXPermissions.with(IllegalInquiry.this).constantRequest().permission(Permission.Group.STORAGE).permission(Permission.CAMERA).request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    getPicFromCamera();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    final AlertDialog mAlertDialog = new AlertDialog(IllegalInquiry.this);
                                    mAlertDialog.setTitleText("提示");
                                    mAlertDialog.setMessageText("前往设置开启相机功能");
                                    mAlertDialog.setPositiveText("确定");
                                    mAlertDialog.setNegativeText("取消");
                                    mAlertDialog.setCanceledOnTouchOutside(false);
                                    mAlertDialog.setCancelable(false);
                                    mAlertDialog.setOnDialogListener(new AlertDialog.OnDialogListener() {
                                        @Override
                                        public void onPositiveButton() {
                                            // 跳转到应用设置界面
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
                }

            }

            @Override
            public void onBottomBtnClick() {
            }
        }).show();
    }


    /**
     * Request codes for onActivityResult: album pick, camera capture, and crop.
     */
    private final static int PHOTO_REQUEST = 1;
    private final static int CAMERA_REQUEST = 2;
    private final static int PHOTO_CLIP = 3;
    /**
     * Crop output location set in photoClip and read back in the PHOTO_CLIP result, since the
     * bitmap is decoded from here rather than from the returned Intent.
     */
    private Uri uritempFile;
    /**
     * File path of the saved crop; uploaded for recognition and later read again by post_IMG.
     */
    private String path;

    /**
     * Opens an image picker over external media; the chosen URI comes back under PHOTO_REQUEST.
     */
    private void getPicFromPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    /**
     * Camera output file; onActivityResult rebuilds the URI from this field, so it must be set
     * before the capture result arrives.
     */
    private File tempFile;

    /**
     * Photos go to crop.jpg inside the IllegalInquiry folder under app-private storage, and each
     * capture overwrites the previous one.
     */
    private void getPicFromCamera() {
        //调用相机后返回图片文件
        tempFile = new File(setCatalog(getApplicationContext(), "/IllegalInquiry/"), "crop.jpg"); // 相片名称
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri mImageUri = FileProvider.getUriForFile(this, "com.lordator.epark.fileProvider", tempFile);//通过FileProvider创建一个content类型的Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Returns the app files directory path with directoryName appended and creates that directory
     * if absent; directoryName must start with "/" to form a sub-folder, e.g. "/IllegalInquiry/"
     * gives ".../files/IllegalInquiry/".
     */
    public static String setCatalog(Context context, String directoryName) {
        String pathRoot = context.getFilesDir() + directoryName;
        File path = new File(pathRoot);
        if (!path.exists()) {
            path.mkdirs();
        }
        return pathRoot;
    }

    /**
     * Chains the image flow: capture or pick leads to crop, and crop leads to saving and
     * recognition upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CAMERA_REQUEST:
                if (resultCode == -1) {//RESULT_OK = -1;
                    // The crop app gets the same URI kind that was given to the camera: a content
                    // URI from API 24, a file URI below.
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri mImageUri = FileProvider.getUriForFile(this, "com.lordator.epark.fileProvider", tempFile);//通过FileProvider创建一个content类型的Uri
                        photoClip(mImageUri);
                    } else {
                        photoClip(Uri.fromFile(tempFile));
                    }
                }
                break;
            case PHOTO_REQUEST:
                // A null Intent means the picker was cancelled, so no crop starts.
                if (data != null) {
                    Uri uri = data.getData();
                    photoClip(uri);
                }
                break;
            case PHOTO_CLIP:
                // The returned Intent only signals completion; the crop is read from uritempFile.
                if (data != null) {
                    Bitmap image = null;
                    try {
                        image = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Stops the flow when the crop file cannot be opened or decoded.
                    if (image == null) {
                        break;
                    }
                    // Saves the crop into app-private storage so the upload reads a file this app
                    // owns; it uses the same name as the camera file and overwrites it.
                    path = saveBitmap(this, image, "/IllegalInquiry/", "crop.jpg");
                    try {
                        // post_UpLoadIMG declares a checked Exception, so a failure while starting
                        // the upload is only logged here.
                        this.post_UpLoadIMG(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    /**
     * 在文件夹下保存图片
     *
     * @param context
     * @param bm
     * @param path
     * @param bitName
     * @return 返回图片路径
     */
    public String saveBitmap(Context context, Bitmap bm, String path, String bitName) {
        // Writes the bitmap losslessly to the named file in the given sub-folder and returns its
        // absolute path, or null if writing fails.
        File file = new File(setCatalog(context, path), bitName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts the system crop with read and write grants for the source URI. The result is saved to
     * a fixed external file and returned under PHOTO_CLIP.
     */
    private void photoClip(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例
        if (Build.BRAND.equals("HUAWEI")) {
            // Huawei-branded devices get a different aspect pair; other devices use 3:2.
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 6665);
        } else {
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 2);
        }
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 350);
        // The 350 by 233 output keeps close to 3:2 (350 / 233 ≈ 1.502).
        intent.putExtra("outputY", 233);

        intent.putExtra("scale", true);
        // Each crop overwrites the same file in the external Pictures folder, which the PHOTO_CLIP
        // branch then reads.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + "crop.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_CLIP);
    }

    /**
     * Fields recognized from the licence photo, filled in post_UpLoadIMG and sent by post_IMG;
     * they stay null until a recognition succeeds.
     */
    private String 车牌号码;
    private String 车辆类型;
    private String 所有人;
    private String 住址;
    private String 使用性质;
    private String 品牌型号;
    private String 识别代码;
    private String 发动机号;
    private String 注册日期;
    private String 发证日期;

    /**
     * Uploads the saved crop for licence recognition while a loading dialog shows. On success it
     * fills the form and starts a city lookup with type 1.
     */
    public void post_UpLoadIMG(final String path) throws Exception {
        final Dialog dialog = DialogUIUtils.showLoadingVertical(this, "加载中").show();
        //上传请求
        OkHttpClient client = new OkHttpClient();
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
        // 相当于<form></form> 相当于一个表单
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        //创建file
        File file = new File(path);
        // Multipart form with the image file under "image" plus an app id and type "0".
        builder.addFormDataPart("image", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file))
                .addFormDataPart("appid", "YOUR_APP_ID")
                .addFormDataPart("type", "0");
        RequestBody body = builder.build();
        //创建Request相当于html中的<form action="有个url">
        final Request request = new Request.Builder()
                .url(AppConfig.ocrServer() + "ocr/drivinglicence")
                .header("host", "recognition.image.myqcloud.com")
                .header("content-length", "")
                .header("content-type", "multipart/form-data")
                .header("authorization", "" + CollectionScanningSign.appSign(10126585L, "YOUR_SECRET_ID", "YOUR_SECRET_KEY", "image_file", 7776000L))

                .post(body)
                .build();

        //new call
        Call call = client.newCall(request);
        // enqueue runs the call on an OkHttp worker thread, so both callbacks move dialog and view
        // work onto the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "上传失败:", Toast.LENGTH_SHORT).show();
                        System.out.println("上传失败:" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread before posting, because reading it is
                // blocking I/O.
                final String responseText = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        System.out.println("成功" + responseText);
                        Irregularities_Distinguish distinguish = GsonImpl.get().toObject(responseText, Irregularities_Distinguish.class);
                        // A code of 0 means recognition succeeded; any other code shows a failure
                        // toast and leaves the form unchanged.
                        if (distinguish.getCode() == 0) {
                            // Items are read by fixed position from 0 to 10 and index 7 is
                            // skipped, so the response must list its items in this order.
                            车牌号码 = distinguish.getData().getItems().get(0).getItemstring();
                            车辆类型 = distinguish.getData().getItems().get(1).getItemstring();
                            所有人 = distinguish.getData().getItems().get(2).getItemstring();
                            品牌型号 = distinguish.getData().getItems().get(3).getItemstring();
                            使用性质 = distinguish.getData().getItems().get(4).getItemstring();
                            识别代码 = distinguish.getData().getItems().get(5).getItemstring();
                            发动机号 = distinguish.getData().getItems().get(6).getItemstring();
                            发证日期 = distinguish.getData().getItems().get(8).getItemstring();
                            注册日期 = distinguish.getData().getItems().get(9).getItemstring();
                            住址 = distinguish.getData().getItems().get(10).getItemstring();
                            // Splits the plate at its first character, e.g. "粤B12345" puts "粤" in
                            // the prefix label and "B12345" in the input box.
                            BrandName.setText(车牌号码.substring(1, 车牌号码.length()));//输入框
                            abbr.setText(车牌号码.substring(0, 1));//户口属地
                            cartypeTextView.setText("小型车");//车辆类型
                            cartypeTextView.setTextColor(Color.BLACK);
                            // type 1 sends the coming city reply to DistinguishSet so engine and
                            // frame fields are filled from the recognized text.
                            type = 1;
                            getCityData(车牌号码);
                        } else {
                            ViewUtils.showShortToast("识别失败");
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends the saved licence image and recognized fields to the app server as a multipart form.
     * It runs after a successful query, and the reply is only printed.
     */
    public void post_IMG() {
        //上传请求
        OkHttpClient client = new OkHttpClient();
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
        // 相当于<form></form> 相当于一个表单
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        //创建file
        File file = new File(path);
        Map<String, String> map = new TreeMap<>();
        map.put("userId", PersistentUtil.getUserId(getApplicationContext()));
        map.put("plateNo", 车牌号码);
        map.put("vehicleType", 车辆类型);
        map.put("owner", 所有人);
        map.put("Address", 住址);
        map.put("useHaracter", 使用性质);
        map.put("model", 品牌型号);
        map.put("vin", 识别代码);
        map.put("engineNo", 发动机号);
        map.put("registerDate", 注册日期);
        map.put("issueDate", 发证日期);
        // The image goes under "myfiles", and each recognized field goes into its own form part
        // next to the user id.
        builder.addFormDataPart("myfiles", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file))
                .addFormDataPart("userId", PersistentUtil.getUserId(getApplicationContext()))
                .addFormDataPart("plateNo", 车牌号码)
                .addFormDataPart("vehicleType", 车辆类型)
                .addFormDataPart("owner", 所有人)
                .addFormDataPart("Address", 住址)
                .addFormDataPart("useHaracter", 使用性质)
                .addFormDataPart("model", 品牌型号)
                .addFormDataPart("vin", 识别代码)
                .addFormDataPart("engineNo", 发动机号)
                .addFormDataPart("registerDate", 注册日期)
                .addFormDataPart("issueDate", 发证日期);
        RequestBody body = builder.build();
        //创建Request相当于html中的<form action="有个url">
        final Request request = new Request.Builder()
                .url(AppConfig.CAREASY_SERVER + "smallWarm/userVehicleLicenseInfo")
                .post(body)
                .build();
        //new call
        Call call = client.newCall(request);
        // Failures are not reported to the user, and nothing depends on this upload's result.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Prints the server reply only; no form or screen state changes.
                        System.out.println("userVehicleLicenseInfo" + responseText);
                    }
                });
            }
        });

    }


}
