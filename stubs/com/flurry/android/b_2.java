package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for Flurry analytics (no Flurry or its server here). The builder starts a session and
 * calls the listener; every logging call writes the event and its parameters (sorted) to the log.
 */
public class b_2 {
    private static final String TAG = "Flurry";
    static String sessionId;

    private static void log(String msg) {
        Log.i(TAG, msg);
    }

    /** logEvent */
    public static void a(String event, Map<String, String> params) {
        log("logEvent " + event + " " + new TreeMap<>(params));
    }

    /** logEvent, timed */
    public static void a(String event, Map<String, String> params, boolean timed) {
        log("logEvent " + event + " " + new TreeMap<>(params) + " timed=" + timed);
    }

    /** endTimedEvent */
    public static void b(String event, Map<String, String> params) {
        log("endTimedEvent " + event + " " + new TreeMap<>(params));
    }

    /** setAge */
    public static void a(int age) {
        log("setAge " + age);
    }

    /** setGender */
    public static void a(byte gender) {
        log("setGender " + gender);
    }

    /** setUserId */
    public static void a(String userId) {
        log("setUserId " + userId);
    }

    /** onError */
    public static void a(String name, String message, String errorClass) {
        log("onError " + name + " message=" + message + " class=" + errorClass);
    }

    /** logPayment */
    public static void a(String productName, String productId, int quantity, double price,
                         String currency, String transactionId, Map<String, String> params) {
        log("logPayment " + productName + " id=" + productId + " quantity=" + quantity + " price=" + price
                + " currency=" + currency + " transaction=" + transactionId + " " + new TreeMap<>(params));
    }

    /** Session builder. */
    public static class a_2 {
        private c listener;
        private boolean crashReporting, logEnabled, continueSession;
        private int logLevel;
        private f performance;

        public a_2 a(c l) { listener = l; return this; } // listener
        public a_2 c(boolean v) { crashReporting = v; return this; } // capture crashes
        public a_2 a(boolean v) { logEnabled = v; return this; } // log enabled
        public a_2 b(boolean v) { continueSession = v; return this; } // continue session in background
        public a_2 a(int level) { logLevel = level; return this; } // log level
        public a_2 b(f metrics) { performance = metrics; return this; } // performance metrics

        /** build and start the session */
        public void a(Context context, String apiKey) {
            sessionId = UUID.randomUUID().toString();
            log("start apiKey=" + apiKey + " session=" + sessionId + " crash=" + crashReporting + " log="
                    + logEnabled + " continue=" + continueSession + " level=" + logLevel + " metrics=" + performance);
            if (listener != null) {
                listener.a();
            }
        }
    }
}
