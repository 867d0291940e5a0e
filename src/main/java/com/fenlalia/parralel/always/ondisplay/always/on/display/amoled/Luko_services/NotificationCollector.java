/*
 * Turns one StatusBarNotification into an AppInfo holding its ticker text, body text, an icon
 * bitmap and the package name, and inserts it at the front of a list the caller owns. collect
 * gathers the fields and addItem does the insert, so collect must set items before addItem runs.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.AppInfo;

import java.util.ArrayList;

public class NotificationCollector {
    public ArrayList<AppInfo> items;

    public void collect(Context context, StatusBarNotification statusBarNotification, ArrayList<AppInfo> arrayList) {
        Log.i("iaminn", "notiiiiiii  Receiver = m8704a");
        this.items = arrayList;
        String packageName = statusBarNotification.getPackageName();
        Log.i("iaminn", "notiiiiiii  Receiver = statusBarNotification = " + packageName);
        String text = "";
        String title = "";
        if (statusBarNotification.getNotification().tickerText != null) {
            title = statusBarNotification.getNotification().tickerText.toString();
            Log.i("iaminn", "notiiiiiii  Name = " + title);
        }
        Context packageContext = null;
        try {
            // The posting package's context is needed because the small icon id refers to that
            // package's resources.
            packageContext = context.createPackageContext(statusBarNotification.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Drawable icon = packageContext.getResources().getDrawable(statusBarNotification.getNotification().icon);
        Bitmap bitmap = null;
        // The large icon wins; otherwise the small icon is used, and if drawing it fails, for
        // example when it has no intrinsic size, bitmap stays null.
        if (statusBarNotification.getNotification().largeIcon != null) {
            bitmap = statusBarNotification.getNotification().largeIcon;
        } else {
            try {
                if (icon instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) icon).getBitmap();
                } else {
                    // Render non-bitmap drawables onto a new bitmap
                    Bitmap drawn = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(drawn);
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                    bitmap = drawn;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // When the android.text extra is missing, toString on null throws and is caught, so
            // text stays empty.
            if (statusBarNotification.getNotification().extras.get("android.text").toString() != null) {
                text = statusBarNotification.getNotification().extras.get("android.text").toString();
                Log.i("iaminn", "New Notification str4 = " + text);
            }
        } catch (Exception e) {
            Log.i("iaminn", "New Notification ERROR = " + e);
        }
        // The title goes to the label and the body text to the appName field.
        addItem(context, title, text, bitmap, packageName);
    }

    public void addItem(Context context, String label, String appName, Bitmap bitmap, String packageName) {
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(packageName);
        appInfo.setLabel(label);
        appInfo.setAppName(appName);
        appInfo.setIcon(bitmap);
        // Inserting at index 0 reverses the order: collecting A then B gives [B, A].
        this.items.add(0, appInfo);
    }
}
