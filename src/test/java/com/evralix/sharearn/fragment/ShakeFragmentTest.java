/*
 * Tests ShakeFragment put straight into the host's content frame: with one shake left, a shake
 * gives a ShakeGiftDialog2 naming one of three merchants, and then asking for another chance fails
 * for lack of balance. An accelerometer is added to the shadow SensorManager before the activity
 * is built, and the user's server row is stamped with today and one shake left before the open id
 * is bound.
 */
package com.evralix.sharearn.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.activity.MainActivity;
import com.evralix.sharearn.dialog.ShakeGiftDialog2;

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
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import stubserver.StubServer;
import stubserver.Frames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other shake page, in the host: a prize with its merchant; a chance that the balance cannot buy. */
@RunWith(RobolectricTestRunner.class)
public class ShakeFragmentTest {

    @Test
    public void prizeShowsItsMerchantAndNoBalanceBuysNoChance() throws Exception {
        StubServer.startForApp();
        // Robolectric starts with no sensors; getDefaultSensor below only finds one after it is
        // added here.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Map<String, Object> user = StubServer.startForApp().state().row("c_users", "c-shake2");
        // The day is written in the server's yyyyMMdd form next to shakes_left.
        user.put("day", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        user.put("shakes_left", 1);
        SharearnApplication.getInstance().getSharedPreferences().edit().putString("user_wechat_open_id", "c-shake2").commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Frames.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) != null);
        // commitNow swaps fragments synchronously, so tv_shake_left can be found on the next line.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, new ShakeFragment()).commitNow();
        TextView left = (TextView) activity.findViewById(R.id.tv_shake_left);
        // The page has read the one seeded chance from the server.
        Frames.until(() -> left.getText().toString().startsWith("今日还能摇1次"));

        // 20 on the y axis, well above the 9.8 of gravity on z, is taken as a shake.
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{0f, 20f, 9.8f}).build();
        // The reading goes to every listener registered with the shadow manager.
        shadowOf(sensors).sendSensorEventToListeners(event);
        Frames.until(() -> ShadowDialog.getLatestDialog() instanceof ShakeGiftDialog2);
        ShakeGiftDialog2 gift = (ShakeGiftDialog2) ShadowDialog.getLatestDialog();
        String brand = ((TextView) gift.findViewById(R.id.tv_shake_gift_brand)).getText().toString();
        // The prize names one of these three merchants.
        assertTrue(Arrays.asList("便利店", "咖啡馆", "书店").contains(brand));

        // the last shake used: a chance more costs more than the prize left in the balance
        gift.findViewById(R.id.btn_dialog_shake_again).performClick();
        // The answer is a toast, with no new dialog.
        Frames.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
    }
}
