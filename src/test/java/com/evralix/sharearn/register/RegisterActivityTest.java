/*
 * Drives the phone-binding screen against the stub server. A fresh user row is created and given
 * to the app as its device tag, and a collector for login events is registered on the default
 * EventBus before any click, so no event is missed. The test asks for a code and reads the code
 * the server stored for the phone. It first submits a code that differs from it and checks that
 * nothing changed. It then submits the stored code and checks the event, the server row, the saved
 * flag and that the screen closes.
 */
package com.evralix.sharearn.register;

import android.widget.EditText;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.chan.PhoneLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Binding a phone number: the server sends a code; a wrong one is refused, the right one binds.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Collects every PhoneLoginEvent posted while it is registered, in posting order; the test
     * reads only the first entry.
     */
    public static class Logins {
        public final List<PhoneLoginEvent> events = new ArrayList<>();

        @Subscribe
        public void onLogin(PhoneLoginEvent event) {
            events.add(event);
        }
    }

    @Test
    public void registerWithAWrongAndTheRightCode() throws Exception {
        FreshProcess.reset();
        // nanoTime keeps the row key distinct from those of other tests sharing the same server
        // state.
        String userId = "phone-" + System.nanoTime();
        // Gives an 11-digit number, for example "138" plus "12345678".
        String phone = "138" + String.valueOf(System.nanoTime()).substring(0, 8);
        // The test reads this map again after the confirm, so it relies on the map being the
        // server's live row rather than a copy.
        Map<String, Object> user = StubServer.startForApp().state().row("b_users", userId);
        // The app is given the same id as its device tag, which is the key the row was created
        // under.
        BaseApplication.set("device_tag", userId);
        Logins logins = new Logins();
        EventBus.getDefault().register(logins);

        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText etPhone = (EditText) activity.findViewById(R.id.register_et_phone);
        EditText etCode = (EditText) activity.findViewById(R.id.register_et_verify_code);
        etPhone.setText(phone);
        activity.findViewById(R.id.register_button_get_code).performClick();
        // The confirm button becomes enabled only after the code request returns, so by then
        // b_sms_codes holds a code for this phone.
        Wait.until(() -> activity.findViewById(R.id.register_button_confirm).isEnabled());
        String sent = (String) StubServer.startForApp().state().table("b_sms_codes").get(phone).get("code");

        // Chooses a code that surely differs from the sent one: "0000", or "1111" when the sent
        // code is itself "0000".
        etCode.setText(sent.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.register_button_confirm).performClick();
        // The phone field being enabled again marks the refused attempt as finished, so the three
        // checks below are not racing it.
        Wait.until(etPhone::isEnabled);
        assertTrue(logins.events.isEmpty());
        assertNull(user.get("phone"));
        assertFalse(BaseApplication.get("phone_register", false));

        etCode.setText(sent);
        activity.findViewById(R.id.register_button_confirm).performClick();
        // Waits on the event rather than on a view, because a success finishes the activity.
        Wait.until(() -> !logins.events.isEmpty());
        assertEquals(0, logins.events.get(0).err);
        assertEquals(phone, user.get("phone"));
        assertTrue(BaseApplication.get("phone_register", false));
        assertTrue(activity.isFinishing());
        EventBus.getDefault().unregister(logins);
    }
}
