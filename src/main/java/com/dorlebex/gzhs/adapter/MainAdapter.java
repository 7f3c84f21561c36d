/*
 * Builds a home screen of exactly four fixed rows: banner, recommended brands, trends news and an
 * activity block, and each row's position doubles as its view type. Each section's setter stores
 * its data and refreshes only that row with notifyItemChanged. Binding a row creates a fresh inner
 * adapter (MainBrandAdapter, TrendsAdapter or ImageAdapter) for its nested RecyclerView. Those
 * inner adapters report taps back to this class, which opens BrandDetailActivity or WebActivity
 * itself. Taps on "more" buttons go up to the outer OnRecyclerViewItemClickListener with the row's
 * type constant.
 */
package com.dorlebex.gzhs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlebex.gzhs.R;
import com.dorlebex.gzhs.bean.BannerBean;
import com.dorlebex.gzhs.bean.RecommentBean;
import com.dorlebex.gzhs.ui.BrandDetailActivity;
import com.dorlebex.gzhs.ui.WebActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TrendsAdapter.OnRecyclerViewItemClickListener, MainBrandAdapter.OnRecyclerViewItemClickListener, ImageAdapter.OnRecyclerViewItemClickListener {
    /**
     * These constants are row positions as well as view types, and their order is the on-screen
     * order, because getItemViewType returns the position unchanged.
     */
    public static final int ITEM_TYPE_BANNER = 0;
    public static final int ITEM_TYPE_BRAND = 1;
    public static final int ITEM_TYPE_NEWS_TRENDS = 2;
    public static final int ITEM_TYPE_NEWS_ACT = 3;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Image URLs that setBannerData derives from bannerData and that are handed to the banner view
     * on bind.
     */
    private List<String> bannerUrl = new ArrayList<>();
    private Context mContext;
    private List<RecommentBean> brandData;
    private List<RecommentBean> trendsData;
    private List<RecommentBean> actData;
    /**
     * The first entry of actData. It alone fills the activity row, and it keeps its old value when
     * setActData receives null or an empty list.
     */
    private RecommentBean actItem;
    private List<BannerBean> bannerData;

    public MainAdapter(Context context) {
        this.mContext = context;
    }

    public List<BannerBean> getBannerData() {
        return bannerData;
    }

    /**
     * bannerData must be non-null, because it is iterated directly. The URL list is rebuilt in
     * place, then row 0 is rebound so the banner picks up the new URLs.
     */
    public void setBannerData(List<BannerBean> bannerData) {
        this.bannerData = bannerData;
        bannerUrl.clear();
        for (BannerBean bean : bannerData) {
            bannerUrl.add(bean.getImageurl());
        }
        // Passing the type constant works as a position only because a row's type and its position
        // are equal.
        notifyItemChanged(ITEM_TYPE_BANNER);
    }

    public void setBrandData(ArrayList<RecommentBean> data) {
        this.brandData = data;
        notifyItemChanged(ITEM_TYPE_BRAND);
    }

    public void setTrendsData(ArrayList<RecommentBean> data) {
        this.trendsData = data;
        notifyItemChanged(ITEM_TYPE_NEWS_TRENDS);
    }

    public void setActData(ArrayList<RecommentBean> data) {
        this.actData = data;
        // With null or empty input the row is not refreshed, and the previous actItem stays on
        // screen.
        if (actData != null && !actData.isEmpty()) {
            actItem = actData.get(0);
            notifyItemChanged(ITEM_TYPE_NEWS_ACT);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside 0 to 3, which getItemViewType cannot produce
        // while getItemCount returns 4.
        RecyclerView.ViewHolder holder = null;
        View root;
        switch (viewType) {
            case ITEM_TYPE_BANNER:
                root = LayoutInflater.from(mContext).inflate(R.layout.item_bannar, parent, false);
                holder = new BannerViewHolder(root);
                break;
            case ITEM_TYPE_BRAND:
                root = LayoutInflater.from(mContext).inflate(R.layout.item_main_content, parent, false);
                holder = new BrandViewHolder(root);
                break;
            case ITEM_TYPE_NEWS_TRENDS:
                root = LayoutInflater.from(mContext).inflate(R.layout.item_main_content, parent, false);
                holder = new NewsTrendsViewHolder(root);
                break;
            case ITEM_TYPE_NEWS_ACT:
                root = LayoutInflater.from(mContext).inflate(R.layout.item_main_news_act, parent, false);
                holder = new NewsActViewHolder(root);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch rebuilds its nested list from the current section data, so a
        // notifyItemChanged from a setter is enough to show new data.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).banner.update(bannerUrl);
        } else if (holder instanceof BrandViewHolder) {
            ((BrandViewHolder) holder).title.setText("推荐好水");
            ((BrandViewHolder) holder).innerRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            // A new adapter on each bind means the inner grid always reflects brandData as it is
            // now, with this class registered to receive its taps.
            MainBrandAdapter brandAdapter = new MainBrandAdapter(mContext);
            brandAdapter.setData(brandData);
            brandAdapter.setOnItemClickListener(this);

            //更多
            ((BrandViewHolder) holder).moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The outer listener must be set before this button is tapped. It receives the
                    // row type, not an item index.
                    onRecyclerViewItemClickListener.onMoreClick(ITEM_TYPE_BRAND);
                }
            });
            ((BrandViewHolder) holder).innerRecyclerView.setAdapter(brandAdapter);
        } else if (holder instanceof NewsTrendsViewHolder) {
            ((NewsTrendsViewHolder) holder).title.setText("行业动态");
            ((NewsTrendsViewHolder) holder).innerRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            TrendsAdapter trendsAdapter = new TrendsAdapter(mContext);
            trendsAdapter.setData(trendsData);
            trendsAdapter.setOnItemClickListener(this);
            ((NewsTrendsViewHolder) holder).innerRecyclerView.setAdapter(trendsAdapter);

            ((NewsTrendsViewHolder) holder).moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerViewItemClickListener.onMoreClick(ITEM_TYPE_NEWS_TRENDS);
                }
            });
        } else if (holder instanceof NewsActViewHolder) {
            ((NewsActViewHolder) holder).innerRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            ((NewsActViewHolder) holder).moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerViewItemClickListener.onMoreClick(ITEM_TYPE_NEWS_ACT);
                }
            });
            // Without an activity item, the row gets only its layout manager and "more" button,
            // and its title and pictures stay as inflated.
            if (actItem != null) {
                ((NewsActViewHolder) holder).title.setText(actItem.getTitle());
                // Small mode gives 100 dp squares whose taps all report position 0, and
                // onItemClick ignores that position for this adapter.
                ImageAdapter imageAdapter = new ImageAdapter(mContext, false);
                imageAdapter.setData(actItem.getPictures());
                imageAdapter.setOnItemClickListener(this);
                ((NewsActViewHolder) holder).innerRecyclerView.setAdapter(imageAdapter);
            }
        }


    }

    @Override
    public int getItemCount() {
        // The row count is fixed whichever sections have data, so a section without data still
        // gets its row.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        private final Banner banner;

        /**
         * The banner is configured and started once per holder. Later binds only call update with
         * fresh URLs.
         */
        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);

            //设置banner样式
            banner.setBannerStyle(1);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.DepthPage);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(2000);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        }

        /**
         * Lets the banner load each entry with Glide. The path objects it receives are the strings
         * from bannerUrl.
         */
        private class GlideImageLoader extends ImageLoader {

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                //Glide 加载图片简单用法
                Glide.with(context).load(path).into(imageView);
            }

        }
    }

    public class NewsActViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView innerRecyclerView;
        private final TextView moreBtn;
        private final TextView title;

        public NewsActViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            moreBtn = itemView.findViewById(R.id.moreBtn);
            innerRecyclerView = itemView.findViewById(R.id.innerRecyclerView);
        }
    }

    public class NewsTrendsViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView moreBtn;
        private final RecyclerView innerRecyclerView;

        public NewsTrendsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            moreBtn = itemView.findViewById(R.id.moreBtn);
            innerRecyclerView = itemView.findViewById(R.id.innerRecyclerView);
        }
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView moreBtn;
        private final RecyclerView innerRecyclerView;

        public BrandViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            moreBtn = itemView.findViewById(R.id.moreBtn);
            innerRecyclerView = itemView.findViewById(R.id.innerRecyclerView);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Dispatches on the concrete adapter class. Brand taps open BrandDetailActivity with the
     * bean's id under the "id" extra. Trends taps open WebActivity with that item's title and URL.
     * Image taps open WebActivity for actItem, whatever the position. The position indexes
     * brandData or trendsData, the same lists handed to the inner adapters.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, int position) {
        if (adapter instanceof MainBrandAdapter) {
            RecommentBean bean = brandData.get(position);
            Intent intent = new Intent(mContext, BrandDetailActivity.class);
            intent.putExtra("id", bean.getId());
            mContext.startActivity(intent);
        } else if (adapter instanceof TrendsAdapter) {
            RecommentBean bean = trendsData.get(position);
            WebActivity.startAtc(mContext, bean.getTitle(), bean.getUrl());
        } else if (adapter instanceof ImageAdapter) {
            WebActivity.startAtc(mContext, actItem.getTitle(), actItem.getUrl());
        }
    }

    /**
     * Receives taps on each row's "more" button through onMoreClick, which gets one of the row
     * type constants.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);

        void onMoreClick(int position);
    }

}
