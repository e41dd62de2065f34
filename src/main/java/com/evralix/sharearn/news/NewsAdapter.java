/*
 * Feeds a pull-to-refresh RecyclerView with news rows and, at an interval taken from the app
 * configuration, ad rows. The view type is chosen per position, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder loads images with Glide and routes taps to the
 * NewsViewListener. The news list is held by reference, so changes the owner makes show once it
 * notifies the adapter.
 */
package com.evralix.sharearn.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.GlobalConfigManager;
import com.evralix.sharearn.api.bean.AppConfig;
import com.evralix.sharearn.api.bean.InappAd;
import com.evralix.sharearn.api.bean.NewsBean;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.base.BaseApplication;

import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewsAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private final static String TAG = NewsAdapter.class.getSimpleName();

    private static final int NEWS_VIEW = 0;
    private static final int NEWS_AD_VIEW = 1;

    private Context mContext;

    private List<NewsBean> mNewsList;
    private NewsViewListener mListener;

    /**
     * Read once when the adapter is built; a configuration loaded later is not seen by this
     * instance.
     */
    private AppConfig appConfig = GlobalConfigManager.getInstance().getAppConfig();

    private Random random = new Random();

    public interface NewsViewListener {
        void onNewsView(NewsBean task);
        void onNewsAdFeed(InappAd ad);
    }

    public NewsAdapter(Context context, List<NewsBean> data, NewsViewListener listener) {
        super();
        mContext = context;
        mNewsList = data;
        mListener = listener;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // With adFeedRate 5, positions 5, 10, 15 and so on are ad slots and position 0 never is; a
        // rate of 0 or a null config gives only news rows.
        if (appConfig != null
                && appConfig.adFeedRate > 0
                && position != 0
                && position % appConfig.adFeedRate == 0) {
            return NEWS_AD_VIEW;
        }
        return NEWS_VIEW;
    }

    @Override
    public int getAdapterItemCount() {
        // The count is the news list size, so an ad slot takes the place of the news entry at that
        // index instead of being inserted beside it.
        return mNewsList == null ? 0 : mNewsList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holders made here skip ButterKnife binding, so their view fields stay null.
     */
    @Override
    public NewsViewHolder getViewHolder(View view) {
        return new NewsViewHolder(view, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {

        RecyclerView.ViewHolder vh = null;
        View v;

        // Any view type other than these two leaves vh null.
        if(viewType == NEWS_VIEW) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
            vh = new NewsViewHolder(v, true);
        } else if(viewType == NEWS_AD_VIEW) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_ad_feed, parent, false);
            vh = new AdFeedViewHolder(v, true);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {

        if(getItemViewType(position) == NEWS_VIEW) {
            final NewsBean news = mNewsList.get(position);
            NewsViewHolder newsHolder = (NewsViewHolder) holder;

            newsHolder.itemView.setTag(position);

            Glide.with(BaseApplication.context())
                .load(news.thumb)
                .bitmapTransform(new RoundedCornersTransformation(
                    BaseApplication.context(), 20, 0,
                    RoundedCornersTransformation.CornerType.ALL
                ))
                .into(newsHolder.thumb);

            newsHolder.title.setText(news.title);
            // A random figure from 1000 to 9999 is drawn on every bind, so the same row can show a
            // different amount each time it is rebound.
            int amount = random.nextInt(9000) + 1000;
            newsHolder.progressText.setText(String.format("已发奖金%d元", amount));

            // The listener captures this row's NewsBean, replacing whatever the recycled holder
            // carried from its previous bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onNewsView(news);
                    }
                }
            });

        }  else if(getItemViewType(position) == NEWS_AD_VIEW) {
            final AdFeedViewHolder adHolder = (AdFeedViewHolder) holder;
            // With no configured ads the holder is left as it was, with no image loaded or
            // listener set here.
            if(appConfig != null
                    && appConfig.adFeeds != null
                    && appConfig.adFeeds.size() > 0) {
                // cycle through the configured ads, one per ad slot
                final InappAd ad = appConfig.adFeeds.get(position / appConfig.adFeedRate % appConfig.adFeeds.size());
                // An impression is reported on every bind, including when a row scrolls back into
                // view.
                QianBabyApi.onAdShow(ad.id, null);

                Glide.with(BaseApplication.context())
                    .load(ad.icon)
                    .bitmapTransform(new RoundedCornersTransformation(
                        mContext, 20, 0,
                        RoundedCornersTransformation.CornerType.ALL
                    ))
                    .into(adHolder.poster);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null) {
                            mListener.onNewsAdFeed(ad);
                        }
                    }
                });
            }
        }
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.news_item_thumb) ImageView thumb;
        @BindView(R.id.news_item_title) TextView title;
        @BindView(R.id.news_item_progress_text) TextView progressText;

        /**
         * Passing false skips binding, leaving thumb, title and progressText null.
         */
        NewsViewHolder(View rootView, boolean isItem) {
            super(rootView);

            if(isItem)
                ButterKnife.bind(this, rootView);
        }
    }

    public class AdFeedViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.news_item_ad_poster)
        ImageView poster;

        AdFeedViewHolder(View rootView, boolean isItem) {
            super(rootView);

            if(isItem)
                ButterKnife.bind(this, rootView);
        }
    }
}
