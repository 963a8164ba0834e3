package com.renlalor.multirecharge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the push token and the push messages from Firebase Cloud Messaging.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /** The last token Firebase gave this phone; LoginActivity sends it when regId is not stored. */
    public static String refreshedToken;

    /**
     * Keeps the new token where LoginActivity reads it: here and in prefs "ah_firebase", key "regId".
     * Then tells SplashScreen's receiver by the "registrationComplete" broadcast.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        refreshedToken = token;
        getSharedPreferences("ah_firebase", 0).edit().putString("regId", token).apply();
        sendBroadcast(new Intent("registrationComplete").setPackage(getPackageName()));
    }

    /**
     * Stores the push (title and message from its notification, else from its data) for
     * FCMmessageActivity, and posts a notification that opens that screen.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
        }

        FcmMessageDataSource dataSource = new FcmMessageDataSource(this);
        dataSource.open();
        dataSource.save(AppUtils.getCurrentDate(), message, remoteMessage.getFrom(), title);
        dataSource.close();

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("messages", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, "messages");
        }
        Intent intent = new Intent(this, FCMmessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.alert)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
