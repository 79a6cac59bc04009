/*
 * Shows the details of one invoice history record and drives re-invoicing from it. The record
 * arrives as an intent extra, and its id keys the network calls. The detail request fills the
 * buyer, amount, date and email fields and sets mInvoiceHistoryDetailData. The re-invoice button
 * later forwards that field, so it is still null if the detail request has not succeeded. Every
 * request subscribes on the io scheduler and delivers on the main thread, so the callbacks can
 * touch views directly. reIssue is written by issueInvoice outcomes and read when the next request
 * body is built.
 */
package com.lordator.epark.ui.invoice;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.http.base.ServiceBuild;
import com.lordator.epark.http.json.CommonResponse;
import com.lordator.epark.http.json.GetInvoiceHistoryDetailResponse;
import com.lordator.epark.http.json.GetInvoiceOrderDetailResponse;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.invoice.net.InvoiceHistoryData;
import com.lordator.epark.ui.invoice.net.InvoiceHistoryDetailData;
import com.lordator.epark.ui.invoice.net.InvoiceOrderDetailData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 历史记录详情
 */

public class InvoiceHistoryDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Buyer fields, filled only from a successful detail response; until then they keep the
     * layout's initial text.
     */
    private TextView mCompanyNameTV;
    private TextView mCompanyCodeTV;
    private TextView mCompanyAddressTV;
    private TextView mCompanyTelTV;
    private TextView mCompanyBankTV;
    private TextView mBankCodeTV;
    private TextView mRemarkTV;
    private TextView mPriceTV;
    private TextView mTimeTV;
    private TextView mMailTV;
    /**
     * Set from the history record passed in, not from the detail response.
     */
    private TextView mInvoiceStateTV;
    private TextView mTitleTv;
    /**
     * Shown only when the detail response's reIssueFlag is true.
     */
    private LinearLayout mIssueInvoiceLL;
    private LinearLayout mCompanyInfoLL;
    /**
     * Only CLOSED is compared in this class; it decides whether a built body goes to the
     * first-issue call or the reissue call.
     */
    public static final String INVOICE_STATUS_CLOSED = "CLOSED";
    public static final String INVOICE_STATUS_ISSUING = "ISSUING";
    public static final String INVOICE_STATUS_ISSUED = "ISSUED";
    public static final String INVOICE_STATUS_SPLITED = "SPLITED";
    /**
     * Read from the launching intent; its id is sent to both the detail and the order-detail
     * requests.
     */
    private InvoiceHistoryData mInvoiceHistoryData;
    /**
     * Null until the detail request returns error code 0 with a non-null result; it is then passed
     * on to the re-invoice screen.
     */
    private InvoiceHistoryDetailData mInvoiceHistoryDetailData;
    private TextView mMoreTV;
    /**
     * Expanded state of the company info panel; each click on ll_more flips it.
     */
    private boolean isOpen;
    /**
     * Starts false. issueInvoice sets it true after any failure and false after success, and it is
     * sent as "reIssue" only for CLOSED records.
     */
    private boolean reIssue;

    @Override
    protected int initLayout() {
        return R.layout.activity_invoice_history_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Reset here so the panel and its "more" label start in the collapsed state.
        isOpen = false;
        mTitleTv = findViewById(R.id.title_tv);
        mTitleTv.setText("发票详情");
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.rl_order_detail).setOnClickListener(this);
        findViewById(R.id.ll_more).setOnClickListener(this);
        findViewById(R.id.tv_park_type).setOnClickListener(this);//重新开票
        mIssueInvoiceLL = findViewById(R.id.ll_issueInvoice);
        mCompanyInfoLL = findViewById(R.id.company_info);
        mMoreTV = findViewById(R.id.tv_more);
        mInvoiceStateTV = findViewById(R.id.tv_invoice_state);
        mCompanyNameTV = findViewById(R.id.tv_company_name);
        mCompanyCodeTV = findViewById(R.id.tv_company_code);
        mCompanyAddressTV = findViewById(R.id.tv_company_address);
        mCompanyTelTV = findViewById(R.id.tv_company_tel);
        mCompanyBankTV = findViewById(R.id.tv_company_bank);
        mBankCodeTV = findViewById(R.id.tv_bank_code);
        mRemarkTV = findViewById(R.id.tv_remark);
        mPriceTV = findViewById(R.id.tv_price);
        mTimeTV = findViewById(R.id.tv_time);
        mMailTV = findViewById(R.id.tv_mail);

        // The launching intent must carry this extra, or the getId call below throws a
        // NullPointerException.
        mInvoiceHistoryData = (InvoiceHistoryData) getIntent()
                .getSerializableExtra("invoiceHistoryData");
        // Starts the detail request at once; the fields stay unfilled until it answers.
        getInvoiceHistoryDetail(mInvoiceHistoryData.getId());//获取详情数据
    }

    /**
     * @param id 开票历史的id
     */
    private void getInvoiceHistoryDetail(int id) {
        // Runs the call on the io scheduler and observes on the main thread, so onNext can set
        // TextViews safely.
        ServiceBuild.getInvoiceApiService().getInvoiceHistoryDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<GetInvoiceHistoryDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress bar is hidden in onError or onComplete. A non-zero error
                        // code still ends in onComplete, so it is hidden on that path too.
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(GetInvoiceHistoryDetailResponse response) {
                        // There are three outcomes: error code 0 fills the views; a non-zero code
                        // with a message toasts that message; anything else, including a null
                        // response or a missing message, shows the generic network toast.
                        if (response != null && response.getError_code() == 0) {
                            mInvoiceHistoryDetailData = response.getResult();
                            if (mInvoiceHistoryDetailData != null) {
                                // The state label uses the status from the list record, not from
                                // the detail response.
                                mInvoiceStateTV.setText(mInvoiceHistoryData.getStatus());
                                mCompanyNameTV.setText(mInvoiceHistoryDetailData.getBuyerName());
                                mCompanyCodeTV.setText(mInvoiceHistoryDetailData.getBuyerTaxCode());
                                mCompanyAddressTV.setText(mInvoiceHistoryDetailData.getBuyerAddress());
                                mCompanyTelTV.setText(mInvoiceHistoryDetailData.getBuyerTelephone());
                                mCompanyBankTV.setText(mInvoiceHistoryDetailData.getBuyerBank());
                                mBankCodeTV.setText(mInvoiceHistoryDetailData.getBuyerAccount());
                                mRemarkTV.setText(mInvoiceHistoryDetailData.getRemark());
                                // The total is turned into a string by concatenating it with ""
                                // before CommUtils.decimalFormats formats it for display.
                                mPriceTV.setText(CommUtils.decimalFormats(mInvoiceHistoryDetailData.getTotalPriceIncludingTax()+""));
                                mTimeTV.setText(mInvoiceHistoryDetailData.getIssueDate());
                                mMailTV.setText(mInvoiceHistoryDetailData.getNotifyEmail());

                                // The issue-invoice row is hidden unless the server marks this
                                // record as re-issuable.
                                if (mInvoiceHistoryDetailData.isReIssueFlag()) {
                                    mIssueInvoiceLL.setVisibility(View.VISIBLE);
                                } else {
                                    mIssueInvoiceLL.setVisibility(View.GONE);
                                }
                            }
                        } else if (response != null && response.getError_code() != 0 && !TextUtils.isEmpty(response.getMsg())) {
                            ViewUtils.showShortToast(response.getMsg());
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

    @Override
    public void onClick(View view) {
        // The ids here are R.id constants compared as case labels, so they must stay compile-time
        // constants in this module.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.ll_more:
                // Flipping first and then testing means the first click (isOpen false→true)
                // expands the panel and switches to the close icon and label.
                isOpen = !isOpen;
                if (isOpen) {
                    mCompanyInfoLL.setVisibility(View.VISIBLE);
                    Drawable rightDrawable = getResources().getDrawable(R.mipmap.info_close);
                    // setCompoundDrawables draws using the drawable's existing bounds, so they
                    // must be set first or the icon takes no space.
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    mMoreTV.setCompoundDrawables(null, null, rightDrawable, null);
                    mMoreTV.setText("收起");
                } else {
                    mCompanyInfoLL.setVisibility(View.GONE);
                    Drawable rightDrawable = getResources().getDrawable(R.mipmap.info_more);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    mMoreTV.setCompoundDrawables(null, null, rightDrawable, null);
                    mMoreTV.setText("展开更多信息");
                }
                break;
            case R.id.rl_order_detail:
                // Order type 1 opens InvoiceOrderDetailActivity; any other value opens the monthly
                // variant. Both screens receive the same record under the same extra key.
                if (mInvoiceHistoryData.getOrderType() == 1) {
                    Intent intent = new Intent(this, InvoiceOrderDetailActivity.class);
                    intent.putExtra("invoiceHistoryData", mInvoiceHistoryData);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MonthInvoiceOrderDetailActivity.class);
                    intent.putExtra("invoiceHistoryData", mInvoiceHistoryData);
                    startActivity(intent);
                }
                break;
            case R.id.tv_park_type:
                //重新开票
                Log.d("InvoiceHistoryDetailAct", "mInvoiceHistoryDetailData:" + mInvoiceHistoryDetailData);
                // Re-invoicing first fetches the record's orders, because the next screen needs
                // their pay record ids.
                getInvoiceOrderDetail();

                break;
            default:
                break;

        }
    }

    /**
     * Uses the same history id as the detail request.
     */
    private void getInvoiceOrderDetail() {
        ServiceBuild.getInvoiceApiService().getInvoiceOrderDetail(mInvoiceHistoryData.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<GetInvoiceOrderDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(GetInvoiceOrderDetailResponse response) {
                        // The progress bar is hidden here because this observer's onComplete does
                        // nothing.
                        hideProgressBar();
                        if (response != null && response.getError_code() == 0) {
                            List<InvoiceOrderDetailData> invoiceOrderDetailList = response.getResult();
                            // Collects one pay record id per order, in server order; duplicates
                            // are kept.
                            ArrayList<String> payRecordIdList = new ArrayList<>();
                            if (invoiceOrderDetailList != null) {
                                for (InvoiceOrderDetailData invoiceOrderDetail : invoiceOrderDetailList) {
                                    payRecordIdList.add(invoiceOrderDetail.getPayRecordId());
                                }
                            }
                            // A null or empty result gives an empty list, which shows the
                            // data-error toast instead of navigating.
                            if (payRecordIdList.size() > 0) {
                                Intent intent = new Intent(InvoiceHistoryDetailActivity.this,
                                        ReInvoiceSetTitleActivity.class);
                                intent.putStringArrayListExtra("payRecordIdList", payRecordIdList);
                                // Passes the detail object, which may be null. The history record
                                // goes under "InvoiceHistoryData" with a capital I, unlike the key
                                // this screen reads.
                                intent.putExtra("mInvoiceHistoryDetailData", mInvoiceHistoryDetailData);
                                intent.putExtra("InvoiceHistoryData", mInvoiceHistoryData);
                                startActivity(intent);
                            } else {
                                ViewUtils.showShortToast("开票历史数据异常，请退出重试！");
                            }
                        } else if (response != null && response.getError_code() != 0 && !TextUtils.isEmpty(response.getMsg())) {
                            ViewUtils.showShortToast(response.getMsg());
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

                    }
                });

    }

    //重新开票
    private void reIssueInvoice(List<String> payRecordIdList) {

        // Without the loaded detail there is nothing to copy the buyer fields from, so the method
        // stops after a toast.
        if (mInvoiceHistoryDetailData == null) {
            ViewUtils.showShortToast("开票历史数据异常，请退出重试！");
            return;
        }

        // memberId comes from the locally stored user id.
        String memberId = PersistentUtil.getUserId(this);

        // Optional buyer fields are added only when non-empty, so blank values are left out of the
        // JSON rather than sent as empty strings.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("memberId", memberId);
        // The list is placed in the map as is and becomes a nested value in the JSON body.
        paramsMap.put("payRecordIdList", payRecordIdList);
        paramsMap.put("companyName", mInvoiceHistoryDetailData.getBuyerName());
        if (!TextUtils.isEmpty(mInvoiceHistoryDetailData.getBuyerTaxCode())) {
            paramsMap.put("companyTaxNumber", mInvoiceHistoryDetailData.getBuyerTaxCode());
        }
        if (!TextUtils.isEmpty(mInvoiceHistoryDetailData.getBuyerAddress())) {
            paramsMap.put("companyAddress", mInvoiceHistoryDetailData.getBuyerAddress());
        }
        if (!TextUtils.isEmpty(mInvoiceHistoryDetailData.getBuyerTelephone())) {
            paramsMap.put("companyTelephoneNumer", mInvoiceHistoryDetailData.getBuyerTelephone());
        }
        if (!TextUtils.isEmpty(mInvoiceHistoryDetailData.getBuyerBank())) {
            paramsMap.put("companyBank", mInvoiceHistoryDetailData.getBuyerBank());
        }
        if (!TextUtils.isEmpty(mInvoiceHistoryDetailData.getBuyerAccount())) {
            paramsMap.put("companyBankNumber", mInvoiceHistoryDetailData.getBuyerAccount());
        }
        // email is always put, whatever its value, unlike the optional company fields above.
        paramsMap.put("email", mInvoiceHistoryDetailData.getNotifyEmail());
        // remark is always present and falls back to "" when empty.
        if (!TextUtils.isEmpty(mInvoiceHistoryDetailData.getRemark())) {
            paramsMap.put("remark", mInvoiceHistoryDetailData.getRemark());
        } else {
            paramsMap.put("remark", "");
        }
        // A non-empty tax code marks a company invoice (type 0); an empty one marks a personal
        // invoice (type 1). For example, a tax code with characters gives 0, and "" or null gives
        // 1.
        if (!TextUtils.isEmpty(mInvoiceHistoryDetailData.getBuyerTaxCode())) {
            paramsMap.put("type", 0);//0企业 1普通个人
        } else {
            paramsMap.put("type", 1);//0企业 1普通个人
        }

        // getStatus on the detail must be non-null here. A record that is not CLOSED is identified
        // by its history id; a CLOSED record instead carries the reIssue flag, which is true only
        // after an earlier issueInvoice attempt failed.
        if (!mInvoiceHistoryDetailData.getStatus().equals(INVOICE_STATUS_CLOSED)) {
            paramsMap.put("id", mInvoiceHistoryData.getId());
        } else {
            paramsMap.put("reIssue", reIssue);
        }

        // Map 转 json
        JSONObject jsonObject = new JSONObject(paramsMap);
        // The same JSON text is logged and then sent as the request body.
        String jsonString = jsonObject.toString();
        Log.e("InvoiceHistoryDetailAct", jsonString);

        // This OkHttp overload takes a String with no charset in the media type, so the body is
        // encoded as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);

        //CLOSED/ISSUING/ISSUED
        if (mInvoiceHistoryDetailData.getStatus().equals(INVOICE_STATUS_CLOSED)) {
            Log.d("InvoiceHistoryDetailAct", "已关闭走第一次开票");
            issueInvoice(body);
        } else {
            Log.d("InvoiceHistoryDetailAct", "未关闭走重新开票");
            reIssueInvoice(body);
        }
    }

    /**
     * 重新开具发票
     *
     * @param body RequestBody
     */
    private void reIssueInvoice(RequestBody body) {
        // This overload takes a RequestBody, so the call in the List version above resolves here
        // rather than recursing.
        ServiceBuild.getInvoiceApiService().reIssueInvoice(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        // On success, the server's result text is toasted if present, with a
                        // default message otherwise. The result screen then opens with source
                        // "issueInvoice", and this activity finishes so Back skips it.
                        if (response != null && response.getError_code() == 0) {

                            if (!TextUtils.isEmpty(response.getResult())) {
                                ViewUtils.showShortToast(response.getResult());
                            } else {
                                ViewUtils.showShortToast("重新开票成功");
                            }

                            Intent intent = new Intent(InvoiceHistoryDetailActivity.this, InvoiceSetTitleResultActivity.class);
                            intent.putExtra("source", "issueInvoice");
                            startActivity(intent);
                            finish();
                        } else if (response != null && response.getError_code() != 0 && !TextUtils.isEmpty(response.getResult())) {
                            ViewUtils.showShortToast(response.getResult());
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
                        // Hides the bar after every completed response, success or not; on success
                        // the activity is already finishing.
                        hideProgressBar();
                    }
                });
    }

    /**
     * Sends the body to the first-issue endpoint and records the outcome in reIssue for the next
     * body built.
     */
    private void issueInvoice(RequestBody body) {
        ServiceBuild.getInvoiceApiService().issueInvoice(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        if (response != null && response.getError_code() == 0) {
                            // A success clears the flag, although this activity finishes right
                            // after.
                            reIssue = false;
                            if (!TextUtils.isEmpty(response.getResult())) {
                                ViewUtils.showShortToast(response.getResult());
                            } else {
                                ViewUtils.showShortToast("开票成功");
                            }

                            Intent intent = new Intent(InvoiceHistoryDetailActivity.this, InvoiceSetTitleResultActivity.class);
                            intent.putExtra("source", "issueInvoice");
                            startActivity(intent);
                            finish();
                        } else if (response != null && response.getError_code() != 0 && !TextUtils.isEmpty(response.getResult())) {
                            ViewUtils.showShortToast(response.getResult());
                            // A server-reported failure sets the flag, so the next body built for
                            // a CLOSED record carries reIssue true.
                            reIssue = true;
                        } else {
                            // A null response, or a failure without a message, also sets the flag
                            // before the generic toast.
                            reIssue = true;
                            ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error counts as a failed attempt as well and sets the flag.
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
