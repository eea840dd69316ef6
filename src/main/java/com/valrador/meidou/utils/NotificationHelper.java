/*
 * Posts a notification for a room; tapping it opens StartRoomActivity with the room number and
 * "notification" as the start source. The uid is both the PendingIntent request code and the
 * notification id, so a new notification for the same uid replaces the old one. Sound and
 * vibration follow the VIBRATIONSWITCH preference, which defaults to on.
 */
package com.valrador.meidou.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.valrador.meidou.R;
import com.valrador.meidou.av.StartRoomActivity;

public class NotificationHelper {


    public static void showRoomNotification(Context context, String title, String msg, int uid) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent =new Intent(context,StartRoomActivity.class);
        intent.putExtra("roomnum",uid);
        intent.putExtra("start_room_by","notification");
        // FLAG_UPDATE_CURRENT writes the latest extras into an existing PendingIntent with the
        // same request code, so the tap opens the newest room number.
        PendingIntent appIntent =PendingIntent.getActivity(context, uid, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //采用builder构造器
        Notification notification = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(msg)
                .setContentIntent(appIntent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .getNotification();

        boolean vibrationSwitch = SweedeePrefs.getInstance(context).getBoolean("VIBRATIONSWITCH",true);
        if(vibrationSwitch){
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

        }else{
            // With vibration off, no sound or vibration plays; only the default light pattern is
            // used.
            notification.defaults = Notification.DEFAULT_LIGHTS;
        }
        // This assignment replaces the flags set by the builder, leaving auto cancel and show lights.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        // The LED colour and on-time apply only while FLAG_SHOW_LIGHTS stays set.
        notification.ledARGB = Color.BLUE;
        // 闪光周期
        notification.ledOnMS = 5000;
        manager.notify(uid,notification);
    }


}
