/*
 * Previews analog clock faces and lets the user pick one and apply it with a tint color kept in
 * BlockerPreferences. onCreate binds the views, loads four drawables into each clock, remembers
 * the stored color, restores the stored style through selectClock, and builds the color grid and
 * date label. Container clicks store nothing; they only change selectedClock and which preview is
 * visible. Applying needs both the phone state permission and the overlay permission. If either is
 * missing, an OverlayPermissionDialog is shown, and onActivityResult and
 * onRequestPermissionsResult re-check and apply once both hold. Cancel and back write savedColor
 * back, undoing any clock color stored since onCreate. A static instance is set in onCreate and
 * cleared in onDestroy.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.Luko_Analog_Clock;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.OverlayPermissionDialog;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.ColorAdapter;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.ads.ClockAdManager;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen for choosing one of four analog faces and a tint color. The chosen face id (4 to 7) is
 * stored through setClockStyle and the color through setClockColor.
 */
public class Luko_AnalogClockActivity extends AppCompatActivity {
    /**
     * Each container selects one face: digiBlueContainer picks style 4 and simpleClock,
     * digiContainer 5 and redClock, s7Container 6 and customClock, and s8Container 7 and
     * flatClock.
     */
    RelativeLayout digiBlueContainer, digiContainer, s7Container, s8Container, colorContainer;
    ImageView arrowRight,arrowLeft;
    LinearLayout clockList, clockButton, popupButton;
    ColorAdapter colorAdapter;
    TextView dateView;
    /**
     * Null before onCreate and after onDestroy; getInstance returns it as is.
     */
    public static Luko_AnalogClockActivity instance;
    /**
     * selectClock in onCreate overwrites this from preferences, so 6 holds only until then.
     */
    int selectedClock = 6; // Set s7 as default selected
    BlockerPreferences clockPrefs;
    Luko_Analog_Clock simpleClock, redClock, customClock, flatClock;

    /**
     * Holds the color read in onCreate before anything can change it, so cancel and back can
     * restore it. -1 is only the value before onCreate runs.
     */
    int savedColor = -1;
    /**
     * Only results carrying this request code are handled in onActivityResult.
     */
    private static int overlayRequestCode = 549;
    OverlayPermissionDialog permissionDialog;

    public static Luko_AnalogClockActivity getInstance() {
        return instance;
    }

