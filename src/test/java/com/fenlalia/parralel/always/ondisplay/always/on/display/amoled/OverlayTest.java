/*
 * Each test stores BlockerPreferences, opens Luko_OnLockActivity, which places the OverlayFragment
 * under the tag "overlay", and then checks its views, its wake lock, the broadcasts it sends or
 * whether it finishes. Most settings are stored before open(). The single-tap setting is changed
 * on an open overlay and still takes effect. setUp clears the static instances of the fragment,
 * activity and notification service, which outlive a test in the same JVM, so no test sees
 * another's objects. The broadcast helper idles the main looper so receivers have run before
 * anything is asserted.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_OnLockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.OverlayFragment;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.ClockStyleHolder;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.Luko_CustomDigitalClock;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services.Luko_GetNotiService;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The lock-screen overlay (OverlayFragment) and the sidebar overlay (SideBarClockFragment). */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    Application app;
    BlockerPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new BlockerPreferences(app);
        OverlayFragment.instance = null;
        Luko_OnLockActivity.instance = null;
        Luko_GetNotiService.instance = null;
        Luko_GetNotiService.isLoading = true;
    }

    ActivityController<Luko_OnLockActivity> open() {
        // setup() takes the activity through create, start, resume and visible, so the fragment
        // and its views exist when this returns; the intent names the activity explicitly.
        return Robolectric.buildActivity(Luko_OnLockActivity.class, new Intent(app, Luko_OnLockActivity.class)).setup();
    }

    <T extends View> T find(ActivityController<Luko_OnLockActivity> c, int id) {
        // The result is cast to whatever type the caller assigns, so a mismatched view type fails
        // with ClassCastException at the caller.
        return c.get().findViewById(id);
    }

    void battery(int level) {
        // Only EXTRA_LEVEL is set, with no scale or plug state; idling the main looper then
        // delivers the broadcast to the registered receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void touch(View v, long down, long at, int action) {
        // A single-pointer event at (50, 50) with no meta state; a DOWN and an UP whose times
        // differ by 50 ms make a short tap.
        v.dispatchTouchEvent(MotionEvent.obtain(down, at, action, 50, 50, 0));
    }

    @Test
    public void overlayShowsStoredClockDateBatteryAndMemo() {
        // Style 2 yields a Luko_CustomDigitalClock as the first child of linear_clock, drawn in
        // the stored red.
        prefs.setClockStyle(2);
        prefs.setClockColor(Color.RED);
        prefs.setMemoEnabled(true);
        prefs.setMemoText("Buy milk");
        ActivityController<Luko_OnLockActivity> c = open();
        assertTrue(c.get().getFragmentManager().findFragmentByTag("overlay") instanceof OverlayFragment);
        View clock = ((LinearLayout) find(c, R.id.linear_clock)).getChildAt(0);
        assertTrue(clock instanceof Luko_CustomDigitalClock);
        assertEquals(Color.RED, ((TextView) clock).getCurrentTextColor());
        // The clock text must be two digits, a colon and two digits, such as 09:05.
        assertTrue(((TextView) clock).getText().toString().matches("\\d\\d:\\d\\d"));
        Date now = new Date();
        // The date line is the short weekday and then the two-digit day with the full month name,
        // joined by a bare comma with no space, in the default locale.
        assertEquals(new SimpleDateFormat("EE").format(now) + "," + new SimpleDateFormat("dd MMMM").format(now),
                ((TextView) find(c, R.id.tv_date)).getText().toString());
        assertEquals("Buy milk", ((TextView) find(c, R.id.txt_memo)).getText().toString());
        // A level of 80 must show as 80% and also be written back to the preferences.
        battery(80);
        assertEquals("80%", ((TextView) find(c, R.id.txt_battery)).getText().toString());
        assertEquals(View.VISIBLE, find(c, R.id.rel_batteryo).getVisibility());
        assertEquals(80, prefs.getBatteryLevel());
    }

    /** Per style: clock orientation (-1: digital), date/battery, backdrop, calendar, clock visibility; memo off shows "". */
    @Test
    public void styleChoiceSetsVisibleParts() {
        prefs.setMemoEnabled(false);
        prefs.setMemoText("hidden");
        // Style 0 gives a vertical clock alone; style 1 the same kind of clock laid out
        // horizontally plus date and battery; style 3 a digital clock over the backdrop; style 99
        // hides the clock layout and shows the calendar instead.
        int[][] expect = {
                {0, LinearLayout.VERTICAL, View.GONE, View.GONE, View.GONE, View.VISIBLE},
                {1, LinearLayout.HORIZONTAL, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE},
                {3, -1, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE},
                {99, -1, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE}};
        for (int[] e : expect) {
            prefs.setClockStyle(e[0]);
            ActivityController<Luko_OnLockActivity> c = open();
            View clock = ((LinearLayout) find(c, R.id.linear_clock)).getChildAt(0);
            // A non-negative orientation also requires an HourMinuteClock, since the cast throws
            // for any other view.
            if (e[1] >= 0) assertEquals(e[1], ((ClockStyleHolder.HourMinuteClock) clock).getOrientation());
            else assertTrue(clock instanceof Luko_CustomDigitalClock);
            // Column 2 governs both the date and the battery box.
            assertEquals("style " + e[0], e[2], find(c, R.id.tv_date).getVisibility());
            assertEquals(e[2], find(c, R.id.rel_batteryo).getVisibility());
            assertEquals(e[3], find(c, R.id.iv_digi_back).getVisibility());
            assertEquals(e[4], find(c, R.id.calendarView).getVisibility());
            assertEquals(e[5], find(c, R.id.clock_layout).getVisibility());
            // With the memo disabled, the memo view is empty even though the text "hidden" is
            // stored.
            assertEquals("", ((TextView) find(c, R.id.txt_memo)).getText().toString());
            // Each round opens a fresh activity, so the previous one is destroyed first and only
            // one overlay is alive at a time.
            c.destroy();
        }
    }

    /** The battery toggle (getShowBattery) off hides the overlay's battery; fails until updateClockVisibility keeps it. */
    @Test
    public void batteryToggleOffHidesBattery() {
        // Style 2 shows the battery when the toggle is untouched, as the first test checks, so
        // GONE here comes from the toggle alone.
        prefs.setClockStyle(2);
        prefs.setShowBattery(false);
        assertEquals(View.GONE, find(open(), R.id.rel_batteryo).getVisibility());
    }

    @Test
    public void closesOnVolumeDownAndEnabledGesture() {
        ActivityController<Luko_OnLockActivity> c = open();
        View root = ((OverlayFragment) c.get().getFragmentManager().findFragmentByTag("overlay")).getView();
        // With the default preferences, a quick tap and a volume-up key must leave the overlay
        // open; idling one second lets any delayed tap handling run before the check.
        long t = SystemClock.uptimeMillis();
        touch(root, t, t, MotionEvent.ACTION_DOWN);
        touch(root, t, t + 50, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        c.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(c.get().isFinishing());
        // Turning single tap on while the overlay is open is enough: the same tap now finishes the
        // activity, so the setting is read when the tap is handled.
        prefs.setSingleTap(true);
        t = SystemClock.uptimeMillis();
        touch(root, t, t, MotionEvent.ACTION_DOWN);
        touch(root, t, t + 50, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(c.get().isFinishing());

        // Volume down both finishes a newly opened overlay and clears the showing flag that was
        // stored just before.
        prefs.setOverlayShowing(true);
        c = open();
        c.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(c.get().isFinishing());
        assertFalse(prefs.getOverlayShowing());
    }

    /** Recreated without volume down, the old overlay lets its proximity wake lock go. */
    @Test
    public void recreatedOverlayReleasesProximityWakeLock() {
        // Declares the proximity screen-off level supported on the shadow PowerManager before the
        // activity is opened.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true);
        ActivityController<Luko_OnLockActivity> c = open();
        // getLatestWakeLock returns the lock created last, so after recreate it is the new
        // activity's lock rather than first.
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        assertTrue(first.isHeld());
        // recreate destroys the old activity and builds a new one without any key press; the old
        // lock must then be released and the new one held.
        c.recreate();
        assertFalse(first.isHeld());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void batteryModeClosesUnder30() {
        prefs.setClockStyle(2);
        ActivityController<Luko_OnLockActivity> c = open();
        // With battery mode off, even 20% leaves the overlay open.
        battery(20);
        assertFalse(c.get().isFinishing());
        prefs.setBatteryMode(true);
        // With battery mode on, the limit is strict: 30 keeps the overlay open and 29 closes it.
        battery(30);
        assertFalse(c.get().isFinishing());
        battery(29);
        assertTrue(c.get().isFinishing());
    }

    /** Plugging in while the overlay shows, battery mode on: it stays open with its level, charging stored true. */
    @Test
    public void pluggingInKeepsOverlayAndLevel() {
        prefs.setClockStyle(2);
        // Under charge option 1, connecting power leaves the overlay open, whereas ReceiversTest
        // shows option 3 closing it on connect.
        prefs.setChargOptions(1);
        prefs.setBatteryMode(true);
        ActivityController<Luko_OnLockActivity> c = open();
        battery(80);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(c.get().isFinishing());
        assertEquals("80%", ((TextView) find(c, R.id.txt_battery)).getText().toString());
        assertTrue(prefs.getChargingStatus());
    }

    /** Notifications of the running listener: icons in the grid, detail on tap, music controls for a player's. */
    @Test
    public void notificationIconsDetailAndMusic() {
        prefs.setClockStyle(2);
        prefs.setNotificationsEnabled(true);
        prefs.setMusicControl(true);
        // AsyncTasks now run inline on the thread that executes them, so notification loading
        // finishes within the following looper idles rather than on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both packages are installed so the package manager knows them when the notification
        // entries are built.
        for (String pkg : new String[]{"com.example.chat", "com.example.player"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Registers com.example.player as the handler of an audio view intent with this data and
        // type; the test relies on this to treat that package as a music player.
        Intent audio = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File("content://media/internal/audio/media")), "audio/*");
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.example.player";
        player.activityInfo.name = "Player";
        player.activityInfo.applicationInfo = new ApplicationInfo();
        player.activityInfo.applicationInfo.packageName = "com.example.player";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(audio, player);
        // The activity manager is made to list Luko_GetNotiService as running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, Luko_GetNotiService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Creating the service through Robolectric gives it a shadow that can hold active
        // notifications.
        Luko_GetNotiService service = Robolectric.buildService(Luko_GetNotiService.class).create().get();
        // The chat entry has the ticker Anna and the text Hello; the player entry has no ticker
        // and the text Song.
        shadowOf(service).addActiveNotification("com.example.chat", 1, notification("Anna", "Hello"));
        shadowOf(service).addActiveNotification("com.example.player", 2, notification(null, "Song"));

        ActivityController<Luko_OnLockActivity> c = open();
        // Idles again after setup so work posted while opening, such as filling the grid, has run.
        shadowOf(Looper.getMainLooper()).idle();
        ListView grid = find(c, R.id.grv_noti);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        ImageView icon = grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_noti);
        assertNotNull(icon.getDrawable());
        // Position 1 is the chat entry: tapping it shows its content text as the title and its
        // ticker as the data, while the music row shows the player entry's text.
        shadowOf(grid).performItemClick(1);
        assertEquals("Hello", ((TextView) find(c, R.id.txt_select_title)).getText().toString());
        assertEquals("Anna", ((TextView) find(c, R.id.txt_select_data)).getText().toString());
        assertNotNull(((ImageView) find(c, R.id.img_select_icon)).getDrawable());
        assertEquals(View.VISIBLE, find(c, R.id.ll_music).getVisibility());
        assertEquals("Song", ((TextView) find(c, R.id.tv_music)).getText().toString());
        // Play swaps its background to the pause icon and broadcasts a media-button key event with
        // KEYCODE_MEDIA_PLAY; findFirst().get() fails the test if no such broadcast was sent.
        find(c, R.id.btn_play).performClick();
        assertEquals(R.drawable.ic_pause, shadowOf(find(c, R.id.btn_play).getBackground()).getCreatedFromResId());
        Intent sent = shadowOf(app).getBroadcastIntents().stream().filter(i -> Intent.ACTION_MEDIA_BUTTON.equals(i.getAction())).findFirst().get();
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, ((KeyEvent) sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
    }

    Notification notification(String ticker, String text) {
        // Uses channel id c and the default app icon as the small icon; the ticker may be null, as
        // it is for the player entry.
        return new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.sym_def_app_icon).setTicker(ticker).setContentText(text).build();
    }

    /** With getSidebarClock the overlay is the sidebar clock, its column chosen by getSidebarSide. */
    @Test
    public void sidebarOverlayShowsColumnBySidebarSide() {
        prefs.setSidebarClock(true);
        prefs.setClockColor(Color.GREEN);
        // The expected date is the two-digit day, the short month and the four-digit year,
        // comma-separated, in the default locale.
        String today = new SimpleDateFormat("dd,MMM,yyyy").format(new Date());
        for (int status = 0; status < 2; status++) {
            // The side is set by writing errorStatusKey straight into the BlockerPrefrences file:
            // 0 expects the left column (ll_left) and 1 the right.
            app.getSharedPreferences("BlockerPrefrences", 0).edit().putInt(BlockerPreferences.errorStatusKey, status).commit();
            ActivityController<Luko_OnLockActivity> c = open();
            // The battery is sent after opening, so the shown column must react to the broadcast
            // by showing 55%.
            battery(55);
            View shown = find(c, status == 0 ? R.id.ll_left : R.id.ll_right);
            View hidden = find(c, status == 0 ? R.id.ll_right : R.id.ll_left);
            assertEquals(View.VISIBLE, shown.getVisibility());
            assertEquals(View.GONE, hidden.getVisibility());
            TextView clock = shown.findViewById(status == 0 ? R.id.DigitalClockl : R.id.DigitalClockr);
            assertEquals(Color.GREEN, clock.getCurrentTextColor());
            assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d"));
            assertEquals(today, ((TextView) shown.findViewById(status == 0 ? R.id.tv_datel : R.id.tv_dater)).getText().toString());
            // The right column's battery view uses the id txt_battery, the same id the lock
            // overlay uses.
            assertEquals("55%", ((TextView) shown.findViewById(status == 0 ? R.id.txt_batteryl : R.id.txt_battery)).getText().toString());
            c.destroy();
        }
    }
}
