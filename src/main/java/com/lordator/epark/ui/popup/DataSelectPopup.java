/*
 * Bottom sheet that shows a list of strings on a three-row, non-cyclic wheel, with cancel and
 * confirm buttons. setListData installs the wheel adapter together with the backing list. Each
 * wheel change updates currPosition and notifies onDataSelect, and confirm sends that position and
 * its string to onPositiveButton. While the sheet is shown, the owning Activity's window alpha is
 * halved, and the dismiss override restores it. The wheel's text size is chosen from the screen
 * width when the popup is built.
 */
package com.lordator.epark.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lordator.epark.R;
import com.lordator.epark.common.widget.wheel.StringWheelAdapter;
import com.lordator.epark.common.widget.wheel.WheelView;

import java.util.List;

/**
 * 数据选择的Popup
 */
public class DataSelectPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Kept as an Activity because showAtLocation and dismiss change its window attributes.
     */
    private Activity mContext;
    private List<String> mListData;
    /**
     * Index into mListData of the item the wheel last reported. It starts at 0, so confirming
     * without scrolling picks the first entry.
     */
    private int currPosition;
    private OnDataSelectListener mOnDataSelectListener;

    private WheelView dataWheelView;
    private Button mNegativeButton;
    private Button mPositiveButton;

    public DataSelectPopup(Activity context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.popup_wheel_data, null);
        setContentView(view);
        this.mContext = context;
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a non-null background, so an outside tap or Back
        // closes the popup through dismiss(), which also undoes the dimming.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // popup的样式
        setBackgroundDrawable(context.getResources().getDrawable(
                android.R.color.transparent));
        setAnimationStyle(R.style.popupAnimation);
        initView(view);
        adjustView(context);
        setListener();
    }

    /**
     * 调整显示大小
     */
    private void adjustView(Context context) {
        int textSize = adjustFontSize(context);
        // Has to run after initView, which finds dataWheelView.
        dataWheelView.TEXT_SIZE = textSize;
    }

    private void initView(View view) {
        mNegativeButton = (Button) view.findViewById(R.id.negative_button);
        mPositiveButton = (Button) view.findViewById(R.id.positive_button);
        dataWheelView = (WheelView) view.findViewById(R.id.data_wheelview);
    }

    public void setListData(List<String> listData) {
        this.mListData = listData;
        dataWheelView.setAdapter(new StringWheelAdapter(listData));
        dataWheelView.setVisibleItems(3); // item 数量
        dataWheelView.setCyclic(false); // 不循环
    }

    private void setListener() {
        // onDataWheelListener is set by an instance field initializer, which runs before the
        // constructor body, so it is already non-null here.
        dataWheelView.setOnWheelChangedListener(onDataWheelListener);
        mNegativeButton.setOnClickListener(this);
        mPositiveButton.setOnClickListener(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        // 0.5 dims the activity behind the popup; the matching reset to 1 is in dismiss.
        lp.alpha = 0.5f;
        mContext.getWindow().setAttributes(lp);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1f;
        mContext.getWindow().setAttributes(lp);
        super.dismiss();
    }

    // 滚轮监听
    private final WheelView.OnWheelChangedListener onDataWheelListener = new WheelView.OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            currPosition = newValue;
            if (mOnDataSelectListener != null) {
                mOnDataSelectListener.onDataSelect(newValue);
            }
        }
    };

    /**
     * 根据屏幕宽度计算字体大小
     */
    public static int adjustFontSize(Context context) {
        // Thresholds are checked in rising order and the first match wins. For example, a
        // 720-pixel-wide screen passes 540, stops at 800 and gets 40, while anything wider than
        // 800 gets 55.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (screenWidth <= 240) {
            return 18;
        }
        if (screenWidth <= 320) {
            return 20;
        }
        if (screenWidth <= 480) {
            return 24;
        }
        if (screenWidth <= 540) {
            return 36;
        }
        if (screenWidth <= 800) {
            return 40;
        }
        return 55;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.negative_button:
            dismiss();
            break;
        case R.id.positive_button:
            // With no listener or no data, the callback is skipped, but the popup still closes
            // below.
            if (mOnDataSelectListener != null && mListData != null
                    && mListData.size() > 0) {
                // currPosition comes from the last wheel change, so it points at the string the
                // user settled on.
                String date = mListData.get(currPosition);
                mOnDataSelectListener
                        .onPositiveButton(currPosition, date);
            }
            dismiss();
            break;
        }
    }

    public interface OnDataSelectListener {

        public void onDataSelect(int position);

        public void onPositiveButton(int positon, String data);
    }

    public void setOnDataSelectListener(
            OnDataSelectListener onDataSelectListener) {
        this.mOnDataSelectListener = onDataSelectListener;
    }

}
