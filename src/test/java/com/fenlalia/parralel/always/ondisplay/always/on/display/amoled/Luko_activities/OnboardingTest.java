/*
 * Drives the onboarding screens under Robolectric and checks where each one leads. Each test
 * builds a fresh activity, acts on its views or the back key, then reads the next started intent
 * from the activity's shadow and checks whether the activity is finishing. Delays are simulated by
 * advancing the paused main looper with idle. Scroll changes are delivered by hand through
 * scrolled, because no frames run. Some tests depend on state kept between activity instances
 * within the test, such as accepted consent or the first-run flag in BlockerPreferences, so the
 * order of steps inside a test matters.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services.Luko_GetNotiService;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.*;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Terms consent, splash, first-run guide and notification access screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * The test application, used to build preferences and to grant or deny permissions through its
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task that falls due,
        // so delayed navigation can be checked without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** What the window does on its next frame after a scroll (no frames are drawn without a surface). */
    private static void scrolled(View v) {
        // The method is not public API, so it is called by reflection; this fires the scroll
        // listeners registered on the view tree.
        ReflectionHelpers.callInstanceMethod(v.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    private UserConsentActivity consent() {
        // setup runs create, start and resume, so the returned activity is already showing its
        // layout.
        return Robolectric.buildActivity(UserConsentActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @Test
    public void consentNeedsTheTermsReadToTheEnd() throws Exception {
        UserConsentActivity a = consent();
        TextView info = a.findViewById(R.id.tv_info);
        // Polls at most 250 times until the terms text appears: each pass sleeps 20 ms of real
        // time so work on other threads can progress, then idles 20 ms so anything posted back to
        // the main looper runs.
        for (int i = 0; i < 250 && info.getText().length() == 0; i++) { Thread.sleep(20); idle(20); }
        // One more idle, so anything posted right after the text appears also runs.
        idle(20);
        assertTrue(info.getText().toString().startsWith("Terms and Privacy"));
        // Before the box is ticked, start only shows a toast and opens nothing.
        a.findViewById(R.id.btn_start).performClick();
        assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        ScrollView scroll = a.findViewById(R.id.scrollEnd);
        CheckBox box = a.findViewById(R.id.checkbox);
        // A small scroll of 10 px must leave the box unticked.
        scroll.scrollTo(0, 10);
        scrolled(scroll);
        assertFalse(box.isChecked());
        // ScrollView clamps this offset to its maximum, which puts the view at the end of the
        // terms; only reaching the end ticks the box.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
        scrolled(scroll);
        assertTrue(box.isChecked());
        a.findViewById(R.id.btn_start).performClick();
        // Once the box is ticked, start opens MainActivity and finishes the consent screen.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void consentIsAskedUntilAcceptedThenSkipped() {
        UserConsentActivity a = consent();
        CheckBox box = a.findViewById(R.id.checkbox);
        // Two clicks tick and then untick the box, so start must still not navigate.
        box.performClick();
        box.performClick();
        a.findViewById(R.id.btn_start).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // A new instance still asks for consent; ticking the box and pressing start there records
        // acceptance.
        UserConsentActivity again = consent();
        ((CheckBox) again.findViewById(R.id.checkbox)).performClick();
        again.findViewById(R.id.btn_start).performClick();
        UserConsentActivity later = consent();
        // After acceptance, a new instance never shows its start button and forwards straight to
        // MainActivity.
        assertNull(later.findViewById(R.id.btn_start));
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void policyLinkOpensBrowserOnlyOnline() {
        UserConsentActivity a = consent();
        ViewGroup root = (ViewGroup) a.findViewById(R.id.checkbox).getParent();
        // The policy link is found by position, as the sibling that comes right after the checkbox
        // in the same parent.
        View link = root.getChildAt(root.indexOfChild(a.findViewById(R.id.checkbox)) + 1);
        link.performClick();
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://policy-host.example/privacypolicy.html", browser.getDataString());
        // With no active network the app treats the device as offline, so the second click only
        // shows a toast.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        link.performClick();
        assertEquals("No internet available !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void splashOpensHomeAfterDelay() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing has started at 4400 ms; 100 ms later, at 4500 ms, the splash has opened
        // Luko_FirstActivity.
        idle(4400);
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(100);
        assertEquals(Luko_FirstActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void splashBackCancelsNavigation() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        // Back at 1000 ms cancels the pending navigation, so nothing starts even at 6000 ms.
        a.onBackPressed();
        idle(5000);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void guideIsShownOnce() {
        // The first-run flag is set so that the guide shows its pages.
        new BlockerPreferences(app).setFirstRun(true);
        Luko_GuideActivity a = Robolectric.buildActivity(Luko_GuideActivity.class).setup().get();
        // The pager and the indicator both hold seven entries, one dot per page.
        assertEquals(7, ((ViewPager) a.findViewById(R.id.container)).getAdapter().getCount());
        assertEquals(7, ((ViewGroup) a.findViewById(R.id.indicator)).getChildCount());
        a.onBackPressed();
        assertEquals(Luko_FirstActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // A second launch skips the pages and forwards at once, so the guide shows only once.
        Luko_GuideActivity second = Robolectric.buildActivity(Luko_GuideActivity.class).setup().get();
        assertEquals(Luko_FirstActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void guidePagesEndWithPhonePermissionLeadingHome() {
        new BlockerPreferences(app).setFirstRun(true);
        // Phone state is denied so that the allow button on the last page asks for it instead of
        // moving on.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Luko_GuideActivity a = Robolectric.buildActivity(Luko_GuideActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.container);
        // The set keeps insertion order and drops repeats, so the pages the pager keeps alive next
        // to the current one are recorded only once, in the order they were first seen.
        Set<Class<?>> pages = new LinkedHashSet<>();
        // Collects the fragments present on each page before moving to the next; idle(0) runs any
        // fragment work the pager has posted.
        for (int i = 1; i < 7; i++) {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) pages.add(f.getClass());
            pager.setCurrentItem(i, false);
            idle(0);
        }
        // Picks up the fragments that belong to the final page.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) pages.add(f.getClass());
        assertEquals(Arrays.asList(NotiPermissionFragment.class, Step1Fragment.class, Step2Fragment.class, Step3Fragment.class,
                Step4Fragment.class, Step6Fragment.class, PhoneStatePermissionFragment.class), new ArrayList<>(pages));
        // With phone state denied, allow requests it with request code 120.
        a.findViewById(R.id.btn_allow).performClick();
        assertEquals(120, shadowOf(a).getLastRequestedPermission().requestCode);
        // Clears the intents recorded so far, so the next check sees only what allow starts.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Once phone state is granted, allow goes to Luko_FirstActivity instead of asking again.
        a.findViewById(R.id.btn_allow).performClick();
        assertEquals(Luko_FirstActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void notificationAccessScreenWaitsForListener() {
        // The controller is kept so that lifecycle calls can be driven later in the test.
        ActivityController<Luko_PermissionActivity> c = Robolectric.buildActivity(Luko_PermissionActivity.class).setup();
        Button button = c.get().findViewById(R.id.btn_Notifi);
        button.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(c.get()).getNextStartedActivity().getAction());
        // Luko_GetNotiService is reported as running, which is how the screen learns that access
        // was given.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, Luko_GetNotiService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        // Pausing and then resuming stands for returning from settings; on resume the screen
        // rechecks, relabels the button and moves on.
        c.pause().resume();
        assertEquals("Noti Permission Granted", button.getText().toString());
        assertEquals(Luko_FirstActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }
}
