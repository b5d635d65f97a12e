package com.example.netkreport.http;

/**
 * Receives the result of one request: the data with success true, or null with success false.
 * type is the caller's request code, handed back unchanged.
 */
public interface HttpRxListener<T> {

    void httpResponse(T data, boolean success, int type);
}
