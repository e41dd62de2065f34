/*
 * Tests the shake screen against the stub server. setUp ties a fresh user row to the device and
 * adds a shadow accelerometer, so the activity's sensor listener can be fed made-up readings.
 * shake() sends one strong reading and drains the main looper, and openRedPacket() taps the dialog
 * that the reading brought up. The first test checks the gold credit, the toast, the countdown
 * title, and that later shakes bring up no dialog. The second test erases the phone's saved
 * last-shake time and checks that the server on its own refuses a second prize.
 */
package com.evralix.sharearn.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.sign.SignGiftNewDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.State;
import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shaking the phone for a red packet: a prize, then a cool-down kept by the phone and by the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

    /**
     * An instance field, so each test gets its own row key.
     */
    private final String userId = "shake-" + System.nanoTime();
    private Map<String, Object> user;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        // The tests read gold from this map while the server updates it.
        user = StubServer.startForApp().state().row("b_users", userId);
        BaseApplication.set("device_tag", userId);
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before any activity is built, so the activity finds an accelerometer when it
        // registers its listener.
        sensors.addSensor(accelerometer);
    }

    @Test
    public void shakePrizeAndItsCoolDown() throws Exception {
        ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        shake();
        int gold = openRedPacket();
        // The toast embeds the credited amount read from the server row; for example a balance of
        // 50 must give "恭喜获得50金币".
        Wait.until(() -> ("恭喜获得" + State.intOf(user, "gold", 0) + "金币").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(State.intOf(user, "gold", 0) > 0);
        assertTrue(text(activity, R.id.shake_title).startsWith("摇一摇倒计时:"));

        // the phone listens again only after the cool-down
        assertFalse(sensors.hasListener(activity));
        shake();
        // Here gold holds a dialog count, not coins; an equal count means no new red packet dialog
        // appeared.
        assertEquals(gold, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void serverKeepsTheCoolDownToo() throws Exception {
        Robolectric.buildActivity(ShakeActivity.class).setup();
        shake();
        openRedPacket();
        Wait.until(() -> State.intOf(user, "gold", 0) > 0);
        // This is the balance after the first prize, which the refused second attempt must leave
        // unchanged.
        int gold = State.intOf(user, "gold", 0);

        // the phone forgot its last shake (a new install): the server still refuses
        BaseApplication.set("shake_last_time", 0L);
        Robolectric.buildActivity(ShakeActivity.class).setup();
        shake();
        openRedPacket();
        Wait.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("红包冷却中"));
        assertEquals(gold, State.intOf(user, "gold", 0));
    }

    private void shake() {
        // A reading of 20 on x, with gravity's 9.8 on z, stands for one sharp sideways shake.
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{20, 0, 9.8f}).build();
        sensors.sendSensorEventToListeners(event);
        // Idling runs whatever the listener posted to the main thread, such as showing the red
        // packet dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the red packet that the shake brought up; returns how many dialogs have shown. */
    private static int openRedPacket() {
        SignGiftNewDialog gift = (SignGiftNewDialog) ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        gift.findViewById(R.id.iv_open).performClick();
        // The count covers every dialog shown so far in the test, not only this one.
        return ShadowDialog.getShownDialogs().size();
    }

    private static String text(ShakeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
