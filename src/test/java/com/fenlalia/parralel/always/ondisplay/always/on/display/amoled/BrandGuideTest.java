/*
 * Robolectric tests for the protected-apps guide. Each test fakes the device manufacturer, clicks
 * the view labelled "Protected apps guide" on the home activity, and checks the dialog that opens.
 * The tests cover the number of indicator pages for each brand, which app the settings button
 * launches, and that both the button and the close image dismiss the dialog.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_FirstActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** Brand guide (ProtectedAppDialog) opened from the home screen's brand button. */
@RunWith(RobolectricTestRunner.class)
public class BrandGuideTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own freshly set-up
     * home activity.
     */
    private final Activity home = home();

    private static Activity home() {
        // The first-run flag is cleared before the activity is built, so the home screen starts in
        // its non-first-run state.
        new BlockerPreferences(RuntimeEnvironment.getApplication()).setFirstRun(false);
        return Robolectric.buildActivity(Luko_FirstActivity.class).setup().get();
    }

    private Dialog openGuide(String manufacturer) {
        // The manufacturer is set before the click, because the guide reads it when it opens.
        ShadowBuild.setManufacturer(manufacturer);
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, "Protected apps guide", View.FIND_VIEWS_WITH_TEXT);
        // This takes the first match and throws if no view carries the label.
        found.get(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Registers the package with an activity that has a MAIN/LAUNCHER intent filter, so the
     * package manager reports a launcher entry for it.
     */
    private void installWithLauncher(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        ShadowPackageManager pm = shadowOf(home.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** One indicator dot per page: infinix 4, redmiappinfo 2, oppo 3, any other brand 4. */
    @Test
    public void pagesByBrand() {
        // The mixed casing ("Infinix", "OPPO") here and lower case in the other test expect the
        // brand match to ignore case; "samsung" stands for any unlisted brand.
        String[] brands = {"Infinix", "redmiappinfo", "OPPO", "samsung"};
        int[] pages = {4, 2, 3, 4};
        for (int i = 0; i < brands.length; i++) {
            ViewGroup indicator = openGuide(brands[i]).findViewById(R.id.indicator);
            // The brand is the assertion message, so a failure names the brand that failed.
            assertEquals(brands[i], pages[i], indicator.getChildCount());
        }
    }

    /** The settings button opens Phone Master on infinix, the security center elsewhere, and closes the guide; so does the close image. */
    @Test
    public void settingsButtonAndClose() {
        installWithLauncher("com.transsion.phonemaster");
        installWithLauncher("com.miui.securitycenter");
        // Each pair holds a manufacturer and the package its settings button is expected to start.
        String[][] cases = {{"infinix", "com.transsion.phonemaster"}, {"xiaomi", "com.miui.securitycenter"}};
        for (String[] c : cases) {
            Dialog dialog = openGuide(c[0]);
            dialog.findViewById(R.id.btnOpenSettings).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // its own launch.
            assertEquals(c[1], shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
            assertFalse(dialog.isShowing());
        }
        // The close image is checked on a brand that neither case above covers.
        Dialog dialog = openGuide("oppo");
        dialog.findViewById(R.id.imgExit).performClick();
        assertFalse(dialog.isShowing());
    }
}
