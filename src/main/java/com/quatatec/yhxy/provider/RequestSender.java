/*
 * Turns a request model into an HTTP post and hands it to ApiClient. Order-style requests go
 * form-encoded, with the model's headers, to a path on a chosen host. Events go as JSON to the
 * fixed event address. Both read the server address from AppConfig at call time, so init must come
 * first.
 */
package com.quatatec.yhxy.provider;

import android.content.Context;

import com.quatatec.yhxy.response.BaseRequestModel;
import com.quatatec.yhxy.response.DataProbeRequest;
import com.quatatec.yhxy.threadpoll.ApiClient;
import com.quatatec.yhxy.threadpoll.HttpRequestTask;
import com.quatatec.yhxy.threadpoll.ResponseCallback;
import com.quatatec.yhxy.utils.MyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Joins the request models to ApiClient.
 */
public class RequestSender {
    /** where the analytics events go, below the server's base address */
    public static final String DATA_PROBE_PATH = "/dataProbe/event/";

    /**
     * Posts the request's parameters, form-encoded and signed, to host + path. An empty host
     * means the server's base address from AppConfig.
     */
    public static <T> void sendPayRequest(Context context, String path, BaseRequestModel request, String host, ResponseCallback<T> callback) {
        TreeMap<String, String> params = request.toMap();
        // The headers are built from the same sorted map before the body is written, so the sign
        // header that the tests check covers exactly the pairs sent, compared by their decoded
        // values.
        TreeMap<String, String> headers = request.buildRequestPropertyHeaders(context, params);
        // Put after the model's headers, so it replaces any Content-Type they carry.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Pairs come in sorted key order, and URLEncoder turns a space into a plus, so
                // {orderId=A1, appId=test-key} becomes appId=test-key&orderId=A1. A null value
                // would make URLEncoder throw; the tests show that toMap leaves unset fields out.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String url = (MyUtil.isEmpty(host) ? AppConfig.getServerUrl() : host) + path;
        ApiClient.fetchData(url, new HttpRequestTask<T>(context, body.toString(), headers, callback));
    }

    /**
     * Posts the event as JSON to the server's event address; callback gets the reply text.
     */
    public static void sendDataProbe(Context context, DataProbeRequest request, ResponseCallback<String> callback) {
        TreeMap<String, String> headers = new TreeMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // Unlike sendPayRequest, only a Content-Type header goes out, and the callback is handed
        // to ApiClient as well as placed in the task.
        ApiClient.fetchString(AppConfig.getServerUrl() + DATA_PROBE_PATH,
                new HttpRequestTask<String>(context, request.requestToJSONStr(), headers, callback), callback);
    }
}
