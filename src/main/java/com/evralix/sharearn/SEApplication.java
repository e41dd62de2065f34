/*
 * Keeps the scratch-card screens' per-device state in the shared preferences and answers their
 * date-based questions. The day and week keys from today() and thisWeek() decide whether sign-in,
 * login bonus, weekly card and daily summary are fresh: a stored key equal to the current one
 * means already done in this period. onCreate counts today's sign-in and registers for events, and
 * onPermissionsGranted posts UserAreaEvent when the area check passes. Gold added through
 * addReward posts CashAndGoldEvent so listeners can refresh.
 */
package com.evralix.sharearn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evralix.sharearn.api.TypedCallback;
import com.evralix.sharearn.api.event.UserActiveEvent;
import com.evralix.sharearn.api.event.UserAreaEvent;
import com.evralix.sharearn.api.resp.LocateIpResp;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.ggk.CashAndGoldEvent;
import com.evralix.sharearn.util.CommonUtil;
import com.liulishuo.filedownloader.FileDownloader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The application the manifest names. Besides the other versions' views of the application it
 * keeps the scratch-card version's book-keeping on this device: cash (in cents), gold, task
 * counts, login bonus days, weekly sign-in days and the once-a-week bonus card.
 */
public class SEApplication extends SharearnApplication {
    private static final String KEY_CASH = "key_user_cash";
    private static final String KEY_GOLD = "key_user_coin";
    private static final String KEY_LOGIN_DAYS = "key_login_days";
    private static final String KEY_LOGIN_BONUS_DAY = "key_login_bonus_day";
    private static final String KEY_SIGN_IN_WEEK = "key_sign_in_week";
    private static final String KEY_SIGN_IN_DAYS = "key_sign_in_days";
    private static final String KEY_SIGN_IN_LAST_DAY = "key_sign_in_last_day";
    private static final String KEY_WEEKLY_CARD_WEEK = "key_weekly_card_week";
    private static final String KEY_SUMMARY_DAY = "key_daily_summary_day";
    /**
     * These two counters are stored through getTaskCount and increaseTaskCount, so they share that
     * method's key space with any other tag passed to it.
     */
    private static final String KEY_CARDS_FINISHED = "tag_scratch_card";
    private static final String KEY_AGAIN_FINISHED = "tag_again_card";
    private static final String KEY_OAID = "key_oaid";
    private static final String KEY_DEVICE_ID = "key_compat_device_id";

    /**
     * Set once this run's area check finds the user outside the listed areas.
     */
    public boolean inSafeArea;

    @Override
    public void onCreate() {
        // The parent setup runs first, including the device_tag, before signInToday touches the
        // preferences; the application is registered for events for the life of the process and
        // never unregistered.
        super.onCreate();
        FileDownloader.setup(this);
        signInToday();
        EventBus.getDefault().register(this);
    }

    /**
     * The user watched a first reward video: counted once, so the event is not posted again.
     */
    @Subscribe
    public void onUserActive(UserActiveEvent event) {
        sp().edit().putBoolean("tag_user_activated", true).apply();
    }

    public static SEApplication getInstance() {
        return (SEApplication) BaseApplication.getInstance();
    }

    private static SharedPreferences sp() {
        return prefs();
    }

