/*
 * Shows a full-screen list of business areas fetched from the server and reports the tapped area
 * to a callback. The constructor inflates the layout, sends the area request through SendManage
 * with itself as the ReqListener, and gives the list an adapter. onSuccess puts the server list
 * into both dataList and the adapter, so list rows and dataList entries share indexes. A tap
 * passes the row position to KindListActivity, hands the area name, id and position to the
 * OnSexTypeListener, and then dismisses. The showAsDropDown overrides place the window just below
 * an anchor view on API 24 and up.
 */
package com.lordator.epark.ui.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.service.AddressData;
import com.lordator.epark.entity.service.ListData;
import com.lordator.epark.model.ReqListener;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.activity.service.KindListActivity;
import com.lordator.epark.ui.adapter.ServiceAddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressPopupWindow extends PopupWindow implements
        View.OnClickListener, ReqListener {

    private List<ListData> dataList;// 商圈数据

    private ListView addressLv;
    private ServiceAddressAdapter addressAdapter;

    public LinearLayout li;

    public OnSexTypeListener onSexTypeListener;

    public AddressPopupWindow(Activity context, int type) {

        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_address, null);
        setContentView(view);

        // Alpha is on the 0–255 scale, so 150 lets the screen behind show through the layout's
        // background.
        view.getBackground().setAlpha(150);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        // With focus and outside touch both off, outside touches do not close the window; the item
        // tap below is the only place this class calls dismiss.
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        initView(view);
        setListener();

        // 获取商圈
        getStoreCircle();
        dataList = new ArrayList<>();
        addressAdapter = new ServiceAddressAdapter(context, type);
        addressLv.setAdapter(addressAdapter);
        addressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                KindListActivity.getAddressPosition(position);
                // The position indexes dataList because onSuccess gave the adapter that same list,
                // so row n and entry n describe the same area.
                String text = dataList.get(position).getAreaName();
                String areaId = dataList.get(position).getId();
                // The listener must be set through setOnSexTypeListener before a row is tapped.
                onSexTypeListener.onItem(text, areaId, position);
                dismiss();
            }
        });
    }

    private void initView(View view) {
        li = (LinearLayout) view.findViewById(R.id.popup_linear);
        addressLv = (ListView) view.findViewById(R.id.listview);
    }

    private void getStoreCircle() {
        RequestParams params = new RequestParams();
        // The reply comes back through this popup's onSuccess or onFailure, since the popup passes
        // itself as the listener.
        SendManage.postStoreCircle(params, this);
    }

    @Override
    public void onSuccess(Object result, int flag) {
        // 133: 商圈列表请求
        if (flag == 133) {
            // The result is cast without a check, so flag 133 must always carry an AddressData.
            AddressData addressData = (AddressData) result;
            // The list reference is replaced rather than appended to, so each response fully
            // replaces what the list shows.
            dataList = addressData.getList();
            addressAdapter.setData(dataList);
        }
    }

    @Override
    public void onFailure(int errorCode, String error, int requestCode) {
        // Every failed request, whatever its code, shows the same short toast and leaves the
        // current list unchanged.
        ViewUtils.showShortToast("服务器异常");
    }

    private void setListener() {
        li.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    // 回掉活动
    public interface OnSexTypeListener {
        void onItem(String text, String areaId, int position);
    }

    // 回调监听
    public void setOnSexTypeListener(OnSexTypeListener onSexTypeListener) {
        this.onSexTypeListener = onSexTypeListener;
    }

    /* Android 7.0 及以上系统按锚点在窗口中的位置计算显示位置 */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24 and up the position is computed by hand: the anchor's top in window
        // coordinates plus its height plus yoff. It is shown with NO_GRAVITY, so x and y are
        // window offsets. For example, an anchor at y=200 that is 48 tall, with yoff 10, puts the
        // popup top at 258.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1]
                    + anchor.getHeight() + yoff);
        } else {
            // Older versions keep the standard drop-down placement.
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Same as the three-argument form with both offsets set to zero.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1]
                    + anchor.getHeight() + 0);
        } else {
            super.showAsDropDown(anchor);
        }
    }

}
