/*
 * Hosts the app's bottom-tab home screen. initTabs builds the tabs and initView adds one fragment
 * per tab to a shared container. Selecting a tab calls switchTab, which hides the other fragments
 * and shows the chosen one, so each fragment keeps its state while hidden. Whether the scratch tab
 * and its fragment exist depends on the channel check, and later code infers it from a tab count
 * of four; a UserAreaEvent can insert that tab at runtime. The activity also loads one reward
 * video ad at start-up, presents it on request through showRewardVideoAd, and handles back presses
 * with a two-second exit window.
 */
package com.evralix.sharearn.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tencent.stat.StatService;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.TTAdInitializer;
import com.evralix.sharearn.api.event.UserAreaEvent;
import com.evralix.sharearn.util.CommonUtil;
import com.evralix.sharearn.util.UserInfo;
import com.evralix.sharearn.util.ToastHelper;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.common.IADWebviewActivity;
import com.evralix.sharearn.ggk.ScratchHomeActivity;
import com.evralix.sharearn.ggk.ScratchHomeFragment;
import com.evralix.sharearn.task.TaskFragmentNew;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    /**
     * Case values understood by switchTab, not tab positions. The exception is onUserArea, which
     * inserts the scratch tab at index TAB_SCRATCH, that is 0.
     */
    private static final int TAB_SCRATCH = 0;
    private static final int TAB_CMGAME  = 1;
    private static final int TAB_STORE   = 2;
    private static final int TAB_TASK  = 3;
    private static final int TAB_ACCOUNT = 4;

    private TTAdNative adNative;
    /**
     * Holds the latest loaded reward ad. It is null until a load succeeds and null again once the
     * ad has been shown.
     */
    private TTRewardVideoAd rewardVideoAd;

    @BindView(R.id.home_tab) TabLayout homeTab;
    @BindView(R.id.home_container) FrameLayout homeContainer;

    /**
     * All fragments sit in home_container at the same time and only their visibility changes.
     * scratchFragment stays null whenever the scratch tab was not created.
     */
    private CMGameFragment    cmGameFragment;
    private ScratchHomeFragment  scratchFragment;
    private ProfileFragment   profileFragment;
    private TaskFragmentNew taskFragment;
    private PDDFragment       pddFragment;
    /**
     * Builds a tab's custom view from a title string resource and an icon resource. The tab
     * listener later sets and clears this view's selected state.
     */
    private View createTabView(int title, int src){
        View tabView = LayoutInflater.from(this).inflate(R.layout.hometab_item,null);
        ((AppCompatTextView)tabView.findViewById(R.id.tab_title)).setText(getText(title));
        ((AppCompatImageView)tabView.findViewById(R.id.tab_icon)).setImageResource(src);
        return tabView;
    }

    /**
     * Hides every fragment except the target and shows the target, all in one committed
     * transaction. The scratch fragment is null-checked in every branch but its own because it
     * only exists when the scratch tab exists. TAB_SCRATCH must therefore only be requested when
     * scratchFragment has been created.
     */
    private void switchTab(int to){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (to){
            case TAB_SCRATCH:
                transaction.hide(cmGameFragment)
                        .hide(profileFragment)
                        .hide(pddFragment)
                        .hide(taskFragment)
                        .show(scratchFragment);
                break;
            case TAB_CMGAME:
                if(scratchFragment != null)
                    transaction.hide(scratchFragment);
                transaction.hide(pddFragment)
                        .hide(profileFragment)
                        .hide(taskFragment)
                        .show(cmGameFragment);
                break;
            case TAB_STORE:
                if(scratchFragment != null)
                    transaction.hide(scratchFragment);
                transaction.hide(profileFragment)
                        .hide(cmGameFragment)
                        .hide(taskFragment)
                        .show(pddFragment);
                break;
            case TAB_TASK:
                if(scratchFragment != null)
                    transaction.hide(scratchFragment);
                transaction.hide(pddFragment)
                        .hide(cmGameFragment)
                        .hide(profileFragment)
                        .show(taskFragment);
                break;
            case TAB_ACCOUNT:
                if(scratchFragment != null)
                    transaction.hide(scratchFragment);
                transaction.hide(cmGameFragment)
                        .hide(pddFragment)
                        .hide(taskFragment)
                        .show(profileFragment);
                break;
        }
        transaction.commit();
    }

    /**
     * 加载激励视频广告
     */
    private void loadRewardAd(String codeId, int orientation) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("开启任务奖励") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(UserInfo.deviceSignature())//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //视频播放方向
                .build();
        // The load is asynchronous and the ad is stored only once onRewardVideoAdLoad fires. Load
        // errors are ignored, which leaves rewardVideoAd null, so showRewardVideoAd then does
        // nothing.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stored so that showRewardVideoAd can present it later. Both listeners are
                // attached before any caller can show it.
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        //广告显示
                        Log.i(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //广告栏点击
                        Log.i(TAG, "onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        //广告关闭
                        Log.i(TAG, "onAdClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        //视频播放完毕
                        Log.i(TAG, "onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        //视频播放出错
                        Log.i(TAG, "onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        //视频播放奖励
                        if(rewardVerify && rewardAmount == 1){
                            // Adds one coin to the locally stored total for each verified reward
                            // whose amount is 1, the amount requested in the AdSlot. For example,
                            // a stored value of 5 becomes 6. An unverified reward or any other
                            // amount leaves the total unchanged.
                            BaseApplication.putPref("key_user_coin", BaseApplication.getPref("key_user_coin", 0) + 1);
                        }
                        Log.i(TAG, "onRewardVerify verify:" + rewardVerify + " amount:" + rewardAmount + " name:" +rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        //跳过视频
                        Log.i(TAG, "onSkippedVideo");
                    }
                });

                // The download callbacks only log progress; no other state reacts to them.
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.i(TAG, "onDownloadActive");
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.i(TAG, "onDownloadPaused");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.i(TAG, "onDownloadFailed");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.i(TAG, "onDownloadFinished");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.i(TAG, "onInstalled");
                    }

                    @Override
                    public void onIdle() {
                        Log.i(TAG, "onIdle");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * The scratch tab is added first, and only for channels that are not hidden, which gives four
     * tabs; otherwise there are three. initView and onUserArea rely on this count of four to know
     * that the scratch fragment exists.
     */
    private void initTabs() {
        if (!CommonUtil.isHiddenChannel(SEApplication.getInstance())){
            homeTab.addTab(homeTab.newTab()
                    .setCustomView(createTabView(R.string.homepage, R.drawable.tab_selector_home))
                    .setTag("TAG_SCRATCH"));
        }

        homeTab.addTab(homeTab.newTab()
                .setCustomView(createTabView(R.string.homepage, R.drawable.tab_selector_task))
                .setTag("TAG_TASK"));

        homeTab.addTab(homeTab.newTab()
                .setCustomView(createTabView(R.string.store, R.drawable.tab_selector_store))
                .setTag("TAG_STORE"));

        homeTab.addTab(homeTab.newTab()
                .setCustomView(createTabView(R.string.account, R.drawable.tab_selector_profile))
                .setTag("TAG_ACCOUNT"));
        // This listener is attached after the tabs are added, so TabLayout's automatic selection
        // of the first tab never reaches it. That is why initView chooses the starting fragment
        // itself.
        homeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().setSelected(true);
                // Dispatches on the tag string set when the tab was created. A tag with no match
                // leaves the fragments as they are.
                if(tab.getTag().equals("TAG_SCRATCH")){
                    switchTab(TAB_SCRATCH);
                } else if(tab.getTag().equals("TAG_CMGAME")){
                    switchTab(TAB_CMGAME);
                } else if(tab.getTag().equals("TAG_STORE")){
                    switchTab(TAB_STORE);
                } else if(tab.getTag().equals("TAG_TASK")){
                    switchTab(TAB_TASK);
                } else if(tab.getTag().equals("TAG_ACCOUNT")){
                    switchTab(TAB_ACCOUNT);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The guard stops repeated initData calls from registering twice. onDestroy undoes the
        // registration, and onUserArea is the subscriber it enables.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();

        // The tabs must exist before the count check below decides whether to create the scratch
        // fragment.
        initTabs();

        cmGameFragment = new CMGameFragment();
        profileFragment = new ProfileFragment();
        pddFragment = new PDDFragment();
        taskFragment = new TaskFragmentNew();
        // Four tabs means initTabs added the scratch tab, so only then is its fragment created and
        // added.
        if(homeTab.getTabCount() == 4) {
            scratchFragment = new ScratchHomeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, scratchFragment)
            .commit();
        }
        // Each fragment is added in its own committed transaction, all into the same container.
        // switchTab then hides all of them except one.
        getSupportFragmentManager().beginTransaction().add(R.id.home_container, taskFragment)
                .commit();
        getSupportFragmentManager().beginTransaction().add(R.id.home_container, pddFragment)
                .commit();
        getSupportFragmentManager().beginTransaction().add(R.id.home_container, profileFragment)
                .commit();

        // Starts on the scratch fragment when it exists and on the task fragment otherwise.
        switchTab(homeTab.getTabCount() == 4?TAB_SCRATCH:TAB_TASK);

        //创建TTAdNative对象
        adNative = TTAdInitializer.getAdManager().createAdNative(getApplicationContext());
        //加载视频广告
        loadRewardAd("YOUR_AD_CODE_ID", 1);
    }

    /**
     * Shows the stored ad once, then drops the reference so the same ad is never shown twice.
     * Until another load succeeds, further calls do nothing.
     */
    public void showRewardVideoAd() {

        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(this);
            rewardVideoAd = null;
        }
    }

    public void gotoScratchTab(){
        //没有刮刮卡标签时打开刮刮卡页面
        for(int i=0;i<homeTab.getTabCount();i++){
            // Selecting the tab fires the tab listener, which calls switchTab. The method returns
            // at the first match, so the activity fallback below only runs when no scratch tab
            // exists.
            if(homeTab.getTabAt(i).getTag().equals("TAG_SCRATCH")){
                homeTab.getTabAt(i).select();
                return;
            }
        }

        startActivity(new Intent(this, ScratchHomeActivity.class));
    }

    public void gotoCmGameTab(){
        // Selects any tab tagged TAG_CMGAME, which makes the tab listener show cmGameFragment.
        // When no tab carries that tag, nothing happens.
        for(int i=0;i<homeTab.getTabCount();i++){
            if(homeTab.getTabAt(i).getTag().equals("TAG_CMGAME")){
                homeTab.getTabAt(i).select();
            }
        }
    }

    /**
     * Time of the back press that last showed the exit hint; 0 means there has been none yet.
     */
    private long lastBackPressTime = 0;
    public void handleBackPress() {
        // The store fragment gets the first chance at a back press. When it is visible and its
        // goBack returns true, the press is consumed there.
        if(pddFragment.isVisible() && pddFragment.goBack()) {
            return;
        }

        long current = System.currentTimeMillis();
        // Two presses within 2000 ms end the process. A press at 0 ms shows the hint and one at
        // 1500 ms exits. A press at 2500 ms would instead show the hint again and restart the
        // window.
        if (current - lastBackPressTime > 2000) {
            ToastHelper.showShortAtBottom(getString(R.string.press_again_to_exit));
            lastBackPressTime = current;
        } else {
            System.exit(0);
        }
    }

    @OnClick(R.id.home_lmgif)
    public void gotoIAD(){
        // Records a custom statistics event before opening the interactive page in a web activity.
        StatService.trackCustomEvent(this, "MAIN_LMGIF");
        IADWebviewActivity.start(this,"http://interaction.bayimob.com/gameHtml?appkey=YOUR_APP_KEY&adSpaceKey=YOUR_AD_SPACE_KEY");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that reach the activity are passed on to the scratch fragment when it exists,
        // since no other fragment receives them here.
        if(scratchFragment != null) {
            scratchFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // All back handling goes through handleBackPress, so the default finish is never reached
        // from here.
        handleBackPress();
    }

    @Override
    protected void onDestroy() {
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes tabs and fragment transactions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserArea(UserAreaEvent evt){
        // Fewer than four tabs means there is no scratch tab yet. Unless the channel is hidden, a
        // scratch tab is then inserted at position 0 and a new scratch fragment is added to the
        // container.
        if(homeTab.getTabCount() < 4){
            if (!CommonUtil.isHiddenChannel(SEApplication.getInstance())){
                scratchFragment = new ScratchHomeFragment();
                homeTab.addTab(homeTab.newTab()
                                .setCustomView(createTabView(R.string.homepage, R.drawable.tab_selector_home))
                                .setTag("TAG_SCRATCH")
                        ,TAB_SCRATCH
                );

                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.home_container, scratchFragment)
                        .commit();
            }
        }

        // Shows the scratch fragment whenever one exists, including one created earlier. The
        // selected tab is not changed here, only the visible fragment.
        if(scratchFragment != null)
            switchTab(TAB_SCRATCH);
    }
}
