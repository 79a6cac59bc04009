/*
 * Lists the user's saved invoice titles from the invoice API and lets them open a title for
 * editing, delete it, or add a new one. initView builds the row adapter and starts the first list
 * fetch, and onNewIntent fetches the list again. A list result either fills the adapter and shows
 * rlContent, or shows llEmptyView when the list is empty. Tapping a row fetches that title's
 * detail and opens MyInvoiceAddTitleActivity with it. Delete calls delTitle and reloads the list
 * on success. Each of the three requests shows the progress bar in onSubscribe and hides it in
 * onComplete or onError.
 */
package com.lordator.epark.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jessewu.library.SuperAdapter;
import com.jessewu.library.view.ViewHolder;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.http.base.ServiceBuild;
import com.lordator.epark.http.json.CommonResponse;
import com.lordator.epark.http.json.GetCommonlyUsedLetterheadDetailResponse;
import com.lordator.epark.http.json.GetCommonlyUsedLetterheadListResponse;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.invoice.net.InvoiceSubmitData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/*
  Class Name : MyInvoiceTitleActivity
 *  Description:　我的发票抬头
 *
 */
public class MyInvoiceTitleActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTv;
    private RecyclerView mRecyclerView;
    /**
     * Row data is replaced wholesale by setData on each successful non-empty list fetch; no other
     * code in this class adds or removes rows.
     */
    private SuperAdapter<InvoiceSubmitData> mAdapter;
    private TextView tvSetting;
    /**
     * llEmptyView and rlContent are toggled as a pair, so exactly one of them is visible after
     * each visibility update.
     */
    private LinearLayout llEmptyView;
    private RelativeLayout rlContent;

    @Override
    protected int initLayout() {
        return R.layout.activity_my_invoice_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText("\u6211\u7684\u53d1\u7968\u62ac\u5934");

        findViewById(R.id.back_iv).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows bind by type: type 0 shows the company name plus a visible tax number, type 1 shows
        // the name and hides the tax-number view. Any other type value leaves both text views as
        // they were.
        mAdapter = new SuperAdapter<InvoiceSubmitData>(R.layout.item_my_invoice_title_list) {
            @Override
            public void bindView(ViewHolder holder, final InvoiceSubmitData data, int position) {
                if (data.getType() == 0) {
                    ((TextView)holder.getView(R.id.tv_invoice_name)).setText(data.getCompanyName());
                    ((TextView)holder.getView(R.id.tv_invoice_num)).setText(data.getCompanyTaxNumber());
                    ((TextView)holder.getView(R.id.tv_invoice_num)).setVisibility(View.VISIBLE);
                } else if (data.getType() == 1){
                    ((TextView)holder.getView(R.id.tv_invoice_name)).setText(data.getCompanyName());
                    ((TextView)holder.getView(R.id.tv_invoice_num)).setVisibility(View.GONE);
                }

                // The default badge is shown only for the entry whose isDefault() is true and
                // hidden otherwise, so recycled rows do not keep a stale badge.
                if (data.isDefault()) {
                    ((TextView)holder.getView(R.id.iv_is_default)).setVisibility(View.VISIBLE);
                } else {
                    ((TextView)holder.getView(R.id.iv_is_default)).setVisibility(View.GONE);
                }

                ((RelativeLayout)holder.getView(R.id.rl_content)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Row tap fetches the full detail by id rather than reusing the list item,
                        // and navigation happens only after that request succeeds.
                        getCommonlyUsedLetterheadDetail(String.valueOf(data.getId()));
                    }
                });

                ((TextView)holder.getView(R.id.btnDelete)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Delete is sent at once with the row id. The list is refreshed only when
                        // the server replies with error_code 0.
                        delTitle(String.valueOf(data.getId()));
                    }
                });
            }
        };

        llEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        tvSetting = (TextView) findViewById(R.id.tv_setting);

        tvSetting.setOnClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Sets visibility from the adapter's count before any network data has arrived. The list
        // callback sets it again once the fetch finishes.
        if (mAdapter.getItemCount() == 0) {
            rlContent.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
        } else {
            rlContent.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_add_invoice_title).setOnClickListener(this);

        // The initial load runs after the adapter and both container views are assigned, because
        // the callback writes to all three.
        getCommonlyUsedLetterheadList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the list whenever a new intent is delivered to this existing instance, so edits
        // made on the add-title screen show up on return.
        getCommonlyUsedLetterheadList();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_add_invoice_title:
            // Both the add button and the setting button open the add-title screen without a
            // "data" extra, unlike the row-tap path, which passes the fetched detail.
            case R.id.tv_setting:
                intent = new Intent(this, MyInvoiceAddTitleActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches the saved titles for the stored user id on the io scheduler and handles the result
     * on the main thread, where it changes views.
     */
    private void getCommonlyUsedLetterheadList() {
        String userId = PersistentUtil.getUserId(this);
        ServiceBuild.getInvoiceApiService().getCommonlyUsedLetterheadList(userId)
                .subscribeOn(Schedulers.io()) //发射数据的值线程
                .observeOn(AndroidSchedulers.mainThread()) //回调的线程
                .subscribeWith(new Observer<GetCommonlyUsedLetterheadListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(GetCommonlyUsedLetterheadListResponse result) {
                        // There are three outcomes. error_code 0 updates the list or the empty
                        // view. A nonzero code with a non-empty msg shows that server message. A
                        // null response, or a nonzero code with an empty msg, shows the fixed
                        // network-error toast.
                        if (result != null && result.getError_code() == 0) {
                            final List<InvoiceSubmitData> list = result.getResult();
                            // A null or empty list shows the empty view without calling setData,
                            // so any earlier rows stay in the adapter, hidden behind the collapsed
                            // rlContent.
                            if (list != null && list.size() > 0) {
                                mAdapter.setData(list);
                                rlContent.setVisibility(View.VISIBLE);
                                llEmptyView.setVisibility(View.GONE);
                            } else {
                                rlContent.setVisibility(View.GONE);
                                llEmptyView.setVisibility(View.VISIBLE);
                            }
                        } else if (result != null && result.getError_code() != 0 && !TextUtils.isEmpty(result.getMsg())) {
                            ViewUtils.showShortToast(result.getMsg());
                        } else {
                            ViewUtils.showShortToast("\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The progress bar must be hidden here as well, because onComplete is not
                        // called after onError.
                        hideProgressBar();
                        ViewUtils.showShortToast("\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        hideProgressBar();
                    }
                });
    }

    /**
     * Loads one title's detail by id. On success it starts MyInvoiceAddTitleActivity with the
     * result under the "data" extra, and a null result only shows a failure toast.
     */
    private void getCommonlyUsedLetterheadDetail(String id) {
        ServiceBuild.getInvoiceApiService().getCommonlyUsedLetterheadDetail(id)
                .subscribeOn(Schedulers.io()) //发射数据的值线程
                .observeOn(AndroidSchedulers.mainThread()) //回调的线程
                .subscribeWith(new Observer<GetCommonlyUsedLetterheadDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(GetCommonlyUsedLetterheadDetailResponse result) {
                        if (result != null && result.getError_code() == 0) {
                            Log.d("#####", "#####2");
                            if (result.getResult() != null) {
                                ViewUtils.showShortToast("\u83b7\u53d6\u53d1\u7968\u62ac\u5934\u8be6\u60c5\u6210\u529f\uff01");
                                Intent intent = new Intent(MyInvoiceTitleActivity.this, MyInvoiceAddTitleActivity.class);
                                intent.putExtra("data", result.getResult());
                                startActivity(intent);
                            } else {
                                ViewUtils.showShortToast("\u83b7\u53d6\u53d1\u7968\u62ac\u5934\u8be6\u60c5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
                            }
                        } else if (result != null && result.getError_code() != 0 && !TextUtils.isEmpty(result.getMsg())) {
                            ViewUtils.showShortToast(result.getMsg());
                        } else {
                            ViewUtils.showShortToast("\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        ViewUtils.showShortToast("\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        hideProgressBar();
                    }
                });
    }

    /**
     * Deletes a title by id. On success it shows a toast and reloads the list, which shows its own
     * progress bar again in its onSubscribe.
     */
    private void delTitle(String id) {
        ServiceBuild.getInvoiceApiService().delTitle(id)
                .subscribeOn(Schedulers.io()) //发射数据的值线程
                .observeOn(AndroidSchedulers.mainThread()) //回调的线程
                .subscribeWith(new Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressBar("", true, false);
                    }

                    @Override
                    public void onNext(CommonResponse result) {
                        if (result != null && result.getError_code() == 0) {
                            ViewUtils.showShortToast("\u5220\u9664\u5e38\u7528\u53d1\u7968\u62ac\u5934\u6210\u529f\uff01");
                            // Hides the progress bar before reloading, so the next request's
                            // showProgressBar starts from a hidden state.
                            hideProgressBar();

                            getCommonlyUsedLetterheadList();
                        } else if (result != null && result.getError_code() != 0 && !TextUtils.isEmpty(result.getResult())) {
                            ViewUtils.showShortToast(result.getResult());
                        } else {
                            ViewUtils.showShortToast("\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        ViewUtils.showShortToast("\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        hideProgressBar();
                    }
                });
    }
}
