/*
 * Collects the invoice title for a set of month-card payment records and sends the request that
 * issues the invoice. On start it reads the total, count and payRecordIdList extras and asks the
 * server for the user's default title, which fills the form. It also registers a layout listener
 * that keeps the submit button's enabled state in step with the fields. Submit validates the
 * fields for the chosen type, writes them into mSubmitData and shows a confirmation popup.
 * Confirming calls issueInvoice, which posts mSubmitData as JSON. Optional company details come
 * back from InvoiceSetTitleMoreActivity and are merged into the same mSubmitData, so that object
 * is the shared state for the whole flow.
 */
package com.lordator.epark.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.tools.ToastManage;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.http.base.ServiceBuild;
import com.lordator.epark.http.json.CommonResponse;
import com.lordator.epark.http.json.GetDefaultLetterheadResponse;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.invoice.net.InvoiceSubmitData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MonthInvoiceSetTitleActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, InvoiceConfirmPopupWindow.ConfirmClickListener {

    /**
     * Title type codes. submitContent writes the literal values 0 and 1 through setType, and
     * updateInvoiceData reads them back from server data.
     */
    public static final int INVOICE_TYPE_ENTERPRISE = 0;
    public static final int INVOICE_TYPE_PERSONAL = 1;
    /**
     * Request code for InvoiceSetTitleMoreActivity; onActivityResult accepts a result only when
     * this code matches.
     */
    public static final int REQUEST_CODE_FOR_MORE = 0x12c;

    private TextView tvEnterprise;
    private TextView tvPersonal;
    /**
     * Selects which input group is shown and validated. Only updateContent changes it, so it
     * always agrees with the visible layout.
     */
    private int choiceType = INVOICE_TYPE_ENTERPRISE;

    private TextView tvTotalPrice;
    private TextView tvParkCount;
    private LinearLayout llPersonal;
    private LinearLayout llEnterprise;

    private EditText etEnterpriseName;
    private EditText etEnterpriseNum;
    private EditText etPersonalName;
    private EditText etEmail;
    /**
     * Passed unchanged as the payRecordIdList field of the issue request.
     */
    private ArrayList<String> payRecordIdList;

    /**
     * Holds everything the issue request sends. When the default-title lookup succeeds, the
     * server's object replaces this one entirely.
     */
    private InvoiceSubmitData mSubmitData = new InvoiceSubmitData();
    private InvoiceConfirmPopupWindow mConfirmPopupWindow;

    private TextView tvSubmit;
    private TextView mTitleTv;
    /**
     * Starts false. It becomes true after any failed issue attempt and is sent with the next
     * request, then goes back to false on success.
     */
    private boolean reIssue;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = findViewById(R.id.title_tv);
        mTitleTv.setText("设置发票抬头");
        findViewById(R.id.back_iv).setOnClickListener(this);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        findViewById(R.id.ll_more).setOnClickListener(this);
        tvEnterprise = findViewById(R.id.tv_enterprise);
        tvPersonal = findViewById(R.id.tv_personal);
        tvEnterprise.setOnClickListener(this);
        tvPersonal.setOnClickListener(this);

        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvParkCount = findViewById(R.id.tv_park_count);
        llPersonal = findViewById(R.id.ll_personal);
        llEnterprise = findViewById(R.id.ll_enterprise);

        String total = getIntent().getStringExtra("total");
        String count = getIntent().getStringExtra("count");
        tvTotalPrice.setText(total);
        // A count of 3 displays as "共3张".
        tvParkCount.setText("共" + count + "张");
        payRecordIdList = getIntent().getStringArrayListExtra("payRecordIdList");

        etEnterpriseName = findViewById(R.id.et_enterprise_name);
        etEnterpriseNum = findViewById(R.id.et_enterprise_num);
        etPersonalName = findViewById(R.id.et_personal_name);
        etEmail = findViewById(R.id.et_email);
        etEnterpriseName.setOnEditorActionListener(this);
        etEnterpriseNum.setOnEditorActionListener(this);
        etPersonalName.setOnEditorActionListener(this);
        etEmail.setOnEditorActionListener(this);

        // Runs asynchronously; the form is filled only when the reply arrives on the main thread.
        getDefaultLetterhead();

        // Fires after every layout pass of the window. checkInputContent therefore re-evaluates
        // the submit button whenever the screen re-lays out, without per-field text watchers.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkInputContent();
            }
        });
        // The popup reports the user's confirmation back through onConfirm on this activity.
        mConfirmPopupWindow = new InvoiceConfirmPopupWindow(this);
        mConfirmPopupWindow.setConfirmClickListener(this);
    }

    /**
     * Both name fields take companyName because a personal title is also stored in companyName
     * (see submitContent). updateContent then picks which group is visible.
     */
    private void updateInvoiceData(InvoiceSubmitData data) {
        etEnterpriseName.setText(data.getCompanyName());
        etEnterpriseNum.setText(data.getCompanyTaxNumber());
        etPersonalName.setText(data.getCompanyName());
        etEmail.setText(data.getEmail());
        updateContent(data.getType());
    }

    /**
     * Swaps the selected and unselected drawables between the two options and shows the matching
     * input group. Submit state is re-checked afterwards because the required fields differ per
     * type.
     */
    private void updateContent(int type) {
        if (type == INVOICE_TYPE_PERSONAL) {
            tvPersonal.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.choose_btn_pre), null, null, null);
            tvEnterprise.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.choose_btn), null, null, null);
            choiceType = INVOICE_TYPE_PERSONAL;
            llPersonal.setVisibility(View.VISIBLE);
            llEnterprise.setVisibility(View.GONE);
        } else {
            tvPersonal.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.choose_btn), null, null, null);
            tvEnterprise.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.choose_btn_pre), null, null, null);
            choiceType = INVOICE_TYPE_ENTERPRISE;
            llEnterprise.setVisibility(View.VISIBLE);
            llPersonal.setVisibility(View.GONE);
        }
        checkInputContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.ll_more:
                // Sends the current mSubmitData so the extra-details screen can show existing
                // values; its result is merged in onActivityResult.
                Intent intent = new Intent(this, InvoiceSetTitleMoreActivity.class);
                intent.putExtra("data", mSubmitData);
                startActivityForResult(intent, REQUEST_CODE_FOR_MORE);
                break;
            case R.id.tv_enterprise:
                updateContent(INVOICE_TYPE_ENTERPRISE);
                break;
            case R.id.tv_personal:
                updateContent(INVOICE_TYPE_PERSONAL);
                break;
            case R.id.tv_submit:
                submitContent();
                break;
        }
    }

    /**
     * Checks fields in order: enterprise name, then tax number; or personal title; then email. The
     * first empty one shows a toast and returns before the popup is shown. For the enterprise
     * type, name and tax number are already stored in mSubmitData before the email check runs.
     */
    private void submitContent() {
        String companyName;
        String num;
        if (choiceType == INVOICE_TYPE_ENTERPRISE) {
            companyName = etEnterpriseName.getText().toString();
            num = etEnterpriseNum.getText().toString();
            if (TextUtils.isEmpty(companyName)) {
                ToastManage.s(this, "公司名称不能为空！");
                return;
            } else {
                if (TextUtils.isEmpty(num)) {
                    ToastManage.s(this, "公司税号不能为空！");
                    return;
                }
            }
            mSubmitData.setType(0);
            mSubmitData.setCompanyName(companyName);
            mSubmitData.setCompanyTaxNumber(num);
        } else if (choiceType == INVOICE_TYPE_PERSONAL) {
            companyName = etPersonalName.getText().toString();
            if (TextUtils.isEmpty(companyName)) {
                ToastManage.s(this, "发票抬头不能为空！");
                return;
            }
            mSubmitData.setType(1);
            mSubmitData.setCompanyName(companyName);
            // Clearing the tax number makes issueInvoice leave companyTaxNumber out of a personal
            // request.
            mSubmitData.setCompanyTaxNumber("");
        }
        String email = etEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastManage.s(this, "电子邮件地址不能为空！");
            return;
        } else {
            mSubmitData.setEmail(email);
        }

        Log.d("InvoiceSetTitleActivity", "mSubmitData:" + mSubmitData);
        // Dismissing first lets the popup reopen with the refreshed data. It is then shown at the
        // bottom, anchored to the title view.
        if (mConfirmPopupWindow != null && mConfirmPopupWindow.isShowing()) {
            mConfirmPopupWindow.dismiss();
        }
        mConfirmPopupWindow.updateData(mSubmitData);
        mConfirmPopupWindow.showAtLocation(mTitleTv, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Applies the same emptiness rules as submitContent but shows no toasts. Enterprise needs
     * name, tax number and email; personal needs title and email. The result toggles both the
     * enabled flag and the background.
     */
    private void checkInputContent() {
        String email = etEmail.getText().toString();
        if (choiceType == INVOICE_TYPE_ENTERPRISE) {
            String companyName = etEnterpriseName.getText().toString();
            String num = etEnterpriseNum.getText().toString();
            if (!TextUtils.isEmpty(companyName)
                    && !TextUtils.isEmpty(num)
                    && !TextUtils.isEmpty(email)) {
                tvSubmit.setEnabled(true);
                tvSubmit.setBackgroundResource(R.drawable.bg_apptheme_bt);
            } else {
                tvSubmit.setEnabled(false);
                tvSubmit.setBackgroundResource(R.drawable.bg_acafb_bt);
            }
        } else if (choiceType == INVOICE_TYPE_PERSONAL) {
            String companyName = etPersonalName.getText().toString();
            if (!TextUtils.isEmpty(companyName)
                    && !TextUtils.isEmpty(email)) {
                tvSubmit.setEnabled(true);
                tvSubmit.setBackgroundResource(R.drawable.bg_apptheme_bt);
            } else {
                tvSubmit.setEnabled(false);
                tvSubmit.setBackgroundResource(R.drawable.bg_acafb_bt);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results. Only the five optional fields are copied, so type, name, tax
        // number and email remain governed by this screen's form.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FOR_MORE) {
            InvoiceSubmitData getdata = (InvoiceSubmitData) data.getSerializableExtra("data");
            if (getdata != null) {
                mSubmitData.setCompanyTelephoneNumer(getdata.getCompanyTelephoneNumer());
                mSubmitData.setCompanyAddress(getdata.getCompanyAddress());
                mSubmitData.setCompanyBank(getdata.getCompanyBank());
                mSubmitData.setCompanyBankNumber(getdata.getCompanyBankNumber());
                mSubmitData.setRemark(getdata.getRemark());
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The listed IME actions re-check the inputs. For every action the keyboard is hidden and
        // true is returned, which consumes the event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            checkInputContent();
        }
        SoftKeyboardUtils.hideSoftKeyboard(this);
        return true;
    }

    /**
     * 查询用户默认抬头
     *
     */
    private void getDefaultLetterhead() {
        // The user id comes from persistent storage and is the only query input.
        String userId = PersistentUtil.getUserId(this);
        ServiceBuild.getInvoiceApiService().getDefaultLetterhead(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<GetDefaultLetterheadResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shows the progress bar on subscribe; onError or onComplete hides it.
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(GetDefaultLetterheadResponse result) {
                        // Error code 0 with a result replaces mSubmitData and fills the form.
                        // Error code 0 without a result means no default was saved. A non-zero
                        // code shows the server message when present; anything else shows the
                        // generic network error.
                        if (result != null && result.getError_code() == 0) {
                            if (result.getResult() != null) {
                                ViewUtils.showShortToast("获取默认发票抬头信息成功！");
                                mSubmitData = result.getResult();
                                updateInvoiceData(mSubmitData);
                            } else {
                                ViewUtils.showShortToast("未设置过默认发票抬头信息！");
                            }
                        } else if (result != null && result.getError_code() != 0 && !TextUtils.isEmpty(result.getMsg())) {
                            ViewUtils.showShortToast(result.getMsg());
                        } else {
                            ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        hideProgressBar();
                    }
                });
    }

    /**
     * 请求开票接口
     *
     */
    private void issueInvoice() {
        // Required keys are always sent: memberId, payRecordIdList, companyName, email, remark,
        // type and reIssue. The company detail keys are added only when non-empty, and remark is
        // sent as "" when empty.
        String userId = PersistentUtil.getUserId(this);
        Map<String, Object> params = new HashMap<>();
        params.put("memberId", userId);
        params.put("payRecordIdList", payRecordIdList);
        params.put("companyName", mSubmitData.getCompanyName());

        if (!TextUtils.isEmpty(mSubmitData.getCompanyTaxNumber())) {
            params.put("companyTaxNumber", mSubmitData.getCompanyTaxNumber());
        }
        if (!TextUtils.isEmpty(mSubmitData.getCompanyAddress())) {
            params.put("companyAddress", mSubmitData.getCompanyAddress());
        }
        if (!TextUtils.isEmpty(mSubmitData.getCompanyTelephoneNumer())) {
            params.put("companyTelephoneNumer", mSubmitData.getCompanyTelephoneNumer());
        }
        if (!TextUtils.isEmpty(mSubmitData.getCompanyBank())) {
            params.put("companyBank", mSubmitData.getCompanyBank());
        }
        if (!TextUtils.isEmpty(mSubmitData.getCompanyBankNumber())) {
            params.put("companyBankNumber", mSubmitData.getCompanyBankNumber());
        }
        params.put("email", mSubmitData.getEmail());
        if (!TextUtils.isEmpty(mSubmitData.getRemark())) {
            params.put("remark", mSubmitData.getRemark());
        } else {
            params.put("remark", "");
        }
        params.put("type", mSubmitData.getType());
        params.put("reIssue", reIssue);

        // JSONObject turns the map into a single JSON object; the ArrayList of record ids becomes
        // a JSON array.
        JSONObject jsonObject = new JSONObject(params);
        String jsonString = jsonObject.toString();
        Log.e("InvoiceSetTitleActivity", jsonString);
        // The JSON string is posted as the raw request body with content type application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);

        ServiceBuild.getInvoiceApiService().issueMonthCardInvoice(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<CommonResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(CommonResponse commonResponse) {
                        // On error code 0, reIssue is reset, the server's result text is shown,
                        // and the result screen replaces this one. A failure with a result message
                        // shows that message; every other failure shows the generic error. All
                        // failures set reIssue.
                        if (commonResponse != null && commonResponse.getError_code() == 0) {
                            reIssue = false;
                            ViewUtils.showShortToast(commonResponse.getResult());
                            Intent intent = new Intent(MonthInvoiceSetTitleActivity.this, MonthInvoiceSetTitleResultActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (commonResponse != null && commonResponse.getError_code() != 0 && !TextUtils.isEmpty(commonResponse.getResult())) {
                            reIssue = true;
                            ViewUtils.showShortToast(commonResponse.getResult());
                        } else {
                            reIssue = true;
                            ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors also count as a failed attempt, so the next submit is
                        // flagged as a reissue.
                        reIssue = true;
                        hideProgressBar();
                        ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        hideProgressBar();
                    }
                });
    }

    @Override
    public void onConfirm(boolean flag) {
        issueInvoice();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_invoice_set_title;
    }
}
