/*
 * Splash screen that starts the Mobile Ads SDK and, while visible, waits 4.5 seconds before moving
 * on to Luko_FirstActivity. Once initialization completes, it preloads three ad managers.
 * Navigation is a single Runnable that onResume posts and that onPause and onDestroy remove.
 * Leaving the screen before the delay ends therefore cancels it, and returning restarts the full
 * 4500 ms. The exiting flag blocks navigation once the user backs out or the activity is
 * destroyed.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.ads.ActivityAdLauncher;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.ads.ClockAdManager;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.ads.FirstActivityAdLauncher;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import java.util.Map;

public class MainActivity extends AppCompatActivity {

    Handler handler;
    boolean exiting = false;
    /**
     * When exiting is set, short-circuit evaluation skips the ad launcher entirely. Otherwise, a
     * false result from FirstActivityAdLauncher.showAdThenOpenFirst means this runnable opens
     * Luko_FirstActivity itself and finishes the splash.
     */
    private Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if ((!exiting) && (!FirstActivityAdLauncher.showAdThenOpenFirst(MainActivity.this))) {
                    Intent intent = new Intent(MainActivity.this, Luko_FirstActivity.class);
                    startActivity(intent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the exit, so a navigateRunnable that still fires does not open the next screen.
        exiting = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luko_activity_main);
        try {
            ProgressBar pb = findViewById(R.id.pb_sp);
            pb.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.linecolor), PorterDuff.Mode.MULTIPLY);
            // The three loaders run only inside the completion callback, so ad preloading waits
            // for SDK initialization. They run even when reading the adapter statuses throws.
            MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    try {
                        // Collect status for each adapter in a dictionary.
                        Map<String, AdapterStatus> statusDict = initializationStatus.getAdapterStatusMap();
                        for (String adapterClass : statusDict.keySet()) {
                            AdapterStatus status = statusDict.get(adapterClass);
                        }
                    } catch (Exception ee) {
                        Log.i("MyAppBid", "Adapter name: %s, Description: %s, Latency: Erorrrrrrr = " + ee);
                        ee.printStackTrace();
                    }
                    FirstActivityAdLauncher.loadAd( MainActivity.this);
                    ActivityAdLauncher.loadAd( MainActivity.this);
                    ClockAdManager.loadAd( MainActivity.this);
                }
            });
            // Created on the main thread, since onCreate runs there. onResume posts the navigation
            // runnable on it, and onPause and onDestroy remove it.
            handler = new Handler();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void onDestroy() {
        try {
            exiting = true;
            if (handler != null) {
                handler.removeCallbacks(this.navigateRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Removing the callback here means the delay starts again from zero each time the screen
        // returns.
        super.onPause();
        try {
            if (handler != null) {
                handler.removeCallbacks(this.navigateRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reset on every resume, just before the 4500 ms countdown is posted again.
            this.exiting = false;
            this.handler.postDelayed(this.navigateRunnable, 4500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
