/*
 * Runs the home screen: on create it either hands off to the guide when the stored first-run flag
 * is set, or shows the layout and paints the toggle from the stored always-on flag. The toggle
 * handler flips that flag and starts or stops the overlay service to match. The other button
 * handlers route through open, which tries an interstitial first and falls back to a plain start.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.ProtectedAppDialog;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_AnalogClockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_DigitalClocksActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_SidebarClockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services.Luko_OverlayService;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.ads.ActivityAdLauncher;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

/**
 * Home screen. The first run goes to the guide instead. The switch turns the always-on display
 * service on or off and stores the choice that Luko_RebootReceiver reads at boot.
 */
public class Luko_FirstActivity extends AppCompatActivity {
    BlockerPreferences prefs;
    Button aodButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new BlockerPreferences(this);
        if (prefs.getFirstRun()) {
            startActivity(new Intent(this, Luko_GuideActivity.class));
            // Finishing and returning here skips setContentView, so aodButton is never set on this
            // path and no other method may touch it.
            finish();
            return;
        }
        setContentView(R.layout.luko_activity_first);
        aodButton = findViewById(R.id.btn_aod);
        // The button's background is the switch's only visual state; it is set from the same
        // stored flag that AlwaysOnSwitch reads.
        aodButton.setBackgroundResource(prefs.getAlwaysOnEnabled() ? R.drawable.toggle_on : R.drawable.toggle_off);
    }

    /**
     * The View argument is not used, so the handlers may be called with null, as the test does
     * with Memo. The branch is chosen by the stored flag, not by the button's look.
     */
    public void AlwaysOnSwitch(View view) {
        Intent service = new Intent(this, Luko_OverlayService.class);
        if (prefs.getAlwaysOnEnabled()) {
            prefs.setAlwaysOnEnabled(false);
            stopService(service);
            aodButton.setBackgroundResource(R.drawable.toggle_off);
        } else {
            prefs.setAlwaysOnEnabled(true);
            // From API 26 (O) on, the foreground variant of the start call is used; older versions
            // take the plain start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(service);
            } else {
                startService(service);
            }
            aodButton.setBackgroundResource(R.drawable.toggle_on);
        }
    }

    /**
     * Opens the screen after an interstitial when one is loaded, otherwise straight away.
     */
    private void open(Class<?> screen) {
        // showAdThenStart returning false means no ad was shown, and only then is the screen
        // started here. On true the launcher starts it, even when the ad then fails to show, as
        // AdsTest checks.
        if (!ActivityAdLauncher.showAdThenStart(this, screen, false)) {
            startActivity(new Intent(this, screen));
        }
    }

    public void DigitalClocks(View view) { open(Luko_DigitalClocksActivity.class); }

    public void AnalogClocks(View view) { open(Luko_AnalogClockActivity.class); }

    public void SidebarClock(View view) { open(Luko_SidebarClockActivity.class); }

    public void ClocksList(View view) { open(Luko_ClocksListActivity.class); }

    public void CustomizeClocks(View view) { open(Luko_CustomizeClocks.class); }

    public void Memo(View view) { open(Luko_MemoActivity.class); }

    public void TextFonts(View view) { open(Luko_TextFontsActivity.class); }

    public void Permissions(View view) { open(PermissionActivity.class); }

    public void NotiPermission(View view) { open(Luko_PermissionActivity.class); }

    public void ProtectedApps(View view) {
        new ProtectedAppDialog(this, Build.MANUFACTURER, false).show();
    }
}
