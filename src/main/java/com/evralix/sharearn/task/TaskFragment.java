/*
 * Shows the task screen: a gold balance plus three lists. One list holds ad tasks with three fixed
 * rows, one holds two built-in money tasks shown horizontally, and one holds daily tasks read from
 * remote custom properties. onInitView wires the three RecyclerViews, registers for gold events
 * and starts loading coin task types. Each row click goes to a handler that logs an analytics
 * event and then opens an activity, switches tab, starts a download or loads an ad. Ad activities
 * started with REQUEST_CODE_AD report back in onActivityResult, which submits the matching coin
 * task and then shows a bonus popup or a toast.
 */
package com.evralix.sharearn.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;
import com.tmsdk.module.coin.CoinTask;
import com.tmsdk.module.coin.CoinTaskType;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.ad.coral.CoralAdBase;
import com.evralix.sharearn.ad.coral.CoralCardAd;
import com.evralix.sharearn.ad.coral.CoralRewardVideo;
import com.evralix.sharearn.ad.coral.DownloadAd;
import com.evralix.sharearn.api.ApiRepository;
import com.evralix.sharearn.api.bean.DailyTask;
import com.evralix.sharearn.api.bean.DailyTaskS;
import com.evralix.sharearn.api.bean.MoneyTask;
import com.evralix.sharearn.api.bean.TimeLimitedTask;
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.base.widgets.NumberTextView;
import com.evralix.sharearn.common.IADWebviewActivity;
import com.evralix.sharearn.ggk.CashAndGoldEvent;
import com.evralix.sharearn.home.MainActivity;
import com.evralix.sharearn.home.PDDActivity;
import com.evralix.sharearn.store.StoreHomeActivity;
import com.evralix.sharearn.util.CommonUtil;
import com.evralix.sharearn.util.PackageUtil;
import com.evralix.sharearn.util.ToastHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jdeferred.FailCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.raphets.roundimageview.RoundImageView;

public class TaskFragment extends BaseFragment {

    /**
     * Formatted gold balance, refreshed by updateGold during init and on every CashAndGoldEvent.
     */
    @BindView(R.id.task_gold)
    NumberTextView mTaskGold;
    private MoneyTaskAdapter moneyAdapter;
    private TmTaskAdapter tmAdapter;
    private TaskAdapter dailyAdapter;
    @BindView(R.id.rv_task_daily)
    RecyclerView rvTaskDaily;
    @BindView(R.id.rv_task_money)
    RecyclerView rvTaskMoney;
    @BindView(R.id.rv_task_tm)
    RecyclerView rvTaskTM;
    /**
     * Backing list for MoneyTaskAdapter, filled with two fixed entries in onInitView.
     */
    private ArrayList<MoneyTask> moneyTasks = new ArrayList<>();
    /**
     * Latest coin task types from ApiRepository. onCoinTasksLoaded replaces the whole list, and
     * onActivityResult searches it for the task to submit.
     */
    private ArrayList<CoinTaskType> coinTaskTypes = new ArrayList<>();
    /**
     * Backing list for TaskAdapter. It holds at most one H5 entry and one IAD entry, each added
     * only when its custom property is non-empty and parses to a non-null value.
     */
    private ArrayList<DailyTask> dailyTasks = new ArrayList<>();
    /**
     * Groups thousands with commas and shows no decimal places, e.g. 1234567 is shown as
     * 1,234,567.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#,###");
    /**
     * Last ad created by an ad-task row click, later released in onResume.
     */
    CoralAdBase currentAd;

    /**
     * Request code used for every TMFSVAdActivity launch, so onActivityResult can pick out those
     * results.
     */
    public static final int REQUEST_CODE_AD = 0xFE;


