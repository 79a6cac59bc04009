/*
 * Shows a full-screen, dimmed popup that lists seller categories. When the user taps a row, it
 * sends that row's name and id back through OnSexTypeListener and then dismisses. The list comes
 * from the caller when it is non-empty; otherwise the popup asks the server through SendManage and
 * fills the adapter in onSuccess. dataList is read by the item click handler, so a listener must
 * be set before any row is tapped. On API 24 and above, both showAsDropDown overloads work out an
 * absolute position below the anchor.
 */
package com.lordator.epark.ui.popup;

import android.app.Activity;
import android.content.Context;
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
import com.lordator.epark.entity.service.SellerTypesData;
import com.lordator.epark.entity.service.StoreTypeData;
import com.lordator.epark.model.ReqListener;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.activity.service.KindListActivity;
import com.lordator.epark.ui.adapter.WashCarAdapter;

import java.util.List;

public class WashCarPopupWindow extends PopupWindow implements ReqListener, View.OnClickListener {


    public LinearLayout li;
    private ListView washCarLv;
    private WashCarAdapter washCarAdapter;
    /**
     * Holds the caller's list or, once onSuccess runs, the server's list; the click handler
     * indexes into whichever list was last handed to the adapter.
     */
    private List<SellerTypesData> dataList;
    public OnSexTypeListener onSexTypeListener;

    public WashCarPopupWindow(Activity context, int fromType, List<SellerTypesData> list) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_wash_car, null);
        this.dataList = list;
        this.setContentView(view);
        // An alpha of 150 out of 255 makes the layout's own background partly transparent, so the
        // screen behind shows through.
        view.getBackground().setAlpha(150);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new BitmapDrawable());
        initView(view);//找控件
        setListener();
        // fromType is passed straight to the adapter and is not used anywhere else in this class.
        washCarAdapter = new WashCarAdapter(context, fromType);
        washCarLv.setAdapter(washCarAdapter);
        // 没有传入分类数据时从服务器获取
        if (dataList != null && dataList.size() > 0) {
            washCarAdapter.setData(dataList);
        } else {
            getStoreTypeRequest();
        }
        washCarLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The static getPosition receives the tapped index before the listener gets that
                // row's name and id.
                KindListActivity.getPosition(position);
                String sex = dataList.get(position).getName();
                String id1 = dataList.get(position).getId();
                onSexTypeListener.onItem(sex, id1);
                dismiss();

            }
        });
    }

    private void getStoreTypeRequest() {
        RequestParams params = new RequestParams();
        SendManage.postGetStoreType(params, this);
    }

    @Override
    public void onSuccess(Object object, int type) {
        // Only responses tagged with request type 131 are handled; any other type is ignored.
        if (type == 131) {
            StoreTypeData storeTypeData = (StoreTypeData) object;
            dataList = storeTypeData.getSellerTypes();
            // Only the element at index 8 is removed. A 9-item list becomes the first 8 items, but
            // a 12-item list keeps 11.
            if (dataList.size() > 8) {
                dataList.remove(8);
            }
            washCarAdapter.setData(dataList);

        }

    }

    @Override
    public void onFailure(int errorCode, String error, int requestCode) {
        // Every failure shows the same short toast whatever its code. If nothing was passed in,
        // the list stays empty.
        ViewUtils.showShortToast("服务器异常");

    }

    private void initView(View view) {
        li = (LinearLayout) view.findViewById(R.id.popup_linear);
        washCarLv = (ListView) view.findViewById(R.id.listview);

    }

    /**
     * Only the container is registered, and onClick has no cases, so a tap on it changes nothing.
     */
    private void setListener() {
        li.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {


        }
    }

    public interface OnSexTypeListener {
        void onItem(String sex, String SextId);
    }

    public void setOnSexTypeListener(
            OnSexTypeListener sexListener) {
        this.onSexTypeListener = sexListener;
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // From API 24 the y coordinate is built by hand as the anchor's top in its window plus its
        // height plus yoff; for example, top 200, height 48 and yoff 10 give y 258. xoff is used
        // unchanged as x.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Same placement with both offsets at zero, so the popup's top lines up with the anchor's
        // bottom edge.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight() + 0);
        } else {
            super.showAsDropDown(anchor);
        }
    }

}
