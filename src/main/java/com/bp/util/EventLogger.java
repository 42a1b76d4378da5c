package com.bp.util;

/** Analytics events; written to the log. */
public class EventLogger {
    public static void log(String category, String action, String label, long value) {
        Logger.info("event " + category + "/" + action + "/" + label + "/" + value);
    }

    public static void logEvent(String category, String action, String label, long value) {
        log(category, action, label, value);
    }
}
