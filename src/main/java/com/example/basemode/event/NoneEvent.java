package com.example.basemode.event;

/**
 * Event with no fields, so that every BaseActivity has a subscriber method for EventBus.
 */
public class NoneEvent {
}
