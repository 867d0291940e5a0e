/*
 * Runs a one-time onboarding pager of permission and step fragments, then hands off to
 * Luko_FirstActivity. onCreate makes the window title-less and fullscreen, creates the preferences
 * and calls showGuide. showGuide inflates the layout, then either builds a seven-page ViewPager
 * with a circle indicator or, on later launches, goes straight to Luko_FirstActivity. The
 * first-run flag is cleared as soon as the pager is built, so the guide shows only once even if
 * the user leaves partway. Back always opens Luko_FirstActivity and closes this screen.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.NotiPermissionFragment;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.PhoneStatePermissionFragment;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.Step1Fragment;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.Step2Fragment;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.Step3Fragment;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.Step4Fragment;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.Step6Fragment;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import me.relex.circleindicator.CircleIndicator;

public class Luko_GuideActivity extends AppCompatActivity {
    private GuidePagerAdapter pagerAdapter;
    BlockerPreferences prefs;
    private ViewPager viewPager;

    /**
     * Maps pager positions 0 to 6 onto new fragment instances: the notification-permission page
     * first, four step pages next and the phone-state permission page last. pageCount must equal
     * the number of cases in getItem, because any position past 6 returns null.
     */
    public class GuidePagerAdapter extends FragmentPagerAdapter {
        int pageCount = 7;

        public GuidePagerAdapter(FragmentManager iVar) {
            super(iVar);
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        /**
         * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
         * that position yet, so each case builds a new instance instead of reusing one.
         */
        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return new NotiPermissionFragment();
                case 1:
                    return new Step1Fragment();
                case 2:
                    return new Step2Fragment();
                case 3:
                    return new Step3Fragment();
                case 4:
                    return new Step4Fragment();
                case 5:
                    return new Step6Fragment();
                case 6:
                    return new PhoneStatePermissionFragment();
                default:
                    return null;
            }
        }
    }

    public void showGuide() {
        setContentView( R.layout.luko_activity_guide);
        // The pager is built only when getFirstRun is true. setFirstRun(false) is then stored.
        // Otherwise the guide is skipped entirely.
        if (this.prefs.getFirstRun()) {
            this.viewPager = (ViewPager) findViewById( R.id.container);
            CircleIndicator circleIndicator = (CircleIndicator) findViewById( R.id.indicator);
            this.pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
            this.viewPager.setAdapter(this.pagerAdapter);
            // The indicator is attached after the adapter is set, so it is bound to a pager that
            // already has its seven pages.
            circleIndicator.setViewPager(this.viewPager);
            this.prefs.setFirstRun(false);
            return;
        }
        // On later launches the inflated layout is never shown: this screen opens
        // Luko_FirstActivity and finishes right away.
        goToFirstActivity();
    }

    public void goToFirstActivity() {
        Intent intent = new Intent(this, Luko_FirstActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling is replaced, and leaving the guide
        // from any page lands on Luko_FirstActivity.
        Intent intent = new Intent(this, Luko_FirstActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // No title must be requested before setContentView, which runs inside showGuide, or the
        // call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.prefs = new BlockerPreferences(this);
        showGuide();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("iaminp", " guide pause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("iaminp", " guide resume");
    }
}
