/*
 * Lets a user edit the invoice title for an earlier invoice and request it again, as a company
 * (name plus tax number) or as a person (name only), with an email address in both cases. initView
 * fills the form from the history record passed in the Intent and picks the mode from whether that
 * record has a tax code. Form edits and the extra fields returned by the "more" screen are written
 * back into the same history record, which is the single state shared by submitContent, the
 * confirm popup and reIssueInvoice. Once the user confirms, the record's status picks the
 * endpoint: "CLOSED" records go to issueInvoice, all others go to reIssueInvoice with the history
 * id. On success either path opens the result page and finishes this screen.
 */
package com.lordator.epark.ui.invoice;

import android.app.Activity;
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
import com.lordator.epark.ui.invoice.net.InvoiceHistoryData;
import com.lordator.epark.ui.invoice.net.InvoiceHistoryDetailData;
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

public class ReInvoiceSetTitleActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, ReInvoiceConfirmPopupWindow.ConfirmClickListener {

    private TextView mTitleTv, tvSubmit, tvEnterprise, tvPersonal;
    private EditText etEnterpriseName, etEnterpriseNum, etPersonalName, etEmail;
    private LinearLayout llPersonal, llEnterprise;
    private ReInvoiceConfirmPopupWindow mConfirmPopupWindow;
    /**
     * 选择的种类(个人 || 企业)
     */
    private int choiceType = INVOICE_TYPE_ENTERPRISE;
    /**
     * The numeric values of these constants match the "type" codes that reIssueInvoice sends: 0
     * when a tax code is present and 1 when it is not.
     */
    public static final int INVOICE_TYPE_ENTERPRISE = 0;
    public static final int INVOICE_TYPE_PERSONAL = 1;
    private TextView tvTotalPrice, tvParkCount;

    /**
     * Request code for the "more" screen; onActivityResult reads its result only when the request
     * code and RESULT_OK both match.
     */
    public static final int REQUEST_CODE_FOR_MORE = 300;
    /**
     * Invoice history record passed in the Intent. It fills the form, takes the user's edits and
     * supplies every field of the reissue request, so it must be present before initView runs.
     */
    InvoiceHistoryDetailData mInvoiceHistoryDetailData;
    /**
     * History list entry passed in the Intent; only its id is read, and only when a record that is
     * not closed is reissued.
     */
    InvoiceHistoryData mInvoiceHistoryData;
    /**
     * Filled only by the default-title lookup and read by the issueInvoice overload that takes no
     * arguments.
     */
    private InvoiceSubmitData mSubmitData = new InvoiceSubmitData();
    /**
     * Payment record ids passed in the Intent; their count is shown on screen and the list is sent
     * unchanged in every request.
     */
    private ArrayList<String> payRecordIdList;
    /**
     * Set true after a failed issue call and false after a successful one; it is read only when
     * issueInvoice with no arguments builds its request.
     */
    private boolean reIssue;

