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
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: with no ad filled, the splash goes on to the home screen and the native-ad screens show the placeholder. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void everyScreenGoesOnWithoutAnAd() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(Luko_FirstActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(splash.isFinishing());
        for (Class<? extends Activity> cls : new Class[]{Luko_CustomizeClocks.class, Luko_MemoActivity.class, Luko_TextFontsActivity.class}) {
            Activity screen = Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
            assertEquals(cls.getSimpleName(), View.VISIBLE, screen.findViewById(R.id.adPlaceText).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.my_template).getVisibility());
        }
    }
}
