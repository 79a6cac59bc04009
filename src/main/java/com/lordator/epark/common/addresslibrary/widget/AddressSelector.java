/*
 * Builds a cascading region picker entirely in code, made of a title bar with a close button, one
 * tab per level, a sliding underline and a fixed-height list. Rows for each level come from
 * SendManage.postGetAreaList, with the chosen parent's code sent as parentId. They go into
 * levelData and are drawn by LevelAdapter, which always reads the level at tabIndex. Tapping a row
 * records it, clears every deeper level and requests the next one. Choosing on the last level, or
 * getting an empty list under a chosen row, ends the selection and calls the listeners.
 */
package com.lordator.epark.common.addresslibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.common.addresslibrary.bean.AdressData;
import com.lordator.epark.common.addresslibrary.bean.Province;
import com.lordator.epark.common.addresslibrary.utils.Dev;
import com.lordator.epark.common.addresslibrary.utils.LogUtil;
import com.lordator.epark.model.ReqListener;
import com.lordator.epark.model.SendManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器：依次选择省、市、区县，每选一级按其编码向服务器取下一级列表，
 * 选完最后一级（或下一级为空）时回调 OnAddressSelectedListener
 */
public class AddressSelector implements AdapterView.OnItemClickListener, ReqListener {

    /** 省份的上级编码 */
    private static final String ROOT_PARENT_ID = "0";
    private static final String TAB_HINT = "请选择";

    private final Context context;
    private final int levelCount;
    private final View view;
    private final TextView[] tabs;
    /**
     * Underline under the current tab; updateTabs copies that tab's left edge and width onto it
     * after layout.
     */
    private final View indicator;
    private final ListView listView;
    /**
     * One adapter serves every level because it reads the list at tabIndex, so changing tabIndex
     * and notifying shows another level's rows.
     */
    private final LevelAdapter adapter = new LevelAdapter();

    /** 各级的列表、选中项、选中位置 */
    private final List<List<Province>> levelData = new ArrayList<>();
    /**
     * A null entry means that level has no choice yet, which also hides every deeper tab and stops
     * showLevel from opening them.
     */
    private final Province[] selected;
    /**
     * Row of each choice, used to scroll back to it when its tab is reopened and reported to the
     * position listener; it is reset to 0 when the level is cleared.
     */
    private final int[] selectedPosition;
    /** 当前显示的级别、正在加载的级别 */
    private int tabIndex;
    /**
     * Set by every loadLevel call; the selector's own onSuccess uses it to know which level a
     * reply belongs to, since the request code is the same for all levels.
     */
    private int loadingLevel;

    private float textSize = 14;
    /**
     * Used for the current tab, for the chosen row in the list and as the underline's starting
     * colour.
     */
    private int textSelectedColor = Color.parseColor("#ff333333");
    private int textUnSelectedColor = Color.parseColor("#ff999999");

    private OnAddressSelectedListener listener;
    private OnDialogCloseListener dialogCloseListener;
    private onSelectorAreaPositionListener selectorAreaPositionListener;

    public AddressSelector(Context context) {
        this(context, 3, "所在地区");
    }

