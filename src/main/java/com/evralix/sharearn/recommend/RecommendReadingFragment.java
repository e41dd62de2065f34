/*
 * Shows a paged news list in a RecyclerView inside a pull-to-refresh container. initWidget wires
 * the adapter to mNewsList and starts a refresh at once; pull-down replaces the list with the
 * first five items, and pull-up appends five more using the current size as the offset. Taps come
 * back through NewsAdapter.NewsViewListener: news items open their URL in a web page, and ads are
 * first reported to the server and then opened.
 */
package com.evralix.sharearn.recommend;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.bean.InappAd;
import com.evralix.sharearn.api.bean.NewsBean;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.api.resp.GetNewsListResponse;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.base.BaseFragmentNew;
import com.evralix.sharearn.base.GeneralWebViewActivity;
import com.evralix.sharearn.news.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RecommendReadingFragment extends BaseFragmentNew implements NewsAdapter.NewsViewListener {

    @BindView(R.id.xrv_recommend_reading)
    XRefreshView mXrvReading;
    @BindView(R.id.rv_recommend_reading)
    RecyclerView mRvReading;

    private NewsAdapter mNewsAdapter;

    /**
     * Owned by this fragment and handed to the adapter; both network callbacks change it in place
     * and then notify the adapter.
     */
    private List<NewsBean> mNewsList = new ArrayList<>();

    public static RecommendHomeFragment newInstance() {
        RecommendHomeFragment fragment = new RecommendHomeFragment();
        return fragment;
    }

    @Override
    public String getTitle() {
        // Uses the application context, so the title can be read even while this fragment is not
        // attached, as when the home pager builds its tab titles.
        return BaseApplication.context().getString(R.string.str_tab_recommend);
    }

    @Override
    protected int getContentView() {
        return R.layout.recommend_reading_frag;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRvReading.setLayoutManager(llm);
        mRvReading.hasFixedSize();

        mNewsAdapter = new NewsAdapter(getContext(), mNewsList, this);
        // Stable ids let the RecyclerView keep item views matched to items across
        // notifyDataSetChanged.
        mNewsAdapter.setHasStableIds(true);
        mNewsAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        mRvReading.setAdapter(mNewsAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        mRvReading.addItemDecoration(dividerItemDecoration);

        // Enables pull-up loading so onLoadMore is called at the end of the list.
        mXrvReading.setPullLoadEnable(true);
        mXrvReading.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                // 下拉刷新
                QianBabyApi.getNews(0, 5, new ResultCallback<GetNewsListResponse>() {
                    @Override
                    public void onSuccess(Response response, GetNewsListResponse newsResp) {
                        mNewsList.clear();
                        if (newsResp != null && newsResp.error == 0) {
                            if (newsResp.data != null) {
                                mNewsList.addAll(newsResp.data);
                            }
                        }
                        mNewsAdapter.notifyDataSetChanged();
                        mXrvReading.stopRefresh();
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        mXrvReading.stopRefresh();
                    }
                });

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // 上拉加载
                QianBabyApi.getNews(mNewsList.size(), 5, new ResultCallback<GetNewsListResponse>() {
                    @Override
                    public void onSuccess(Response response, GetNewsListResponse newsResp) {
                        if (newsResp.error == 0 && newsResp.data != null && newsResp.data.size() > 0) {
                            mNewsList.addAll(newsResp.data);
                            mNewsAdapter.notifyDataSetChanged();
                        }
                        mXrvReading.stopLoadMore();
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        mXrvReading.stopLoadMore();
                    }
                });
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
        // Starts the first refresh as soon as the view is ready, so the list fills without a pull.
        mXrvReading.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewsView(NewsBean task) {
        if (task != null) {
            com.evralix.sharearn.chan.GeneralWebViewActivity.start2(getContext(), "", task.url);
        }
    }

    @Override
    public void onNewsAdFeed(InappAd ad) {
        if (ad != null) {
            QianBabyApi.onAdClick(ad.id, null);
            GeneralWebViewActivity.enter(getContext(), "", ad.url);
        }
    }
}
