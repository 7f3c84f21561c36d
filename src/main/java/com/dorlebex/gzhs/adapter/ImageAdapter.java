/*
 * Shows BannerBean pictures loaded by Glide, in one of two sizes fixed at construction. With
 * isBig, each picture spans a width derived from the screen and keeps its own aspect ratio.
 * Otherwise each picture is a 100 dp square, and tapping it notifies the listener set with
 * setOnItemClickListener.
 */
package com.dorlebex.gzhs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dorlebex.gzhs.R;
import com.dorlebex.gzhs.bean.BannerBean;
import com.dorlebex.gzhs.utils.CommonUtils;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    /**
     * Computed once in the constructor as CommonUtils.getScreenWidth less 80, in the pixel units
     * that LinearLayout.LayoutParams takes.
     */
    private final int mImageWidth;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private Context mContext;
    private List<BannerBean> data;
    private boolean isBig;

    public ImageAdapter(Context context, boolean isBig) {
        this.mContext = context;
        this.isBig = isBig;
        mImageWidth = CommonUtils.getScreenWidth(context) - 80;
    }

    public void setData(List<BannerBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ImageAdapter.ViewHolder holder, int position) {
        BannerBean bean = data.get(position);
        Glide.with(mContext).load(bean.getUrl()).into(holder.image);

        if (isBig) {
            // Height follows the bean's aspect ratio, multiplying before dividing so integer
            // division drops only the final remainder. For example, width 1000, hight 600 and bean
            // width 800 give 1000 * 600 / 800 = 750. A bean width of zero throws
            // ArithmeticException.
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth, mImageWidth * bean.getHight() / bean.getWidth()));
        } else {
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.dp2px(mContext, 100.0F), CommonUtils.dp2px(mContext, 100.0F)));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Always reports position 0 together with this adapter, so a receiver can tell
                    // which adapter was tapped but not which picture.
                    onRecyclerViewItemClickListener.onItemClick(ImageAdapter.this, 0);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null data, as before setData, gives no rows.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }

    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, int position);
    }

}
