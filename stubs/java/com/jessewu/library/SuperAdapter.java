/* Stand-in for jessewu's SuperAdapter (not served here): a RecyclerView adapter that inflates one item layout per datum
   and lets the subclass bind it; shows the empty-data layout while there is no data; reports item clicks. */
package com.jessewu.library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jessewu.library.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener<T> {
        void onClick(int position, T data);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    private final int layoutId;
    private int emptyLayoutId;
    private List<T> data = new ArrayList<>();
    private OnItemClickListener<T> itemClickListener;

    public SuperAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public abstract void bindView(ViewHolder holder, T data, int position);

    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void setEmptyDataView(int layoutId) {
        this.emptyLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.isEmpty() && emptyLayoutId != 0 ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_EMPTY ? emptyLayoutId : layoutId;
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        if (viewType == TYPE_ITEM) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION && position < data.size()) {
                        itemClickListener.onClick(position, data.get(position));
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            bindView(holder, data.get(position), position);
        }
    }
}
