/*
 * Lets the user enter an invoice title, either for an enterprise (name, tax number, address,
 * phone, bank and account) or for a person (a name only), and submits it to the invoice API.
 * initView fills the form from an optional "data" extra. updateContent switches between the two
 * panels and records choiceType, and checkInputContent enables the save button only when the
 * required fields for that type are filled. Save runs saveContent, which validates the form and
 * copies it into mSubmitData. It then builds a JSON map and sends it to the update endpoint when
 * the record has a positive id, or to the save endpoint otherwise; on success it opens
 * MyInvoiceTitleActivity and finishes.
 */
package com.lordator.epark.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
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
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.invoice.net.InvoiceSubmitData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Acts as its own click listener for back, the two type tabs and save, and as the editor-action
 * listener for all seven text fields.
 */
public class MyInvoiceAddTitleActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private TextView mTitleTv;

    private TextView tvEnterprise;
    private TextView tvPersonal;

    private LinearLayout llPersonal;
    private LinearLayout llEnterprise;

    private EditText etEnterpriseName;
    private EditText etEnterpriseNum;
    private EditText etEnterpriseAddress;
    private EditText etEnterprisePhone;
    private EditText etEnterpriseBank;
    private EditText etEnterpriseBankNum;
    private EditText etPersonalName;

    private CheckBox cbSetDefault;

    private TextView tvSave;

    /**
     * Starts empty for a new title and is replaced by the passed-in record when editing. Values
     * this screen never sets (id, email, remark) therefore carry through into the request map.
     */
    private InvoiceSubmitData mSubmitData=new InvoiceSubmitData();
    /**
     * Set only through updateContent, which stores 1 for personal and 0 for any other type.
     */
    private int choiceType=0;//0-企业 1-个人

    /**
     * Views and listeners are bound before the extra is read, because the prefill calls
     * updateContent and checkInputContent, which use those views.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText("设置发票抬头");

        findViewById(R.id.back_iv).setOnClickListener(this);

        tvSave= (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);

        llPersonal= (LinearLayout) findViewById(R.id.ll_personal);
        llEnterprise= (LinearLayout) findViewById(R.id.ll_enterprise);

        etEnterpriseName= (EditText) findViewById(R.id.et_enterprise_name);
        etEnterpriseNum= (EditText) findViewById(R.id.et_enterprise_num);
        etEnterpriseAddress= (EditText) findViewById(R.id.et_enterprise_address);
        etEnterprisePhone= (EditText) findViewById(R.id.et_enterprise_phone);
        etEnterpriseBank= (EditText) findViewById(R.id.et_enterprise_bank);
        etEnterpriseBankNum= (EditText) findViewById(R.id.et_enterprise_bank_num);
        etPersonalName= (EditText) findViewById(R.id.et_personal_name);

        cbSetDefault= (CheckBox) findViewById(R.id.cb_set_default);

        etEnterpriseName.setOnEditorActionListener(this);
        etEnterpriseNum.setOnEditorActionListener(this);
        etEnterpriseAddress.setOnEditorActionListener(this);
        etEnterprisePhone.setOnEditorActionListener(this);
        etEnterpriseBank.setOnEditorActionListener(this);
        etEnterpriseBankNum.setOnEditorActionListener(this);
        etPersonalName.setOnEditorActionListener(this);


        tvEnterprise= (TextView) findViewById(R.id.tv_enterprise);
        tvPersonal= (TextView) findViewById(R.id.tv_personal);

        tvEnterprise.setOnClickListener(this);
        tvPersonal.setOnClickListener(this);

        // When editing, the extra replaces mSubmitData, so its id later selects the update request
        // instead of the save request.
        InvoiceSubmitData data= (InvoiceSubmitData) getIntent().getSerializableExtra("data");
        if(data!=null){
            mSubmitData=data;
            etEnterpriseName.setText(data.getCompanyName());
            etEnterpriseNum.setText(data.getCompanyTaxNumber());
            etEnterpriseAddress.setText(data.getCompanyAddress());
            etEnterprisePhone.setText(data.getCompanyTelephoneNumer());
            etEnterpriseBank.setText(data.getCompanyBank());
            etEnterpriseBankNum.setText(data.getCompanyBankNumber());
            // The personal name field is filled from companyName as well, because saveContent
            // stores a personal title there. Both panels show the same text until a type is
            // chosen.
            etPersonalName.setText(data.getCompanyName());
            // Sets choiceType and panel visibility from the stored type before checkInputContent
            // runs, so the button check reads the fields of the right panel.
            updateContent(data.getType());
            if(data.isDefault()){
                cbSetDefault.setChecked(true);
            }else{
                cbSetDefault.setChecked(false);
            }
            checkInputContent();
        }
        // Re-runs checkInputContent on every global layout pass of the window. This keeps the save
        // button's enabled state and background in step as the form is laid out again.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkInputContent();
            }
        });
    }

    /**
     * Any type other than 1 is treated as enterprise; for example, type 0 and type 5 both show the
     * enterprise panel and set choiceType to 0. The selected tab gets the choose_btn_pre drawable
     * and the other gets choose_btn. It ends with checkInputContent so the button matches the
     * newly visible fields.
     */
    private void updateContent(int type) {
        if(type==1){//个人
            tvPersonal.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.choose_btn_pre), null, null, null);
            tvEnterprise.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.choose_btn), null, null, null);
            choiceType=1;
            llPersonal.setVisibility(View.VISIBLE);
            llEnterprise.setVisibility(View.GONE);
        }else{//公司类型
            tvPersonal.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.choose_btn), null, null, null);
            tvEnterprise.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.choose_btn_pre), null, null, null);
            choiceType=0;
            llEnterprise.setVisibility(View.VISIBLE);
            llPersonal.setVisibility(View.GONE);
        }
        checkInputContent();
    }

    /**
     * Enterprise needs a non-empty name and tax number, and personal needs a non-empty name; no
     * other field affects the button. TextUtils.isEmpty checks only length, so text made only of
     * spaces counts as filled.
     */
    private void checkInputContent() {
        if(choiceType==0){
            String name=etEnterpriseName.getText().toString();
            String num=etEnterpriseNum.getText().toString();
            if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(num)){
                tvSave.setEnabled(true);
                tvSave.setBackgroundResource(R.drawable.bg_apptheme_bt);
            }else{
                tvSave.setEnabled(false);
                tvSave.setBackgroundResource(R.drawable.bg_acafb_bt);
            }
        }else if(choiceType==1){
            String title=etPersonalName.getText().toString();
            if(!TextUtils.isEmpty(title)){
                tvSave.setEnabled(true);
                tvSave.setBackgroundResource(R.drawable.bg_apptheme_bt);
            }else{
                tvSave.setEnabled(false);
                tvSave.setBackgroundResource(R.drawable.bg_acafb_bt);
            }
        }
    }

    /**
     * The tab clicks just delegate to updateContent. Save is only clickable while enabled, but
     * saveContent still repeats its own checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv://返回
                finish();
                break;
            case R.id.tv_enterprise:
                updateContent(0);
                break;
            case R.id.tv_personal:
                updateContent(1);
                break;
            case R.id.tv_save://保存
                saveContent();
                break;
        }
    }

    /**
     * Each failed check shows a toast and returns before any setter runs, so mSubmitData is left
     * unchanged on invalid input.
     */
    private void saveContent() {
        if(choiceType==0){//公司类型
            String name=etEnterpriseName.getText().toString();
            String num=etEnterpriseNum.getText().toString();
            if(TextUtils.isEmpty(name)){
                ToastManage.s(this,"公司名称不能为空！");
                return;
            }
            if(TextUtils.isEmpty(num)){
                ToastManage.s(this,"公司税号不能为空！");
                return;
            }

            String address=etEnterpriseAddress.getText().toString();
            String phone=etEnterprisePhone.getText().toString();
            // An empty phone is allowed. Only length is checked, so a 21-character entry is
            // rejected while 20 characters of any kind pass.
            if(!TextUtils.isEmpty(phone)&&phone.length()>20){
                ViewUtils.showShortToast("请输入合法的电话号码！");
                return;
            }
            String bank=etEnterpriseBank.getText().toString();
            String num2=etEnterpriseBankNum.getText().toString();
            // For enterprise, address, bank and account may be empty strings here; the request
            // builder drops them later.
            mSubmitData.setType(0);
            mSubmitData.setCompanyName(name);
            mSubmitData.setCompanyTaxNumber(num);
            mSubmitData.setCompanyAddress(address);
            mSubmitData.setCompanyTelephoneNumer(phone);
            mSubmitData.setCompanyBank(bank);
            mSubmitData.setCompanyBankNumber(num2);
        }else if(choiceType==1){
            String name=etPersonalName.getText().toString();
            if(TextUtils.isEmpty(name)){
                ToastManage.s(this,"发票抬头不能为空！");
                return;
            }
            // A personal title reuses companyName for the person's name and blanks every company
            // field, so enterprise values from an edited record do not stay in mSubmitData.
            mSubmitData.setType(1);
            mSubmitData.setCompanyName(name);
            mSubmitData.setCompanyTaxNumber("");
            mSubmitData.setCompanyAddress("");
            mSubmitData.setCompanyTelephoneNumer("");
            mSubmitData.setCompanyBank("");
            mSubmitData.setCompanyBankNumber("");
        }
        // The default flag is copied from the checkbox for either type.
        if(cbSetDefault.isChecked()){
            mSubmitData.setDefault(true);
        }else{
            mSubmitData.setDefault(false);
        }
        Log.d("MyInvoiceAddTitleActivi","mSubmitData:"+mSubmitData);
        saveCommonlyUsedLetterhead(mSubmitData);
    }

    /**
     * Every editor action hides the keyboard and is consumed by returning true, but only the
     * listed actions refresh the save button. Because the action is marked as handled, the
     * keyboard's default behaviour, such as moving focus on NEXT, is not applied.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId== EditorInfo.IME_ACTION_SEARCH
                ||actionId==EditorInfo.IME_ACTION_DONE
                ||actionId==EditorInfo.IME_ACTION_SEND
                ||actionId==EditorInfo.IME_ACTION_GO
                ||actionId==EditorInfo.IME_ACTION_NEXT
                ||actionId==EditorInfo.IME_ACTION_UNSPECIFIED){

            checkInputContent();
        }
        SoftKeyboardUtils.hideSoftKeyboard(this);
        return true;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_invoice_set_my_title;
    }

    //保存发票抬头
    private void saveCommonlyUsedLetterhead(InvoiceSubmitData data) {
        // Builds the request map from data. memberId comes from PersistentUtil, type is sent as a
        // string, isDefault as a boolean, and companyName is always present; email and remarks are
        // added only when non-empty.
        String memberId = PersistentUtil.getUserId(this);
        HashMap<String, Object> paramas = new HashMap<String, Object>();
        paramas.put("memberId", memberId);
        paramas.put("type", String.valueOf(data.getType())); //类型  0 单位  1个人
        if(!TextUtils.isEmpty(data.getEmail())){
            paramas.put("email", data.getEmail());  //邮箱地址
        }
        if(!TextUtils.isEmpty(data.getRemark())){
            paramas.put("remarks", data.getRemark()); //备注
        }
        paramas.put("isDefault", data.isDefault()); //是否为默认  true||false

        paramas.put("companyName", data.getCompanyName());//公司名称 ,个人则为名字
        // Tax number, address, phone, bank and account are added only for type 0, and only when
        // non-empty. Blank fields are therefore omitted rather than sent as empty strings, and a
        // personal title never sends company keys.
        if(data.getType()==0){
            if(!TextUtils.isEmpty(data.getCompanyTaxNumber())){
                paramas.put("companyTaxNumber", data.getCompanyTaxNumber()); //公司税号
            }
            if(!TextUtils.isEmpty(data.getCompanyAddress())){
                paramas.put("companyAddress", data.getCompanyAddress()); //公司地址
            }
            if(!TextUtils.isEmpty(data.getCompanyTelephoneNumer())){
                paramas.put("companyTelephoneNumer", data.getCompanyTelephoneNumer());//公司电话
            }
            if(!TextUtils.isEmpty(data.getCompanyBank())){
                paramas.put("companyBank", data.getCompanyBank());//公司开户行
            }
            if(!TextUtils.isEmpty(data.getCompanyBankNumber())){
                paramas.put("companyBankNumber", data.getCompanyBankNumber());//公司开户银行帐号
            }
        }
        // Example: a new enterprise title "A" with tax number "123", other fields empty, default
        // unchecked and id 0 gives a map of memberId, type "0", isDefault false, companyName "A"
        // and companyTaxNumber "123". That map goes to the save overload. With id 7, the same map
        // plus id "7" goes to update.
        if(data.getId()>0){
            paramas.put("id", String.valueOf(data.getId()));
            updateCommonlyUsedLetterhead(paramas);
        }else{
            // Overload resolution picks the HashMap version here, so this is a call to the network
            // method, not a recursive call.
            saveCommonlyUsedLetterhead(paramas);
        }

    }

    /**
     * Serializes the map with org.json and posts it as an application/json body. The request runs
     * on the io scheduler and its callbacks run on the main thread. The progress bar appears on
     * subscribe and is hidden in onError or onComplete.
     */
    private void updateCommonlyUsedLetterhead(HashMap<String, Object> map) {
        JSONObject jsonObjectBody = new JSONObject(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObjectBody.toString());
        ServiceBuild.getInvoiceApiService().updateCommonlyUsedLetterhead(body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        // An error_code of 0 means success: a toast, then the title list opens and
                        // this screen finishes. A non-zero code shows the server's result text
                        // when present. A null response, or a non-zero code with an empty result,
                        // falls back to the network-error toast.
                        if(response!=null&& response.getError_code()==0){
                            ViewUtils.showShortToast("发票抬头修改成功！");
                            startActivity(new Intent(MyInvoiceAddTitleActivity.this,MyInvoiceTitleActivity.class));
                            finish();
                        }else if(response!=null&& response.getError_code()!=0&&!TextUtils.isEmpty(response.getResult())){
                            ViewUtils.showShortToast(response.getResult());
                        }else{
                            ViewUtils.showShortToast("网络请求出错，请检查网络！");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava delivers either onError or onComplete, never both, so the
                        // progress bar must also be hidden on this path.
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
     * Mirrors updateCommonlyUsedLetterhead but calls the save endpoint and uses its own success
     * toast. Its only caller uses it when the record id is not positive, so the map has no id key.
     */
    private void saveCommonlyUsedLetterhead(HashMap<String, Object> map) {
        JSONObject jsonObjectBody = new JSONObject(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObjectBody.toString());
        ServiceBuild.getInvoiceApiService().saveCommonlyUsedLetterhead(body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        // Both the success and failure branches leave the progress bar to
                        // onComplete, which runs after this single response.
                        if(response!=null&& response.getError_code()==0){
                            ViewUtils.showShortToast("发票抬头保存成功！");
                            startActivity(new Intent(MyInvoiceAddTitleActivity.this,MyInvoiceTitleActivity.class));
                            finish();
                        }else if(response!=null&& response.getError_code()!=0&&!TextUtils.isEmpty(response.getResult())){
                            ViewUtils.showShortToast(response.getResult());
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

}