    private boolean hasPhoneStatePermission() {
        int result;
        result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Applies only when both permissions hold. Otherwise it shows the permission dialog with a
     * transparent window background and cancelable off, so back or an outside tap cannot close it.
     * The result handlers below dismiss the dialog and apply the clock.
     */
    public void AnaClockApply(View view) {
        if (hasPhoneStatePermission() && Settings.canDrawOverlays(this)) {
            clockPrefs.setSidebarClock(false);
            applyClock();
        } else {
            permissionDialog = new OverlayPermissionDialog(this);
            permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            permissionDialog.setCancelable(false);
            permissionDialog.show();
        }
    }

    /**
     * Leaves the stored style untouched and restores the color read in onCreate.
     */
    public void AncClockCancel(View view) {
        clockPrefs.setClockColor(savedColor);
        finish();
    }

    /**
     * Stores the chosen style. When ClockAdManager.showAd returns true, the screen stays open with
     * no toast; otherwise it confirms and finishes. instance is this activity here, since onCreate
     * set it.
     */
    public void applyClock() {
        clockPrefs.setClockStyle(selectedClock);
        clockPrefs.setSidebarClock(false);
        if(ClockAdManager.showAd(this)) {}
        else{
            Toast.makeText(instance, "Clock Applied Successfully :)", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * MULTIPLY scales each face pixel by the stored color: a white pixel takes the color exactly,
     * and a black one stays black. Only faceDrawable is tinted, never the hands, and nothing
     * happens while the static colorFilterEnabled flag is off.
     */
    public void applyColorFilter() {
        if (Luko_Analog_Clock.colorFilterEnabled) {
            PorterDuffColorFilter currentFilter = new PorterDuffColorFilter(clockPrefs.getClockColor(), PorterDuff.Mode.MULTIPLY);
            simpleClock.faceDrawable.setColorFilter(currentFilter);
            redClock.faceDrawable.setColorFilter(currentFilter);
            customClock.faceDrawable.setColorFilter(currentFilter);
            flatClock.faceDrawable.setColorFilter(currentFilter);
        }
    }

    /**
     * Mirrors the stored style onto the screen: it shows the matching face, highlights its
     * container and sets selectedClock. Styles 4, 5 and 6 map to their own face; any other stored
     * value falls into the else branch and becomes 7 with flatClock. Only the visible face gets
     * the tint, and the early return skips the tint when the filter flag is off.
     */
    public void selectClock() {
        if (clockPrefs.getClockStyle() == 4) {
            customClock.setVisibility(View.GONE);
            redClock.setVisibility(View.GONE);
            flatClock.setVisibility(View.GONE);
            simpleClock.setVisibility(View.VISIBLE);
            resetBackgrounds();
            digiBlueContainer.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedClock = 4;
            if (!Luko_Analog_Clock.colorFilterEnabled)
                return;
            PorterDuffColorFilter currentFilter = new PorterDuffColorFilter(clockPrefs.getClockColor(), PorterDuff.Mode.MULTIPLY);
            simpleClock.faceDrawable.setColorFilter(currentFilter);
        } else if (clockPrefs.getClockStyle() == 5) {
            customClock.setVisibility(View.GONE);
            redClock.setVisibility(View.VISIBLE);
            flatClock.setVisibility(View.GONE);
            simpleClock.setVisibility(View.GONE);
            resetBackgrounds();
            digiContainer.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedClock = 5;
            if (!Luko_Analog_Clock.colorFilterEnabled)
                return;
            PorterDuffColorFilter currentFilter = new PorterDuffColorFilter(clockPrefs.getClockColor(), PorterDuff.Mode.MULTIPLY);
            redClock.faceDrawable.setColorFilter(currentFilter);
        } else if (clockPrefs.getClockStyle() == 6) {
            customClock.setVisibility(View.VISIBLE);
            redClock.setVisibility(View.GONE);
            flatClock.setVisibility(View.GONE);
            simpleClock.setVisibility(View.GONE);
            resetBackgrounds();
            s7Container.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedClock = 6;
            if (!Luko_Analog_Clock.colorFilterEnabled)
                return;
            PorterDuffColorFilter currentFilter = new PorterDuffColorFilter(clockPrefs.getClockColor(), PorterDuff.Mode.MULTIPLY);
            customClock.faceDrawable.setColorFilter(currentFilter);
        } else {
            customClock.setVisibility(View.GONE);
            redClock.setVisibility(View.GONE);
            flatClock.setVisibility(View.VISIBLE);
            simpleClock.setVisibility(View.GONE);
            resetBackgrounds();
            s8Container.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedClock = 7;
            if (!Luko_Analog_Clock.colorFilterEnabled)
                return;
            PorterDuffColorFilter currentFilter = new PorterDuffColorFilter(clockPrefs.getClockColor(), PorterDuff.Mode.MULTIPLY);
            flatClock.faceDrawable.setColorFilter(currentFilter);
        }
    }

    public void setupColorGrid() {
        colorAdapter = new ColorAdapter(this, 14, 2);
        GridView gridView = findViewById(R.id.gv_color);
        gridView.setAdapter(colorAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    /**
     * Clears the highlight on all four containers. Every caller then marks one, so exactly one
     * stays highlighted.
     */
    public void resetBackgrounds() {
        s7Container.setBackgroundResource(R.drawable.shadow_new);
        s8Container.setBackgroundResource(R.drawable.shadow_new);
        digiBlueContainer.setBackgroundResource(R.drawable.shadow_new);
        digiContainer.setBackgroundResource(R.drawable.shadow_new);
    }

    /**
     * Joins a short day name and the day and month with a comma and no space, e.g. "Mon,05 March"
     * in an English locale. The two parts come from separate Date objects read moments apart, and
     * both formatters use the default locale. The font is loaded from assets on each call.
     */
    public void updateDate() {
        Date date = Calendar.getInstance().getTime();
        String month = new SimpleDateFormat("dd MMMM").format(date);
        String day = new SimpleDateFormat("EE").format(new Date());
        dateView.setText(day + "," + month);
        Typeface customeFont = Typeface.createFromAsset(getAssets(), "date_font.otf");
        dateView.setTypeface(customeFont);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == overlayRequestCode) {
            if (Settings.canDrawOverlays(this)) {
                if (hasPhoneStatePermission()) {
                    // Applying depends on the dialog still showing, so a result arriving after the
                    // dialog was closed does not apply the clock.
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                        applyClock();
                    }
                } else {
                    if (permissionDialog != null) permissionDialog.dismiss();
                    permissionDialog = new OverlayPermissionDialog(this);
                    permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    permissionDialog.setCancelable(false);
                    permissionDialog.show();
                }
                clockPrefs.setOverlay(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        clockPrefs.setClockColor(savedColor);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; the fullscreen flag hides the
        // status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.luko_activity_analog_clock);
        // Set before any view work, so getInstance and the toast in applyClock see this activity.
        instance = this;

        digiBlueContainer = findViewById(R.id.rel_digi_blue);
        digiContainer = findViewById(R.id.rel_digi);
        s7Container = findViewById(R.id.rel_s7);
        s8Container = findViewById(R.id.rel_s8);
        clockList = findViewById(R.id.linear_clock);
        colorContainer = findViewById(R.id.rel_color);
        dateView = findViewById(R.id.tv_date);
        arrowLeft = findViewById(R.id.iv_arrow_left);
        arrowRight = findViewById(R.id.iv_arrow_right);
        clockButton=findViewById(R.id.ll_clock);
        clockList = findViewById(R.id.ll_clocks);
        popupButton=findViewById(R.id.ll_show_popup);

        clockPrefs = new BlockerPreferences(this);
        clockPrefs = new BlockerPreferences(this);
        simpleClock = findViewById(R.id.clock);
        redClock = findViewById(R.id.clock5);
        customClock = findViewById(R.id.clock6);
        flatClock = findViewById(R.id.clock7);
        simpleClock.loadDrawables(R.drawable.flat_analog_simple_clock, R.drawable.flat_analog_simple_hour, R.drawable.flat_analog_simple_minute, R.drawable.flat_analog_simple_sec);
        redClock.loadDrawables(R.drawable.flat_face_red, R.drawable.flat_red_hour_hand, R.drawable.flat_red_minute_hand, R.drawable.flat_red_scnd);
        customClock.loadDrawables(R.drawable.custom_clock, R.drawable.custom_hour, R.drawable.custom_minute, R.drawable.luko_custom_sec);
        flatClock.loadDrawables(R.drawable.flat_face, R.drawable.flat_hour_hand, R.drawable.flat_minute_hand, R.drawable.sec_needle);
        // Read before the color grid is built, so it holds the color stored before the user
        // changes anything on this screen.
        savedColor = clockPrefs.getClockColor();
        // Needs all four containers and clocks bound above, because it touches them directly.
        selectClock();
        setupColorGrid();
        updateDate();
        // The clock tab shows the face list and hides the color panel. The popup tab below does
        // the reverse, and the arrows swap to mark which panel is open.
        clockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clockList.setVisibility(View.VISIBLE);
                colorContainer.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);
                arrowLeft.setVisibility(View.VISIBLE);
            }
        });

        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clockList.setVisibility(View.GONE);
                colorContainer.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.VISIBLE);
                arrowLeft.setVisibility(View.GONE);
            }
        });

