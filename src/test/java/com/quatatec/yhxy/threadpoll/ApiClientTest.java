/*
 * Exercises ApiClient's three fetch paths against TestServer: posting and decoding the reply's
 * data by the callback's type, mapping each kind of failure to a code, handing back raw text, and
 * getting by URL. It also checks that ResponseCode.getEnum falls back for unknown codes.
 */
package com.quatatec.yhxy.threadpoll;

import android.content.Context;

import com.quatatec.yhxy.TestServer;
import com.quatatec.yhxy.response.OrderStateResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * A reply envelope that decodes as success, used for the data-decoding cases.
     */
    private static final String ORDER = "{\"code\":\"00000000\",\"msg\":\"ok\",\"data\":{\"orderId\":\"A1\",\"orderState\":\"0\"}}";
    private TestServer server;
    private Context context;

    /** Keeps what the callback got; a subclass gives T. */
    abstract static class Recorder<T> extends ResponseCallback<T> {
        /**
         * Recorder is abstract, so every use is an anonymous subclass such as new
         * Recorder<String>() {}, whose superclass gives ResponseCallback the type to decode into.
         */
        T data;
        String code, msg;
        volatile boolean finished;

        @Override
        public void onSuccess(Context context, T data) {
            this.data = data;
            // Success also sets a code, so a test can compare code alone for either outcome.
            code = ResponseCode.SUCCESS.code;
        }

        @Override
        public void onFailure(Context context, String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void onFinish(Context context) {
            finished = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T> Recorder<T> fetch(String reply, Recorder<T> callback) throws Exception {
        server.reply = reply;
        // The reply is set before the post so it is ready when the request lands; the headers are
        // null and the body is a=1.
        ApiClient.fetchData(server.url() + "/api", new HttpRequestTask<T>(context, "a=1", null, callback));
        TestServer.await(() -> callback.finished);
        return callback;
    }

    @Test
    public void fetchDataPostsAndDecodesDataByCallbackType() throws Exception {
        Recorder<OrderStateResponse> order = fetch(ORDER, new Recorder<OrderStateResponse>() {});
        assertEquals("POST", server.method);
        assertEquals("a=1", server.body);
        assertEquals("A1", order.data.orderId);
        assertEquals("0", order.data.orderState);

        assertEquals("A1", fetch(ORDER, new Recorder<JSONObject>() {}).data.getString("orderId"));
        // String: the first value of the data object, else data itself
        assertEquals("A1", fetch(ORDER, new Recorder<String>() {}).data);
        assertEquals("paid", fetch("{\"code\":\"00000000\",\"data\":\"paid\"}", new Recorder<String>() {}).data);
    }

    @Test
    public void fetchDataReportsFailures() throws Exception {
        // A reply whose code is not success reaches onFailure with the reply's own code and msg,
        // and its data is not decoded.
        Recorder<String> failed = fetch("{\"code\":\"10001002\",\"msg\":\"bad orderId\",\"data\":{\"a\":\"b\"}}", new Recorder<String>() {});
        assertEquals("10001002", failed.code);
        assertEquals("bad orderId", failed.msg);
        assertNull(failed.data);

        // A body that is not JSON counts as a parse failure, while an empty body counts as
        // unknown.
        assertEquals(ResponseCode.DATA_PARSE_EXCEPTION.code, fetch("<html>busy</html>", new Recorder<String>() {}).code);
        assertEquals(ResponseCode.UN_KNOWN.code, fetch("", new Recorder<String>() {}).code);

        Recorder<String> offline = new Recorder<String>() {};
        // The reserved .invalid name never resolves, so the post fails before any reply and maps
        // to NET_ERROR with that code's own message.
        ApiClient.fetchData("http://nowhere.invalid/api", new HttpRequestTask<String>(context, "", null, offline));
        TestServer.await(() -> offline.finished);
        assertEquals(ResponseCode.NET_ERROR.code, offline.code);
        assertEquals(ResponseCode.NET_ERROR.msg, offline.msg);
    }

    @Test
    public void fetchStringHandsOnTheRawReply() throws Exception {
        server.reply = "not an envelope";
        Recorder<String> callback = new Recorder<String>() {};
        // The task carries no callback; fetchString reports to the callback passed separately, and
        // passes on the reply text as it is, even though it is not an envelope.
        ApiClient.fetchString(server.url() + "/event", new HttpRequestTask<String>(context, "{}", null, null), callback);
        TestServer.await(() -> callback.finished);
        assertEquals("{}", server.body);
        assertEquals(ResponseCode.SUCCESS.code, callback.code);
        assertEquals("not an envelope", callback.data);
    }

    @Test
    public void fetchFromUrlGetsAndDecodes() throws Exception {
        server.reply = ORDER;
        Recorder<OrderStateResponse> callback = new Recorder<OrderStateResponse>() {};
        // params is null here, and fetchFromUrl sends a GET, so no body is written.
        ApiClient.fetchFromUrl(server.url() + "/config", new HttpRequestTask<OrderStateResponse>(context, null, null, callback));
        TestServer.await(() -> callback.finished);
        assertEquals("GET", server.method);
        assertEquals("/config", server.path);
        assertEquals("A1", callback.data.orderId);
    }

    @Test
    public void getEnumMapsUnknownCodesToUnknown() {
        assertEquals(ResponseCode.FAIL_PARAM, ResponseCode.getEnum("10001002"));
        // Codes that match no constant, and null, fall back to UN_KNOWN rather than failing.
        assertEquals(ResponseCode.UN_KNOWN, ResponseCode.getEnum("12345678"));
        assertEquals(ResponseCode.UN_KNOWN, ResponseCode.getEnum(null));
    }
}
