/*
 * Receives Firebase Cloud Messaging pushes, turns each one into a system notification that opens
 * ViewJobActivity for the job named in the payload, and forwards refreshed push tokens to the
 * backend. onMessageReceived reads jobId, userType and title from the data map and takes the body
 * from the notification payload, or from the data map when that is empty. It passes these to
 * sendNotification, which picks the screen arguments, wraps the launch intent in a one-shot
 * PendingIntent, creates the channel on Android O and later, and posts the notification.
 * onNewToken sends the token through NetworkManager only when DataManager holds an API token.
 */
package com.jalsavex.securityonstandby.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.SOSApplication;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.common.CommonResponse;
import com.jalsavex.securityonstandby.ui.jobs.staff.view.ViewJobActivity;

import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SOSFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Log tag shared by every log call in this service.
     */
    public static String TAG = "SOSNotificationService";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Any exception while reading the payload or posting the notification is caught and
        // printed, so a malformed message yields no notification but does not crash the service.
        try {
            Log.d(TAG, "From: " + remoteMessage.getFrom());

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());

                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    String key     = entry.getKey();
                    String value   = entry.getValue();
                    Log.d(TAG, "key, " + key + " value " + value);
                }

            }

            // Check if message contains a notification payload.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification());



            // A missing key gives null. A null jobId falls back to request code 0 below, and a
            // null or empty title is replaced by a string resource in sendNotification.
            String jobId = remoteMessage.getData().get("jobId");
            String userType=remoteMessage.getData().get("userType");
            String title=remoteMessage.getData().get("title");
            String body = null;
            if (remoteMessage.getNotification() != null)
                body = remoteMessage.getNotification().getBody();

            // The data "body" is used when there is no notification payload, or when its body is
            // null or empty.
            if (TextUtils.isEmpty(body))
            {
                body = remoteMessage.getData().get("body");
            }

            sendNotification(title, body, jobId,userType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called with a new registration token; the token is forwarded to the server right away.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token received");
        sendRegistrationToServer(token);
    }



    private void sendRegistrationToServer(String token) {
        // Sent only for a logged-in user; the reply is not needed.
        DataManager dataManager = ((SOSApplication) getApplication()).getDataManager();
        if (!TextUtils.isEmpty(dataManager.getApiToken())) {
            // Sends the stored API token and key, the platform "android" and the new push token.
            // Both callbacks only log, so a failed send is not retried here.
            NetworkManager.getRetrofit().saveToken(dataManager.getApiToken(), dataManager.getApiKey(), "android", token)
                    .enqueue(new Callback<CommonResponse>() {
                        @Override
                        public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                            Log.d(TAG, "Token sent");
                        }

                        @Override
                        public void onFailure(Call<CommonResponse> call, Throwable t) {
                            Log.d(TAG, "Token not sent");
                        }
                    });
        }
    }


    /**
     * Chooses the ViewJobActivity arguments from userType and title. For "client" it passes false
     * and "other". Otherwise it passes true, with "other" only when the title is exactly "Job
     * Accepted" and "open" for any other title, including null. For example, "Job Accepted" gives
     * "other" and "New Job" gives "open".
     */
    private void sendNotification(String title, String messageBody, String jobId,String userType) {

        Intent intent;
        // The comparison is case-sensitive, so "Client" takes the non-client branch.
        if(!TextUtils.isEmpty(userType) && userType.equals("client")){
            intent = ViewJobActivity.newInstance(this, jobId, false,"other");
            if (TextUtils.isEmpty(title))
                title = getString(R.string.notif_client_job_title);
        }
        else {
            if(title!=null) {
                intent = ViewJobActivity.newInstance(this, jobId, true, title.equals("Job Accepted") ? "other" : "open");
            }
            else{
                intent = ViewJobActivity.newInstance(this, jobId, true, "open");
            }
            if (TextUtils.isEmpty(title))
                title = getString(R.string.notif_job_title);
        }
        // With CLEAR_TOP, if ViewJobActivity is already in the task, the activities above it are
        // closed instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each job gets its own request code, so a later notification does not reuse an earlier
        // job's PendingIntent. FLAG_ONE_SHOT lets the PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, jobId == null ? 0 : jobId.hashCode(), intent,
                PendingIntent.FLAG_ONE_SHOT);

        // This id must be the same one used for the channel created below, or the notification has
        // no channel on Android O and later.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not replace that channel's settings,
            // so it is harmless to call this for every notification.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "SOS Job channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        Random random = new Random();
        // nextInt(8999) returns 0 to 8998, so the id falls between 1000 and 9998. Separate
        // notifications therefore usually stay side by side, but two that draw the same id replace
        // one another.
        int notificationId = random.nextInt(9999 - 1000) + 1000;


        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
