// Stand-in for the Flurry analytics agent: the served one lacks the calls the app makes, and
// this one records and sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
    }

    /**
     * The apiKey is ignored, and no session starts.
     */
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String event) {
    }
}
