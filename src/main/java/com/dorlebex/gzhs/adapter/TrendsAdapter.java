/*
 * Shows at most two recommendation rows in a RecyclerView. Row 0 uses a layout with a thumbnail,
 * title and description, and row 1 a layout with title and description only. getItemViewType
 * returns the position itself, so the row index picks the layout in onCreateViewHolder and,
 * through the holder's class, which list item onBindViewHolder reads. setData replaces the list
 * and redraws every row. A tap on a row passes this adapter and the row's position to the listener
 * given to setOnItemClickListener, which must be set before the first tap.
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

import java.util.List;

public class TrendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of row 0; its value equals the position that getItemViewType returns for that row.
     */
    public static final int ITEM_TYPE_NEWS_FIRST = 0;
    /**
     * View type of row 1, likewise equal to its position.
     */
    public static final int ITEM_TYPE_NEWS_OTHER = 1;

    private Context mContext;
    private List<RecommentBean> data;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public TrendsAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<RecommentBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two above; because getItemCount is capped at
        // two, only 0 and 1 reach this switch.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_NEWS_FIRST: {
                View root = LayoutInflater.from(mContext).inflate(R.layout.item_main_news_trends, parent, false);
                holder = new FirstViewHolder(root);
                break;
            }
            case ITEM_TYPE_NEWS_OTHER: {
                View root = LayoutInflater.from(mContext).inflate(R.layout.item_main_news_trends_other, parent, false);
                holder = new ContentViewHolder(root);
                break;
            }
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is stored on the row view so the click handler can read back the row it was
        // bound for.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer set just above, so the cast unboxes the bound position;
                // the listener must already be set, or this call throws.
                onRecyclerViewItemClickListener.onItemClick(TrendsAdapter.this, (Integer) v.getTag());
            }
        });
        if (holder instanceof FirstViewHolder) {
            // Always reads item 0, not the item at position, since this holder type only serves
            // row 0.
            RecommentBean recommentBean = data.get(0);
            // Glide loads the thumbnail into the image view asynchronously.
            Glide.with(mContext).load(recommentBean.getThumb()).into(((FirstViewHolder) holder).image);
            ((FirstViewHolder) holder).title.setText(recommentBean.getTitle());
            ((FirstViewHolder) holder).description.setText(recommentBean.getDescription());

        } else if (holder instanceof ContentViewHolder) {
            // Always reads item 1; getItemCount only reports a second row when the list holds at
            // least two items, so the index exists.
            RecommentBean recommentBean = data.get(1);
            ((ContentViewHolder) holder).title.setText(recommentBean.getTitle());
            ((ContentViewHolder) holder).description.setText(recommentBean.getDescription());
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives no rows. Otherwise a list of two or more items gives two rows, and a
        // single item gives one row.
        return data == null ? 0 : (data.size() >= 2) ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, so row 0 gets ITEM_TYPE_NEWS_FIRST and row 1 gets
        // ITEM_TYPE_NEWS_OTHER.
        return position;
    }

    public class FirstViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView title;
        private final TextView description;

        public FirstViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView description;

        public ContentViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
        }
    }


    public static interface OnRecyclerViewItemClickListener {
        /**
         * Receives the adapter that owns the row and the tapped position.
         */
        void onItemClick(RecyclerView.Adapter adapter, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

}
