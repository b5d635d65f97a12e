/*
 * Reflection gathers the String constants of BaseEventReportConfig into an ordered set. The
 * register methods pass the event car that whole set, only INSTANT_EVENTS, or the set minus them.
 */
package com.example.netkreport.eventreport;

import com.xyz.event.EventInit;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Registers the event names of BaseEventReportConfig with the event car: the four that
 * ActualTimeEventReportUtils sends go out at once, the rest are delayed.
 */
public class EventReportManager {

    /**
     * These are removed from the delayed set by string equality.
     */
    private static final String[] INSTANT_EVENTS = {
            BaseEventReportConfig.APP_USE_FIRST_ACTIVATION,
            BaseEventReportConfig.APP_USE_RETENTION_ACTIVATION,
            BaseEventReportConfig.APP_USE_COLD_START,
            BaseEventReportConfig.APP_USE_TODAY_PROTECT_ACTIVATION
    };

    private static EventReportManager mInstance;

    private EventReportManager() {
    }

    public static EventReportManager getInstance() {
        if (mInstance == null) {
            synchronized (EventReportManager.class) {
                if (mInstance == null) {
                    mInstance = new EventReportManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Registers every public static final String of BaseEventReportConfig.
     */
    public void registrationEventReport() {
        // Instant and delayed names go out together in a single call here.
        EventInit.getInstance().getEventCar().register(allEvents().toArray(new String[0]));
    }

    public void registrationInstantEventReport() {
        EventInit.getInstance().getEventCar().registerInstant(INSTANT_EVENTS);
    }

    public void registrationDelayEventReport() {
        Set<String> delayEvents = allEvents();
        // A constant whose value equals an instant name is dropped too, whatever its field name.
        delayEvents.removeAll(Arrays.asList(INSTANT_EVENTS));
        EventInit.getInstance().getEventCar().registerDelay(delayEvents.toArray(new String[0]));
    }

    private static Set<String> allEvents() {
        Set<String> events = new LinkedHashSet<>();
        // getFields returns public fields only, inherited ones included. The LinkedHashSet keeps
        // their order and merges equal values.
        for (Field field : BaseEventReportConfig.class.getFields()) {
            int modifiers = field.getModifiers();
            // Instance fields and non-String constants are left out.
            if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers) && field.getType() == String.class) {
                try {
                    events.add((String) field.get(null));
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is skipped, and the others are still registered.
                    e.printStackTrace();
                }
            }
        }
        return events;
    }
}
