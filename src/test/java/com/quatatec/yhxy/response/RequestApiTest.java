/*
 * Checks, against a local TestServer, what RequestApi puts on the wire. It covers the order
 * query's path, form body, sign, version and encrypted common parameters; the JSON of analytics
 * events with and without info or an IMEI; the signing rule; and which fields toMap keeps.
 */
package com.quatatec.yhxy.response;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.quatatec.yhxy.TestServer;
import com.quatatec.yhxy.provider.AppConfig;
import com.quatatec.yhxy.provider.DataProbeEvent;
import com.quatatec.yhxy.threadpoll.ResponseCallback;
import com.quatatec.yhxy.utils.MD5Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestApiTest {
    private TestServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        app = RuntimeEnvironment.getApplication();
        // Each test gets a new server on a fresh port, so AppConfig is initialised again every
        // time to point at it under the key test-key.
        AppConfig.init(app, "test-key", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void queryOrderStatePostsSignedParametersAndDecodesTheOrder() throws Exception {
        server.reply = "{\"code\":\"00000000\",\"msg\":\"ok\",\"data\":{\"orderId\":\"A1\",\"orderState\":\"0\",\"orderStateName\":\"unpaid\"}}";
        // One-element arrays let the anonymous callback store values that the test then reads.
        final OrderStateResponse[] got = new OrderStateResponse[1];
        final boolean[] finished = new boolean[1];
        RequestApi.queryOrderState(app, "A1", new ResponseCallback<OrderStateResponse>() {
            @Override
            public void onSuccess(Context context, OrderStateResponse data) {
                got[0] = data;
            }

            @Override
            public void onFinish(Context context) {
                finished[0] = true;
            }
        });
        // Waits on onFinish rather than onSuccess, so a failure also ends the wait and then shows
        // up as a null got[0].
        TestServer.await(() -> finished[0]);
        assertEquals("A1", got[0].orderId);
        assertEquals("unpaid", got[0].orderStateName);

        assertEquals("/payApi/pay/order/status/", server.path);
        TreeMap<String, String> params = new TreeMap<>();
        for (String pair : server.body.split("&")) {
            // The limit of 2 keeps any = inside a value. Values are URL-decoded before signing, so
            // the sign is checked against the decoded pairs.
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("A1", params.get("orderId"));
        assertEquals("test-key", params.get("appId"));
        assertEquals(MD5Utils.sign(params), server.headers.getFirst("sign"));
        assertEquals("1.0.1", server.headers.getFirst("version"));

        // buriedStr: the common parameters, AES under the app key's MD5, IV first, Base64
        String buried = server.headers.getFirst("buriedStr");
        assertFalse(buried.contains("device_id"));
        byte[] raw = Base64.decode(buried, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest("test-key".getBytes("UTF-8")), "AES"),
                new IvParameterSpec(raw, 0, 16));
        JSONObject common = new JSONObject(new String(cipher.doFinal(Arrays.copyOfRange(raw, 16, raw.length)), "UTF-8"));
        assertEquals("test-key", common.getString("app_id"));
        assertEquals("ANDROID", common.getString("os_platform"));
    }

    @Test
    public void sendDataProbePostsTheEventWithInfoOnlyWhenGiven() throws Exception {
        TreeMap<String, String> info = new TreeMap<>();
        info.put("price", "6");
        RequestApi.sendDataProbe(app, new DataProbeEvent("pay_click", "Pay clicked", "checkout"), info);
        // This sendDataProbe takes no callback, so the test waits on the server's request count
        // instead.
        TestServer.await(() -> server.requests.get() == 1);
        JSONObject event = new JSONObject(server.body);
        assertEquals("POST", server.method);
        assertEquals("pay_click", event.getString("event"));
        assertEquals("Pay clicked", event.getString("event_name"));
        assertEquals("checkout", event.getString("scene"));
        assertEquals("test-key", event.getString("app_id"));
        assertEquals("6", event.getJSONObject("info").getString("price"));

        // An empty info map leaves the key out of the JSON entirely rather than sending an empty
        // object; body now holds this second request.
        RequestApi.sendDataProbe(app, new DataProbeEvent("open", "Opened", "home"), new TreeMap<String, String>());
        TestServer.await(() -> server.requests.get() == 2);
        assertFalse(new JSONObject(server.body).has("info"));
    }

    @Test
    public void sendDataProbeWithImeiKeysTheEventByTheImei() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("866000000000001");
        // The permission grant and the faked IMEI let MyUtil.getIMEI return that IMEI, and null
        // info is accepted.
        RequestApi.sendDataProbeWithImei(app, new DataProbeEvent("pay_done", "Paid", "checkout"), null);
        TestServer.await(() -> server.requests.get() == 1);
        JSONObject event = new JSONObject(server.body);
        assertEquals("866000000000001", event.getString("device_id"));
        assertEquals("test-key", event.getString("app_id"));
    }

    @Test
    public void signIsTheMd5OfTheSortedPairs() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("b", "x y");
        params.put("a", "1");
        // The insertion order, b then a, does not matter: the text signed is a=1&b=x y, with the
        // space left raw, unlike in the body.
        assertEquals("e515dabcafc1ae6e922d73974b6ccd48", MD5Utils.sign(params));
    }

    @Test
    public void toMapKeepsSetStringAndIntegerFieldsOnly() {
        // No user is stored in this fresh app, so userId and sessionId are unset and left out.
        TreeMap<String, String> order = new OrderStateRequest(app, "A1").toMap();
        assertEquals("A1", order.get("orderId"));
        assertFalse(order.containsKey("userId"));
        assertFalse(order.containsKey("sessionId"));

        TreeMap<String, String> info = new TreeMap<>();
        info.put("k", "v");
        TreeMap<String, String> event = new DataProbeRequest(app, new DataProbeEvent("e", "n", "s"), info).toMap();
        assertEquals("e", event.get("event"));
        // info is a map rather than a string or integer, so toMap drops it even though the JSON
        // post carries it.
        assertFalse(event.containsKey("info"));
        // product_name is present without being passed in, so the model fills it in itself.
        assertTrue(event.containsKey("product_name"));
    }
}
