/*
 * An instance goes to the SDK with each request, and its constructor records which type the
 * reply's data should become.
 */
package com.quatatec.yhxy.threadpoll;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives a request's outcome on the main thread: onSuccess or onFailure, then onFinish.
 * dataType is the T that the subclass gives, which ApiClient decodes the reply's data into.
 */
public abstract class ResponseCallback<T> {
    public Type dataType;

    public ResponseCallback() {
        Type type = getClass().getGenericSuperclass();
        // Reads the first type argument of the immediate superclass. new
        // ResponseCallback<OrderStateResponse>() {} gives OrderStateResponse, while a class two
        // steps below a parameterized one gets Object.
        dataType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    public void onSuccess(Context context, T data) {
    }

    public void onFailure(Context context, String code, String msg) {
    }

    public void onFinish(Context context) {
    }
}
