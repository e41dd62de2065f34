/*
 * Runs the app's HTTP helpers against StubServer and records every callback outcome in the shared
 * answers list. Each test then polls with Wait.until until the expected number of entries has
 * arrived. The entry's type shows which path fired: a parsed LocateIpResp, an Exception from
 * onFailure, an "error ..." string from onError, or a bare status code. JUnit builds a new
 * instance for each test, so every test starts with an empty list and reads its entries from index
 * 0 in request order.
 */
package com.evralix.sharearn.api;

import com.evralix.sharearn.api.resp.LocateIpResp;
import com.evralix.sharearn.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The OkHttp clients against the stand-in server: replies parsed into the callbacks' types and
 * delivered on the main thread, errors on the callbacks' error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Entries are appended in arrival order. Each test waits for the list to reach the next size
     * before issuing another request, so a given index always belongs to a given request.
     */
    private final List<Object> answers = new ArrayList<>();
    private StubServer server;

    @Before
    public void startServer() {
        // Runs before every test, so each request below reaches the server that startForApp
        // returns.
        server = StubServer.startForApp();
    }

    @Test
    public void ipLocationReachesTypedCallbackOnMainThread() throws Exception {
        // Seeds the location row for the loopback address as comma-separated fields. Its last
        // field, "0755", is what the assertions read back as data's final element.
        server.state().settings.put("area.127.0.0.1", "中国,广东,深圳,,电信,518000,0755");
        CommonUtil.queryIpLocation(new TypedCallback<LocateIpResp>() {
            @Override
            public void onSuccess(Response response, LocateIpResp resp) {
                // Stores the parsed reply only when the callback runs on the main looper's thread.
                // Otherwise the string "wrong thread" is stored, and the cast below fails with a
                // ClassCastException.
                answers.add(Thread.currentThread() == android.os.Looper.getMainLooper().getThread() ? resp : "wrong thread");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                answers.add(e);
            }
        });
        // The request completes off the test thread, so the test polls until a callback has added
        // its entry.
        Wait.until(() -> !answers.isEmpty());

        LocateIpResp resp = (LocateIpResp) answers.get(0);
        assertEquals("127.0.0.1", resp.ip);
        assertEquals("0755", resp.data[resp.data.length - 1]);
        // The same last field, passed straight to isInDangerArea, must count as a danger area.
        assertTrue(CommonUtil.isInDangerArea(resp.data[resp.data.length - 1]));
        // Removes the seeded row so later tests on the same server state do not find it.
        server.state().settings.remove("area.127.0.0.1");
    }

    @Test
    public void resultCallbackGetsGsonReply() throws Exception {
        // The singleton map is sent as query parameters, and the reply is parsed by Gson into the
        // callback's type.
        ApiHttpClient.get("http://api.ip138.com/query/", Collections.singletonMap("datatype", "jsonp"), callback());
        Wait.until(() -> !answers.isEmpty());

        LocateIpResp resp = (LocateIpResp) answers.get(0);
        assertEquals("ok", resp.ret);
        assertEquals("本机地址", resp.data[0]);
        // Reads the most recent entry in the server's request log, which is this request, and
        // checks that it carried the parameter.
        assertEquals("jsonp", server.log().get(server.log().size() - 1).param("datatype"));
    }

    @Test
    public void serverErrorAndMalformedReplyReachErrorPaths() throws Exception {
        ApiHttpClient.post("http://shortlink.example/no_such_page.php", Collections.singletonMap("cmd", "x"), callback());
        Wait.until(() -> !answers.isEmpty());
        // An unknown page on the server returns 404, which arrives through onError; the callback
        // prepends "error " to the message "404 Error".
        assertEquals("error 404 Error", answers.get(0));

        // plain text where JSON is expected
        ApiHttpClient.get("http://shortlink.example/add.php?iurl=http%3A%2F%2Fnews.example%2F1", null, callback());
        Wait.until(() -> answers.size() == 2);
        // A plain-text body makes Gson throw, and that exception reaches onFailure rather than
        // onError.
        assertTrue(answers.get(1) instanceof com.google.gson.JsonSyntaxException);

        // a TypedCallback gets an error status in onSuccess, without a reply
        ApiClient.get("http://shortlink.example/no_such_page.php", new TypedCallback<LocateIpResp>() {
            @Override
            public void onSuccess(Response response, LocateIpResp result) {
                answers.add(response.code());
                assertNull(result);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                answers.add(e);
            }
        });
        // Waits for the third entry, since the two earlier ones are already in the list.
        Wait.until(() -> answers.size() == 3);
        assertEquals(404, answers.get(2));
    }

    /**
     * Builds one ResultCallback shared by all requests. It maps its three outcomes to three
     * distinguishable entries: the result, the exception, or "error " plus the message.
     */
    private ResultCallback<LocateIpResp> callback() {
        return new ResultCallback<LocateIpResp>() {
            @Override
            public void onSuccess(Response response, LocateIpResp result) {
                answers.add(result);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                answers.add(e);
            }

            @Override
            public void onError(Response response, String errMsg) {
                answers.add("error " + errMsg);
            }
        };
    }
}
