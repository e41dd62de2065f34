/*
 * Sends the app's own request classes (MyJSONObjectRequest, MultipartRequest) through
 * SharearnApplication's request queue to a StubServer, then checks both what the listeners
 * received and what the server logged. Both listeners of every request add to one answers list, so
 * a test waits for the list to grow and then tells a reply from an error by its type. last() reads
 * the newest entry of the server log, so it is only called after the Wait that saw the answer
 * arrive.
 */
package com.evralix.sharearn.util;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.evralix.sharearn.SharearnApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.Request.Part;
import stubserver.StubServer;
import stubserver.Wait;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's Volley requests against the stand-in server, queued the way the screens queue them.
 */
@RunWith(RobolectricTestRunner.class)
public class VolleyRequestsTest {
    /**
     * Replies and VolleyErrors alike land here, in the order they arrive.
     */
    private final List<Object> answers = new ArrayList<>();
    private StubServer server;

    @Before
    public void startServer() {
        // A server is started before each test; last() reads its log.
        server = StubServer.startForApp();
    }

    @Test
    public void formPostGetsJsonReply() throws Exception {
        // The url holds non-ASCII text, and the server must log it back unchanged as the "url"
        // param; getShortUrlParams is expected to send cmd=create with it, as the assertions below
        // check.
        MyJSONObjectRequest request = new MyJSONObjectRequest(Request.Method.POST, "http://shorturl.example/small_url.jsp",
                SharearnRequestUtils.getShortUrlParams("http://news.example/a?b=中文"), answers::add, answers::add);
        SharearnApplication.getInstance().addToRequestQueue(request, "");
        Wait.until(() -> !answers.isEmpty());

        JSONObject reply = (JSONObject) answers.get(0);
        assertEquals(0, JSONUtil.getInt(reply, "result"));
        assertTrue(JSONUtil.getString(reply, "url").startsWith("http://shorturl.example/"));
        stubserver.Request received = last();
        assertEquals("create", received.cmd());
        assertEquals("http://news.example/a?b=中文", received.param("url"));
    }

    @Test
    public void multipartPostCarriesFieldsAndFile() throws Exception {
        // The bytes include a CR LF pair and values above 0x7f, which the multipart body has to
        // carry as raw bytes; assertArrayEquals then shows they arrived unaltered.
        byte[] picture = {(byte) 0xff, (byte) 0xd8, 0, 1, 2, '\r', '\n', (byte) 0xd9};
        MultipartRequest request = new MultipartRequest("http://shorturl.example/small_url.jsp", answers::add, answers::add);
        request.getMultiPartEntity().addStringPart("cmd", "create");
        request.getMultiPartEntity().addStringPart("url", "http://news.example/分享");
        request.getMultiPartEntity().addBinaryPart("code_img", picture);
        SharearnApplication.getInstance().addToRequestQueue(request);
        Wait.until(() -> !answers.isEmpty());

        // MultipartRequest hands its reply to the listener as a String, so it is parsed with
        // JSONUtil.getJSON before "result" is read.
        assertEquals(0, JSONUtil.getInt(JSONUtil.getJSON((String) answers.get(0)), "result"));
        Part file = last().files.get("code_img");
        assertArrayEquals(picture, file.data);
        assertEquals("http://news.example/分享", last().param("url"));
    }

    @Test
    public void serverErrorAndMalformedReplyReachErrorListener() throws Exception {
        // the one https address goes through the same server; it has no such page
        SharearnApplication.getInstance().addToRequestQueue(new MyJSONObjectRequest(Request.Method.POST,
                "https://news.api.example/news.jsp", SharearnRequestUtils.getShortUrlParams("x"), answers::add, answers::add));
        // The second request is queued only after the first answer arrived, so answers.get(1)
        // below is its outcome and not this one's.
        Wait.until(() -> answers.size() == 1);
        assertTrue(answers.get(0) instanceof ServerError);
        // A ServerError carries the HTTP response, so its status code can be read; here the server
        // has no such page.
        assertEquals(404, ((VolleyError) answers.get(0)).networkResponse.statusCode);
        // The server log records the scheme, which shows the https request reached it.
        assertEquals("https", last().scheme);

        // the short-link service answers plain text, which is no JSON object
        SharearnApplication.getInstance().addToRequestQueue(new MyJSONObjectRequest(Request.Method.GET,
                "http://shortlink.example/add.php?iurl=http%3A%2F%2Fnews.example%2F1&user_id=u1&flag=1", null, answers::add, answers::add));
        Wait.until(() -> answers.size() == 2);
        // Volley sends a body that won't parse as a JSON object to the error listener as a
        // ParseError, not to the reply listener.
        assertTrue(answers.get(1) instanceof ParseError);
    }

    /**
     * Newest logged request; it throws if the server logged none.
     */
    private stubserver.Request last() {
        List<stubserver.Request> log = server.log();
        return log.get(log.size() - 1);
    }
}