    @Override
    protected int initLayout() {
        return R.layout.activity_invoice_set_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The views are wired first because the prefill below calls updateContent, which changes
        // drawables and visibility and then reads every EditText through checkInputContent.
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

        etEnterpriseName = findViewById(R.id.et_enterprise_name);
        etEnterpriseNum = findViewById(R.id.et_enterprise_num);
        etPersonalName = findViewById(R.id.et_personal_name);
        etEmail = findViewById(R.id.et_email);

        etEnterpriseName.setOnEditorActionListener(this);
        etEnterpriseNum.setOnEditorActionListener(this);
        etPersonalName.setOnEditorActionListener(this);
        etEmail.setOnEditorActionListener(this);

        // The two Serializable extras use different key styles ("mInvoiceHistoryDetailData" and
        // "InvoiceHistoryData"), so whoever starts this screen must use exactly these keys.
        mInvoiceHistoryDetailData = (InvoiceHistoryDetailData)getIntent().getSerializableExtra("mInvoiceHistoryDetailData");
        mInvoiceHistoryData = (InvoiceHistoryData)getIntent().getSerializableExtra("InvoiceHistoryData");
        payRecordIdList = getIntent().getStringArrayListExtra("payRecordIdList");
        tvTotalPrice.setText(mInvoiceHistoryDetailData.getTotalPriceIncludingTax() + "");
        tvParkCount.setText("共" + payRecordIdList.size() + "张");
        etEmail.setText(mInvoiceHistoryDetailData.getNotifyEmail());
        // The mode is inferred from the stored tax code: null or "" means personal mode with the
        // buyer name in the personal field; any other value means enterprise mode with both
        // enterprise fields filled.
        if (mInvoiceHistoryDetailData.getBuyerTaxCode() != null && !mInvoiceHistoryDetailData.getBuyerTaxCode().equals("")) {
            etEnterpriseName.setText(mInvoiceHistoryDetailData.getBuyerName());
            etEnterpriseNum.setText(mInvoiceHistoryDetailData.getBuyerTaxCode());
            updateContent(INVOICE_TYPE_ENTERPRISE);
        } else {
            etPersonalName.setText(mInvoiceHistoryDetailData.getBuyerName());
            updateContent(INVOICE_TYPE_PERSONAL);
        }

        // 布局变化时重新检查输入内容
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkInputContent();
            }
        });
        // The popup is built once and reused; its listener is this Activity, so a confirm in the
        // popup arrives at onConfirm.
        mConfirmPopupWindow = new ReInvoiceConfirmPopupWindow(this);
        mConfirmPopupWindow.setConfirmClickListener(this);
    }

    /**
     * Copies a fetched default title into the form. The company name is placed in both name fields
     * so that either mode shows it, and then the mode switches to the stored type.
     */
    private void updateInvoiceData(InvoiceSubmitData submitData) {
        etEnterpriseName.setText(submitData.getCompanyName());
        etEnterpriseNum.setText(submitData.getCompanyTaxNumber());
        etPersonalName.setText(submitData.getCompanyName());
        etEmail.setText(submitData.getEmail());
        updateContent(submitData.getType());
    }

    /**
     * Any value other than INVOICE_TYPE_PERSONAL selects enterprise mode. The selected label gets
     * the "pre" drawable, only the matching input group stays visible, and the button state is
     * re-checked because the required fields differ between the two modes.
     */
    private void updateContent(int choice) {
        if (choice == INVOICE_TYPE_PERSONAL) {

            tvPersonal.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.choose_btn_pre),
                    null, null, null);
            tvEnterprise.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.choose_btn),
                    null, null, null);
            choiceType = INVOICE_TYPE_PERSONAL;
            llPersonal.setVisibility(View.VISIBLE);
            llEnterprise.setVisibility(View.GONE);
        } else {
            tvPersonal.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.choose_btn),
                    null, null, null);
            tvEnterprise.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.choose_btn_pre),
                    null, null, null);
            choiceType = INVOICE_TYPE_ENTERPRISE;
            llEnterprise.setVisibility(View.VISIBLE);
            llPersonal.setVisibility(View.GONE);
        }
        checkInputContent();
    }

    /**
     * Back closes the screen. The "more" row opens the extra-fields screen with the current
     * record. The two mode labels switch the form, and submit runs validation before showing the
     * confirm popup.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i != R.id.back_iv) {
            if (i == R.id.ll_more) {
                Intent toMoreIntent = new Intent(this, ReInvoiceSetTitleMoreActivity.class);
                toMoreIntent.putExtra("mInvoiceHistoryDetailData", mInvoiceHistoryDetailData);
                startActivityForResult(toMoreIntent, REQUEST_CODE_FOR_MORE);
            } else if (i == R.id.tv_enterprise) {
                updateContent(INVOICE_TYPE_ENTERPRISE);
            } else if (i == R.id.tv_personal) {
                updateContent(INVOICE_TYPE_PERSONAL);
            } else if (i == R.id.tv_submit) {
                submitContent();
            }
        } else {
            finish();
        }
    }

    /**
     * 提交内容开票
     */
    private void submitContent() {
        String enterpriseName, enterpriseNum, personalName, email;
		
        // Validation follows the current mode and stops at the first empty field with a toast, so
        // the record is changed only after its required fields for that mode pass.
        if (choiceType == INVOICE_TYPE_ENTERPRISE) {
            enterpriseName = etEnterpriseName.getText().toString();
            enterpriseNum = etEnterpriseNum.getText().toString();

            if (TextUtils.isEmpty(enterpriseName)) {
                ToastManage.s(this, "公司名称不能为空！");
                return;
            }
            if (TextUtils.isEmpty(enterpriseNum)) {
                ToastManage.s(this, "公司税号不能为空！");
                return;
            }
			
			mInvoiceHistoryDetailData.setBuyerName(enterpriseName);
			mInvoiceHistoryDetailData.setBuyerTaxCode(enterpriseNum);
			
        } else if (choiceType == INVOICE_TYPE_PERSONAL) {
            personalName = etPersonalName.getText().toString();
            if (TextUtils.isEmpty(personalName)) {
                ToastManage.s(this, "发票抬头不能为空！");
                return;
            }
            mInvoiceHistoryDetailData.setBuyerName(personalName);
            // Clearing the tax code in personal mode matters because reIssueInvoice uses an empty
            // tax code to send type 1; a stale code left from enterprise mode would send type 0.
            mInvoiceHistoryDetailData.setBuyerTaxCode("");
        }

        // The email check runs after the buyer fields are written, so a failure here leaves the
        // name and tax code already updated in the record but stops the popup from opening.
        email = etEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastManage.s(this, "电子邮件地址不能为空！");
            return;
        }
        mInvoiceHistoryDetailData.setNotifyEmail(email);
		Log.d("InvoiceSetTitleActivity", "mInvoiceHistoryDetailData:" + mInvoiceHistoryDetailData);

        // Dismissing a popup that is already open before updateData and showAtLocation means a
        // second tap shows the new data instead of trying to show the same window twice.
        if (mConfirmPopupWindow != null && mConfirmPopupWindow.isShowing()){
            mConfirmPopupWindow.dismiss();
        }
        mConfirmPopupWindow.updateData(mInvoiceHistoryDetailData, choiceType);
        mConfirmPopupWindow.showAtLocation(mTitleTv, Gravity.BOTTOM,0,0);
    }

    /**
     * 根据输入文本内容是否为空来设置提交按钮的显示
     */
    private void checkInputContent() {
        // The button is enabled only when every required field for the current mode is non-empty:
        // name, tax number and email for a company, or name and email for a person. The background
        // changes with it. A choiceType outside the two constants leaves the button unchanged.
        String email = etEmail.getText().toString();
        if (choiceType == INVOICE_TYPE_ENTERPRISE) {
            String et1 = etEnterpriseName.getText().toString();
            String et2 = etEnterpriseNum.getText().toString();
            if (TextUtils.isEmpty(et1) || TextUtils.isEmpty(et2) || TextUtils.isEmpty(email)) {
                tvSubmit.setEnabled(false);
                tvSubmit.setBackgroundResource(R.drawable.bg_acafb_bt);
            } else {
                tvSubmit.setEnabled(true);
                tvSubmit.setBackgroundResource(R.drawable.bg_apptheme_bt);
            }
        } else if (choiceType == INVOICE_TYPE_PERSONAL) {
            String et = etPersonalName.getText().toString();
            if (TextUtils.isEmpty(et) || TextUtils.isEmpty(email)) {
                tvSubmit.setEnabled(false);
                tvSubmit.setBackgroundResource(R.drawable.bg_acafb_bt);
            } else {
                tvSubmit.setEnabled(true);
                tvSubmit.setBackgroundResource(R.drawable.bg_apptheme_bt);
            }
        }
    }

    /**
     * Only the telephone, address, bank, account and remark are taken from the "more" screen.
     * Name, tax number and email still come from this form at submit time. A cancelled result or a
     * null extra leaves the record unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FOR_MORE) {
            InvoiceSubmitData submitData = (InvoiceSubmitData) data.getSerializableExtra("data");
            if (submitData != null) {
                mInvoiceHistoryDetailData.setBuyerTelephone(submitData.getCompanyTelephoneNumer());
                mInvoiceHistoryDetailData.setBuyerAddress(submitData.getCompanyAddress());
                mInvoiceHistoryDetailData.setBuyerBank(submitData.getCompanyBank());
                mInvoiceHistoryDetailData.setBuyerAccount(submitData.getCompanyBankNumber());
                mInvoiceHistoryDetailData.setRemark(submitData.getRemark());
            }
        }
    }

    /**
     * 增加监听来判断是否启用提交
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Each listed IME action re-checks the submit button. Whatever the action, the keyboard is
        // hidden, and returning true marks the event as handled, so the IME's default behaviour,
        // such as moving focus to the next field, does not run.
        if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_UNSPECIFIED
                || i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_GO
                || i == EditorInfo.IME_ACTION_NEXT || i == EditorInfo.IME_ACTION_SEND) {

            checkInputContent();

        }
        SoftKeyboardUtils.hideSoftKeyboard(this);
        return true;
    }

    /**
     * Loads the user's default invoice title on the io scheduler and handles the answer on the
     * main thread. A zero error code with a result fills the form through updateInvoiceData. A
     * zero code with no result, a server message, or a missing response each show a different
     * toast.
     */
    private void getDefaultLetterhead(){
        String userId = PersistentUtil.getUserId(ReInvoiceSetTitleActivity.this);
        ServiceBuild.getInvoiceApiService().getDefaultLetterhead(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<GetDefaultLetterheadResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(GetDefaultLetterheadResponse submitDataResult) {
                        if (submitDataResult != null && submitDataResult.getError_code() == 0) {
                            if (submitDataResult.getResult() != null) {
                                ViewUtils.showShortToast("获取默认发票抬头信息成功！");
                                mSubmitData = submitDataResult.getResult();
                                updateInvoiceData(mSubmitData);
                            } else {
                                ViewUtils.showShortToast("未设置过默认发票抬头信息！");
                            }
                        } else if (submitDataResult != null && (submitDataResult.getError_code() != 0 && !TextUtils.isEmpty(submitDataResult.getMsg()))) {
                            ViewUtils.showShortToast(submitDataResult.getMsg());
                        } else {
                            ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onComplete both hide the progress bar because an Observer
                        // receives exactly one of these two terminal events.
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
     * Builds the issue request from mSubmitData. Tax number, address, telephone, bank and account
     * are added only when non-empty. Remark is always present and defaults to "". The current
     * reIssue flag is included, so a request sent after a failed attempt carries reIssue true.
     */
    private void issueInvoice(){
        String userId = PersistentUtil.getUserId(ReInvoiceSetTitleActivity.this);
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("memberId",userId);
        stringObjectMap.put("payRecordIdList", payRecordIdList);
        stringObjectMap.put("companyName", mSubmitData.getCompanyName());
        if (!TextUtils.isEmpty(mSubmitData.getCompanyTaxNumber())) {
            stringObjectMap.put("companyTaxNumber",mSubmitData.getCompanyTaxNumber());
        }
        if (!TextUtils.isEmpty(mSubmitData.getCompanyAddress())) {
            stringObjectMap.put("companyAddress",mSubmitData.getCompanyAddress());
        }
        if (!TextUtils.isEmpty(mSubmitData.getCompanyTelephoneNumer())) {
            stringObjectMap.put("companyTelephoneNumer",mSubmitData.getCompanyTelephoneNumer());
        }
        if (!TextUtils.isEmpty(mSubmitData.getCompanyBank())) {
            stringObjectMap.put("companyBank",mSubmitData.getCompanyBank());
        }
        if (!TextUtils.isEmpty(mSubmitData.getCompanyBankNumber())) {
            stringObjectMap.put("companyBankNumber",mSubmitData.getCompanyBankNumber());
        }
        stringObjectMap.put("email", mSubmitData.getEmail());
        if (!TextUtils.isEmpty(mSubmitData.getRemark())) {
            stringObjectMap.put("remark",mSubmitData.getRemark());
        } else {
            stringObjectMap.put("remark","");
        }
        stringObjectMap.put("type", mSubmitData.getType());
        stringObjectMap.put("reIssue", reIssue);
        // org.json turns the list and the boxed values into a JSON object, which is sent as a
        // UTF-8 JSON request body.
        String json = new JSONObject(stringObjectMap).toString();
        Log.e("InvoiceSetTitleActivity", json);

        RequestBody rb = RequestBody.create(MediaType.parse(
                "application/json; charset=utf-8"), json);

        ServiceBuild.getInvoiceApiService().issueInvoice(rb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(CommonResponse submitDataResult) {
                        // Success clears reIssue, shows the server's result text and replaces this
                        // screen with the result page. A server error with a message, or a missing
                        // response, sets reIssue so the next attempt is marked as a retry.
                        if (submitDataResult != null && submitDataResult.getError_code() == 0) {
                            reIssue = false;
                            ViewUtils.showShortToast(submitDataResult.getResult());
                            Intent intent = new Intent(ReInvoiceSetTitleActivity.this, InvoiceSetTitleResultActivity.class);
                            startActivity(intent);
                            ReInvoiceSetTitleActivity.this.finish();
                        } else if (submitDataResult != null && (submitDataResult.getError_code() != 0 && !TextUtils.isEmpty(submitDataResult.getResult()))) {
                            reIssue = true;
                            ViewUtils.showShortToast(submitDataResult.getResult());
                        } else {
                            reIssue = true;
                            ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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

    /**
     * The isConfirmed argument is not checked; any confirm callback from the popup starts the
     * request.
     */
    @Override
    public void onConfirm(boolean isConfirmed) {
        reIssueInvoice();
    }

    /**
     * 重新开发票接口
     */
    private void reIssueInvoice() {
        // This guard keeps the request from being built without the record that supplies every
        // field in it.
        if (mInvoiceHistoryDetailData == null) {
            ViewUtils.showShortToast("开票历史数据异常，请退出重试！");
            return;
        }
        String userId = PersistentUtil.getUserId(ReInvoiceSetTitleActivity.this);
        Map<String, Object> params = new HashMap<>();
        params.put("memberId", userId);
        params.put("payRecordIdList", payRecordIdList);
        params.put("companyName", mInvoiceHistoryDetailData.getBuyerName());
        // The company fields mirror the record's buyer fields and are added only when non-empty,
        // so a personal title sends just name, email, remark and type.
        if (!TextUtils.isEmpty(mInvoiceHistoryDetailData.getBuyerTaxCode())) {
            params.put("companyTaxNumber",mInvoiceHistoryDetailData.getBuyerTaxCode());
        }
        if (!TextUtils.isEmpty(mInvoiceHistoryDetailData.getBuyerAddress())) {
            params.put("companyAddress",mInvoiceHistoryDetailData.getBuyerAddress());
        }
        if (!TextUtils.isEmpty(mInvoiceHistoryDetailData.getBuyerTelephone())) {
            params.put("companyTelephoneNumer",mInvoiceHistoryDetailData.getBuyerTelephone());
        }
        if (!TextUtils.isEmpty(mInvoiceHistoryDetailData.getBuyerBank())) {
            params.put("companyBank",mInvoiceHistoryDetailData.getBuyerBank());
        }
        if (!TextUtils.isEmpty(mInvoiceHistoryDetailData.getBuyerAccount())) {
            params.put("companyBankNumber",mInvoiceHistoryDetailData.getBuyerAccount());
        }
        params.put("email", mInvoiceHistoryDetailData.getNotifyEmail());
        if (!TextUtils.isEmpty(mInvoiceHistoryDetailData.getRemark())) {
            params.put("remark",mInvoiceHistoryDetailData.getRemark());
        } else {
            params.put("remark","");
        }
        // The type is derived again from the tax code and not from choiceType. For example, a
        // personal submit sets the tax code to "", so type 1 is sent; an enterprise submit with
        // tax number "123" sends type 0.
        if (!TextUtils.isEmpty(mInvoiceHistoryDetailData.getBuyerTaxCode())) {
            params.put("type", 0);
        } else {
            params.put("type", 1);
        }
        // A record that is not "CLOSED" is reissued in place by the history id. A closed record is
        // sent as a new issue with reIssue true and no id.
        if (!mInvoiceHistoryDetailData.getStatus().equals("CLOSED")) {
            params.put("id", mInvoiceHistoryData.getId());
        } else {
            params.put("reIssue", true);
        }
        String json = new JSONObject(params).toString();
        Log.e("InvoiceHistoryDetailAct", json);
        RequestBody rb = RequestBody.create(MediaType.parse(
                "application/json; charset=utf-8"), json);
        // The same status test chooses the endpoint, so the body built above always matches the
        // endpoint that receives it.
        if (mInvoiceHistoryDetailData.getStatus().equals("CLOSED")) {
            Log.d("InvoiceHistoryDetailAct","已关闭走第一次开票");
            issueInvoice(rb);
        } else {
            Log.d("InvoiceHistoryDetailAct","未关闭走重新开票");
            reIssueInvoice(rb);
        }

    }

    /**
     * 重新开票
     * @param rb
     */
    private void reIssueInvoice(RequestBody rb) {
        // Posts the prepared body to the reissue endpoint. A zero error code shows the server
        // text, or a default message when it is empty, then opens the result page with source
        // "issueInvoice" and finishes. A nonzero code shows the server text when present, and
        // anything else shows a generic network error.
        ServiceBuild.getInvoiceApiService().reIssueInvoice(rb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(CommonResponse submitDataResult) {
                        if (submitDataResult != null && submitDataResult.getError_code() == 0) {
                            if (!TextUtils.isEmpty(submitDataResult.getResult())) {
                                ViewUtils.showShortToast(submitDataResult.getResult());
                            } else {
                                ViewUtils.showShortToast("重新开票成功");
                            }
                            // 跳转结果页面
                            Intent intent = new Intent(ReInvoiceSetTitleActivity.this, InvoiceSetTitleResultActivity.class);
                            intent.putExtra("source","issueInvoice");
                            startActivity(intent);
                            ReInvoiceSetTitleActivity.this.finish();
                        } else if (submitDataResult != null && (submitDataResult.getError_code() != 0 && !TextUtils.isEmpty(submitDataResult.getResult()))) {
                            ViewUtils.showShortToast(submitDataResult.getResult());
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
     * 若(已关闭)点击提交按钮接口开票接口
     * @param rb
     */
    private void issueInvoice(RequestBody rb) {
        // Same flow as the reissue call but against the issue endpoint, with the reIssue field
        // also updated: cleared on success and set on any error or failure response.
        ServiceBuild.getInvoiceApiService().issueInvoice(rb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(CommonResponse submitDataResult) {
                        if (submitDataResult != null && submitDataResult.getError_code() == 0) {
                            reIssue = false;
                            if (!TextUtils.isEmpty(submitDataResult.getResult())) {
                                ViewUtils.showShortToast(submitDataResult.getResult());
                            } else {
                                ViewUtils.showShortToast("开票成功");
                            }
                            // 跳转结果页面
                            Intent intent = new Intent(ReInvoiceSetTitleActivity.this, InvoiceSetTitleResultActivity.class);
                            intent.putExtra("source","issueInvoice");
                            startActivity(intent);
                            ReInvoiceSetTitleActivity.this.finish();
                        } else if (submitDataResult != null && (submitDataResult.getError_code() != 0 && !TextUtils.isEmpty(submitDataResult.getResult()))) {
                            ViewUtils.showShortToast(submitDataResult.getResult());
                            reIssue = true;
                        } else {
                            reIssue = true;
                            ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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

}
