/*
 * Request body for an event-logging upload: the event identity from a DataProbeEvent plus a
 * snapshot of device, channel, app and network parameters taken at construction. The two
 * constructors differ only in the source of device_id: a generated unique id, or the
 * caller-supplied imei argument.
 */
package com.quatatec.yhxy.response;

import android.content.Context;
import android.os.Build;

import com.quatatec.yhxy.provider.DataProbeEvent;
import com.quatatec.yhxy.provider.NetworkInfoUtil;
import com.quatatec.yhxy.provider.AppConfig;
import com.quatatec.yhxy.utils.MyUtil;

import java.util.TreeMap;

public class DataProbeRequest extends BaseRequestModel{
    /** 产品名称 66 */
    public String product_name = "66";
    /**业务事件标识 */
    public String event;
    /**业务事件名称 */
    public String event_name;
    /**产品使用场景 */
    public String scene;

    //公参
    /**device_id */
    public String device_id;
    /**手机型号 */
   public String device_type;
    /**系统版本编号 */
    public String sys_version;
    /** 设备系统类型*/
    public String os_platform;
    /** 产品渠道 */
    public String market;
    /** 分享人id*/
    public String from_share;
    /** 产品ID */
    public String app_id;
    /** 产品名称 */
    public String app_name;
    /** 产品版本号 */
    public String app_version;
    /** sdk版本 */
    public String sdk_version;
    /** 公网IP */
    public  String ip;
    /** 日志类型*/
    public String app_type;
    /**network_type */
    public String network_type;
    /**自定义参数 */
    public TreeMap<String, String> info;

    /**
     * Uses the generated unique id from MyUtil.getUniqueId for device_id.
     */
    public DataProbeRequest(Context context, DataProbeEvent event, TreeMap<String, String> data) {
        this.event = event.event;
        this.event_name = event.eventName;
        this.scene = event.scene;
        device_id = MyUtil.getUniqueId(context);
        device_type = Build.MODEL;
        sys_version = Build.VERSION.SDK_INT + "";
        os_platform = "ANDROID";
        market = MyUtil.getChannel(context);
        // from_share is always sent as an empty string.
        from_share ="";
        app_id = AppConfig.getAppKey();
        app_name = AppConfig.getAppName(context);
        app_version = AppConfig.getVersionName();
        // This value is fixed here and matches the sdk_version sent in BaseRequestModel's common
        // parameters.
        sdk_version = "1.0.1";
        ip = NetworkInfoUtil.getIp(context);
        app_type = "SDK";
        network_type = NetworkInfoUtil.getNetworkType(context);
        if(data != null && data.size() > 0) {
            info = data;
        }
    }

    /**
     * Same as the other constructor, but device_id is taken unchanged from the imei argument.
     */
    public DataProbeRequest(Context context, DataProbeEvent event, TreeMap<String, String> data, String imei) {
        this.event = event.event;
        this.event_name = event.eventName;
        this.scene = event.scene;
        this.device_id = imei;
        device_type = Build.MODEL;
        sys_version = Build.VERSION.SDK_INT + "";
        os_platform = "ANDROID";
        market = MyUtil.getChannel(context);
        from_share = "";
        app_id = AppConfig.getAppKey();
        app_name = AppConfig.getAppName(context);
        app_version = AppConfig.getVersionName();
        sdk_version = "1.0.1";
        ip = NetworkInfoUtil.getIp(context);
        app_type = "SDK";
        network_type = NetworkInfoUtil.getNetworkType(context);
        if(data != null && data.size() > 0) {
            info = data;
        }
    }
}
