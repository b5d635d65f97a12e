package com.example.basemode.model;

/**
 * Wrapper of every /play answer: code 200 is success, data the payload.
 */
public class BaseModel<T> {

    public int code;
    public T data;
}
