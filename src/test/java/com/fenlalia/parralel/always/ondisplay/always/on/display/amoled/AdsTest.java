/*
 * Runs the app's screens under Robolectric to check two ad paths: no ad loaded, and an ad that
 * loads but fails to show. The first test lets the splash's delayed work run, then opens three
 * screens that host a native ad slot. The second plants a fake interstitial in
 * ActivityAdLauncher's static field by reflection and fires its callback by hand.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_CustomizeClocks;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_FirstActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_MemoActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_TextFontsActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.MainActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.ads.ActivityAdLauncher;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** With no ad filled, the splash goes on to the home screen and the native-ad screens show the placeholder. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void everyScreenGoesOnWithoutAnAd() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Advances the main looper by 4.5 s so the splash's posted work runs; this assumes the
        // splash delay is shorter than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(Luko_FirstActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // A second, empty read shows that the splash started exactly one screen.
        assertNull(shadow.getNextStartedActivity());
        assertTrue(splash.isFinishing());
        // Each screen must show the placeholder text and hide the native template view, because no
        // ad fills in this environment.
        for (Class<? extends Activity> cls : new Class[]{Luko_CustomizeClocks.class, Luko_MemoActivity.class, Luko_TextFontsActivity.class}) {
            Activity screen = Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
            // The class name is the failure message, so a failure names the screen that broke.
            assertEquals(cls.getSimpleName(), View.VISIBLE, screen.findViewById(R.id.adPlaceText).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.my_template).getVisibility());
        }
    }

    /** A loaded interstitial that then fails to show still opens the home button's screen. */
    @Test
    public void adThatFailsToShowStillOpensScreen() throws Exception {
        FullScreenContentCallback[] callback = new FullScreenContentCallback[1];
        Field slot = ActivityAdLauncher.class.getDeclaredField("interstitialAd");
        slot.setAccessible(true);
        // The fake's show does nothing and its callback setter captures the callback, so the test
        // decides when the ad ends.
        slot.set(null, new InterstitialAd() {
            public void show(Activity activity) {}
            public void setFullScreenContentCallback(FullScreenContentCallback c) { callback[0] = c; }
        });
        // Clearing first-run stops onCreate from diverting to the guide and finishing before
        // aodButton is set.
        new BlockerPreferences(RuntimeEnvironment.getApplication()).setFirstRun(false);
        Luko_FirstActivity home = Robolectric.buildActivity(Luko_FirstActivity.class).setup().get();
        home.Memo(null);
        // Nothing has started yet, because once the ad is shown the start waits for the ad's
        // callback.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Firing the failure callback has to start the pending screen, which the next line checks
        // is Luko_MemoActivity.
        callback[0].onAdFailedToShowFullScreenContent(new AdError(0, "Not ready."));
        assertEquals(Luko_MemoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
