/*
 * Shows car-story articles in a RecyclerView from eight parallel lists, where index n in every
 * list describes article n. The item count comes from list_time alone, so each other list must be
 * at least that long or binding throws. Clicks reach the registered OnItemClickListener by one of
 * two routes. The adapter's own onClick reads the position stored in the view tag. When a listener
 * is already set at bind time, fill replaces it with a per-row listener that refreshes the whole
 * list first.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.TimeUtilss;

import java.util.ArrayList;

public class CarStoryAdapter extends RecyclerView.Adapter<CarStoryAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The eight lists are kept as the references passed in, so changes the caller makes show up on
     * the next bind.
     */
    private ArrayList<Long> list_time;
    private ArrayList<Integer> list_IsImg;
    private ArrayList<String> list_Imgs;
    private ArrayList<String> list_ArticleTitle;
    private ArrayList<String> list_ArticleContent;
    private ArrayList<Integer> list_carArticleCommnents;
    private ArrayList<Integer> list_thumbsCount;
    private ArrayList<String> list_name;

    /**
     * When null, clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private Context context;

    public CarStoryAdapter(Context context, ArrayList<Long> list_time, ArrayList<Integer> list_IsImg, ArrayList<String> list_Imgs,
                           ArrayList<String> list_ArticleTitle, ArrayList<String> list_ArticleContent, ArrayList<Integer> list_carArticleCommnents
            , ArrayList<Integer> list_thumbsCount, ArrayList<String> list_name) {
        this.context = context;
        this.list_time = list_time;
        this.list_IsImg = list_IsImg;
        this.list_Imgs = list_Imgs;
        this.list_ArticleTitle = list_ArticleTitle;
        this.list_ArticleContent = list_ArticleContent;

        this.list_carArticleCommnents = list_carArticleCommnents;
        this.list_thumbsCount = list_thumbsCount;
        this.list_name = list_name;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.carstory_item, null);
        ViewHolder holder = new ViewHolder(view);
        // This is the default click route. fill overrides it whenever a listener exists at bind
        // time.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Stores the position as a boxed Integer so the adapter's onClick can cast it back.
        holder.itemView.setTag(position);
        holder.Set(position);
    }

    @Override
    public int getItemCount() {
        return list_time.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Tags are set on every bind, so any bound item carries its Integer position.
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView time; //日期
        ImageView imageView; //图片
        TextView articleTitle; //标题
        TextView articleContent; //内容
        TextView carArticleCommnents; //评论次数
        TextView thumbsCount; //点赞
        TextView name; //作者

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            articleTitle = (TextView) itemView.findViewById(R.id.articleTitle);
            articleContent = (TextView) itemView.findViewById(R.id.articleContent);
            carArticleCommnents = (TextView) itemView.findViewById(R.id.carArticleCommnents);
            thumbsCount = (TextView) itemView.findViewById(R.id.thumbsCount);
            name = (TextView) itemView.findViewById(R.id.name);
        }

        public void Set(int position) {
            fill(position);
            // Formats the Long timestamp at this index through the shared time utility.
            time.setText(TimeUtilss.getStrTime3(list_time.get(position)));
            // Only a value of 1 shows the image; any other value hides it. A null entry throws
            // when it is unboxed.
            if (list_IsImg.get(position) == 1) {
                imageView.setVisibility(View.VISIBLE);
                // Resumes any paused requests on the application-level Glide manager before
                // loading.
                Glide.with(context.getApplicationContext()).resumeRequests();
                // The same placeholder appears while loading and when the load fails.
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_no_img).error(R.mipmap.ic_no_img);
                Glide.with(context.getApplicationContext()).load(list_Imgs.get(position)).apply(options).into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // Prefixing "" turns a null entry into the text "null" rather than throwing.
            articleTitle.setText("" + list_ArticleTitle.get(position));
            articleContent.setText("" + list_ArticleContent.get(position));
            // Appends the unit labels "评论" (comments) and "赞" (likes), so a count of 5 shows as
            // "5评论".
            carArticleCommnents.setText("" + list_carArticleCommnents.get(position) + "评论");
            thumbsCount.setText("" + list_thumbsCount.get(position) + "赞");
            name.setText("" + list_name.get(position));
        }


        /**
         * Sets a listener that captures the position at bind time. It runs only when a listener is
         * already registered; otherwise the adapter-level onClick set in onCreateViewHolder stays.
         */
        private void fill(final int position) {
            // 单击回调

            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refreshes every row before forwarding, and passes itemView rather than
                        // the clicked child.
                        notifyDataSetChanged();
                        mOnItemClickListener.onItemClick(itemView, position);
                    }
                });
            }
        }
    }
}
