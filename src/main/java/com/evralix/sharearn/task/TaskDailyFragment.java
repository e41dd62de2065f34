/*
 * Builds one row for each entry of TITLES and loads every daily task's state from TaskNetControl
 * on each resume and on each TaskDailyStatusUpdateEvent. Each row's action claims that task's
 * bonus. Network answers arrive off the main thread, so they are posted through mHandler before
 * any view is touched. A successful claim posts TaskDailyStatusUpdateEvent, and this fragment
 * receives that event itself and reloads, so the labels follow the server's new states.
 */
package com.evralix.sharearn.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.base.UIToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The daily tasks (日常任务): one row a task with its state, and the bonus taken from the row.
 * TaskNetControl answers on OkHttp's thread, so every answer is handed to the main thread.
 */
public class TaskDailyFragment extends BaseFragment {

    /**
     * Row titles, in the order of the server's daily_task fields. A row's bonus type is its index
     * plus one.
     */
    private static final String[] TITLES = {"每日签到", "阅读新闻", "分享到朋友圈", "分享给好友", "邀请好友", "金币达标"};

    /**
     * A daily_task field is 0 while the task is not done, 1 once it is done and its bonus waits,
     * and 2 after the bonus was taken.
     */
    public static final int STATE_UNDONE = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_REWARDED = 2;

    /**
     * getTaskReward's result: 0 taken now, 2 taken before; anything else means not earned yet.
     */
    public static final int REWARD_OK = 0;
    public static final int REWARD_TAKEN = 2;

    private TaskNetControl mNetControl = new TaskNetControl();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Action views, indexed in the same order as TITLES. onCreateView fills them and showStatus
     * reads them, and showStatus depends on that shared index order.
     */
    private TextView[] mActions = new TextView[TITLES.length];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, which ties the subscription to the fragment
        // rather than its view, so an event can arrive while no view exists and showStatus guards
        // against that. The isRegistered checks prevent EventBus from rejecting a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_daily_frag, container, false);
        LinearLayout llTasks = (LinearLayout) view.findViewById(R.id.ll_daily_tasks);
        for (int i = 0; i < TITLES.length; i++) {
            View row = inflater.inflate(R.layout.task_daily_item, llTasks, false);
            ((TextView) row.findViewById(R.id.tv_daily_title)).setText(TITLES[i]);
            mActions[i] = (TextView) row.findViewById(R.id.tv_daily_action);
            // Captured for each row: row 0 claims type 1 and row 5 claims type 6.
            final int type = i + 1;
            mActions[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeBonus(type);
                }
            });
            llTasks.addView(row);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so states that changed while the user was elsewhere appear on
        // return.
        loadStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskDailyStatusUpdate(TaskDailyStatusUpdateEvent event) {
        loadStatus();
    }

    private void loadStatus() {
        // A failed load is ignored, and the labels keep whatever text they had before.
        mNetControl.LoadTaskStatus(new ResultCallback<TaskDailyStatus>() {
            @Override
            public void onSuccess(Response response, final TaskDailyStatus status) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showStatus(status);
                    }
                });
            }

            @Override
            public void onFailure(Call call, Exception e) {
            }
        });
    }

    private void showStatus(TaskDailyStatus status) {
        // The answer can arrive after the view was destroyed, and mActions would then point at
        // views of a layout that no longer exists.
        if (getView() == null) {
            return;
        }
        // This order must match TITLES and mActions, from getSign at index 0 to getEnoughjb at
        // index 5.
        int[] states = {status.getSign(), status.getReadNews(), status.getShareTimeline(),
                status.getShareFriends(), status.getInvitedFriend(), status.getEnoughjb()};
        // Any value other than 1 or 2, including values the server has not defined, shows the
        // not-done label.
        for (int i = 0; i < states.length; i++) {
            if (states[i] == STATE_REWARDED) {
                mActions[i].setText("已领取");
            } else if (states[i] == STATE_DONE) {
                mActions[i].setText("领取奖励");
            } else {
                mActions[i].setText("去完成");
            }
        }
    }

    private void takeBonus(int type) {
        mNetControl.getTaskReward(type, new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Response response, final Integer result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isAdded guards the getContext calls below, because a detached fragment
                        // has no context.
                        if (!isAdded()) {
                            return;
                        }
                        // For example, an answer of 2 means the bonus was already taken and only
                        // shows a toast. Only 0 posts the reload event, because only then has a
                        // state changed.
                        if (result == REWARD_OK) {
                            UIToastUtil.toast(getContext(), "领取成功");
                            EventBus.getDefault().post(new TaskDailyStatusUpdateEvent());
                        } else if (result == REWARD_TAKEN) {
                            UIToastUtil.toast(getContext(), "奖励已领取");
                        } else {
                            UIToastUtil.toast(getContext(), "任务未完成");
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // Only a failed claim shows a toast; a failed status load stays silent.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            UIToastUtil.toast(getContext(), "请检查网络设置");
                        }
                    }
                });
            }
        });
    }
}
