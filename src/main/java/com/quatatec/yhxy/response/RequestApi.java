/*
 * Static entry points that build a request body and pass it to RequestSender. The order query
 * forwards the caller's callback. The two logging uploads pass a callback that only delegates to
 * the base ResponseCallback handlers, so the caller receives no result.
 */
package com.quatatec.yhxy.response;

import android.content.Context;

import com.quatatec.yhxy.provider.DataProbeEvent;
import com.quatatec.yhxy.provider.RequestSender;
import com.quatatec.yhxy.threadpoll.ResponseCallback;
import com.quatatec.yhxy.utils.MyUtil;

import java.util.TreeMap;

/*** 请求类 */
public class RequestApi {

    /**查询订单详情信息接口*/
    public static void queryOrderState(final Context context, final String orderId, final ResponseCallback<OrderStateResponse> callback) {
        OrderStateRequest request = new OrderStateRequest(context, orderId);
        // Sent to the order status path with an empty string as the extra argument; the result
        // arrives through callback.
        RequestSender.sendPayRequest(context, "/payApi/pay/order/status/", request, "", callback);
    }
    /**打点日志上传*/
    public static void sendDataProbe(final Context context, DataProbeEvent event, TreeMap<String,String> data ) {
        // A null or empty data map leaves the request's info field unset.
        DataProbeRequest request = new DataProbeRequest(context, event, data);
        RequestSender.sendDataProbe(context, request, new ResponseCallback<String>() {

            @Override
            public void onSuccess(Context context, String data) {
                super.onSuccess(context, data);
            }

            @Override
            public void onFailure(Context context, String code, String message) {
                super.onFailure(context, code, message);
            }
        });
    }
    /**
     * Same upload as sendDataProbe, but device_id is set from MyUtil.getIMEI instead of the
     * generated unique id.
     */
    public static void sendDataProbeWithImei(final Context context, DataProbeEvent event, TreeMap<String,String> data ) {
        DataProbeRequest request = new DataProbeRequest(context, event, data, MyUtil.getIMEI(context));
        RequestSender.sendDataProbe(context, request, new ResponseCallback<String>() {

            @Override
            public void onSuccess(Context context, String data) {
                super.onSuccess(context, data);
            }

            @Override
            public void onFailure(Context context, String code, String message) {
                super.onFailure(context, code, message);
            }
        });
    }
}
