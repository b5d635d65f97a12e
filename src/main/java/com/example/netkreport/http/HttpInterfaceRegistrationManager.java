/*
 * A stateless single instance. registrationHttpInterface hands the event SDK's http car a fixed
 * list of six paths in one call.
 */
package com.example.netkreport.http;

import com.xyz.event.EventInit;

/**
 * Registers the /play paths of BaseApi with the http car, so that checkHttpAction lets them pass.
 */
public class HttpInterfaceRegistrationManager {

    private static HttpInterfaceRegistrationManager mInstance;

    private HttpInterfaceRegistrationManager() {
    }

    /**
     * Created on first use under a class lock.
     */
    public static HttpInterfaceRegistrationManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpInterfaceRegistrationManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpInterfaceRegistrationManager();
                }
            }
        }
        return mInstance;
    }

    public void registrationHttpInterface() {
        // A path that is not in this list is not registered.
        EventInit.getInstance().getHttpCar().register(
                "/play/login",
                "/play/userInfo",
                "/play/update/config",
                "/play/invitation/config",
                "/play/hb/pushMsgs",
                "/play/hb/sentimentClick");
    }
}
