/*
 * Collects invoice letterhead details and asks the server to issue an invoice for the pay records
 * passed in by the caller. On start it loads the member's default letterhead and fills the form
 * with it. The user picks the enterprise form (name, tax number) or the personal form (name), and
 * both need an email. The submit button is re-enabled or disabled on every layout pass, editor
 * action and type switch. Submitting checks the fields, writes them into the shared mSubmitData
 * and shows a confirmation popup, and confirming calls issueInvoice. issueInvoice sends
 * mSubmitData, together with the extras merged from InvoiceSetTitleMoreActivity, as JSON.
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

import io.reactivex.Observable;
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

public class InvoiceSetTitleActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener
        ,InvoiceConfirmPopupWindow.ConfirmClickListener{

    /**
     * These type values are what gets sent as "type". updateContent treats 1 as personal and any
     * other value as enterprise.
     */
    public static final int INVOICE_TYPE_ENTERPRISE = 0;
    public static final int INVOICE_TYPE_PERSONAL = 1;
    /**
     * onActivityResult checks for this code before it reads the extras returned by the "more"
     * screen.
     */
    public static final int REQUEST_CODE_FOR_MORE = 300;
    private TextView mTitleTv;
    private TextView tvSubmit;
    private TextView tvEnterprise;
    private TextView tvPersonal;
    private LinearLayout llEnterprise;
    private LinearLayout llPersonal;
    /**
     * Decides which panel is visible and which fields submitContent and checkInputContent require.
     */
    private int choiceType = INVOICE_TYPE_ENTERPRISE;
    private TextView tvTotalPrice;
    private TextView tvParkCount;
    private EditText etEnterpriseName;
    private EditText etEnterpriseNum;
    private EditText etPersonalName;
    private EditText etEmail;
    /**
     * Comes from the launching intent and is sent unchanged as "payRecordIdList".
     */
    private ArrayList<String> payRecordIdList;
    /**
     * Starts false. It becomes true after any failed issue attempt and false again after a
     * success, so a retry tells the server it is a re-issue.
     */
    private boolean reIssue;
    /**
     * Holds the data shared by the default-letterhead load, the "more" screen, submit and issue.
     * getDefaultLetterhead can replace the whole object, not just its fields.
     */
    private InvoiceSubmitData mSubmitData = new InvoiceSubmitData();
    private InvoiceConfirmPopupWindow mConfirmPopupWindow;

    @Override
    protected int initLayout() {
        return R.layout.activity_invoice_set_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText("设置发票抬头");
        findViewById(R.id.back_iv).setOnClickListener(this);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        findViewById(R.id.ll_more).setOnClickListener(this);
        tvEnterprise = (TextView) findViewById(R.id.tv_enterprise);
        tvPersonal = (TextView) findViewById(R.id.tv_personal);
        tvEnterprise.setOnClickListener(this);
        tvPersonal.setOnClickListener(this);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvParkCount = (TextView) findViewById(R.id.tv_park_count);
        llPersonal = (LinearLayout) findViewById(R.id.ll_personal);
        llEnterprise = (LinearLayout) findViewById(R.id.ll_enterprise);
        String total = getIntent().getStringExtra("total");
        String count = getIntent().getStringExtra("count");
        tvTotalPrice.setText(total);
        tvParkCount.setText("共"+count+"张");
        payRecordIdList = getIntent().getStringArrayListExtra("payRecordIdList");

        etEnterpriseName = (EditText) findViewById(R.id.et_enterprise_name);
        etEnterpriseNum = (EditText) findViewById(R.id.et_enterprise_num);
        etPersonalName = (EditText) findViewById(R.id.et_personal_name);
        etEmail = (EditText) findViewById(R.id.et_email);
        etEnterpriseName.setOnEditorActionListener(this);
        etEnterpriseNum.setOnEditorActionListener(this);
        etPersonalName.setOnEditorActionListener(this);
        etEmail.setOnEditorActionListener(this);
        // The load is asynchronous, so the fields stay empty until the response fills them through
        // updateInvoiceData.
        getDefaultLetterhead();

        // re-check the inputs on every layout change (e.g. keyboard shown or hidden)
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        checkInputContent();
                    }
                });

        // A single popup instance is created here and reused for every submit.
        mConfirmPopupWindow = new InvoiceConfirmPopupWindow(this);
        mConfirmPopupWindow.setConfirmClickListener(this);
    }

    private void updateInvoiceData(InvoiceSubmitData mSubmitData) {
        etEnterpriseName.setText(mSubmitData.getCompanyName());
        etEnterpriseNum.setText(mSubmitData.getCompanyTaxNumber());
        // The same company name goes into both name fields, so whichever panel updateContent
        // reveals is already filled.
        etPersonalName.setText(mSubmitData.getCompanyName());
        etEmail.setText(mSubmitData.getEmail());
        updateContent(mSubmitData.getType());
    }

    private void updateContent(int type) {
        // Type 1 selects personal. Any other value, including an unexpected one from the server,
        // falls to enterprise.
        if(type==1){
            tvPersonal.setCompoundDrawablesWithIntrinsicBounds(ContextCompat
                            .getDrawable(this,R.mipmap.choose_btn_pre),
                    null,null,null);
            tvEnterprise.setCompoundDrawablesWithIntrinsicBounds(ContextCompat
                            .getDrawable(this,R.mipmap.choose_btn),
                    null,null,null);
            choiceType = INVOICE_TYPE_PERSONAL;
            llPersonal.setVisibility(View.VISIBLE);
            llEnterprise.setVisibility(View.GONE);
        }else{
            tvPersonal.setCompoundDrawablesWithIntrinsicBounds(ContextCompat
                            .getDrawable(this,R.mipmap.choose_btn),
                    null,null,null);
            tvEnterprise.setCompoundDrawablesWithIntrinsicBounds(ContextCompat
                            .getDrawable(this,R.mipmap.choose_btn_pre),
                    null,null,null);
            choiceType = INVOICE_TYPE_ENTERPRISE;
            llEnterprise.setVisibility(View.VISIBLE);
            llPersonal.setVisibility(View.GONE);
        }
        // Re-checks the button, because switching type changes which fields are required.
        checkInputContent();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.ll_more:
                Intent intentMore = new Intent(this, InvoiceSetTitleMoreActivity.class);
                // Passes the current mSubmitData so the "more" screen can show values that were
                // already entered.
                intentMore.putExtra("data",mSubmitData);
                startActivityForResult(intentMore,REQUEST_CODE_FOR_MORE);
                break;
            case R.id.tv_enterprise:
                updateContent(0);
                break;
            case R.id.tv_personal:
                updateContent(1);
                break;
            case R.id.tv_submit:
                submitContent();
                break;
        }
    }

    /**
     * Checks the fields in order: name, then tax number for enterprise, then email. The first
     * empty field shows a toast and stops the submit. The name and type are written into
     * mSubmitData before the email is checked, so an empty email still leaves them updated.
     */
    private void submitContent() {
        if(choiceType==INVOICE_TYPE_ENTERPRISE){
            String companyName = etEnterpriseName.getText().toString();
            String taxNumber = etEnterpriseNum.getText().toString();
            if(TextUtils.isEmpty(companyName)){
                ToastManage.s(InvoiceSetTitleActivity.this, "公司名称不能为空！");
                return;
            }
            if(TextUtils.isEmpty(taxNumber)){
                ToastManage.s(InvoiceSetTitleActivity.this, "公司税号不能为空！");
                return;
            }
            //设置数据
            mSubmitData.setType(INVOICE_TYPE_ENTERPRISE);
            mSubmitData.setCompanyName(companyName);
            mSubmitData.setCompanyTaxNumber(taxNumber);
        }else if(choiceType == INVOICE_TYPE_PERSONAL){
            String strPersonalName = etPersonalName.getText().toString();
            if(TextUtils.isEmpty(strPersonalName)){
                ToastManage.s(InvoiceSetTitleActivity.this, "发票抬头不能为空！");
                return;
            }
            //设置数据
            mSubmitData.setType(INVOICE_TYPE_PERSONAL);
            mSubmitData.setCompanyName(strPersonalName);
            // An empty tax number makes issueInvoice leave companyTaxNumber out of the request for
            // personal invoices.
            mSubmitData.setCompanyTaxNumber("");
        }
        String strEmail = etEmail.getText().toString();
        if(TextUtils.isEmpty(strEmail)){
            ToastManage.s(InvoiceSetTitleActivity.this, "电子邮件地址不能为空！");
            return;
        }
        mSubmitData.setEmail(strEmail);
        Log.d("InvoiceSetTitleActivity",
                "mSubmitData:"+mSubmitData);
        // An open popup is dismissed first, so it is refreshed with the new data and shown again
        // at the bottom, anchored to the title view.
        if(mConfirmPopupWindow!=null&&mConfirmPopupWindow.isShowing()){
            mConfirmPopupWindow.dismiss();
        }
        mConfirmPopupWindow.updateData(mSubmitData);
        mConfirmPopupWindow.showAtLocation(mTitleTv,
                Gravity.BOTTOM,0,0);
    }

    /**
     * Disables the submit button and gives it the grey background while any field required by the
     * current type is empty. Both branches re-read the current text, so the result always matches
     * the visible form.
     */
    private void checkInputContent() {
        String strEmail = etEmail.getText().toString();

        if(choiceType==INVOICE_TYPE_ENTERPRISE){
            String companyName = etEnterpriseName.getText().toString();
            String taxNumber = etEnterpriseNum.getText().toString();
            if(TextUtils.isEmpty(companyName)
                    ||TextUtils.isEmpty(taxNumber)||TextUtils.isEmpty(strEmail)){
                tvSubmit.setEnabled(false);
                tvSubmit.setBackgroundResource(R.drawable.bg_acafb_bt);
            }else{
                tvSubmit.setEnabled(true);
                tvSubmit.setBackgroundResource(R.drawable.bg_apptheme_bt);
            }
        }else if(choiceType == INVOICE_TYPE_PERSONAL){
            String strPersonalName = etPersonalName.getText().toString();
            if(TextUtils.isEmpty(strPersonalName)||TextUtils.isEmpty(strEmail)){
                tvSubmit.setEnabled(false);
                tvSubmit.setBackgroundResource(R.drawable.bg_acafb_bt);
            }else{
                tvSubmit.setEnabled(true);
                tvSubmit.setBackgroundResource(R.drawable.bg_apptheme_bt);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK&&requestCode==REQUEST_CODE_FOR_MORE){
            // Only the five optional fields are copied, so the type, name, tax number and email
            // set on this screen are kept.
            InvoiceSubmitData moreData = (InvoiceSubmitData) data.getSerializableExtra("data");
            if(moreData!=null){
                mSubmitData.setCompanyTelephoneNumer(moreData.getCompanyTelephoneNumer());
                mSubmitData.setCompanyAddress(moreData.getCompanyAddress());
                mSubmitData.setCompanyBank(moreData.getCompanyBank());
                mSubmitData.setCompanyBankNumber(moreData.getCompanyBankNumber());
                mSubmitData.setRemark(moreData.getRemark());
            }
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // These IME actions re-check the inputs. The keyboard is hidden for every action, and
        // returning true marks the action as handled.
        if(actionId== EditorInfo.IME_ACTION_SEND||actionId== EditorInfo.IME_ACTION_DONE
                ||actionId== EditorInfo.IME_ACTION_NEXT||actionId==EditorInfo.IME_ACTION_GO
                ||actionId==EditorInfo.IME_ACTION_SEARCH||actionId==EditorInfo.IME_ACTION_UNSPECIFIED){
            checkInputContent();
        }
        SoftKeyboardUtils.hideSoftKeyboard(this);
        return true;
    }

    /**
     * Looks up the default letterhead by the stored user id.
     */
    private void getDefaultLetterhead() {
        String memberId = PersistentUtil.getUserId(this);
        Observable<GetDefaultLetterheadResponse> observable = ServiceBuild.getInvoiceApiService().getDefaultLetterhead(memberId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<GetDefaultLetterheadResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(GetDefaultLetterheadResponse value) {
                        if(value!=null&&value.getError_code()==0)
                        {
                            // A successful response with a null result means no default letterhead
                            // exists. The form and mSubmitData stay as they are.
                            if(value.getResult()!=null){
                                ViewUtils.showShortToast("获取默认发票抬头信息成功！");
                                // Replacing mSubmitData also brings in the server's address, bank
                                // and remark values, and issueInvoice sends them unless the "more"
                                // screen changes them.
                                mSubmitData = value.getResult();
                                updateInvoiceData(mSubmitData);
                            }else{
                                ViewUtils.showShortToast("未设置过默认发票抬头信息！");
                            }
                        }else if(value!=null&&value.getError_code()!=0&&!TextUtils.isEmpty(
                                value.getMsg())){
                            ViewUtils.showShortToast(value.getMsg());
                        }else{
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
     * Builds the JSON body by hand. Optional company fields are added only when not empty, while
     * remark is always present and is "" when unset. For example, a personal invoice with no
     * extras sends memberId, payRecordIdList, companyName, email, remark "", type 1 and the
     * current reIssue flag.
     */
    private void issueInvoice() {
        String memberId = PersistentUtil.getUserId(this);
        Map<String,Object> map = new HashMap<>();
        map.put("memberId",memberId);
        map.put("payRecordIdList" , payRecordIdList);
        map.put("companyName",mSubmitData.getCompanyName());
        if(!TextUtils.isEmpty(mSubmitData.getCompanyTaxNumber())){
            map.put("companyTaxNumber",mSubmitData.getCompanyTaxNumber());
        }
        if(!TextUtils.isEmpty(mSubmitData.getCompanyAddress())){
            map.put("companyAddress",mSubmitData.getCompanyAddress());
        }
        if(!TextUtils.isEmpty(mSubmitData.getCompanyTelephoneNumer())){
            map.put("companyTelephoneNumer",mSubmitData.getCompanyTelephoneNumer());
        }
        if(!TextUtils.isEmpty(mSubmitData.getCompanyBank())){
            map.put("companyBank",mSubmitData.getCompanyBank());
        }
        if(!TextUtils.isEmpty(mSubmitData.getCompanyBankNumber())){
            map.put("companyBankNumber",mSubmitData.getCompanyBankNumber());
        }
        map.put("email",mSubmitData.getEmail());
        if(!TextUtils.isEmpty(mSubmitData.getRemark())){
            map.put("remark",mSubmitData.getRemark());
        } else{
            map.put("remark","");
        }
        map.put("type",mSubmitData.getType());
        map.put("reIssue",reIssue);
        // org.json wraps the ArrayList value, so payRecordIdList is sent as a JSON array of id
        // strings.
        JSONObject jObject  = new JSONObject(map);// json数据
        String json = jObject.toString();
        Log.e("InvoiceSetTitleActivity", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        Observable<CommonResponse> observable = ServiceBuild.getInvoiceApiService().issueInvoice(body);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(CommonResponse value) {
                        // On success the result text is shown, the result screen is opened and
                        // this screen finishes. Clearing reIssue first keeps the flag consistent
                        // for anything that reads it afterwards.
                        if(value!=null&&value.getError_code()==0)
                        {
                            reIssue = false;
                            ViewUtils.showShortToast(value.getResult());
                            Intent intent = new Intent(InvoiceSetTitleActivity.this,
                                    InvoiceSetTitleResultActivity.class);
                            startActivity(intent);
                            finish();
                        }else if(value!=null&&value.getError_code()!=0&& !TextUtils.isEmpty(
                                value.getResult())){
                            reIssue = true;
                            ViewUtils.showShortToast(value.getResult());
                        }else {
                            reIssue = true;
                            ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error counts as a failed attempt too, so the next confirm is
                        // sent as a re-issue.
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
    public void onConfirm(boolean need) {
        issueInvoice();
    }
}
