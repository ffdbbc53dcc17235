package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for FirebaseMessagingService (no FCM server here): a message arrives when the caller
 * calls onMessageReceived with a built ak.
 */
public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(ak message) {
    }

    public void onNewToken(String token) {
    }

    public void onDeletedMessages() {
    }
}
