/*
 * Request body for an order status query, carrying the order id plus the stored user and session
 * and the time the request is sent.
 */
package com.quatatec.yhxy.response;

import android.content.Context;

import com.quatatec.yhxy.provider.AppConfig;
import com.quatatec.yhxy.utils.UserInfo;

import java.util.Date;

public class OrderStateRequest extends BaseRequestModel {
    /** 商户订单号 */
    public String orderId;
    public String userId;
    public String sessionId;
    public String appId;
    public String timeStamp;

    public OrderStateRequest(Context context, String orderId) {
        this.orderId = orderId;
        userId = UserInfo.getUserId(context);
        sessionId = UserInfo.getSessionId(context);
        appId = AppConfig.getAppKey();
        // Milliseconds since the epoch as decimal text, taken when the request is built.
        timeStamp = new Date().getTime() + "";
    }
}
