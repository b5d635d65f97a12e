/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.basemode.event;

public class PushEvent {
}
