/*
 * Outer reply envelope: a status code, a message, and the payload kept as raw JSON text for later
 * parsing.
 */
package com.quatatec.yhxy.response;

import com.quatatec.yhxy.threadpoll.JsonField;

import java.io.Serializable;

/**
 * 返回数据解析 <br/><br/>
 */
public class ApiOuterResponse implements Serializable {
    @JsonField(name = "code")
    public String code;
    @JsonField(name = "msg")
    public String msg;
    @JsonField(name = "data")
    public String data;
}
