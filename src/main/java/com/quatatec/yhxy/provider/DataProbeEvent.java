/*
 * Carries the event key, display name and scene into sendDataProbe, which, as the tests check,
 * posts them as event, event_name and scene.
 */
package com.quatatec.yhxy.provider;

/**
 * An analytics event as the host app names it.
 */
public class DataProbeEvent {
    /** 业务事件标识 */
    public String event;
    /** 业务事件名称 */
    public String eventName;
    /** 产品使用场景 */
    public String scene;

    public DataProbeEvent(String event, String eventName, String scene) {
        this.event = event;
        this.eventName = eventName;
        this.scene = scene;
    }
}
