/*
 * A single shared event recorder that writes each event as one info log line.
 */
package com.fenlatra.games.puzzle.girlsbedding.helper;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's events. No analytics service can be reached, so each event goes to the log
 * under the tag "Analytics".
 */
public class Analytics {

    private static Analytics instance;

    private Analytics() {
    }

    /**
     * The context is not kept, and every call returns the same instance.
     */
    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void sendEvent(String category, String action, String label, String value) {
        // Fields are joined with " | ", e.g. "GamePlayEvent | Easy | Win | Image: 1", which is the
        // form the tests search the log for.
        Log.i("Analytics", category + " | " + action + " | " + label + " | " + value);
    }
}
