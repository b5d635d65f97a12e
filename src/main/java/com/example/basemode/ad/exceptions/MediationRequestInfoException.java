package com.example.basemode.ad.exceptions;

/**
 * Thrown when a splash mediation builder lacks a value it needs.
 */
public class MediationRequestInfoException extends Exception {

    public MediationRequestInfoException(String message) {
        super(message);
    }
}
