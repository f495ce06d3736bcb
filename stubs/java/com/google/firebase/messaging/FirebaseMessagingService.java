/*
 * Stand-in for Firebase Cloud Messaging's service (push messaging is not rebuilt here: the served
 * firebase-messaging needs a configured FirebaseApp and Play services). A plain Service: the host
 * hands a received message to onMessageReceived and a new token to onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
