package com.renlalor.multirecharge;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives the push token and the push messages from Firebase Cloud Messaging.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /** The last token Firebase gave this phone; LoginActivity sends it when regId is not stored. */
    public static String refreshedToken;

    /** Keeps the new token where LoginActivity reads it: here and in prefs "ah_firebase", key "regId". */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        refreshedToken = token;
        getSharedPreferences("ah_firebase", 0).edit().putString("regId", token).apply();
    }
}
