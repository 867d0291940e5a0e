/*
 * Tests Luko_GetNotiService through its Robolectric shadow, which holds the active notifications
 * the service sees. setUp resets static state, makes AsyncTask work run inline on the calling
 * thread, installs the package that post uses and creates the service. Notifications reach the
 * overlay list through onNotificationPosted. Commands reach the service as broadcasts, which are
 * delivered once the main looper idles.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_OnLockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.OverlayFragment;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services.Luko_GetNotiService;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.AppInfo;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Luko_GetNotiService collects active notifications for the overlay and takes commands by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {
    Application app;
    Luko_GetNotiService service;
    ShadowNotificationListenerService shadow;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These statics are reset so that state left by another test cannot change the result.
        OverlayFragment.instance = null;
        Luko_GetNotiService.isLoading = true;
        // AsyncTask work runs inline on the calling thread, so its results exist as soon as the
        // call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.chat";
        // Installed so that lookups of the posting package succeed.
        shadowOf(app.getPackageManager()).installPackage(info);
        service = Robolectric.buildService(Luko_GetNotiService.class).create().get();
        shadow = shadowOf(service);
    }

    String post(int id) {
        // Returns the key the shadow assigns, which clearnoti uses to pick one notification; the
        // ticker and content text are the values the overlay item shows.
        return shadow.addActiveNotification("com.example.chat", id, new Notification.Builder(app, "c")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setTicker("Anna").setContentText("Hello").build());
    }

    void command(String command, String key) {
        // The key travels in the idNotyRemove extra; idling the main looper delivers the
        // broadcast.
        app.sendBroadcast(new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE").putExtra("command", command).putExtra("idNotyRemove", key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postedNotificationReachesOverlay() {
        // Creating the service in setUp sets the static instance.
        assertSame(service, Luko_GetNotiService.instance);
        // Notifications are turned on in preferences before the overlay is built.
        new BlockerPreferences(app).setNotificationsEnabled(true);
        Luko_OnLockActivity overlay = Robolectric.buildActivity(Luko_OnLockActivity.class, new Intent(app, Luko_OnLockActivity.class)).setup().get();
        post(1);
        StatusBarNotification sbn = service.getActiveNotifications()[0];
        service.onNotificationPosted(sbn);
        // Two seconds of looper time let delayed list updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView grid = overlay.findViewById(R.id.grv_noti);
        assertEquals(1, grid.getAdapter().getCount());
        AppInfo item = (AppInfo) grid.getAdapter().getItem(0);
        assertEquals("com.example.chat", item.getPackageName());
        // The item takes its label from the ticker and its app name from the content text.
        assertEquals("Anna", item.getLabel());
        assertEquals("Hello", item.getAppName());
        assertNotNull(item.getIcon());
    }

    @Test
    public void clearCommandsCancelNotifications() {
        String first = post(1);
        post(2);
        post(3);
        // list removes nothing: all three notifications stay active.
        command("list", null);
        assertEquals(3, service.getActiveNotifications().length);
        // clearnoti cancels only the notification with the given key.
        command("clearnoti", first);
        assertEquals(2, service.getActiveNotifications().length);
        assertNotEquals(first, service.getActiveNotifications()[0].getKey());
        // clearallnoti cancels the rest.
        command("clearallnoti", null);
        assertEquals(0, service.getActiveNotifications().length);
    }
}
