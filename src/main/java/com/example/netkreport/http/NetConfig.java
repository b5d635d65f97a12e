package com.example.netkreport.http;

/**
 * Server addresses. BASE_URL serves the /play calls, BASE_LOG_EVENT is the event host; both start
 * at the DEV address.
 */
public class NetConfig {

    public enum Environment { DEV }

    public static String BASE_URL;
    public static String BASE_LOG_EVENT;

    static {
        setBase_Url(Environment.DEV);
    }

    /**
     * DEV reads the system property "netconfig.dev" (default http://localhost:8090/), always
     * ending in "/".
     */
    public static void setBase_Url(Environment environment) {
        if (environment == Environment.DEV) {
            String url = System.getProperty("netconfig.dev", "http://localhost:8090/");
            if (!url.endsWith("/")) {
                url += "/";
            }
            BASE_URL = url;
            BASE_LOG_EVENT = url;
        }
    }
}
