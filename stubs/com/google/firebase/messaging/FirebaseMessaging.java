package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.g.i;

import java.util.UUID;

/**
 * Stand-in for FirebaseMessaging (no Firebase or FCM server here). The token is made once per
 * process; topic tasks succeed for a valid FCM topic name; sending only writes to the log.
 */
public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String TOKEN = "fcm-" + UUID.randomUUID().toString().replace("-", "");

    /** getInstance */
    public static FirebaseMessaging a() {
        return INSTANCE;
    }

    /** getToken */
    public i<String> c() {
        return new i<>(true, TOKEN);
    }

    /** subscribeToTopic */
    public i<Void> a(String topic) {
        boolean ok = validTopic(topic);
        Log.d(TAG, "subscribe " + topic + (ok ? "" : " (invalid topic)"));
        return new i<>(ok, null);
    }

    /** unsubscribeFromTopic */
    public i<Void> b(String topic) {
        boolean ok = validTopic(topic);
        Log.d(TAG, "unsubscribe " + topic + (ok ? "" : " (invalid topic)"));
        return new i<>(ok, null);
    }

    /** send: an upstream message, written to the log. */
    public void a(ak message) {
        Log.d(TAG, "send to " + message.a() + " id " + message.id() + " data " + message.c());
    }

    private static boolean validTopic(String topic) {
        return topic != null && topic.matches("[a-zA-Z0-9_.~%-]{1,900}");
    }
}
