/*
 * Full-screen lock-screen activity that shows either a sidebar clock fragment or the notification
 * overlay fragment over the keyguard. onCreate acquires a proximity wake lock when the device
 * supports it and stores itself in the static instance that getInstance returns. It then sets
 * window flags to show over the lock screen and turn the screen on, and installs the overlay
 * fragment under the "overlay" tag. dismiss clears the overlay-showing preference, releases the
 * lock and finishes. onDestroy releases the lock again if it is still held, so either exit path
 * leaves it free.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;

public class Luko_OnLockActivity extends AppCompatActivity {
    /**
     * Holds the most recently created activity and is assigned in onCreate.
     */
    public static Luko_OnLockActivity instance;
    BlockerPreferences settings;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    /**
     * Single tag under which the overlay fragment is committed and later found again after
     * recreation.
     */
    private enum FragmentTag {
        OVERLAY("overlay");
        
        private String tag;

        private FragmentTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return this.tag;
        }
    }

    public static Luko_OnLockActivity getInstance() {
        return instance;
    }

    public void dismiss() {
        // The overlay-showing flag is cleared before the screen closes.
        this.settings.setOverlayShowing(false);
        // WakeLock.release throws when the lock is not held, so the isHeld check covers devices
        // where it was never acquired.
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        finish();
    }

    // immersive sticky fullscreen, hiding status and navigation bars
    public void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i("seeAmo", "show_amoled: 999 ");
        this.powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "tag2:abcd");
        // isWakeLockLevelSupported exists only from API 21, hence the version guard. A proximity
        // lock turns the screen off while the sensor is covered. It is acquired without a timeout,
        // so it stays held until dismiss or onDestroy releases it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this.powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            this.wakeLock.acquire();
        }
        this.settings = new BlockerPreferences(this);
        instance = this;
        // These flags keep the screen on, turn it on, and show this window above the keyguard
        // while lifting it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // After recreation the existing overlay is reused. A new one is chosen only when absent: a
        // clock when getSidebarClock is true, otherwise the notification list.
        Fragment findFragmentByTag = getFragmentManager().findFragmentByTag(FragmentTag.OVERLAY.getTag());
        if (findFragmentByTag == null) {
            if (this.settings.getSidebarClock()) {
                findFragmentByTag = SideBarClockFragment.newInstance();
            } else {
                findFragmentByTag = OverlayFragment.newInstance();
            }
        }
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        // replace installs the fragment under the OVERLAY tag, so a later findFragmentByTag
        // recovers the same fragment instead of choosing a new one.
        beginTransaction.replace(16908290, findFragmentByTag, FragmentTag.OVERLAY.getTag());
        beginTransaction.commit();
        hideSystemUi();
    }

    @Override
    protected void onDestroy() {
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        super.onDestroy();
    }

    // any key is consumed; volume down closes the screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume down is the only key that closes the screen. Through dismiss it also clears
            // the overlay-showing flag.
            dismiss();
        }
        return true;
    }
}
