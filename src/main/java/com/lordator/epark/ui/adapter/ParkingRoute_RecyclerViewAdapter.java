/*
 * Shows alternative driving routes side by side in a RecyclerView, one card per RouteOverLay, with
 * a title, travel time and distance read from parallel lists at the same index. isClicks marks the
 * selected card. The first card starts selected, and tapping a card marks only that one, redraws
 * all cards and reports the index to the OnItemClickListener. Each bind sets the card's width from
 * the screen width and the number of routes. Every index from 0 up to the overlay count is read
 * from the lists, so they need at least that many entries.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.navi.view.RouteOverLay;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.ViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ParkingRoute_RecyclerViewAdapter extends
        RecyclerView.Adapter<ParkingRoute_RecyclerViewAdapter.ViewHolder>
        implements View.OnClickListener {
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * The item count comes from this array; the constructor replaces these initial empty values.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    private List<String> strings = new ArrayList<String>();
    private List<Integer> times = new ArrayList<Integer>();
    private List<Integer> distances = new ArrayList<Integer>();
    /**
     * One flag per route, true only for the selected card.
     */
    private List<Boolean> isClicks;

    private Context context;

    public ParkingRoute_RecyclerViewAdapter(Context context,
                                            SparseArray<RouteOverLay> routeOverlays, List<String> strings,
                                            List<Integer> times, List<Integer> distances) {
        super();
        this.context = context;
        this.routeOverlays = routeOverlays;
        this.strings = strings;
        this.times = times;
        this.distances = distances;
        isClicks = new ArrayList<Boolean>();
        // Three routes, for example, give [true, false, false], so the first route starts
        // selected.
        for (int i = 0; i < routeOverlays.size(); i++) {
            if (i != 0) {
                isClicks.add(false);
            } else {
                isClicks.add(true);
            }
        }
    }

    /**
     * 定义接口
     * */
    public static interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, time, distance;
        public LinearLayout xuan1_title, linearLayout;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.xuan1_title_text);
            time = (TextView) view.findViewById(R.id.xuan1_time);
            distance = (TextView) view.findViewById(R.id.xuan1_km);
            xuan1_title = (LinearLayout) view.findViewById(R.id.xuan1_title);
            linearLayout = (LinearLayout) view.findViewById(R.id.xuan1);
        }

        /**
         * Width is adjusted first, then the content and the click handling are filled in.
         */
        public void Set(int position) {
            Adaptation();
            int index = position;
            fill(index);

        }

        private void fill(final int index) {
            switch (index) {
                case 0:
                    // The title is the text after the first comma, e.g. "a,b,c" gives "b,c".
                    // Without a comma, indexOf gives -1 and the whole string is kept.
                    String s = strings.get(0).substring(strings.get(0).indexOf(",")+1);
                    title.setText(s);
                    break;

                case 1:
                    String s1 = strings.get(1).substring(strings.get(1).indexOf(",")+1);
                    title.setText(s1);
                    break;
                case 2:
                    String s2 = strings.get(2).substring(strings.get(2).indexOf(",")+1);
                    title.setText(s2);
                    break;

                default:
                    break;
            }

            float time2 = times.get(index) / 60 / 60;
            DecimalFormat df = new DecimalFormat("0.00");
            System.out.println("aaaaaaaaaaaaaa" + df.format(time2));
            Float f = new Float(distances.get(index) / 1000);
            System.out.println("bbbbbbbbbbbbbb" + f);
            // Under an hour shows whole minutes, e.g. 2700 s gives 45 minutes. From 3600 s up, the
            // time goes to ViewUtils.totalMoney in hours, e.g. 5400 s passes 1.5.
            if (times.get(index) / 60 >= 60) {
                time.setText("时间："
                        + ViewUtils.totalMoney(
                        Double.valueOf(times.get(index)) / 3600) + "小时");

            } else {
                time.setText("时间：" + times.get(index) / 60 + "分钟");
            }

            // Under 1000 m the distance shows in meters, e.g. 850. Longer routes pass kilometers
            // to ViewUtils.totalMoney, e.g. 2300 m passes 2.3.
            if (distances.get(index) >= 1000) {
                distance.setText("距离："
                        + ViewUtils.totalMoney(Double.valueOf(distances
                        .get(index)) / 1000) + "公里");
            } else {
                distance.setText("距离：" + distances.get(index) + "米");
            }

            // The selected card uses backgrounds bg4 and bg6, and the others use bg5 and bg3.
            if (isClicks.get(index)) {

                xuan1_title
                        .setBackgroundResource(R.drawable.parkingroute_item_bg4);
                linearLayout.setBackgroundResource(R.drawable.parkingroute_item_bg6);
            } else {
                xuan1_title
                        .setBackgroundResource(R.drawable.parkingroute_item_bg5);
                linearLayout.setBackgroundResource(R.drawable.parkingroute_item_bg3);
            }

            // 如果设置了监听器，则进行监听
            if (mOnItemClickListener != null) {

                // This listener replaces the adapter-wide one set in onCreateViewHolder. It is
                // attached only if a listener exists at bind time.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clearing every flag before setting one keeps exactly one card selected.
                        // notifyDataSetChanged then rebinds all cards so their backgrounds update.
                        for (int i = 0; i < isClicks.size(); i++) {
                            isClicks.set(i, false);
                        }
                        isClicks.set(index, true);
                        ParkingRoute_RecyclerViewAdapter.this
                                .notifyDataSetChanged();
                        mOnItemClickListener.onItemClick(
                                ViewHolder.this.itemView, index);
                    }
                });
            }
        }

        private void Adaptation() {

            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();


            ViewGroup.LayoutParams params =  linearLayout.getLayoutParams();

                // Width depends on the route count: 1 route gives 98% of the screen, 2 give 48%, 3
                // give 30%, and more leave the width unchanged. Integer division comes first, e.g.
                // a width of 1080 with one route gives 10 * 98 = 1058.
                switch (routeOverlays.size() - 1) {

                    case 0:
                        params.width = width / 100 * 98;
                        linearLayout.setLayoutParams(params);
                        break;

                    case 1:
                        params.width = width / 100 * 48;
                        linearLayout.setLayoutParams(params);
                        break;
                    case 2:
                        params.width = width / 100 * 30;
                        linearLayout.setLayoutParams(params);
                        break;
                    default:
                        break;
                }

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the width set in Adaptation comes from explicit
        // LayoutParams.
        View view = LayoutInflater.from(context).inflate(
                R.layout.parkingroute_item, null);
        ViewHolder holder = new ViewHolder(view);

        // Cards keep the adapter's onClick until fill replaces it during binding.
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        viewHolder.Set(i);

        // 将position保存在itemView的Tag中，以便点击时进行获取
        viewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return routeOverlays.size();
    }

    /**
     * Reached for cards bound before a listener was set. These report the tag position but do not
     * change the selection.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // 注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Set this before the cards are bound so that fill attaches the selecting listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
