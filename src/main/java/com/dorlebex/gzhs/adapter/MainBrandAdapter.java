/*
 * Fills the recommended-brands grid with a title and a circle-cropped Glide thumbnail for each
 * RecommentBean. MainAdapter creates one of these on each bind, passes its brand list to setData
 * and registers itself for clicks. Clicks come back with this adapter as the first argument, so
 * the receiver can tell which inner list was tapped.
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
import com.dorlebex.gzhs.utils.GlideCircleTransform;

import java.util.List;

public class MainBrandAdapter extends RecyclerView.Adapter<MainBrandAdapter.ViewHolder> {

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private Context mContext;
    private List<RecommentBean> data;

    public MainBrandAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public MainBrandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_main_brand, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(MainBrandAdapter.ViewHolder holder, int position) {
        RecommentBean bean = data.get(position);
        holder.brandName.setText(bean.getTitle());
        Glide.with(mContext).load(bean.getThumb()).transform(new GlideCircleTransform(mContext)).into(holder.image);

        // The click handler reads the index back from this tag, so it reports the position this
        // view was last bound to.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before a tap. The index points into the same list that
                // was given to setData.
                onRecyclerViewItemClickListener.onItemClick(MainBrandAdapter.this, (Integer) view.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data, including a null list passed to setData, gives an empty grid rather than an
        // exception.
        return data == null ? 0 :data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView brandName;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            brandName = itemView.findViewById(R.id.brandName);
        }

    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, int position);
    }

    /**
     * Keeps the list it is given and rebinds every cell. A later notify shows any changes made to
     * that same list.
     */
    public void setData(List<RecommentBean> brandData) {
        this.data = brandData;
        notifyDataSetChanged();
    }

}
