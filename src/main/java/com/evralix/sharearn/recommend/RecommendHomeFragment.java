/*
 * Shows a header with the user's gold, wallet and yesterday's income above a tab strip with two
 * pages: a news reading list and a video web page. initData fills the page list and registers for
 * events before initWidget builds the pager adapter over that list, so the list must be filled
 * first. On each resume it calls QianBabyApi.registerDevice; a successful response caches the
 * returned config and posts a UserInfoEvent, which comes back on the main thread to
 * updateUserBalance so the header is redrawn from the cached user. The event registration ends in
 * onDestroy.
 */
package com.evralix.sharearn.recommend;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.sharearn.R;
import com.evralix.sharearn.acc.AccountBalanceActivityXRV;
import com.evralix.sharearn.api.GlobalConfigManager;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.bean.UserInfo;
import com.evralix.sharearn.api.event.UserInfoEvent;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.api.resp.GlobalConfigResponse;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.base.BaseFragmentNew;
import com.evralix.sharearn.chan.HomeSignActivity;
import com.evralix.sharearn.chan.GeneralWebViewActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendHomeFragment extends BaseFragmentNew {
    @BindView(R.id.recommend_home_tabs)
    TabLayout mRecommendTabs;
    @BindView(R.id.recommend_home_vp)
    ViewPager mRecommendVp;
    @BindView(R.id.recommend_gold)
    TextView mUserGold;
    @BindView(R.id.recommend_wallet)
    TextView mUserWallet;
    @BindView(R.id.recommend_rewards_yesterday)
    TextView mUserRewards;

    /**
     * Page list owned by this fragment; the adapter reads positions and titles from it, so list
     * order is tab order: reading at 0, video at 1.
     */
    private List<BaseFragmentNew> mRecommendFrags = new ArrayList<>();
    private RecommendFragAdapter mRecommendAdapter;

    /**
     * Formats money with at least one integer digit and exactly two decimals, e.g. 0.05 stays
     * "0.05" and 1234.5 becomes "1234.50".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");

    public static RecommendHomeFragment newInstance() {
        RecommendHomeFragment fragment = new RecommendHomeFragment();
        return fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.str_tab_recommend);
    }

    @Override
    protected int getContentView() {
        return R.layout.recommend_home_frag;
    }

    @Override
    protected void initData() {
        super.initData();
        // 创建两个频道页面，阅读，视频。
        mRecommendFrags.add(new RecommendReadingFragment());
        mRecommendFrags.add(new RecommendVideoFragment());

        // The guard keeps a repeated initData from registering the same subscriber twice, which
        // EventBus reports as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Pages are added through the activity's fragment manager and come from mRecommendFrags,
        // so the same two instances are reused.
        mRecommendAdapter = new RecommendFragAdapter(
                getActivity().getSupportFragmentManager());
        mRecommendVp.setAdapter(mRecommendAdapter);
        // With only two pages, a limit of 2 keeps both alive, so the video page's WebView is not
        // torn down when the user switches tabs.
        mRecommendVp.setOffscreenPageLimit(2);
        mRecommendTabs.setupWithViewPager(mRecommendVp);

        // Passing null fills the header from whatever user is already cached, before any refresh
        // returns; updateUserBalance never reads its argument.
        updateUserBalance(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新全局配置
        refreshGlobalConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads the cached user, not the event, so any UserInfoEvent causes a full redraw; when no
     * user is cached the header is left as it is. Wallet and income are divided by 100 before
     * formatting, so a stored 1234 shows as "12.34", while gold is shown unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserBalance(UserInfoEvent event) {
        UserInfo userInfo = GlobalConfigManager.getInstance().getUser();
        if (userInfo != null) {
            mUserGold.setText(String.valueOf(userInfo.gold));
            mUserWallet.setText(df.format(userInfo.wallet / 100f));
            mUserRewards.setText(df.format(userInfo.incomeYesterday / 100f));
        }
    }

    /**
     * One handler for the three header views, dispatched by view id.
     */
    @OnClick({R.id.page_back, R.id.page_option, R.id.ll_recommend_balance})
    public void navigate(View view) {
        switch (view.getId()) {
            case R.id.page_back:
                HomeSignActivity.enter(getContext());
                break;
            case R.id.page_option:
                GeneralWebViewActivity.startWithType(getContext(), "", "http://help.example/yysp/yyspbangzhu.html", 16948);
                // Records under the "tag_help_read" key that the help page has been opened.
                BaseApplication.set("tag_help_read", true);
                break;
            case R.id.ll_recommend_balance:
                AccountBalanceActivityXRV.enter(mContext);
                break;
        }
    }

    /**
     * Serves the fragments already held in mRecommendFrags instead of creating new ones, and
     * titles each tab with that fragment's getTitle.
     */
    class RecommendFragAdapter extends FragmentPagerAdapter {

        public RecommendFragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mRecommendFrags.get(position);
        }

        @Override
        public int getCount() {
            return mRecommendFrags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            BaseFragmentNew fragment = mRecommendFrags.get(position);
            return fragment.getTitle();
        }

        /**
         * After the default attach, the page is shown explicitly, pairing with the hide in
         * destroyItem; commitAllowingStateLoss lets the transaction run even after the host's
         * state has been saved.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container,
                    position);
            getFragmentManager().beginTransaction().show(fragment)
                    .commitAllowingStateLoss();
            return fragment;
        }

        /**
         * Hides the page instead of running the default destroy, so the fragment stays in the
         * manager with its views; instantiateItem shows it again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = mRecommendFrags.get(position);
            getFragmentManager().beginTransaction().hide(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Failures are ignored, so the header keeps showing the last cached values until a later
     * resume succeeds.
     */
    public void refreshGlobalConfig() {
        QianBabyApi.registerDevice(new ResultCallback<GlobalConfigResponse>() {
            @Override
            public void onSuccess(okhttp3.Response response, GlobalConfigResponse globalConfigResponse) throws IOException {
                if (response.isSuccessful()) {
                    GlobalConfigManager.getInstance().cache(globalConfigResponse.config);
                    EventBus.getDefault().post(new UserInfoEvent());
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {

            }

        });
    }
}
