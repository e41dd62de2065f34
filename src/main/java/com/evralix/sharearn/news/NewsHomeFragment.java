/*
 * Hosts the news feed screen: it inflates the layout, attaches a NewsAdapter over its own
 * mNewsList and drives paging through the XRefreshView listener. A refresh fetches the first five
 * items and replaces the list, while a load-more fetches up to five more, using the current size
 * as the offset, and appends them. The adapter reads the same list object, so each change is
 * followed by notifyDataSetChanged. Taps on rows and ads come back through the NewsViewListener
 * methods, and the header buttons go through navigate.
 */
package com.evralix.sharearn.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.bean.InappAd;
import com.evralix.sharearn.api.bean.NewsBean;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.api.resp.GetNewsListResponse;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.base.GeneralWebViewActivity;
import com.evralix.sharearn.chan.HomeSignActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

public class NewsHomeFragment extends BaseFragment implements NewsAdapter.NewsViewListener {
    @BindView(R.id.iv_help_remind) GifImageView mHelpTips;
    @BindView(R.id.xrv_news_home) XRefreshView mXrvNewsHome;
    @BindView(R.id.rv_news_home) RecyclerView mRvNewsHome;
    private NewsAdapter mNewsAdapter;

    /**
     * Shared with the adapter by reference; only the paging callbacks here change it.
     */
    private List<NewsBean> mNewsList = new ArrayList<>();

    public static NewsHomeFragment newInstance() {
        Bundle args = new Bundle();
        NewsHomeFragment f = new NewsHomeFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_home_frag, container, false);
        ButterKnife.bind(this, view);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRvNewsHome.setLayoutManager(llm);
        mRvNewsHome.hasFixedSize();
        // Passing mNewsList itself lets the callbacks below update rows just by changing the list
        // and notifying.
        mNewsAdapter = new NewsAdapter(getContext(), mNewsList, this);
        mNewsAdapter.setHasStableIds(true);
        mNewsAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        mRvNewsHome.setAdapter(mNewsAdapter);
        mRvNewsHome.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));


        mXrvNewsHome.setPullLoadEnable(true);
        mXrvNewsHome.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The offset is the number of items already held, so with 12 loaded the request
                // asks for at most five starting at 12; ad slots do not shift it because they are
                // not in the list.
                QianBabyApi.getNews(mNewsList.size(), 5, new ResultCallback<GetNewsListResponse>() {
                    @Override
                    public void onSuccess(Response response, GetNewsListResponse o) {
                        if(o != null && o.error == 0) {
                            if(o.data != null && o.data.size() > 0) {
                                mNewsList.addAll(o.data);
                                mNewsAdapter.notifyDataSetChanged();
                            }
                        }
                        // The footer is stopped on every outcome, an empty page or a non-zero
                        // error code included, so it does not stay in its loading state.
                        mXrvNewsHome.stopLoadMore();
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        mXrvNewsHome.stopLoadMore();
                    }
                });
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRefresh(boolean isPullDown) {
                QianBabyApi.getNews(0, 5, new ResultCallback<GetNewsListResponse>() {
                    @Override
                    public void onSuccess(Response response, GetNewsListResponse o) {
                        // The list is cleared as soon as any reply arrives, before the error code
                        // is checked, so a reply with a non-zero error leaves the feed empty; a
                        // network failure keeps the old items.
                        mNewsList.clear();
                        if(o != null && o.error == 0) {
                            if(o.data != null) {
                                mNewsList.addAll(o.data);
                            }
                        }
                        mNewsAdapter.notifyDataSetChanged();
                        mXrvNewsHome.stopRefresh();
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        mXrvNewsHome.stopRefresh();
                    }
                });
            }
        });
        // Called after the listener is set, so the first refresh reaches the handlers above.
        mXrvNewsHome.startRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The help tip is shown while tag_help_read has not been saved as true; navigate saves it
        // when help is opened.
        if(!BaseApplication.get("tag_help_read", false)) {
            mHelpTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNewsView(NewsBean task) {
        if(task != null) {
            // News rows open in the chan package's web view with an empty title, whereas ads use
            // the base package's GeneralWebViewActivity.
            com.evralix.sharearn.chan.GeneralWebViewActivity.start2(getContext(), "", task.url);
        }
    }

    @Override
    public void onNewsAdFeed(InappAd ad) {
        if(ad != null) {
            // The click is reported before the ad page opens.
            QianBabyApi.onAdClick(ad.id, null);
            GeneralWebViewActivity.enter(getContext(), "", ad.url);
        }
    }

    @OnClick({R.id.iv_help_remind, R.id.page_option, R.id.page_back})
    public void navigate(View view) {
        switch (view.getId()) {
            // The tip and the page option button share one branch: both open the help page and
            // record that help was read, so later resumes stop showing the tip.
            case R.id.iv_help_remind:
            case R.id.page_option:
                com.evralix.sharearn.chan.GeneralWebViewActivity.startWithType(getContext(), "", "http://www.help-site.example/yysp/yyspbangzhu.html", 16948);
                BaseApplication.set("tag_help_read", true);
                break;
            case R.id.page_back:
                HomeSignActivity.enter(getContext());
                break;
            default:
                break;
        }
    }
}
