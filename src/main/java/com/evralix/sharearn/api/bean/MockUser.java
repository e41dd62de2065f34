/*
 * Keeps a local, preference-backed record of coin bonuses and once-a-day tasks. Every bonus passes
 * through trackBonus, which adds to a per-day counter keyed by the yyyy-MM-dd date and to a
 * running total. Each claim method first checks a stored date or a per-day flag, then returns
 * USER_SIGN_ALREADY or USER_SIGN_OK. Day keys use the formatter's default time zone, so a new day
 * starts at local midnight. load caches the serialized user object in _INSTANCE, but the bonus
 * figures live only in preferences, not in that object's fields.
 */
package com.evralix.sharearn.api.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.util.UserInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MockUser implements Serializable {


    private final static String TAG = MockUser.class.getSimpleName();
    /**
     * Return codes of signToday, getDailyTaskBonus and getTaskBonusToday: ALREADY when today's
     * claim was already made, OK when the bonus was just added.
     */
    public final static int USER_SIGN_ALREADY = 17;
    public final static int USER_SIGN_OK = 16;
    private final static String KEY_SEUSER = "SEUSER";
    private static MockUser _INSTANCE;
    @SerializedName("last_sign")
    public String lastSign;
    @SerializedName("bonus_today")
    public int bonusToday;
    @SerializedName("bonus_total")
    public int bonusTotal;
    @SerializedName("id")
    public String id;
    private static Gson gson = new Gson();
    private static final String KEY_DAY_BONUS_PREFIX = "key_day_bonus_";
    private final static String KEY_LAST_SIGN = "key_last_sign";
    private final static String TASK_DAILY_PREFIX = "key_task_daily_";
    /**
     * Formats today's date for every day-scoped key and stored claim date, for example
     * key_day_bonus_ followed by the date.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private final static String KEY_TOTAL_BONUS = "key_total_bonus";
    private final static String KEY_NEW_USER = "key_new_user";
    private final static String KEY_FRESHER_BONUS = "key_fresher_bonus";
    private final static String DAILY_TASK_BONUS = "key_daily_task_bonus";
    private final static String KEY_DAILY_LMSQ = "key_daily_lmsq";
    private final static String KEY_DAILY_YYVIDEO = "key_daily_yyvideo";
    private final static String KEY_DAILY_LOTTERY = "key_daily_lottery";
    /**
     * Task codes accepted by isDoneDailyTask and trackDailyTask; other values are ignored by both.
     */
    public static final int DAILY_TASK_TYPE_LOTTERY = 2;
    public static final int DAILY_TASK_TYPE_YYVIDEO = 1;
    public static final int DAILY_TASK_TYPE_LMSQ = 0;


    private MockUser(String id) {
        this.id = id;
    }


    /**
     * Grants 500 once per day. The stored value is the date of the last grant, so a match with
     * today means already claimed; the bonus is tracked before the date is written.
     */
    public static int getDailyTaskBonus() {
        String ds = sdf.format(new Date());
        String tasks_tag = DAILY_TASK_BONUS;
        int bonus = 500;

        String daily_task_bonus_already = BaseApplication.getPrefString(tasks_tag, "");
        if (daily_task_bonus_already.equals(ds)) {
            return USER_SIGN_ALREADY;
        }

        trackBonus(bonus);
        BaseApplication.putPrefString(tasks_tag, ds);

        return USER_SIGN_OK;
    }

    /**
     * Adds 2000 and sets the flag that isFresherBonusGet reports.
     */
    public static void getFresherBonus() {
        trackBonus(2000);
        BaseApplication.putPrefBoolean(KEY_FRESHER_BONUS, true);
    }


    /**
     * Gives 200 once per day for each task.app. The flag key embeds both the app and today's date,
     * as key_task_daily_<app>_<today>, so a new day or another app gets a fresh key.
     */
    public final static int getTaskBonusToday(BonusTask task) {
        String ds = sdf.format(new Date());
        String tasks_tag = TASK_DAILY_PREFIX + task.app + "_" + ds;

        if (BaseApplication.getPrefBoolean(tasks_tag, false)) {
            return USER_SIGN_ALREADY;
        }

        int taskBonus = 200;

        trackBonus(taskBonus);
        BaseApplication.putPrefBoolean(tasks_tag, true);

        return USER_SIGN_OK;
    }


    /**
     * Reads today's sum written by trackBonus; it is 0 before any bonus today.
     */
    public static int getTodayBonus() {
        int todayBonus = BaseApplication.getPrefInt(KEY_DAY_BONUS_PREFIX + sdf.format(new Date()), 0);
        Log.i(TAG, "");
        return todayBonus;
    }


    public static int getTotalBonus() {
        return BaseApplication.getPrefInt(KEY_TOTAL_BONUS, 0);
    }

    /**
     * LMSQ and YYVIDEO count as done when their stored date equals today. Lottery counts as done
     * after 5 tracked runs today; its counter key carries today's date. Unknown types give false.
     */
    public static boolean isDoneDailyTask(int task) {
        if (task == DAILY_TASK_TYPE_LMSQ) {
            String taskDate = BaseApplication.getPrefString(KEY_DAILY_LMSQ, "");
            return taskDate.equals(sdf.format(new Date())) ? true : false;
        } else if (task == DAILY_TASK_TYPE_YYVIDEO) {
            String taskDate = BaseApplication.getPrefString(KEY_DAILY_YYVIDEO, "");
            return taskDate.equals(sdf.format(new Date())) ? true : false;
        } else if (task == DAILY_TASK_TYPE_LOTTERY) {
            int lotteryTimes = BaseApplication.getPrefInt(KEY_DAILY_LOTTERY + "_" + sdf.format(new Date()), 0);
            return lotteryTimes >= 5 ? true : false;
        }
        return false;
    }

    /**
     * Reads the new-user flag, which defaults to true, and clears it when true. Only the first
     * call on a device returns true; every later call returns false.
     */
    public static boolean isFresher() {
        boolean isFresher = BaseApplication.getPrefBoolean(KEY_NEW_USER, true);
        if (isFresher) {
            BaseApplication.putPrefBoolean(KEY_NEW_USER, false);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isFresherBonusGet() {
        return BaseApplication.getPrefBoolean(KEY_FRESHER_BONUS, false);
    }

    /**
     * When nothing is saved, creates and stores a user with the id from UserInfo. In both cases it
     * then parses the stored JSON, so each call returns a fresh object and replaces _INSTANCE.
     */
    public static MockUser load() {
        String SEUserJson = BaseApplication.getPrefString(KEY_SEUSER, "");

        if (SEUserJson.equals("")) {
            MockUser mu = new MockUser(UserInfo.getUserId());
            SEUserJson = mu.toString();

            BaseApplication.putPrefString(KEY_SEUSER, mu.toString());
        }

        _INSTANCE = gson.fromJson(SEUserJson, new TypeToken<MockUser>() {
        }.getType());

        return _INSTANCE;
    }


    /**
     * Writes _INSTANCE rather than this, so load must have run first.
     */
    private void save() {
        BaseApplication.putPrefString(KEY_SEUSER, _INSTANCE.toString());
    }

    /**
     * Draws a bonus of 0 to 199 from a generator seeded with the current time before the check.
     * The bonus is kept only when today's sign date is not yet stored.
     */
    public static int signToday() {
        String ds = sdf.format(new Date());
        int signBonus = new Random(System.currentTimeMillis()).nextInt(200);

        if (BaseApplication.getPrefString(KEY_LAST_SIGN, "").equals(ds)) {
            return USER_SIGN_ALREADY;
        }

        trackBonus(signBonus);
        BaseApplication.putPrefString(KEY_LAST_SIGN, ds);

        return USER_SIGN_OK;
    }

    /**
     * Adds the amount to both today's counter and the total; for example, 200 after an earlier 500
     * today makes today's counter 700 and raises the total by 200.
     */
    public static void trackBonus(int bonus) {
        String key_day_bonus = KEY_DAY_BONUS_PREFIX + sdf.format(new Date());
        BaseApplication.putPrefInt(key_day_bonus, BaseApplication.getPrefInt(key_day_bonus, 0) + bonus);
        BaseApplication.putPrefInt(KEY_TOTAL_BONUS, BaseApplication.getPrefInt(KEY_TOTAL_BONUS, 0) + bonus);
    }

    /**
     * LMSQ and YYVIDEO store today's date, which isDoneDailyTask compares. Lottery adds one to a
     * counter whose key includes today's date, so the count restarts each day.
     */
    public static void trackDailyTask(int task) {
        if (task == DAILY_TASK_TYPE_LMSQ) {
            BaseApplication.putPrefString(KEY_DAILY_LMSQ, sdf.format(new Date()));
        } else if (task == DAILY_TASK_TYPE_YYVIDEO) {
            BaseApplication.putPrefString(KEY_DAILY_YYVIDEO, sdf.format(new Date()));
        } else if (task == DAILY_TASK_TYPE_LOTTERY) {
            String key_daily_lottery = KEY_DAILY_LOTTERY + "_" + sdf.format(new Date());
            BaseApplication.putPrefInt(key_daily_lottery, BaseApplication.getPrefInt(key_daily_lottery, 0) + 1);
        }
    }

    /**
     * Reads the same day-scoped counter that trackDailyTask increments.
     */
    public int getDailyLotteryCount() {
        return BaseApplication.getPrefInt(KEY_DAILY_LOTTERY + "_" + sdf.format(new Date()), 0);
    }

    @Override
    public String toString() {
        return gson.toJson(this);
    }
}
