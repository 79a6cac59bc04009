/*
 * Lists the user's past invoices and lets them resend one by email. onResume calls
 * getInvoiceHistoryList every time the screen comes to the front. That method fetches the list for
 * the stored user id on an IO thread and hands it to mAdapter on the main thread. Each row colours
 * its status, opens a detail screen on tap, and shows a resend button when its flag is set. That
 * button opens an email-input popup, held in mPopupView, whose confirm calls rePushInvoice with
 * the row's id.
 */
package com.lordator.epark.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jessewu.library.SuperAdapter;
import com.jessewu.library.view.ViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.http.base.ServiceBuild;
import com.lordator.epark.http.json.CommonResponse;
import com.lordator.epark.http.json.GetInvoiceHistoryListResponse;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.invoice.net.InvoiceHistoryData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 开发票历史页面
 */
public class InvoiceHistoryActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTv;
    private RecyclerView rvInvoiceHistory;

    /**
     * Built once in initView; each successful fetch replaces its contents through setData rather
     * than appending.
     */
    private SuperAdapter<InvoiceHistoryData> mAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_invoice_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText("开票历史");
        findViewById(R.id.back_iv).setOnClickListener(this);
        rvInvoiceHistory = (RecyclerView) findViewById(R.id.rv_invoice_history);
        rvInvoiceHistory.setLayoutManager(new LinearLayoutManager(this));
        // bindView runs each time a row is bound, and recycled rows reuse views. So colour, resend
        // visibility and the click listener are set on every branch, or a row would keep the
        // previous row's state.
        mAdapter = new SuperAdapter<InvoiceHistoryData>(R.layout.item_invoice_history_list) {
            @Override
            public void bindView(ViewHolder viewHolder, InvoiceHistoryData data, int position) {
                ((TextView)viewHolder.getView(R.id.tv_history_time)).setText(data.getIssueDate());
                ((TextView)viewHolder.getView(R.id.tv_type)).setText(data.getName());
                ((TextView)viewHolder.getView(R.id.tv_price)).setText(CommUtils.decimalFormats(data.getTotalPriceIncluding() + ""));
                ((TextView)viewHolder.getView(R.id.tv_invoice_type)).setText(data.getInvoiceMaterial());
                // The status string picks the colour: "开具中" uses color_FDBC31, "已关闭" uses
                // light_red, and anything else uses light_gray_text9. equals is called on
                // getStatus, so it must not return null.
                if(data.getStatus().equals("开具中")) {
                    ((TextView)viewHolder.getView(R.id.tv_state)).setTextColor(getResources()
                            .getColor(R.color.color_FDBC31));
                } else if(data.getStatus().equals("已关闭")) {
                    ((TextView)viewHolder.getView(R.id.tv_state)).setTextColor(getResources()
                            .getColor(R.color.light_red));
                } else {
                    ((TextView)viewHolder.getView(R.id.tv_state)).setTextColor(getResources()
                            .getColor(R.color.light_gray_text9));
                }
                ((TextView)viewHolder.getView(R.id.tv_state)).setText(data.getStatus());
                if(data.isRePushFlag()) {
                    ((TextView)viewHolder.getView(R.id.tv_repeat)).setVisibility(View.VISIBLE);
                } else {
                    ((TextView)viewHolder.getView(R.id.tv_repeat)).setVisibility(View.GONE);
                }
                ((TextView)viewHolder.getView(R.id.tv_repeat)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read at tap time from the row's item and captured by the
                        // confirm listener, so the resend targets the invoice shown in that row.
                        int id = data.getId();
                        // The popup is kept in a field, not a local, because the confirm callback
                        // must reach its inflated layout to read et_input. Each tap builds a new
                        // popup and replaces the field.
                        mPopupView = new XPopup.Builder(InvoiceHistoryActivity.this).isCenterHorizontal(true)
                                .asConfirm("请输入接收邮箱", "请输入内容", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        String inputMessage = ((EditText)mPopupView.findViewById(R.id.et_input)).getText().toString();
                                        // Only empty input is rejected, with a toast. Any other
                                        // text is passed to rePushInvoice as typed.
                                        if(!TextUtils.isEmpty(inputMessage)) {
                                            rePushInvoice(id, inputMessage);
                                        } else {
                                            Toast.makeText(InvoiceHistoryActivity.this, "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).bindLayout(R.layout.dialog_invoice_email_input2);
                        mPopupView.show();
                    }
                });
            }
        };

        // A tap passes the whole item as the "invoiceHistoryData" extra, so InvoiceHistoryData
        // must be Serializable or Parcelable for putExtra to accept it.
        mAdapter.setOnItemClickListener(new SuperAdapter.OnItemClickListener<InvoiceHistoryData>() {
            @Override
            public void onClick(int position, InvoiceHistoryData invoiceHistoryData) {
                Intent intent = new Intent(InvoiceHistoryActivity.this, InvoiceHistoryDetailActivity.class);
                intent.putExtra("invoiceHistoryData", invoiceHistoryData);
                startActivity(intent);
            }
        });
        // The adapter shows this layout instead of rows when its data is empty.
        mAdapter.setEmptyDataView(R.layout.layout_empty_view_history);
        rvInvoiceHistory.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than only in initView refreshes the list each time the user returns,
        // for example from the detail screen.
        getInvoiceHistoryList();
    }

    ConfirmPopupView mPopupView;

    private void getInvoiceHistoryList() {
        String userId = PersistentUtil.getUserId(this);
        ServiceBuild.getInvoiceApiService().getInvoiceHistoryList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<GetInvoiceHistoryListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Both requests call showProgressBar on subscribe, and hideProgressBar in
                        // both onError and onComplete, since an Observable ends with one of the
                        // two.
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(GetInvoiceHistoryListResponse response) {
                        // There are three outcomes. error_code 0 replaces the list with result. A
                        // non-zero code with a non-empty msg toasts that msg. A null response, or
                        // a non-zero code with empty msg, toasts the generic network message; for
                        // example error_code 3 with msg "" gets the generic text.
                        if(response != null && response.getError_code() == 0) {
                            List<InvoiceHistoryData> result = response.getResult();
                            mAdapter.setData(result);
                        } else if(response != null && response.getError_code() != 0 && !TextUtils.isEmpty(response.getMsg())) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            default:break;
        }
    }

    private void rePushInvoice(int id, String email) {
        // The body is a JSON object with keys "id" and "email"; id 12 gives
        // {"id":12,"email":<typed text>}. Key order follows the HashMap and is not fixed.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("email", email);
        JSONObject jsonObject = new JSONObject(params);
        String json = jsonObject.toString();
        Log.e("InvoiceHistoryActivity", json);
        // The JSON string is sent as the raw request body with content type application/json, not
        // as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        ServiceBuild.getInvoiceApiService().rePushInvoice(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        // This follows the list handler, except the server's failure text is read
                        // from getResult instead of getMsg.
                        if(response != null && response.getError_code() == 0) {
                            ViewUtils.showShortToast("重新推送成功，注意邮箱查收！");
                        } else if(response != null && response.getError_code() != 0 && !TextUtils.isEmpty(response.getResult())) {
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
                        hideProgressBar();
                    }
                });
    }
}
