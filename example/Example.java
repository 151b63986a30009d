/*
 * Drives the SDK the way a host app would, on a Robolectric device: it sets the app key and
 * server, grants the phone-state permission with a fixed IMEI, sends two analytics events, then
 * queries each order id and prints what each callback got. Nothing is asserted; the run only
 * reports whether every order callback arrived in time.
 */
import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.quatatec.yhxy.provider.AppConfig;
import com.quatatec.yhxy.provider.DataProbeEvent;
import com.quatatec.yhxy.response.OrderStateResponse;
import com.quatatec.yhxy.response.RequestApi;
import com.quatatec.yhxy.threadpoll.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host app on a Robolectric device against the stand-in server (see README):
 * mvn -q test -Dtest=Example -Dserver=http://127.0.0.1:8080 -DorderIds=A1,,B2
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // init has to come first, because the requests read the app key and server address from
        // AppConfig; the server property falls back to the local address when it is not given.
        AppConfig.init(app, "demo-app-key", System.getProperty("server", "http://127.0.0.1:8080"));
        // With the permission granted and a faked IMEI, MyUtil.getIMEI returns that IMEI rather
        // than an empty string, so the IMEI event below carries it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("866000000000001");

        // The SDK runs its posts one at a time in the order they start, so the events, sent
        // first, are done when the last order's callback has come.
        TreeMap<String, String> info = new TreeMap<>();
        info.put("price", "6.00");
        info.put("currency", "CNY");
        RequestApi.sendDataProbe(app, new DataProbeEvent("pay_click", "点击支付", "checkout"), info);
        TreeMap<String, String> imeiInfo = new TreeMap<>();
        imeiInfo.put("channel", "wechat");
        RequestApi.sendDataProbeWithImei(app, new DataProbeEvent("pay_page_open", "打开支付页", "checkout"), imeiInfo);

        // The limit of -1 keeps empty entries, so the default "A1,,B2" gives three ids (A1, an
        // empty one and B2), and pending starts at 3.
        String[] orderIds = System.getProperty("orderIds", "A1,,B2").split(",", -1);
        final AtomicInteger pending = new AtomicInteger(orderIds.length);
        for (final String orderId : orderIds) {
            RequestApi.queryOrderState(app, orderId, new ResponseCallback<OrderStateResponse>() {
                @Override
                public void onSuccess(Context context, OrderStateResponse data) {
                    System.out.println("order '" + orderId + "': onSuccess orderId=" + data.orderId
                            + " orderState=" + data.orderState + " orderStateName=" + data.orderStateName);
                }

                @Override
                public void onFailure(Context context, String code, String msg) {
                    System.out.println("order '" + orderId + "': onFailure " + code + " " + msg);
                }

                @Override
                public void onFinish(Context context) {
                    // Counted in onFinish rather than in onSuccess or onFailure, so each query
                    // counts once whatever its outcome.
                    pending.decrementAndGet();
                }
            });
        }
        long end = System.currentTimeMillis() + 30000;
        while (pending.get() > 0 && System.currentTimeMillis() < end) {
            // The SDK posts its callbacks to the main looper, which Robolectric runs only when
            // idled; the sleep leaves the background thread time to work.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        System.out.println(pending.get() == 0 ? "all callbacks came" : pending.get() + " callbacks did not come in 30 s");
    }
}
