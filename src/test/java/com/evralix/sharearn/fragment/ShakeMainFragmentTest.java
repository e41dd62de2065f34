/*
 * Tests the shake tab of MainActivity against the stub server: a shake wins a cash prize and
 * lowers the day's count, a second shake at once is held off by the server and retried by the app
 * after the wait, a user with no chances gets a toast, and a chance is bought from the gift dialog
 * out of the balance. Setup resets process state, starts the server and adds an accelerometer.
 * shakePage seeds a user row for today and opens the tab; shake sends one strong reading to every
 * registered listener.
 */
package com.evralix.sharearn.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.activity.MainActivity;
import com.evralix.sharearn.dialog.ShakeGiftDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

import stubserver.StubServer;
import stubserver.Frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shake tab: a prize per shake, the server's wait between shakes, no chance left, a chance bought. */
@RunWith(RobolectricTestRunner.class)
public class ShakeMainFragmentTest {
    /**
     * The activity built by the latest shakePage call.
     */
    private MainActivity activity;

    @Before
    public void phoneHasAnAccelerometer() throws Exception {
        // Reset before the server starts and before any activity is built.
        FreshProcess.reset();
        StubServer.startForApp();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** A user with these shakes left today and this balance, on the shake tab. */
    private TextView shakePage(String openId, int shakesLeft, int balance) throws Exception {
        // Values put in this row are what the server reads for the user.
        Map<String, Object> user = StubServer.startForApp().state().row("c_users", openId);
        user.put("day", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        user.put("shakes_left", shakesLeft);
        user.put("balance", balance);
        SharearnApplication.getInstance().getSharedPreferences().edit().putString("user_wechat_open_id", openId).commit();
        // A new activity per call, so the second user in a test gets a fresh page.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Frames.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) != null);
        activity.findViewById(R.id.rb_tab_shake).performClick();
        Frames.until(() -> activity.findViewById(R.id.tv_shake_left) != null
                && ((TextView) activity.findViewById(R.id.tv_shake_left)).getText().toString().equals("今日还能摇" + shakesLeft + "次"));
        return (TextView) activity.findViewById(R.id.tv_shake_left);
    }

    private static void shake() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{20f, 0f, 9.8f}).build();
        shadow.sendSensorEventToListeners(event);
    }

    @Test
    public void shakeWinsAPrizeAndTheNextWaitsForTheServer() throws Exception {
        TextView left = shakePage("c-shake", 3, 0);
        shake();
        // The count drops from 3 to 2 only once the server has accepted the shake.
        Frames.until(() -> left.getText().toString().equals("今日还能摇2次"));
        ShakeGiftDialog gift = (ShakeGiftDialog) ShadowDialog.getLatestDialog();
        String cash = ((TextView) gift.findViewById(R.id.tv_shake_gift_cash)).getText().toString();
        // The prize is below one yuan with two decimals, such as ¥0.37.
        assertTrue(cash.matches("¥0\\.\\d\\d"));
        gift.dismiss();

        // at once again: the server says wait, and the app asks again after the wait
        shake();
        // Two cmd 45 requests mean the second shake has reached the server.
        Frames.until(() -> StubServer.startForApp().log().stream().filter(r -> "45".equals(r.cmd())).count() >= 2);
        // The label has not changed, as the server made the shake wait.
        assertEquals("今日还能摇2次", left.getText().toString());
        // The wait is passed in wall-clock time for the server and then on the main looper's
        // clock, so the app's delayed retry runs.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The retry goes through: 2 becomes 1.
        Frames.until(() -> left.getText().toString().equals("今日还能摇1次"));
    }

    @Test
    public void noChanceLeftThenOneBought() throws Exception {
        TextView left = shakePage("c-shake-none", 0, 0);
        shake();
        // With no chance left the toast is already there, with no wait.
        assertEquals("今日机会已用完", ShadowToast.getTextOfLatestToast());

        TextView oneLeft = shakePage("c-shake-buy", 1, 500);
        shake();
        // One chance left becomes 0 after the shake.
        Frames.until(() -> oneLeft.getText().toString().equals("今日还能摇0次"));
        ShakeGiftDialog gift = (ShakeGiftDialog) ShadowDialog.getLatestDialog();
        gift.findViewById(R.id.btn_dialog_shake_again).performClick();
        // The bought chance brings the count from 0 back to 1.
        Frames.until(() -> oneLeft.getText().toString().equals("今日还能摇1次"));
        // The chance was paid out of the 500 balance.
        assertTrue((Integer) StubServer.startForApp().state().row("c_users", "c-shake-buy").get("balance") < 500);
    }
}
