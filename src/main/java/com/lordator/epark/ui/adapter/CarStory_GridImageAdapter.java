/*
 * RecyclerView adapter that shows the chosen LocalMedia images as a grid capped at selectMax cells
 * (9 by default). While fewer images than the cap are chosen, one extra "add" cell follows them.
 * getItemCount and isShowAddItem together decide which cell that is: it sits at index list.size().
 * A tap on the add cell goes to the listener given to the constructor. A tap on an image goes to
 * the optional item listener. Neither setSelectMax nor setList notifies the RecyclerView, so the
 * caller must refresh the grid after changing them.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.lordator.epark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布车位故事：已选图片九宫格，未满时最后一格为添加图片
 */
public class CarStory_GridImageAdapter extends RecyclerView.Adapter<CarStory_GridImageAdapter.ViewHolder> {
    /**
     * Both view types inflate the same layout and differ only in how they are bound.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    private Context context;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    /** 点击添加图片 */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /** 点击已选图片 */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public CarStory_GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // The caller's list is kept by reference, not copied. A null list becomes an empty one, so
        // the grid then shows only the add cell.
        this.list = list == null ? new ArrayList<LocalMedia>() : list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 3 images with a cap of 9 give 4 cells, the last one being the add cell. 9
        // images give 9 cells and no add cell. If the cap is lowered to 5 while 7 images are held,
        // there are 7 cells, all images.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    private boolean isShowAddItem(int position) {
        // This is true only when the list is below the cap, since only then does getItemCount
        // reach index list.size().
        return position == list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_carstory_grid_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // 添加图片
            holder.mImg.setImageResource(R.mipmap.ic_add_pic);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
        } else {
            LocalMedia media = list.get(position);
            // The image is loaded from the compressed file path, not from the original one.
            Glide.with(context).load(media.getCompressPath()).into(holder.mImg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position is read when the tap happens, not when the cell was bound,
                        // so it stays correct after inserts or removals. It can be
                        // RecyclerView.NO_POSITION (-1) while a layout is pending.
                        mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
        }
    }
}