    /**
     * Copies a coin task's task_type (102 to 105) into EXTRA_AD_TYPE, logs a matching event to
     * both analytics services and starts TMFSVAdActivity for a result. Any other type returns
     * without logging or launching. For example, type 103 logs TM_TYPE_DOWNLOAD_APP and launches
     * with EXTRA_AD_TYPE 103, which onActivityResult later reads back.
     */
    private void onCoinTaskClick(CoinTaskType task) {
        Intent intent;
        if (task.task_type == 104) {
            TCAgent.onEvent(getContext(), "TM_TYPE_VIDEO");
            StatService.trackCustomEvent(getContext(), "TM_TYPE_VIDEO");
            intent = new Intent(getContext(), TMFSVAdActivity.class);
            intent.putExtra("EXTRA_AD_TYPE", 104);

        } else if (task.task_type == 103) {
            TCAgent.onEvent(getContext(), "TM_TYPE_DOWNLOAD_APP");
            StatService.trackCustomEvent(getContext(), "TM_TYPE_DOWNLOAD_APP");
            intent = new Intent(getContext(), TMFSVAdActivity.class);
            intent.putExtra("EXTRA_AD_TYPE", 103);
        } else if (task.task_type == 102) {
            TCAgent.onEvent(getContext(), "TM_TYPE_SIGN");
            StatService.trackCustomEvent(getContext(), "TM_TYPE_SIGN");
            intent = new Intent(getContext(), TMFSVAdActivity.class);
            intent.putExtra("EXTRA_AD_TYPE", 102);
        } else if (task.task_type == 105) {
            TCAgent.onEvent(getContext(), "TM_TYPE_DOWNLOAD_GAME");
            StatService.trackCustomEvent(getContext(), "TM_TYPE_DOWNLOAD_GAME");
            intent = new Intent(getContext(), TMFSVAdActivity.class);
            intent.putExtra("EXTRA_AD_TYPE", 105);
        } else {
            return;
        }
        startActivityForResult(intent, REQUEST_CODE_AD);

    }

