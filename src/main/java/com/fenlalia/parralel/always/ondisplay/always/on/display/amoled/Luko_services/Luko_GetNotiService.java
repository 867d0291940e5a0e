/*
 * Listens to the system's notification stream and relays each change as a local broadcast with the
 * command list, which its own CommandReceiver picks up along with clear commands that cancel one
 * or all notifications. The ENABLE_NOTI flag in the GLANCE_PLUS preferences is true while the
 * service lives and false after it is destroyed. LoadNotificationsTask reads the active
 * notifications on a worker thread into the shared notifications list through
 * NotificationCollector, then hands that list to OverlayFragment on the main thread.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.OverlayFragment;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.AppInfo;

import java.util.ArrayList;

public class Luko_GetNotiService extends NotificationListenerService {

    /**
     * Set in onCreate so other code can reach the running listener.
     */
    public static Luko_GetNotiService instance;
    public ArrayList<AppInfo> notifications;
    private CommandReceiver commandReceiver;
    private SharedPreferences prefs;
    /**
     * False from onPreExecute until onPostExecute, so true means no load is running.
     */
    public static boolean isLoading = true;


    private void setNotiEnabled(boolean enabled) {
        prefs = getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("ENABLE_NOTI", enabled);
        // commit writes synchronously, so the flag is stored before onCreate or onDestroy
        // continues.
        edit.commit();
    }


    public void onCreate() {

        commandReceiver = new CommandReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        Log.i("iaminq", "New Notification Service ");
        instance = this;
        // From API 33 the receiver is registered as not exported; earlier, senders must hold this
        // app's NOTIFICATION_COMMAND permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commandReceiver, intentFilter, getPackageName() + ".permission.NOTIFICATION_COMMAND", null);
        }
        setNotiEnabled(true);

        super.onCreate();
    }


    public void onDestroy() {

        unregisterReceiver(commandReceiver);
        setNotiEnabled(false);
        super.onDestroy();
    }

    /**
     * Posting and removal both send the same list command instead of handling the notification
     * here.
     */
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", "list");
        sendBroadcast(intent);
        super.onNotificationPosted(statusBarNotification);
    }

    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
        Log.i("iaminq", "onNotification Ranked Update" + rankingMap);

    }


    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", "list");
        sendBroadcast(intent);
        super.onNotificationRemoved(statusBarNotification);
    }

    public class LoadNotificationsTask extends AsyncTask<Void, Void, Void> {
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.i("iaminnp", "notiiiiiii ONPOSTEXEcute");
            isLoading = true;

           // Skipped when no OverlayFragment exists, and errors from the display call are dropped.
           if ( OverlayFragment.getInstance()!=null){
               try {
                   OverlayFragment.getInstance().showNotifications(notifications);

               } catch (Exception e) {


               }
           }

        }

        public void onPreExecute() {
            isLoading = false;
            super.onPreExecute();
            Log.i("iaminnp", "notiiiiiii onPreExecute()");
        }

        public Void doInBackground(Void... params) {
            NotificationCollector NotificationCollector = new NotificationCollector();

            Log.i("iaminnp", "notiiiiiii doInBackGround");
            // A fresh list is assigned before reading, so onPostExecute receives only this run's
            // items; an exception stops the loop and keeps what was collected so far.
            notifications = new ArrayList<>();
            try {
                for (StatusBarNotification statusBarNotification : getActiveNotifications()) {
                    NotificationCollector.collect(Luko_GetNotiService.this, statusBarNotification, notifications);
                }
            } catch (Exception e) {


            }
            return null;
        }
    }

    class CommandReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getStringExtra("command") == null) {
                    Log.i("iaminq", "New Notification Service command = null ");
                } else if (intent.getStringExtra("command").equalsIgnoreCase("clearnoti")) {
                    // On API 21 and later idNotyRemove is the notification key; earlier it is
                    // parsed as an int id together with the packagerNoti package, and a bad number
                    // ends in the catch.
                    String packageName = intent.getStringExtra("packagerNoti");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Luko_GetNotiService.this.cancelNotification(intent.getStringExtra("idNotyRemove"));
                        Log.i("iaminq", "New Notification Service packNoty =  " + packageName);
                    } else {
                        Luko_GetNotiService.this.cancelNotification(packageName, null, Integer.parseInt(intent.getStringExtra("idNotyRemove")));
                    }
                } else if (intent.getStringExtra("command").equalsIgnoreCase("list")) {
                    // The list command only logs here.
                    Log.i("iaminn", "New Notification Service packNoty = GetObjectNotiAsyn()");
                } else if (intent.getStringExtra("command").equalsIgnoreCase("clearallnoti")) {
                    cancelAllNotifications();
                }
            } catch (Exception e) {
                Log.i("iaminq", "New Notification Service packNoty = ERRORRRR");
            }
        }
    }

}
