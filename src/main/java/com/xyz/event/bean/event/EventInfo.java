/*
 * Holds one event as a value with only final fields. It can be built only through the three
 * genEvent factories, which pass null for params and listener when those are left out. Nothing can
 * change an event once made.
 */
package com.xyz.event.bean.event;

import com.xyz.event.EventListener;

/**
 * One event to report: its registered name, optional params text, optional listener and the time
 * it was made.
 */
public class EventInfo {

    private final String name;
    private final String params;
    private final EventListener listener;
    /**
     * The field initializer runs before the constructor body, so each instance carries the
     * wall-clock milliseconds of its own creation through genEvent, and no caller can supply or
     * alter it.
     */
    private final long time = System.currentTimeMillis();

    private EventInfo(String name, String params, EventListener listener) {
        this.name = name;
        this.params = params;
        this.listener = listener;
    }

    public static EventInfo genEvent(String name) {
        return new EventInfo(name, null, null);
    }

    public static EventInfo genEvent(String name, EventListener listener) {
        return new EventInfo(name, null, listener);
    }

    public static EventInfo genEvent(String name, String params, EventListener listener) {
        return new EventInfo(name, params, listener);
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }

    public EventListener getListener() {
        return listener;
    }

    public long getTime() {
        return time;
    }
}
