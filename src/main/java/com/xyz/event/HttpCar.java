package com.xyz.event;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the http paths the app registered; only those may be requested.
 */
public class HttpCar {

    private final Set<String> paths = Collections.synchronizedSet(new HashSet<>());

    public void register(String... paths) {
        Collections.addAll(this.paths, paths);
    }

    /**
     * True only for a registered path.
     */
    public boolean checkHttpAction(String path) {
        return paths.contains(path);
    }
}