        // This listener and the three below set only selectedClock and the visible preview; the
        // style reaches preferences when applyClock runs.
        digiBlueContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                digiBlueContainer.setBackgroundResource(R.drawable.shadow_new_sel);
                selectedClock = 4;
                customClock.setVisibility(View.GONE);
                redClock.setVisibility(View.GONE);
                flatClock.setVisibility(View.GONE);
                simpleClock.setVisibility(View.VISIBLE);

            }
        });
        digiContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                digiContainer.setBackgroundResource(R.drawable.shadow_new_sel);
                selectedClock = 5;
                simpleClock.setVisibility(View.GONE);
                customClock.setVisibility(View.GONE);
                flatClock.setVisibility(View.GONE);
                redClock.setVisibility(View.VISIBLE);
            }
        });
        s7Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                s7Container.setBackgroundResource(R.drawable.shadow_new_sel);
                selectedClock = 6;
                simpleClock.setVisibility(View.GONE);
                redClock.setVisibility(View.GONE);
                flatClock.setVisibility(View.GONE);
                customClock.setVisibility(View.VISIBLE);
            }
        });
        s8Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackgrounds();
                s8Container.setBackgroundResource(R.drawable.shadow_new_sel);
                selectedClock = 7;
                simpleClock.setVisibility(View.GONE);
                redClock.setVisibility(View.GONE);
                customClock.setVisibility(View.GONE);
                flatClock.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so getInstance returns null once the activity is gone.
        instance = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 234 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
                if (Settings.canDrawOverlays(this)) {
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                        applyClock();
                    }
                } else {
                    if (permissionDialog != null) permissionDialog.dismiss();
                    permissionDialog = new OverlayPermissionDialog(this);
                    permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    permissionDialog.setCancelable(false);
                    permissionDialog.show();
                }
            }else {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                    applyClock();
                }
            }
            clockPrefs.setCallAccess(true);
        }
    }
}
