/*
 * Stand-in for Firebase Analytics, which needs Google's services: it keeps and logs the events it
 * is given, so they can be read back on this machine.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private final List<String> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Keeps any name; Firebase drops events with invalid names.
     */
    public synchronized void logEvent(String name, Bundle parameters) {
        String event = parameters == null ? name : name + " " + parameters;
        events.add(event);
        Log.i("Analytics", event);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }

    public static class Param {
        public static final String SCREEN_NAME = "screen_name";
    }
}
