/*
 * Holds a login code string and an int status, both public and set together.
 */
package com.example.basemode.event;

public class LoginEvent {

    public int status = 0;
    public String code;

    public LoginEvent(String code, int status) {
        this.status = status;
        this.code = code;
    }
}
