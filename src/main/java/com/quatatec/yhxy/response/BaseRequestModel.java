/*
 * Base for request bodies: it serializes a request to JSON, flattens the request's fields into a
 * sorted string map, and builds signed headers. The map from toMap is the natural input to
 * buildRequestPropertyHeaders, which signs the map and attaches an encrypted bundle of device and
 * app parameters.
 */
package com.quatatec.yhxy.response;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quatatec.yhxy.provider.CryptoProvider;
import com.quatatec.yhxy.provider.NetworkInfoUtil;
import com.quatatec.yhxy.provider.AppConfig;
import com.quatatec.yhxy.utils.MD5Utils;
import com.quatatec.yhxy.utils.MyUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class BaseRequestModel implements Serializable {
    /**
     * Serializes this object with Gson; on any exception it returns the empty string instead of
     * throwing.
     */
    public String requestToJSONStr() {
        String json = "";
        try {
            Gson gson = new GsonBuilder().create();
            json = gson.toJson(this);
        } catch (Exception e){
        }

        return json;
    }

    /**
     * Collects this class's declared fields first, then the fields of each superclass in turn.
     */
    private static List<Field> collectFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        Collections.addAll(fields, clazz.getDeclaredFields());
        collectSuperFields(fields, clazz);
        return fields;
    }

    /**
     * Recurses up the class chain, but stops at the first superclass that declares no fields, so
     * ancestors above such a class are not collected.
     */
    private static void collectSuperFields(List<Field> fields, Class<?> clazz) {
        Class<?> superClazz = clazz.getSuperclass();
        if (superClazz != null) {
            Field[] superDecField = superClazz.getDeclaredFields();
            if (superDecField.length > 0) {
                Collections.addAll(fields, superDecField);
                collectSuperFields(fields, superClazz);
            }
        }
    }

    public TreeMap<String, String> toMap() {
        TreeMap<String, String> map = new TreeMap<>();
        for (Field f : collectFields(this.getClass())) {
            String key = f.getName();
            try {
                f.setAccessible(true);
                // Types are compared by name. String fields are kept as they are and int or
                // Integer fields are stored as text, e.g. 5 becomes "5"; other types are skipped.
                if (f.getType().getName().equals(String.class.getName())) {
                    String t = (String) f.get(this);
                    if(t != null) {
                        map.put(key, t);
                    }
                } else if (f.getType().getName().equals(Integer.class.getName())
                        || f.getType().getName().equals("int")) {
                        // A primitive int is boxed by get, so this check only drops a null
                        // Integer.
                        if(f.get(this) != null) {
                             map.put(key, f.get(this).toString());
                    }
                }
            } catch (Exception e) {
                // A field that cannot be read is skipped rather than aborting the whole map.
                continue;
            }
        }
        return map;
    }

    /**
     * Signs dataMap with MD5Utils.sign and sets fixed version headers. It then builds the common
     * device and app parameters, serializes them as JSON, encrypts them with CryptoProvider and
     * stores the result, read as UTF-8 text, under "buriedStr".
     */
    public TreeMap<String, String> buildRequestPropertyHeaders(Context context, TreeMap<String, String> dataMap) {
        TreeMap<String, String> headerMap = new TreeMap<>();
        String sign = MD5Utils.sign(dataMap);
        headerMap.put("sign", sign);
        headerMap.put("version", "1.0.1");
        TreeMap<String, String> map = new TreeMap<>();
        //公参
        map.put("device_id", MyUtil.getUniqueId(context));
        map.put("reyun_id", com.reyun.tracking.common.a_2.b(context));
        map.put("device_type", Build.MODEL);
        map.put("sys_version", Build.VERSION.SDK_INT + "");
        map.put("os_platform", "ANDROID");
        map.put("market", MyUtil.getChannel(context));
        map.put("from_share","");
        map.put("app_id", AppConfig.getAppKey());
        map.put("app_name", AppConfig.getAppName(context));
        map.put("app_version", AppConfig.getVersionName());
        map.put("sdk_version", "1.0.1");
        map.put("ip", NetworkInfoUtil.getIp(context));
        map.put("app_type", "SDK");
        map.put("requestFlag", "product");
        map.put("network_type", NetworkInfoUtil.getNetworkType(context));
        JSONObject jsonObject = new JSONObject(map);
        try {
            // If encryption fails, the error is logged and the header map is returned without
            // "buriedStr".
            headerMap.put("buriedStr", new String(CryptoProvider.getInstance().encrypt(jsonObject.toString().getBytes()),"UTF-8"));
        } catch (Exception e) {
            Log.e("777", e.getMessage() + "");
        }

        return headerMap;
    }
}
