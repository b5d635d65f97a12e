package com.xyz.event;

/**
 * Hears, on the main thread, how one event ended.
 */
public interface EventListener {

    void onSuccess(String msg);

    void onFail(String msg);
}
