/*
 * Lists RecommentBean news items as a title and a Glide thumbnail, and marks the first two rows
 * with a hot flag. The owner sets a first page with setData and appends later pages with addData.
 * getItem looks up the bean behind a tapped row. Taps are reported as bare positions to the
 * listener set with setOnItemClickListener.
 */
package com.dorlebex.gzhs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlebex.gzhs.R;
import com.dorlebex.gzhs.bean.RecommentBean;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    public final static int TYPE_TRENDS = 11;
    public final static int TYPE_ACT = 12;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private Context mContext;
    private int type;
    private List<RecommentBean> data;

    public NewsAdapter(Context context, int type) {
        this.mContext = context;
        this.type = type;
    }

    public void setData(ArrayList<RecommentBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the list given to setData, so setData must come first with a non-null
     * list.
     */
    public void addData(ArrayList<RecommentBean> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(NewsAdapter.ViewHolder holder, int position) {
        RecommentBean item = getItem(position);
        holder.description.setText(item.getTitle());
        Glide.with(mContext).load(item.getThumb()).into(holder.image);

        // Positions 0 and 1 show the flag. From position 2 on it is INVISIBLE, which hides it but
        // keeps its space. Both states are set explicitly because a recycled view keeps the
        // visibility of its last bind.
        holder.hotFlag.setVisibility(position >= 2 ? View.INVISIBLE : View.VISIBLE);

        // The click handler reads the index back from this tag, so it reports the position this
        // view was last bound to.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before a row is tapped, because it is called without a
                // null check.
                onRecyclerViewItemClickListener.onItemClick((Integer) v.getTag());
            }
        });
    }

    /**
     * Used by binding and by the owner. It throws IndexOutOfBoundsException for a position outside
     * the current list.
     */
    public RecommentBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // Null data, as before setData, shows an empty list instead of throwing.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final ImageView hotFlag;
        private final TextView description;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            hotFlag = itemView.findViewById(R.id.hotFlag);
            description = itemView.findViewById(R.id.description);
        }

    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

}
