/*
 * Result codes with display messages. They cover server statuses and the local codes that
 * ApiClient assigns for network, parsing and unknown failures.
 */
package com.quatatec.yhxy.threadpoll;

public enum ResponseCode {
    SUCCESS("00000000", "请求成功"),
    FAIL_PARAM("10001002", "参数不合法"),
    USER_SYS_ERROR("10019999", "系统异常"),
    NO_DATA("66666666", "暂无数据"),


    AUTO_CODE_EXPIRE("10010054", "手机自动登录失效"),
    USER_SESSION_EXPIRE("10010013", "session已过期"),
    USER_SESSION_IS_ERROR("10010014", "session异常"),

    DATA_PARSE_EXCEPTION("777777777", "数据解析异常"),
    NET_ERROR("888888888", "网络不给力，请稍后重试"),
    UN_KNOWN("999999999", "服务器数据异常，请重试");

    ResponseCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Linear lookup by exact code; a null or unmatched code returns UN_KNOWN, so callers never get
     * null.
     */
    public static ResponseCode getEnum(final String code) {
        for (ResponseCode r: ResponseCode.values()) {
            if (r.code.equals(code)) {
                return r;
            }
        }
        return UN_KNOWN;
    }
    public String code;
    public String msg;
}
