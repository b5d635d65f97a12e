package com.xyz.event;

/**
 * Called by EventInit.init, once RequestInfo is ready, to register http paths and event names.
 */
public interface InitListener {

    void register();
}
