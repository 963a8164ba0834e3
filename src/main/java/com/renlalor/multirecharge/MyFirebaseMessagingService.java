package com.renlalor.multirecharge;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives the push token and the push messages from Firebase Cloud Messaging.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /** The last token Firebase gave this phone; LoginActivity sends it when regId is not stored. */
    public static String refreshedToken;
}