    private static String today() {
        // Uses the device's default time zone; Locale.US keeps the digits ASCII, so stored keys
        // still compare equal after a locale change.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static String thisWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // getWeekYear, unlike YEAR, belongs with WEEK_OF_YEAR, so a late-December day that falls
        // in week 1 gives the next year's number and the whole week keeps one key.
        return calendar.getWeekYear() + "-" + calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Counts each day the app is opened once toward this week's sign-in days.
     */
    static void signInToday() {
        String week = thisWeek();
        boolean sameWeek = week.equals(sp().getString(KEY_SIGN_IN_WEEK, ""));
        int days = sameWeek ? sp().getInt(KEY_SIGN_IN_DAYS, 0) : 0;
        // A new week resets the count before adding today; in the same week, a day already stored
        // as the last one adds nothing. With 3 days stored and yesterday as the last day, the
        // count becomes 4. Opening again the same day leaves it at 4, and the first opening next
        // week stores 1.
        if (!sameWeek || !today().equals(sp().getString(KEY_SIGN_IN_LAST_DAY, ""))) {
            days++;
        }
        sp().edit().putString(KEY_SIGN_IN_WEEK, week).putInt(KEY_SIGN_IN_DAYS, days)
                .putString(KEY_SIGN_IN_LAST_DAY, today()).apply();
    }

    /**
     * Runs once the splash has every permission it asked for: the user's area is looked up, and
     * outside the listed areas the scratch cards are switched on through UserAreaEvent.
     */
    public static void onPermissionsGranted() {
        CommonUtil.queryIpLocation(new TypedCallback<LocateIpResp>() {
            @Override
            public void onSuccess(Response response, LocateIpResp resp) {
                if (resp == null || resp.data == null || resp.data.length == 0) {
                    return;
                }
                // Only the last entry of data is checked. On failure or an empty answer nothing
                // happens, so inSafeArea stays false for this run. The flag is set before posting,
                // so subscribers reading it see true.
                if (!CommonUtil.isInDangerArea(resp.data[resp.data.length - 1])) {
                    getInstance().inSafeArea = true;
                    EventBus.getDefault().post(new UserAreaEvent());
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
            }
        });
    }

    /**
     * Cash is kept as whole cents in an int, 0 before anything is stored.
     */
    public static int getCash() {
        return sp().getInt(KEY_CASH, 0);
    }

    public static void setCash(int cents) {
        sp().edit().putInt(KEY_CASH, cents).apply();
    }

    public static int getGold() {
        return sp().getInt(KEY_GOLD, 0);
    }

    public static void setGold(int gold) {
        sp().edit().putInt(KEY_GOLD, gold).apply();
    }

    public static void addReward(int gold) {
        setGold(getGold() + gold);
        // The event follows the write, so a listener reading getGold gets the new total.
        EventBus.getDefault().post(new CashAndGoldEvent());
    }

    public static void deductCoins(int gold) {
        // Unlike addReward this posts no CashAndGoldEvent, and the result is stored as is: taking
        // 50 from 30 stores -20.
        setGold(getGold() - gold);
    }

    public static int getTaskCount(String tag) {
        return sp().getInt(tag, 0);
    }

    public static void increaseTaskCount(String tag) {
        // The tag is the preference key itself, and a missing key counts as 0; apply updates the
        // in-memory value at once, so a read right after sees the increase before the disk write
        // ends.
        sp().edit().putInt(tag, getTaskCount(tag) + 1).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // Exposes any boolean preference, such as the tag_user_activated flag that onUserActive
        // sets.
        return sp().getBoolean(key, defValue);
    }

    public static int getLoginDays() {
        return sp().getInt(KEY_LOGIN_DAYS, 0);
    }

    public static void setLoginDays(int days) {
        sp().edit().putInt(KEY_LOGIN_DAYS, days).apply();
    }

    /**
     * The login bonus is offered once a day.
     */
    public static boolean shouldShowLoginBonus() {
        // True until markLoginBonusShown stores today's date, and true again from the next
        // calendar day.
        return !today().equals(sp().getString(KEY_LOGIN_BONUS_DAY, ""));
    }

    public static void markLoginBonusShown() {
        sp().edit().putString(KEY_LOGIN_BONUS_DAY, today()).apply();
    }

    public static int getWeekSignInDays() {
        // A count stored for another week reads as 0, which happens when the process stays alive
        // into a new week before signInToday runs again.
        return thisWeek().equals(sp().getString(KEY_SIGN_IN_WEEK, "")) ? sp().getInt(KEY_SIGN_IN_DAYS, 0) : 0;
    }

    public static boolean isWeeklyBonusCardUsed() {
        // Stays true for the rest of the week in which markWeeklyBonusCardUsed ran, and turns
        // false by itself once thisWeek changes.
        return thisWeek().equals(sp().getString(KEY_WEEKLY_CARD_WEEK, ""));
    }

    public static void markWeeklyBonusCardUsed() {
        sp().edit().putString(KEY_WEEKLY_CARD_WEEK, thisWeek()).apply();
    }

    /**
     * Tells whether today's summary was already shown, and counts it shown from now on, since the
     * only caller shows it when it was not.
     */
    public static boolean isDailySummaryShown() {
        boolean shown = today().equals(sp().getString(KEY_SUMMARY_DAY, ""));
        // The write happens on every call, so the first call on a day returns false and every
        // later call that day returns true.
        sp().edit().putString(KEY_SUMMARY_DAY, today()).apply();
        return shown;
    }

    /**
     * A user is new until the first card is scratched.
     */
    public static boolean isNewUser() {
        return getTaskCount(KEY_CARDS_FINISHED) == 0;
    }

    public static void onScratchCardFinished() {
        // The first finished card makes the count 1, so isNewUser is false from then on.
        increaseTaskCount(KEY_CARDS_FINISHED);
    }

    public static void onAgainCardFinished() {
        increaseTaskCount(KEY_AGAIN_FINISHED);
    }

    public static String getOaid() {
        return sp().getString(KEY_OAID, "");
    }

    public static void setOaid(String oaid) {
        sp().edit().putString(KEY_OAID, oaid).apply();
    }

    /**
     * The phone's IMEI where the permission allows, else "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        Context context = getAppContext();
        // Without READ_PHONE_STATE the answer is empty, and the telephony service is never asked.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * A device id for systems that no longer hand out the IMEI: ANDROID_ID, or an id made once and
     * kept.
     */
    @SuppressLint("HardwareIds")
    public static String getCompatDeviceId() {
        String id = sp().getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            // The first id found is stored, so later calls return it even if ANDROID_ID changes; a
            // random UUID here keeps its dashes, unlike device_tag.
            sp().edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
