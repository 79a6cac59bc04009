/*
 * Lists the comments of one article, the entry at index i of a CarStoryData, in a ListView. Every
 * call reads that comment list again through json, and getCount returns 0 when it is null. Each
 * row shows author, time, text, avatar and like count, styled from the comment's own isClick flag.
 * A tap on the like area works only once per row for the life of this adapter. It notifies the
 * SubClickListener with the comment id, adds one to the count locally, marks the comment clicked
 * and redraws.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.TimeUtilss;
import com.lordator.epark.entity.Newpark.CarStoryData;

import java.util.ArrayList;
import java.util.List;

public class CarStory_details_Adapter extends BaseAdapter {
    private Context context;
    private CarStoryData json;
    /**
     * Index of the article inside json.getData() whose comments are shown.
     */
    private int i;
    /**
     * Shared across calls and reassigned on every getView; the click handlers below do not use it.
     */
    private holder holder1;
    private List<Boolean> isClicks;
    private SubClickListener clickListener;

    public CarStory_details_Adapter(Context context, CarStoryData json, int i) {
        this.context = context;
        this.json = json;
        this.i = i;
        // isClicks gets one false entry per comment, sized only here. The comment list must not
        // grow afterwards, because taps index isClicks by row position.
        if (json.getData().get(i).getCarArticleCommnents() != null) {
            isClicks = new ArrayList<>();
            for (int j = 0; j < json.getData().get(i).getCarArticleCommnents().size(); j++) {
                isClicks.add(false);
            }
        }

    }

    @Override
    public int getCount() {
        return json.getData().get(i).getCarArticleCommnents() != null ? json.getData().get(i).getCarArticleCommnents().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // Builds and tags a holder for a new row; recycled rows reuse the tagged one.
        if (convertView == null) {
            holder1 = new holder();
            view = LayoutInflater.from(context).inflate(R.layout.carstory_details_item, null);
            holder1.time = (TextView) view.findViewById(R.id.time);
            holder1.name = (TextView) view.findViewById(R.id.name);
            holder1.thumbsCount = (TextView) view.findViewById(R.id.thumbsCount);
            holder1.content = (TextView) view.findViewById(R.id.content);
            holder1.touxiang = (ImageView) view.findViewById(R.id.touxiang);
            holder1.li_thumbsCount = (LinearLayout) view.findViewById(R.id.li_thumbsCount);
            holder1.image_thumbsCount = (ImageView) view.findViewById(R.id.image_thumbsCount);
            view.setTag(holder1);
            convertView = view;
        } else {
            view = convertView;
            holder1 = (holder) view.getTag();
        }

        holder1.name.setText(json.getData().get(i).getCarArticleCommnents().get(position).getUserName());
        holder1.thumbsCount.setText("" + json.getData().get(i).getCarArticleCommnents().get(position).getThumbsCount());
        holder1.content.setText(json.getData().get(i).getCarArticleCommnents().get(position).getContent());
        holder1.time.setText(TimeUtilss.getStrTime3(json.getData().get(i).getCarArticleCommnents().get(position).getCreateTime()));

        // A liked comment shows the filled icon and the yellow count rgb(254,209,1); otherwise it
        // shows the empty icon and grey #7c7c7d.
        if (json.getData().get(i).getCarArticleCommnents().get(position).isClick()) { //点赞
            holder1.image_thumbsCount.setImageResource(R.mipmap.carstory_details_yidianzan_icon);
            holder1.thumbsCount.setTextColor(Color.rgb(254, 209, 1));
        } else {
            holder1.image_thumbsCount.setImageResource(R.mipmap.carstory_details_weidianzan_icon);
            holder1.thumbsCount.setTextColor(Color.parseColor("#7c7c7d"));
        }

        Glide.with(context).load(json.getData().get(i).getCarArticleCommnents().get(position).getHeadImg()).into(holder1.touxiang);

        holder1.li_thumbsCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isClicks blocks a second count on the same row even after a redraw.
                if (!isClicks.get(position)) {
                    if (clickListener != null) {
                        // The listener is told before the local change, receiving the comment id
                        // as a string.
                        clickListener.subClickListener(v, position, "" + json.getData().get(CarStory_details_Adapter.this.i).getCarArticleCommnents().get(position).getId());
                    }
                    // Converts the count to text and parses it back, so 7 becomes 8. A non-numeric
                    // value throws NumberFormatException.
                    json.getData().get(CarStory_details_Adapter.this.i).getCarArticleCommnents().get(position).setThumbsCount(Integer.parseInt("" + json.getData().get(CarStory_details_Adapter.this.i).getCarArticleCommnents().get(position).getThumbsCount()) + 1);
                    json.getData().get(CarStory_details_Adapter.this.i).getCarArticleCommnents().get(position).setClick(true);
                    notifyDataSetChanged();
                    isClicks.set(position, true);
                }

            }
        });
        return view;
    }

    class holder {
        TextView time; //日期
        TextView name; //作者
        TextView thumbsCount; //点赞
        TextView content; //评论内容
        ImageView touxiang; //头像
        LinearLayout li_thumbsCount; //点赞区域
        ImageView image_thumbsCount;
    }

    public void setsubClickListener(SubClickListener clickListener) {
        this.clickListener = clickListener;

    }

    public interface SubClickListener {
        public void subClickListener(View view, int pos, String id);
    }
}