    /**
     * @param levelCount 级数
     * @param title      标题
     */
    protected AddressSelector(Context context, int levelCount, String title) {
        this.context = context;
        this.levelCount = levelCount;
        // levelCount must be at least 1, because updateTabs reads tabs[tabIndex] and tabIndex
        // starts at 0.
        tabs = new TextView[levelCount];
        selected = new Province[levelCount];
        selectedPosition = new int[levelCount];
        for (int i = 0; i < levelCount; i++) {
            levelData.add(new ArrayList<Province>());
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        FrameLayout titleBar = new FrameLayout(context);
        TextView titleTv = new TextView(context);
        titleTv.setText(title);
        titleTv.setGravity(Gravity.CENTER);
        titleBar.addView(titleTv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dev.dp2px(context, 44)));
        TextView closeTv = new TextView(context);
        closeTv.setText("×");
        closeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        closeTv.setPadding(Dev.dp2px(context, 15), 0, Dev.dp2px(context, 15), 0);
        closeTv.setGravity(Gravity.CENTER);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCloseListener != null) {
                    dialogCloseListener.dialogclose();
                }
            }
        });
        titleBar.addView(closeTv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        root.addView(titleBar);

        LinearLayout tabBar = new LinearLayout(context);
        for (int i = 0; i < levelCount; i++) {
            // Copy of i for the click handler; a tab tap goes through showLevel, which ignores a
            // level whose parent level has no choice.
            final int index = i;
            tabs[i] = new TextView(context);
            tabs[i].setPadding(Dev.dp2px(context, 10), Dev.dp2px(context, 10), Dev.dp2px(context, 10), Dev.dp2px(context, 10));
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(index);
                }
            });
            tabBar.addView(tabs[i]);
        }
        root.addView(tabBar);
        indicator = new View(context);
        indicator.setBackgroundColor(textSelectedColor);
        root.addView(indicator, new LinearLayout.LayoutParams(0, Dev.dp2px(context, 2)));

        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dev.dp2px(context, 300)));
        view = root;

        // Tabs are drawn before any data so the first tab shows the hint, then the top level is
        // requested with a null parent, which sends ROOT_PARENT_ID.
        updateTabs();
        loadLevel(0, null);
    }

    public View getView() {
        return view;
    }

    /**
     * 加载第level级的列表（parent为上一级选中项），取到后调用 setLevelData
     */
    protected void loadLevel(final int level, final Province parent) {
        loadingLevel = level;
        RequestParams params = new RequestParams();
        params.put("parentId", parent == null ? ROOT_PARENT_ID : parent.code);
        SendManage.postGetAreaList(params, new ReqListener() {
            @Override
            public void onSuccess(Object obj, int requestCode) {
                // Only request code 176 is accepted, and stale replies are dropped: for a deeper
                // level the reply counts only if the row chosen one level up is still the same
                // object passed as parent. For example, picking province A and then B before A's
                // cities arrive discards A's list.
                if (requestCode == 176 && (level == 0 || selected[level - 1] == parent)) {
                    AdressData data = (AdressData) obj;
                    setLevelData(level, data == null ? null : data.getAddressList());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, int requestCode) {
                // Failures go to the selector's onFailure, which only logs the message, so the
                // list keeps its previous rows.
                AddressSelector.this.onFailure(errorCode, msg, requestCode);
            }
        });
    }

    @Override
    public void onSuccess(Object obj, int requestCode) {
        // Same request code check as loadLevel's listener but without the stale-parent check; the
        // target level comes from loadingLevel.
        if (requestCode == 176) {
            AdressData data = (AdressData) obj;
            setLevelData(loadingLevel, data == null ? null : data.getAddressList());
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, int requestCode) {
        LogUtil.d("AddressSelector", "获取列表失败：" + msg);
    }

    /**
     * 第level级的列表已取到：为空时结束选择，否则显示该级
     */
    protected void setLevelData(int level, List<Province> list) {
        // Ignores rows for a level whose parent choice was cleared after the request went out.
        if (level > 0 && selected[level - 1] == null) {
            return;
        }
        // A null or empty list under a chosen row means that row has no children, so selection
        // ends there with the deeper levels null. At level 0 nothing happens and the list stays
        // empty.
        if (list == null || list.isEmpty()) {
            if (level > 0) {
                callbackSelected();
            }
            return;
        }
        levelData.get(level).clear();
        levelData.get(level).addAll(list);
        showLevel(level);
    }

    private void showLevel(int level) {
        // Tabs for levels whose parent isn't chosen can't be opened.
        if (level > 0 && selected[level - 1] == null) {
            return;
        }
        tabIndex = level;
        adapter.notifyDataSetChanged();
        listView.setSelection(selected[level] == null ? 0 : selectedPosition[level]);
        updateTabs();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Province item = levelData.get(tabIndex).get(position);
        selected[tabIndex] = item;
        selectedPosition[tabIndex] = position;
        // 清空下级
        for (int i = tabIndex + 1; i < levelCount; i++) {
            // Clearing here stops choices and rows from the old parent from being shown or
            // reported later.
            selected[i] = null;
            selectedPosition[i] = 0;
            levelData.get(i).clear();
        }
        adapter.notifyDataSetChanged();
        updateTabs();
        // Below the last level, its children are requested and setLevelData switches to them when
        // they arrive; on the last level the choice completes at once.
        if (tabIndex + 1 < levelCount) {
            loadLevel(tabIndex + 1, item);
        } else {
            callbackSelected();
        }
    }

    /**
     * 选择完成
     */
    private void callbackSelected() {
        // Always reports three levels whatever levelCount is; levelAt and positionAt give null or
        // 0 for any level at or past levelCount.
        if (listener != null) {
            listener.onAddressSelected(levelAt(0), levelAt(1), levelAt(2));
        }
        if (selectorAreaPositionListener != null) {
            // The reported name is the third level's, or an empty string if that level has no
            // choice.
            Province last = levelAt(2);
            selectorAreaPositionListener.selectorAreaPosition(selectedPosition[0], positionAt(1), positionAt(2),
                    last == null ? "" : last.addressName);
        }
    }

    private Province levelAt(int level) {
        return level < levelCount ? selected[level] : null;
    }

    private int positionAt(int level) {
        return level < levelCount ? selectedPosition[level] : 0;
    }

    /**
     * 已选级别显示名称，下一级显示"请选择"，当前级别高亮
     */
    private void updateTabs() {
        // A tab shows when it is the first or the level above has a choice. For example, with only
        // a province chosen, the first two tabs show the province name and 请选择, and the third is
        // gone.
        for (int i = 0; i < levelCount; i++) {
            TextView tab = tabs[i];
            boolean reachable = i == 0 || selected[i - 1] != null;
            tab.setVisibility(reachable ? View.VISIBLE : View.GONE);
            tab.setText(selected[i] != null ? selected[i].addressName : TAB_HINT);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setTextColor(i == tabIndex ? textSelectedColor : textUnSelectedColor);
        }
        // Posted so getLeft and getWidth are read after the next layout, once the text and
        // visibility changes made above have been measured.
        tabs[tabIndex].post(new Runnable() {
            @Override
            public void run() {
                // tabIndex is read again when the runnable runs, so the underline follows
                // whichever tab is current by then.
                TextView tab = tabs[tabIndex];
                indicator.setTranslationX(tab.getLeft());
                ViewGroup.LayoutParams lp = indicator.getLayoutParams();
                lp.width = tab.getWidth();
                indicator.setLayoutParams(lp);
            }
        });
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.dialogCloseListener = listener;
    }

    public void setOnSelectorAreaPositionListener(onSelectorAreaPositionListener listener) {
        this.selectorAreaPositionListener = listener;
    }

    /**
     * 字体大小（sp）
     */
    public void setTextSize(float size) {
        textSize = size;
        updateTabs();
        adapter.notifyDataSetChanged();
    }

    /**
     * 以下颜色参数均为颜色资源id
     */
    public void setIndicatorBackgroundColor(int colorId) {
        // Takes a colour resource id and resolves it through the context, so a raw colour value
        // would be looked up as an id.
        indicator.setBackgroundColor(context.getResources().getColor(colorId));
    }

    public void setTextSelectedColor(int colorId) {
        textSelectedColor = context.getResources().getColor(colorId);
        updateTabs();
        adapter.notifyDataSetChanged();
    }

    public void setTextUnSelectedColor(int colorId) {
        textUnSelectedColor = context.getResources().getColor(colorId);
        updateTabs();
        adapter.notifyDataSetChanged();
    }

    /**
     * 当前级别的列表
     */
    private class LevelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return levelData.get(tabIndex).size();
        }

        @Override
        public Province getItem(int position) {
            return levelData.get(tabIndex).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            textView.setPadding(Dev.dp2px(context, 15), Dev.dp2px(context, 12), Dev.dp2px(context, 15), Dev.dp2px(context, 12));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            Province item = getItem(position);
            textView.setText(item.addressName);
            // The chosen row on this level uses textSelectedColor; every other row uses a fixed
            // dark grey, not textUnSelectedColor.
            textView.setTextColor(item == selected[tabIndex] ? textSelectedColor : Color.parseColor("#ff333333"));
            return textView;
        }
    }

    /**
     * 点击关闭的监听
     */
    public interface OnDialogCloseListener {
        void dialogclose();
    }

    /**
     * 选中各级位置的监听
     */
    public interface onSelectorAreaPositionListener {
        void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, int streetPosition);

        void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, String countyPositionName);
    }
}
