package com.xyz.event.exception;

/**
 * Thrown by EventInit.init when the builder lacks what the SDK cannot start without.
 */
public class InitException extends Exception {

    public InitException(String message) {
        super(message);
    }
}
