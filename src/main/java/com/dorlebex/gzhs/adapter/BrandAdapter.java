/*
 * Shows a list of BrandBean entries, each row giving the title, the company and a thumbnail that
 * Glide loads through GlideCircleTransform. The owner fills the list with setData and may append
 * later pages with addData. Both calls rebind every row through notifyDataSetChanged. getItem lets
 * the owner look up the bean behind a clicked position. Taps go out as bare positions to the
 * listener set with setOnItemClickListener, which must be set before any row is tapped.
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
import com.dorlebex.gzhs.bean.BrandBean;
import com.dorlebex.gzhs.utils.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private Context mContext;
    private List<BrandBean> data;

    public BrandAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public BrandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_brand, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(BrandAdapter.ViewHolder holder, int position) {
        // The click handler reads the index back from this tag, so it reports the position this
        // recycled view was last bound to.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewItemClickListener.onItemClick((Integer) v.getTag());
            }
        });

        BrandBean brandBean = data.get(position);
        holder.brandName.setText(brandBean.getTitle());
        holder.brandCompany.setText(brandBean.getCompany());
        Glide.with(mContext).load(brandBean.getThumb()).transform(new GlideCircleTransform(mContext)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // Null data, as before the first setData, shows an empty list instead of throwing.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView brandName;
        private final TextView brandCompany;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            brandName = itemView.findViewById(R.id.brandName);
            brandCompany = itemView.findViewById(R.id.brandCompany);
        }

    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public BrandBean getItem(int currentPosition) {
        return data.get(currentPosition);
    }

    public void setData(ArrayList<BrandBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so setData must first have been called with a non-null
     * list. It is the list given to setData that grows.
     */
    public void addData(ArrayList<BrandBean> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }
}