    /**
     * Routes a daily task by its type, after logging the type's event to both analytics services.
     * STORE opens PDDActivity with the task URL, and APP launches the package if it is installed
     * or otherwise downloads and installs it. H5 and IAD open IADWebviewActivity on fixed
     * ApiRepository URLs, not on the task's own URL. Other types do nothing.
     */
    private void onDailyTaskClick(DailyTask task) {
        if (task.getType() == DailyTask.TASK_TYPE.STORE) {
            TCAgent.onEvent(getContext(), "DAILY_TASK_STORE");
            StatService.trackCustomEvent(getContext(), "DAILY_TASK_STORE");

            PDDActivity.start(getContext(), task.getUrl());
        } else if (task.getType() == DailyTask.TASK_TYPE.APP) {
            TCAgent.onEvent(getContext(), "DAILY_TASK_APP");
            StatService.trackCustomEvent(getContext(), "DAILY_TASK_APP");
            if (PackageUtil.isAppInstalled(getContext(), task.getPkg())) {
                PackageUtil.launchApp(task.getPkg());
            } else {
                // The APK is saved to external storage under the current time in milliseconds plus
                // .apk, so each download gets a new file name. Only started (a toast) and
                // completed (install) have bodies; the other callbacks do nothing.
                FileDownloader.getImpl()
                        .create(task.getUrl())
                        .setPath(Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + File.separator + System.currentTimeMillis() + ".apk")
                        .setListener(new FileDownloadListener() {
                            @Override
                            protected void started(BaseDownloadTask task) {
                                super.started(task);
                                ToastHelper.show("下载中，请稍候...");
                            }

                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                // Installs from the download task's own target path, which is the
                                // path set above.
                                PackageUtil.installApkFromPath(task.getTargetFilePath(), getContext());
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                            }
                        })
                        .start();
            }
        } else if (task.getType() == DailyTask.TASK_TYPE.H5) {
            TCAgent.onEvent(getContext(), "DAILY_TASK_H5");
            StatService.trackCustomEvent(getContext(), "DAILY_TASK_H5");
            IADWebviewActivity.start(getContext(), ApiRepository.KEFU_URL);
        } else if (task.getType() == DailyTask.TASK_TYPE.IAD) {
            TCAgent.onEvent(getContext(), "DAILY_TASK_IAD");
            StatService.trackCustomEvent(getContext(), "DAILY_TASK_IAD");
            IADWebviewActivity.start(getContext(), ApiRepository.EGGS_URL);
        }

    }

    /**
     * Both money tasks switch tabs on the hosting activity, so this fragment must be attached to a
     * MainActivity or the cast throws ClassCastException.
     */
    private void onMoneyTaskClick(MoneyTask task) {
        if (task.getType() == MoneyTask.TASK_TYPE.GGK) {
            TCAgent.onEvent(getContext(), "TASK_MONEY_GGK");
            StatService.trackCustomEvent(getContext(), "TASK_MONEY_GGK");
            ((MainActivity) getActivity()).gotoScratchTab();
        } else if (task.getType() == MoneyTask.TASK_TYPE.GAME) {
            TCAgent.onEvent(getContext(), "TASK_MONEY_GAME");
            StatService.trackCustomEvent(getContext(), "TASK_MONEY_GAME");
            ((MainActivity) getActivity()).gotoCmGameTab();
        }
    }

    /**
     * DOWNLOAD launches one fixed package if it is installed, or otherwise downloads its APK from
     * a fixed address and installs it the same way as the daily APP task. JIEQIAN, NOVEL and SDW
     * only log their analytics events.
     */
    private void onTimeLimitedTaskClick(TimeLimitedTask task) {
        if (task.getType() == TimeLimitedTask.TASK_TYPE.DOWNLOAD) {
            TCAgent.onEvent(getContext(), "TASK_LIMITED_DOWNLOAD");
            StatService.trackCustomEvent(getContext(), "TASK_LIMITED_DOWNLOAD");
            if (PackageUtil.isAppInstalled(getContext(), "com.yilewan.ttdsgh5")) {
                PackageUtil.launchApp("com.yilewan.ttdsgh5");
            } else {
                FileDownloader.getImpl()
                        .create("http://apk.example/game/game-release.apk")
                        .setPath(Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + File.separator + System.currentTimeMillis() + ".apk")
                        .setListener(new FileDownloadListener() {
                            @Override
                            protected void started(BaseDownloadTask task) {
                                super.started(task);
                                ToastHelper.show("下载中，请稍候...");
                            }

                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                PackageUtil.installApkFromPath(task.getTargetFilePath(), getContext());
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                            }
                        })
                        .start();
            }

        } else if (task.getType() == TimeLimitedTask.TASK_TYPE.JIEQIAN) {
            TCAgent.onEvent(getContext(), "TASK_JIEQIAN");
            StatService.trackCustomEvent(getContext(), "TASK_JIEQIAN");
        } else if (task.getType() == TimeLimitedTask.TASK_TYPE.NOVEL) {
            TCAgent.onEvent(getContext(), "TASK_NOVEL");
            StatService.trackCustomEvent(getContext(), "TASK_NOVEL");
        } else if (task.getType() == TimeLimitedTask.TASK_TYPE.SDW) {
            TCAgent.onEvent(getContext(), "TASK_SDW");
            StatService.trackCustomEvent(getContext(), "TASK_SDW");
        }

    }


    /**
     * Layout for this fragment; the bound ids above and task_exchange must exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.task_home_frag;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
    }

    /**
     * EventBus throws on a second register of the same subscriber, so the isRegistered check keeps
     * repeated calls from failing. The adapters are attached before updateGold and loadCoinTasks,
     * because the async load later notifies tmAdapter.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tmAdapter = new TmTaskAdapter();
        rvTaskTM.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTaskTM.setAdapter(tmAdapter);


        // Money tasks are fixed, with GAME added before GGK, so GAME is shown first.
        moneyTasks.add(new MoneyTask(MoneyTask.TASK_TYPE.GAME));
        moneyTasks.add(new MoneyTask(MoneyTask.TASK_TYPE.GGK));
        moneyAdapter = new MoneyTaskAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation lays the money tasks out in a single row.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTaskMoney.setLayoutManager(mLayoutManager);
        rvTaskMoney.setAdapter(moneyAdapter);


        // Daily tasks are configured remotely as JSON custom properties
        if (!"".equals(StatConfig.getCustomProperty(DailyTask.TAG_H5))) {
            String taskConfig = StatConfig.getCustomProperty(DailyTask.TAG_H5);
            Log.i(TAG, "DailyTaskH5:" + taskConfig);
            // Gson turns the JSON into a DailyTaskS. A null result skips the entry, while
            // malformed JSON throws from fromJson.
            DailyTaskS dailyTaskS = CommonUtil.gson.fromJson(taskConfig, new TypeToken<DailyTaskS>() {
            }.getType());
            if (dailyTaskS != null) {
                dailyTasks.add(new DailyTask(DailyTask.TASK_TYPE.H5, dailyTaskS));
            }
        }

        // The IAD entry is parsed the same way and added after H5, so H5 is listed first when both
        // are present.
        if (!"".equals(StatConfig.getCustomProperty(DailyTask.TAG_IAD))) {
            String taskConfig = StatConfig.getCustomProperty(DailyTask.TAG_IAD);
            Log.i(TAG, "DailyTaskIAD:" + taskConfig);
            DailyTaskS dailyTaskS = CommonUtil.gson.fromJson(taskConfig, new TypeToken<DailyTaskS>() {
            }.getType());
            if (dailyTaskS != null) {
                dailyTasks.add(new DailyTask(DailyTask.TASK_TYPE.IAD, dailyTaskS));
            }
        }


        dailyAdapter = new TaskAdapter();
        rvTaskDaily.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTaskDaily.setAdapter(dailyAdapter);


        // Gold is shown at once from SEApplication. Coin task types load asynchronously and reach
        // the list through onCoinTasksLoaded.
        updateGold();
        loadCoinTasks();
    }

    /**
     * Load failures are ignored, so coinTaskTypes keeps its previous contents.
     */
    private static void onLoadError(Throwable throwable) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for REQUEST_CODE_AD goes on; a cancelled ad or any other request code
        // returns here.
        if (requestCode != REQUEST_CODE_AD || resultCode != Activity.RESULT_OK) {
            return;
        }
        // Claim the reward for the coin task matching the finished ad type
        int adType = data.getIntExtra("EXTRA_AD_TYPE", 104);
        CoinTaskType taskType = null;
        // Takes the first coin task type whose task_type equals the ad type. If none matches,
        // taskType stays null.
        for (CoinTaskType t : coinTaskTypes) {
            if (t.task_type == adType) {
                taskType = t;
                break;
            }
        }


        // Submission runs asynchronously. Success goes to onExchangeResult, and failures go to
        // onExchangeError, which does nothing with them.
        ApiRepository.submitCoinTaskAsync(taskType)
                .done(
                        result -> onExchangeResult(result)
                )
                .fail(
                        (FailCallback<Throwable>) throwable -> onExchangeError(throwable)
                );
    }

    private static void onExchangeError(Throwable throwable) {

    }

    /**
     * UI work is posted with runOnUiThread, and a fragment with no activity returns at once. true
     * shows a 1000-gold bonus popup and reloads the coin tasks; false shows a toast saying today's
     * quota has been given out.
     */
    private void onExchangeResult(Boolean result) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (result) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new TaskBonusPopup(getContext(), 1000).show();
                }
            });

            // Refreshes coinTaskTypes after a successful claim.
            loadCoinTasks();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.show("今日限量已发放完毕");
                }
            });
        }
    }

    /**
     * The fresh list is stored before the activity check, so coinTaskTypes is updated even without
     * an activity. Only the adapter refresh needs the activity, which posts it to the UI thread.
     */
    private void onCoinTasksLoaded(List<CoinTaskType> coinTaskTypes1) {
        coinTaskTypes.clear();
        coinTaskTypes.addAll(coinTaskTypes1);
        // Logs each type's coin tasks between divider lines.
        for (CoinTaskType ct : coinTaskTypes1) {
            Log.i(TAG, "---------------------------");
            for (CoinTask t : ct.coinTasks) {
                Log.i(TAG, "task:" + t.toString());
            }
            Log.i(TAG, "===========================");
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tmAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs asynchronously. Each success replaces coinTaskTypes, and each failure leaves it
     * unchanged.
     */
    private void loadCoinTasks() {
        ApiRepository.loadCoinTaskTypes()
                .done(
                        coinTaskTypes1 -> onCoinTasksLoaded(coinTaskTypes1)
                )
                .fail(
                        (FailCallback<Throwable>) throwable -> onLoadError(throwable)
                );
    }

    /**
     * Delivered on the main thread, so updateGold can set the view text directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCashAndGold(CashAndGoldEvent event) {
        updateGold();
    }

    /**
     * Reads the balance from SEApplication and formats it with decimalFormat, e.g. 25000 is shown
     * as 25,000.
     */
    private void updateGold() {
        mTaskGold.setText(decimalFormat.format(SEApplication.getGold()));
    }

    @OnClick({R.id.task_exchange})
    public void onUserAction(View v) {
        // Opens the store when the task_exchange view is tapped.
        if (v.getId() == R.id.task_exchange) {
            StoreHomeActivity.start(getContext());
        }
    }


    /**
     * Lists moneyTasks. Each row's click calls onMoneyTaskClick with the task captured at bind
     * time.
     */
    class MoneyTaskAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMoneyTaskViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindMoneyTaskViewHolder((MoneyTaskViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return moneyTasks == null ? 0 : moneyTasks.size();
        }

        public MoneyTaskViewHolder createMoneyTaskViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.money_task_item, parent, false);
            MoneyTaskViewHolder holder = new MoneyTaskViewHolder(v);
            // The tag lets code that only has the row view reach its holder.
            v.setTag(holder);
            return holder;
        }

        public void bindMoneyTaskViewHolder(MoneyTaskViewHolder holder, int position) {
            final MoneyTask task = moneyTasks.get(position);
            holder.poster.setImageResource(task.getIcon());
            holder.title.setText(task.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoneyTaskClick(task);
                }
            });
        }
    }

    /**
     * Shows exactly three ad rows: card, download and reward video. Their progress counts come
     * from SEApplication task counters, not from coinTaskTypes.
     */
    class TmTaskAdapter extends RecyclerView.Adapter {

        public TmTaskAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTmViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTmViewHolder((TMTaskViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Fixed at three to match the three cases in bindTmViewHolder. Any other position
            // would bind empty text and icon resource 0.
            return 3;
        }

        public TMTaskViewHolder createTmViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.tm_task_item, parent, false);
            TMTaskViewHolder holder = new TMTaskViewHolder(v);
            v.setTag(holder);
            return holder;
        }

        /**
         * Picks the title, counter tag, icon and ad type by position and shows the step text as
         * "title:(count/3)". On click it creates the matching ad into currentAd and loads it. For
         * example, position 1 with a stored count of 2 shows 下载赚金币:(2/3) and loads a DownloadAd.
         */
        public void bindTmViewHolder(TMTaskViewHolder holder, int position) {
            String tag = "", text = "";
            int iconResId = 0;
            int adType = 0;
            int step = 0;
            String title = "";
            switch (position) {
                case 0:
                    title = "领券赚金币";
                    tag = "tag_user_task_card";
                    // Each tag has its own counter in SEApplication, so the three rows count
                    // separately.
                    step = SEApplication.getTaskCount(tag);
                    text = String.format("%s:(%d/%d)", "领券赚金币", step, 3);
                    iconResId = R.drawable.ic_coral_card;
                    adType = 4;
                    holder.title.setText("领券还赚金币");
                    break;
                case 1:
                    title = "下载赚金币";
                    tag = "tag_user_task_download";
                    step = SEApplication.getTaskCount(tag);
                    text = String.format("%s:(%d/%d)", "下载赚金币", step, 3);
                    iconResId = R.drawable.ic_coral_download;
                    adType = 3;
                    holder.title.setText("安装成功奖励双倍金币");
                    break;
                case 2:
                    title = "看视频赚金币";
                    tag = "tag_user_task_reward_video";
                    step = SEApplication.getTaskCount(tag);
                    text = String.format("%s:(%d/%d)", "看视频赚金币", step, 3);
                    iconResId = R.drawable.ic_coral_video;
                    adType = 1;
                    holder.title.setText("下载安装奖励双倍金币");
                    break;
            }


            holder.step.setText(text);
            holder.icon.setImageResource(iconResId);
            // Copied into final locals so the anonymous click listener and ad callback can capture
            // them.
            final int finalStep = step;
            final String finalTitle = title;
            final String finalTag = tag;
            final int finalAdType = adType;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ad types 1, 3 and 4 come from the three positions above, and currentAd is
                    // replaced on every tap.
                    switch (finalAdType) {
                        case 1:
                            currentAd = new CoralRewardVideo(getActivity());
                            break;
                        case 3:
                            currentAd = new DownloadAd(getActivity(), 1000);
                            break;
                        case 4:
                            currentAd = new CoralCardAd(getActivity());
                            break;
                    }
                    // Rewards are handled only in this callback. The bonus popup shows 2000 when
                    // success is true and 1000 otherwise.
                    currentAd.load(new CoralAdBase.AdCallback() {
                        @Override
                        public void onRewardResult(boolean success) {
                            // Each task pays out at most three times
                            if (finalStep < 3) {
                                // finalStep is the count when the row was bound, e.g. a row bound
                                // at 2 allows one more reward. notifyDataSetChanged rebinds the
                                // rows, so the next tap sees the new count.
                                SEApplication.increaseTaskCount(finalTag);
                                holder.step.setText(String.format("%s:(%d/%d)", finalTitle, SEApplication.getTaskCount(finalTag), 3));
                                tmAdapter.notifyDataSetChanged();
                                new TaskBonusPopup(getContext(), success ? 2000 : 1000).show();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Lists dailyTasks. A row shows a remote icon when the task has a non-empty icon URL,
     * otherwise its built-in icon resource.
     */
    class TaskAdapter extends RecyclerView.Adapter {

        public TaskViewHolder createTaskViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item, parent, false);
            TaskViewHolder holder = new TaskViewHolder(v);
            v.setTag(holder);
            return holder;
        }

        public void bindTaskViewHolder(TaskViewHolder holder, int position) {
            final DailyTask task = dailyTasks.get(position);


            if (task.getIconUrl() != null && !task.getIconUrl().equals("")) {
                // Glide loads the remote icon into the view asynchronously.
                Glide.with(getContext()).load(task.getIconUrl()).into(holder.icon);
            } else {
                holder.icon.setImageResource(task.getIcon());
            }
            holder.title.setText(task.getTitle());
            holder.desc.setText(task.getSubtitle());
            // Bonus is shown with a leading plus sign, e.g. a bonus of 50 is shown as +50.
            holder.go.setText("+" + task.getBonus());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDailyTaskClick(task);
                }
            });
        }

        @Override

        public int getItemCount() {
            return dailyTasks == null ? 0 : dailyTasks.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTaskViewHolder((TaskViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTaskViewHolder(parent, viewType);
        }
    }

    /**
     * Row holder for money tasks; ButterKnife.bind fills poster and title from the item view.
     */
    public class MoneyTaskViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.money_task_poster)
        RoundImageView poster;
        @BindView(R.id.money_task_title)
        TextView title;

        public MoneyTaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holder for ad-task rows; ButterKnife.bind fills the four views, with title taken from
     * the tm_task_type view.
     */
    public class TMTaskViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tm_task_icon)
        ImageView icon;
        @BindView(R.id.tm_task_type)
        TextView title;
        @BindView(R.id.tm_task_step)
        TextView step;
        @BindView(R.id.tm_task_action)
        TextView go;

        public TMTaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holder for daily tasks; bindTaskViewHolder sets all four views.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.task_icon)
        ImageView icon;
        @BindView(R.id.task_title)
        TextView title;
        @BindView(R.id.task_desc)
        TextView desc;
        @BindView(R.id.task_go)
        TextView go;

        public TaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Unregisters from EventBus before destruction so no CashAndGoldEvent reaches this fragment
     * afterwards. The check mirrors the one in onInitView.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Releases the last created ad each time the fragment resumes. currentAd is not cleared,
        // so onRelease runs again on later resumes until a new ad replaces it.
        if(currentAd !=null){
            currentAd.onRelease();
        }
    }
}
