/*
 * Runs the app's main screen: a five-tab bar that swaps five fragments in one container, plus
 * update, download and exit prompts. Start-up fetches a remote JSON config in syncAdsConfig,
 * stores it in preferences and GlobalConfigManager, then posts CHECKCONFIG so the tabs are built
 * only after that request has either answered or failed. Dialogs, EventBus subscribers and network
 * callbacks all feed the single Handler, whose message codes drive tab jumps, finishing, APK
 * downloads and in-app updates. Each resume refreshes user config and may raise a forced-update
 * dialog. A DownloadManager receiver installs the APK whose id was saved to preferences.
 */
package com.evralix.sharearn.home;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.githang.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.GlobalConfigManager;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.bean.AppConfig;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.api.resp.GlobalConfigResponse;
import com.evralix.sharearn.base.AdWebViewActivity;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.boom.BoomHomeFragment;
import com.evralix.sharearn.chan.ExchangeFragment;
import com.evralix.sharearn.chan.ExitAppDialog;
import com.evralix.sharearn.chan.HideEvent;
import com.evralix.sharearn.chan.HomeAccountFragment;
import com.evralix.sharearn.chan.HomeWebReloadEvent;
import com.evralix.sharearn.chan.JumpAccountFrgEvent;
import com.evralix.sharearn.chan.JumpExchangeFrgEvent;
import com.evralix.sharearn.chan.NewPeopleGiftDialog;
import com.evralix.sharearn.chan.UpdataRemindDialog;
import com.evralix.sharearn.recommend.RecommendHomeFragment;
import com.evralix.sharearn.task.DownloadDialog;
import com.evralix.sharearn.task.TaskHomeFragment;
import com.evralix.sharearn.util.ApplicationUtil;
import com.evralix.sharearn.util.DownloadUtil;
import com.evralix.sharearn.util.GsonUtil;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.NotificationUtil;
import com.evralix.sharearn.util.VersionCheck;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {

    private static final String TAG = HomeActivity.class.getSimpleName();
    private static final String PAGE_TAG = "HomeActivity";
    /**
     * Brings an existing instance forward instead of stacking a new one; NEW_TASK lets callers
     * pass a non-activity context. A null context does nothing.
     */
    public static void enter(Context context) {
        if (context != null) {
            Intent i = new Intent(context, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * Preference keys: the first holds the id of the last enqueued DownloadManager job, so the
     * receiver can tell it apart from other downloads; the second holds the first-launch
     * timestamp, where 0 means not yet recorded.
     */
    public static final String KEY_DOWNLOAD_ID="key_download_id";
    public static final String KEY_INSTALL_TIME="install_time";
    /**
     * Public handler codes, so code that is handed this activity's handler can ask it to finish or
     * to open a URL.
     */
    public static final int MSG_GOTO_BACKGROUND = 256;
    public static final int MSG_OPEN_URL = 257;
    /**
     * Tab positions; they must match the order of addTab calls in initTab and the order of
     * mTabTitles.
     */
    private static final int HOME_TAB_RECOMMEND = 0;

    private static final int HOME_TAB_TASKS = 1;
    private static final int HOME_TAB_EXCHANGE = 2;
    private static final int HOME_TAB_BOOM = 3;
    private static final int HOME_TAB_ACCOUNT = 4;
    private DownloadManager downloadMgr;

    private static final int DELAYEDGOFRG=3293748;
    /**
     * Message codes for the delayed tab jumps; every case label in handleMessage must be a
     * distinct constant.
     */
    private static final int JumpACC=36844612;
    private static final int JumpEXC=36844884;

    @BindView(R.id.home_tabs)
    TabLayout mTabLayout;
    @BindView(R.id.home_content)
    FrameLayout mHomeContent;


    /**
     * Tab shown first; restored from the "tab" entry of saved state, otherwise 0 (recommend).
     */
    private int mLastTab = 0;
    /**
     * Title resources indexed by the HOME_TAB_* constants.
     */
    private static int[] mTabTitles = {
            R.string.str_tab_recommend,
            R.string.str_tab_tasks,
            R.string.str_tab_exchange,
            R.string.str_tab_boom,
            R.string.str_tab_account
    };

    private UpdataRemindDialog mUpdateDialog;


    /**
     * Target file for the in-app update; set by checkUpdate before the update dialog can send
     * CLICKUPDATE.
     */
    private String savePath;

    private DownloadDialog downloadDialog;
    /**
     * Created during construction on the main thread, so every message below runs on the UI thread
     * and may touch views and dialogs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case JumpACC:
                    // Position 4 is HOME_TAB_ACCOUNT; select() fires onTabSelected, which calls
                    // gotoFragment.
                    mTabLayout.getTabAt(4).select();
                    break;
               case JumpEXC:
               mTabLayout.getTabAt(2).select();
               break;
                case MSG_GOTO_BACKGROUND:
                    finish();
                    break;
                case UpdataRemindDialog.CLICKQUIT:
                    finish();
                    break;
                case MSG_OPEN_URL:
                    // arg1 chooses the action: 1 downloads the URL as an APK through the system
                    // DownloadManager, 2 opens it in AdWebViewActivity; any other value does
                    // nothing.
                    if (msg.arg1 == 1) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse((String) msg.obj));
                        request.setMimeType("application/vnd.android.package-archive");
                        // The current millisecond count names the file, so repeated downloads do
                        // not overwrite each other.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, System.currentTimeMillis() + ".apk");
                        long downLoadID = downloadMgr.enqueue(request);
                        // commit() writes synchronously, so the id is stored before the completion
                        // broadcast can be compared against it.
                        gPref.edit().putLong(KEY_DOWNLOAD_ID,downLoadID).commit();
                        // The receiver is registered only at this point, so completion broadcasts
                        // are heard only after a download has been started from here.
                        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    } else if (msg.arg1 == 2) {
                        AdWebViewActivity.enter(BaseApplication.context(), (String) msg.obj);
                    }
                    break;
                case UpdataRemindDialog.CLICKBACK:
                    finish();
                    break;
                case UpdataRemindDialog.CLICKUPDATE:
                    // Downloads the update from the appUrl of the cached AppConfig to savePath;
                    // the listener below closes the dialogs when the download ends.
                    DownloadUtil.downloadFile(HomeActivity.this, GlobalConfigManager.getInstance().getAppConfig().appUrl ,
                            savePath, new DownloadUtil.OwnDownloadListener() {
                                @Override
                                public void onComplete() {
                                    if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                                        mUpdateDialog.dismiss();
                                    }
                                    if (downloadDialog != null && downloadDialog.isShowing()) {
                                        downloadDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onProgress(int progress) {
                                    Log.e("==progress==",progress+"***");
                                    // The progress dialog is created on the first progress
                                    // callback and reused afterwards; calling show() on each tick
                                    // leaves it visible while the bar updates.
                                    if (downloadDialog == null) {
                                        downloadDialog = new DownloadDialog(HomeActivity.this);
                                    }
                                    downloadDialog.show();
                                    downloadDialog.updateProgress(progress);
                                }

                                @Override
                                public void onFailed() {
                                    // A failed download closes the progress dialog but leaves the
                                    // update dialog open, so the user can try again.
                                    if (downloadDialog != null && downloadDialog.isShowing()) {
                                        downloadDialog.dismiss();
                                    }
                                    Toast.makeText(HomeActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                                }
                            });
                    break;
                // Reached after syncAdsConfig finishes, whether it succeeded or failed, so the tab
                // bar is always built exactly once per request.
                case CHECKCONFIG:
                    initTab();
                    if(VersionCheck.isCanShow()){
                        EventBus. getDefault().post(new HideEvent());
                    }
                    break;
            }
        }
    };



    /**
     * Each fragment is created once, up front. gotoFragment adds it on its first visit and
     * afterwards only hides or shows it, so its state survives tab switches.
     */
    private RecommendHomeFragment newsHomeFragment = RecommendHomeFragment.newInstance();
    private TaskHomeFragment tasksFragment = new TaskHomeFragment();
    private HomeAccountFragment accFragment = HomeAccountFragment.newInstance();
    private ExchangeFragment exchangeFragment =ExchangeFragment.newInstance();
    private BoomHomeFragment boomFragment = BoomHomeFragment.newInstance();

    private TabLayout.OnTabSelectedListener tabListener;
    /**
     * Last selected position; onTabReselected uses it to spot a second tap on the recommend tab.
     */
    private int tabSelected = HOME_TAB_RECOMMEND;
    private final int CHECKCONFIG=1664035;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the MSG_OPEN_URL download path and for installFile, which reads back the
        // downloaded file.
        downloadMgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (savedInstanceState != null) {
            mLastTab = savedInstanceState.getInt("tab", 0);
        }

        // An install time of 0 marks the first launch: only then is the notification reminder
        // offered, and the timestamp stored here later drives isExitAdsShow.
        if (gPref.getLong(KEY_INSTALL_TIME, 0) == 0) {
            if(!NotificationUtil.isNotificationEnabled(this)){
                NotificationRemindDialog notDialog = new NotificationRemindDialog(HomeActivity.this);
                notDialog.show();
            }
            // Written even when notifications are already on, so the reminder appears at most
            // once.
            gPref.edit().putLong(KEY_INSTALL_TIME, System.currentTimeMillis()).commit();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.act_home2;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.them_orange));
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void initData() {
        super.initData();
        // EventBus refuses a second registration of the same subscriber, so registration is
        // checked first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // The tabs depend on this request finishing; see CHECKCONFIG.
        syncAdsConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_TAG);
        // reloadConfig answers asynchronously, so checkUpdate on the next line still sees the
        // config cached before; a new result only counts on a later resume.
        reloadConfig();
        checkUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_TAG);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so events stop reaching a destroyed activity.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Once the configured time since install has passed, back opens ExitAppDialog with this
        // handler instead of closing the screen directly.
        if (isExitAdsShow()) {
            ExitAppDialog exitDialog = new ExitAppDialog(this, handler);
            exitDialog.show();
        } else {
            finish();
        }
    }

    @OnClick(R.id.tab_record)
    void gotoRecordHomeActivity() {
        // Only records an analytics event; no screen is opened.
        MobclickAgent.onEvent(this, "TAB_RECORD");
    }

    /**
     * Makes the fragment for the given position the only visible one. On a first visit every
     * already-added fragment is hidden and the new one is added with commitAllowingStateLoss; on
     * later visits the other four are hidden explicitly and the transaction uses a plain commit.
     * Positions outside 0–4 change nothing.
     */
    private void gotoFragment(int tab) {
        if (tab == HOME_TAB_RECOMMEND) {
            if (!newsHomeFragment.isAdded()) {
                hideAdded(getSupportFragmentManager().beginTransaction())
                        .add(R.id.home_content, newsHomeFragment)
                        .show(newsHomeFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(accFragment).hide(tasksFragment).hide(exchangeFragment).hide(boomFragment)
                        .show(newsHomeFragment)
                        .commit();
            }
        } else if (tab == HOME_TAB_TASKS) {
            if (!tasksFragment.isAdded()) {
                hideAdded(getSupportFragmentManager().beginTransaction())
                        .add(R.id.home_content, tasksFragment)
                        .show(tasksFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(accFragment).hide(newsHomeFragment).hide(exchangeFragment).hide(boomFragment)
                        .show(tasksFragment)
                        .commit();
            }
        }else if (tab == HOME_TAB_BOOM) {
            if (!boomFragment.isAdded()) {
                hideAdded(getSupportFragmentManager().beginTransaction())
                        .add(R.id.home_content, boomFragment)
                        .show(boomFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(newsHomeFragment).hide(exchangeFragment).hide(tasksFragment).hide(accFragment)
                        .show(boomFragment)
                        .commit();
            }
        } else if (tab == HOME_TAB_ACCOUNT) {
            if (!accFragment.isAdded()) {
                hideAdded(getSupportFragmentManager().beginTransaction())
                        .add(R.id.home_content, accFragment)
                        .show(accFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(newsHomeFragment).hide(exchangeFragment).hide(tasksFragment).hide(boomFragment)
                        .show(accFragment)
                        .commit();
            }

            // On the first visit to the account tab the new-user gift dialog appears once; the
            // "NewShow" flag stops it from appearing again.
            if(!gPref.getBoolean("NewShow", false)){
                NewPeopleGiftDialog dialog = new NewPeopleGiftDialog(this);
                dialog.show();
                gPref.edit().putBoolean("NewShow", true).commit();
            }
        } else if (tab == HOME_TAB_EXCHANGE) {
            if (!exchangeFragment.isAdded()) {
                hideAdded(getSupportFragmentManager().beginTransaction())
                        .add(R.id.home_content, exchangeFragment)
                        .show(exchangeFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(newsHomeFragment).hide(accFragment).hide(tasksFragment).hide(boomFragment)
                        .show(exchangeFragment)
                        .commit();
            }
        }
    }


    /**
     * Adds a hide() for every fragment that is already attached, so a newly added fragment shows
     * alone. Returns the same transaction for chaining; if none are attached it comes back
     * unchanged.
     */
    private FragmentTransaction hideAdded(FragmentTransaction ft) {
        Fragment[] all = {newsHomeFragment, tasksFragment, exchangeFragment, boomFragment, accFragment};
        for (Fragment f : all) {
            if (f.isAdded()) {
                ft.hide(f);
            }
        }
        return ft;
    }

    /**
     * Tabs are added in HOME_TAB_* order, so positions and constants agree. The listener is
     * attached only after the tabs exist, so adding them switches no fragments; the first fragment
     * is shown directly at the end.
     */
    private void initTab() {
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabItemSide(getString(mTabTitles[HOME_TAB_RECOMMEND]), R.drawable.tab_selector_recommend)));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabItemSide(getString(mTabTitles[HOME_TAB_TASKS]), R.drawable.tab_selector_tasks)));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabItemSide(getString(mTabTitles[HOME_TAB_EXCHANGE]), R.drawable.tab_selector_exchange)));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabItemSide(getString(mTabTitles[HOME_TAB_BOOM]), R.drawable.tab_selector_boom)));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabItemSide(getString(mTabTitles[HOME_TAB_ACCOUNT]), R.drawable.tab_selector_mine)));

        tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i(TAG, "Select tab:" + tab.getPosition());
                tabSelected = tab.getPosition();
                gotoFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i(TAG, "Reselect tab:" + tab.getPosition());
                // A second tap on the recommend tab posts HomeWebReloadEvent; a second tap on any
                // other tab does nothing.
                if (tabSelected == HOME_TAB_RECOMMEND && tabSelected == tab.getPosition()) {
                    EventBus.getDefault().post(new HomeWebReloadEvent());
                }
            }
        };
        mTabLayout.setOnTabSelectedListener(tabListener);

        // Marks the custom view of the restored tab as selected without going through the
        // listener. The next line shows its fragment.
        mTabLayout.getTabAt(mLastTab).getCustomView().setSelected(true);
        gotoFragment(mLastTab);
    }

    /**
     * Builds one tab's custom view from a title and a selector drawable. It is inflated with no
     * parent because TabLayout attaches it later.
     */
    private View tabItemSide(String name, int icon) {
        View newTab = LayoutInflater.from(this).inflate(R.layout.home_tab_item_side, null);

        TextView title = (TextView) ButterKnife.findById(newTab, R.id.tab_name);
        title.setText(name);
        ImageView image = (ImageView) ButterKnife.findById(newTab, R.id.tab_icon);
        image.setImageDrawable(getResources().getDrawable(icon));
        return newTab;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpAccEvent(JumpAccountFrgEvent event){
        // Jumps to the account tab 200 ms later; the exchange jump below is posted at once.
        handler.sendEmptyMessageDelayed(JumpACC,200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpExcEvent(JumpExchangeFrgEvent event){
        handler.sendEmptyMessage(JumpEXC);
    }

    /**
     * Uses the stored "device_tag" as the user id and skips the call when it is empty. A result is
     * cached only when the HTTP response is successful; failures are ignored, so the old config
     * stays.
     */
    private void reloadConfig() {
        String userId = gPref.getString("device_tag", "");
        if (!"".equals(userId)) {
            QianBabyApi.getUser(userId, new ResultCallback<GlobalConfigResponse>() {
                @Override
                public void onSuccess(Response response, GlobalConfigResponse result) {
                    if (response.isSuccessful()) {
                        GlobalConfigManager.getInstance().cache(result.config);
                    }
                }

                @Override
                public void onFailure(Call call, Exception e) {
                }
            });
        }
    }

    /**
     * Shows the update dialog only when the cached config both forces an update and has a higher
     * appVersion than the installed one. For example, remote 12 against installed 11 shows it,
     * while 11 against 11 does not. One dialog is reused and never shown twice at once.
     */
    private void checkUpdate() {
        AppConfig sysConfig = GlobalConfigManager.getInstance().getAppConfig();
        if (sysConfig != null) {
            if (sysConfig.forceUpdate && sysConfig.appVersion > ApplicationUtil.getVersion()) {
                savePath = getExternalCacheDir().getPath() + sysConfig.appVersion + ".apk";
                if (mUpdateDialog == null) {
                    mUpdateDialog = new UpdataRemindDialog(HomeActivity.this, handler);
                }
                if (! mUpdateDialog.isShowing()) {
                    mUpdateDialog.show();
                }
            }
        }
    }

    /**
     * Fetches the remote JSON config. The raw text goes to "config_ads" for isExitAdsShow, and the
     * parsed AppConfig goes to GlobalConfigManager for checkUpdate. CHECKCONFIG is posted in every
     * outcome: a parsed object, a null body, or an error.
     */
    private void syncAdsConfig(){
        JsonObjectRequest request = new JsonObjectRequest(
                "http://data.config-host.example/mp/qianbaobao_config.txt", null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject != null) {
                            Log.i(TAG,"onResponse"+jsonObject.toString());
                            gPref.edit().putString("config_ads",jsonObject.toString()).commit();
                            GlobalConfigManager.getInstance().cacheAppConfig(GsonUtil.fromJson(jsonObject.toString(), AppConfig.class));
                            handler.sendEmptyMessage(CHECKCONFIG);
                        }else {
                            handler.sendEmptyMessage(CHECKCONFIG);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.w(TAG,"onErrorResponse"+volleyError.toString());
                handler.sendEmptyMessage(CHECKCONFIG);
            }
        });
        // Volley delivers the listeners on the main thread; the request runs on the shared
        // application queue.
        MyApplication.getInstance().addToRequestQueue(request);
    }
    /**
     * Returns true once the time since install, in ms, exceeds assist_show seconds times 1000. For
     * example, assist_show 3600 gives true one hour after first launch. With no stored config, or
     * with config that will not parse, it returns false.
     */
    private boolean isExitAdsShow(){
        String strConfig= gPref.getString("config_ads","");
        try {
            if(!strConfig.equals("")){
                JSONObject configObj=new JSONObject(strConfig);
                long installTime=gPref.getLong(KEY_INSTALL_TIME,0);
                long assistShow=JSONUtil.getLong(configObj,"assist_show");
                if((System.currentTimeMillis()-installTime) > (1000*assistShow)){
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
       return false;
    }
    //自定义一个广播接收器
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //如果这个广播的作用是下载完成
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                //拿到下载id
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
               //拿到保存的下载id
               long myid= gPref.getLong(KEY_DOWNLOAD_ID,0);
               // Only the download whose id was saved in MSG_OPEN_URL starts an install;
               // broadcasts for other downloads are ignored.
               if(myid==id){
                   installFile(id);
               }
            }
        }
    };

    /**
     * Asks the system to open the finished download with the APK MIME type, which hands it to the
     * package installer. NEW_TASK is added so the installer can start from this context.
     */
    private void installFile(long id) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri downloadFileUri = downloadMgr.getUriForDownloadedFile(id);
        install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }
}
