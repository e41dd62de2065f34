/*
 * Drives the shopping tab fragment and the standalone shopping activity under Robolectric,
 * checking what their WebView clients do with each kind of link and how back and home move through
 * page history. Each test resets process state and opens the screen. It then calls the shadow
 * WebView's view and chrome clients directly in place of real page events. Results are read back
 * from the shadow's last loaded URL, extra headers and go-back count, and from the intents the
 * host activity's shadow recorded, in the order the links were handed out.
 */
package com.evralix.sharearn.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.TestScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static com.evralix.sharearn.TestScreens.click;
import static com.evralix.sharearn.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shopping web tab and page: the start page, links handed to other apps, and back through the
 * page history.
 */
@RunWith(RobolectricTestRunner.class)
public class PDDTest {
    /**
     * The tab must load this URL first and again when home is pressed, and the Referer check
     * expects it as the page the first link was followed from.
     */
    private static final String START = "https://mobile.yangkeduo.com/duo_today_burst.html?pid=YOUR_PID&cpsSign=YOUR_CPS_SIGN&duoduo_type=2";

    @Before
    public void freshProcess() throws Exception {
        // Clears shared app state, so settings or events left by an earlier test cannot change
        // which page loads.
        FreshProcess.reset();
    }

    @Test
    public void tabLoadsTheShopAndHandsOtherLinksToApps() throws Exception {
        PDDFragment tab = TestScreens.openTab("TAG_STORE", PDDFragment.class);
        MainActivity host = (MainActivity) tab.getActivity();
        WebView web = tab.getView().findViewById(R.id.pdd_webview);
        ShadowWebView page = shadowOf(web);
        assertEquals(START, page.getLastLoadedUrl());
        // The start page's title arrives here, and the navigation bar is expected to stay hidden
        // while the start page is showing.
        page.getWebChromeClient().onReceivedTitle(web, "今日爆款");
        assertEquals(View.GONE, tab.getView().findViewById(R.id.pdd_navi).getVisibility());

        // a web link loads in place, with the page it came from
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "https://mobile.yangkeduo.com/goods.html?goods_id=1"));
        // The client reloads the web link itself in the same WebView, so the shadow records it as
        // the last load together with the headers it sent.
        assertEquals("https://mobile.yangkeduo.com/goods.html?goods_id=1", page.getLastLoadedUrl());
        // The Referer is the start URL because that was the page showing when the link was
        // followed.
        assertEquals(START, page.getLastAdditionalHttpHeaders().get("Referer"));
        page.getWebChromeClient().onReceivedTitle(web, "商品详情");
        // Once a second page's title arrives the navigation bar shows, and the title is copied
        // into it.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.pdd_navi).getVisibility());
        assertEquals("商品详情", text(tab.getView(), R.id.pdd_title));

        // an app link goes to the app
        page.getWebViewClient().shouldOverrideUrlLoading(web, "pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=1");
        // getNextStartedActivity pops the oldest started intent not yet read, so this is the
        // intent for the custom-scheme link.
        Intent app = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("pinduoduo", app.getData().getScheme());

        // a web link that carries an alipays scheme opens the payment app, not the page
        String pay = "https://render.alipay.com/p/s/i?scheme=" + Uri.encode("alipays://platformapi/startapp?appId=20000067");
        // The payment link is a web URL whose encoded scheme query parameter holds another URI,
        // and the client is expected to unwrap that inner URI and start it rather than load the
        // page.
        page.getWebViewClient().shouldOverrideUrlLoading(web, pay);
        Intent alipay = shadowOf(host).getNextStartedActivity();
        assertEquals("alipays", alipay.getData().getScheme());
        // A BROWSABLE category with no component means the system resolves the intent to whichever
        // app handles the scheme.
        assertTrue(alipay.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(alipay.getComponent());
        // The last loaded URL is still the goods page, which shows the payment URL was never
        // loaded into the WebView.
        assertEquals("https://mobile.yangkeduo.com/goods.html?goods_id=1", page.getLastLoadedUrl());

        // Back goes through the page history, home starts over
        page.setCanGoBack(true);
        // With history available, back steps the page back instead of closing the main screen.
        host.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(host.isFinishing());
        // The bar's own back button goes through the same page history, so the go-back count rises
        // to two.
        click(tab.getView().findViewById(R.id.pdd_back));
        assertEquals(2, page.getGoBackInvocations());
        click(tab.getView().findViewById(R.id.pdd_home));
        // Home reloads the start URL instead of stepping back through history.
        assertEquals(START, page.getLastLoadedUrl());
    }

    @Test
    public void pageOpensItsLinkAndBackLeavesAfterTheHistory() {
        // The activity takes the page to open from the EXTRA_URL extra.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PDDActivity.class)
                .putExtra("EXTRA_URL", "https://mobile.yangkeduo.com/channel.html?id=7");
        PDDActivity pdd = Robolectric.buildActivity(PDDActivity.class, start).setup().get();
        WebView web = pdd.findViewById(R.id.pdd_webview);
        assertEquals("https://mobile.yangkeduo.com/channel.html?id=7", shadowOf(web).getLastLoadedUrl());

        // While the page has history, back steps it back, and once setCanGoBack is false the same
        // back press finishes the activity.
        shadowOf(web).setCanGoBack(true);
        pdd.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        pdd.onBackPressed();
        assertTrue(pdd.isFinishing());

        // A fresh activity shows that home closes this screen, unlike in the tab, where it reloads
        // the start page.
        PDDActivity again = Robolectric.buildActivity(PDDActivity.class, start).setup().get();
        click(again, R.id.pdd_home);
        assertTrue(again.isFinishing());
    }
}
