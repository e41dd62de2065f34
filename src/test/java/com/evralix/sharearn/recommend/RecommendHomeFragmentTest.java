/*
 * Checks the header of the home screen's first tab against the stub server. setUp installs a
 * config file and gives the stub user, keyed by the device tag, gold 1234, wallet 5678 and
 * yesterday's income 90. The first test expects a device row holding the device id and model,
 * those values formatted on screen, and the same record on the account tab. The second test turns
 * the server off and expects the shown balances to remain.
 */
package com.evralix.sharearn.recommend;

import android.os.Build;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.home.HomeActivity;
import com.evralix.sharearn.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubserver.BHomeRoutes;
import stubserver.ServerDown;
import stubserver.State;
import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The head of the home's first tab: the device registers with the user centre, and the user's
 * gold, wallet and yesterday's income are shown from the config it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendHomeFragmentTest {
    private static final String CONFIG = "data.config-host.example/mp/qianbaobao_config.txt";
    private State state;
    private Map<String, Object> user;
    private String userId;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        state = StubServer.startForApp().state();
        BHomeRoutes.putConfigFile(state, CONFIG, "{\"assist_show\":3600}");
        // The device tag keys both the user row and the device row, so every lookup below uses it.
        userId = BaseApplication.get("device_tag", "");
        // The tests treat this map as the server's live record: values put here, now or later,
        // become what the server answers.
        user = state.row("b_users", userId);
        user.put("gold", 1234);
        user.put("wallet", 5678);
        user.put("income_yesterday", 90);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void theDeviceRegistersAndTheBalancesShow() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Wait.until(() -> ((TabLayout) home.findViewById(R.id.home_tabs)).getTabCount() == 5);
        // Gold is shown as the plain number, and it is the last value to arrive, so the other
        // fields are read after it.
        Wait.until(() -> "1234".equals(text(home, R.id.recommend_gold)));
        // Wallet and income are divided by 100 with two decimals: 5678 shows as 56.78 and 90 as
        // 0.90.
        assertEquals("56.78", text(home, R.id.recommend_wallet));
        assertEquals("0.90", text(home, R.id.recommend_rewards_yesterday));

        // The registration call stores the device in the DEVICES table under the same user id.
        Map<String, Object> device = state.table(BHomeRoutes.DEVICES).get(userId);
        assertEquals(UserInfo.getDeviceId(), device.get("imei"));
        assertEquals(Build.MODEL, device.get("phone_model"));

        // the account tab shows the same user record
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(4).select();
        // Tab 4 is the account tab. Its views exist only after the tab is selected and laid out.
        Wait.until(() -> home.findViewById(R.id.account_invite_code) != null);
        assertEquals(user.get("invite_code"), text(home, R.id.account_invite_code));
        assertEquals("1234", text(home, R.id.account_gold));
    }

    @Test
    public void withTheServerDownTheLastBalancesStay() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Wait.until(() -> "1234".equals(text(home, R.id.recommend_gold)));
        // A successful refetch would now show 99. With the server down the screen must keep 1234.
        user.put("gold", 99);

        ServerDown.during("http", () -> {
            // pause and resume give the screen a chance to reload. After 500 ms and an idle, the
            // failed call must have left the old values in place.
            controller.pause().resume();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1234", text(home, R.id.recommend_gold));
            assertEquals("56.78", text(home, R.id.recommend_wallet));
        });
    }
}
