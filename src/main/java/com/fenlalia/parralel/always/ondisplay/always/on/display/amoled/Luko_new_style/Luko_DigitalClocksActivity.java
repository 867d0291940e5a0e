/*
 * Lets the user preview one of four digital clock styles (indices 0 to 3) and store one in
 * BlockerPreferences. onCreate binds the views and restores the stored style through
 * restoreSelection. It then records the current color and font so DigiClockCancel and
 * onBackPressed can write them back. Tapping a style card calls ClockStyleHolder.applyClockStyle
 * on the shared clock container and, while requiredApi is 26, writes a font index to prefs at
 * once; the style index itself stays in selectedStyle until finishApplied stores it. Applying
 * needs the phone-state and overlay permissions; without them OverlayPermissionDialog is shown and
 * the result callbacks complete the apply.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.ClockStyleHolder;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.FontHelper;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.Luko_CustomDigitalClock;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.OverlayPermissionDialog;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.ColorAdapter;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Clock style picker. A tap on a style only previews it; the choice is written to prefs when it is
 * applied, and cancel or back write the starting color and font back.
 */
public class Luko_DigitalClocksActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while no such screen
     * is alive; finishApplied uses it as the toast context.
     */
    public static Luko_DigitalClocksActivity instance;
    /**
     * Compared against 26 to choose between fixed per-view fonts (setDefaultFonts plus the font
     * writes in restoreSelection and the tap handlers) and the stored font index (applyFonts).
     */
    public static int requiredApi = 26;

    /**
     * Re-runs the selected style on the clock container, then tints the five clock text views and
     * the two swatch backgrounds with the stored clock color. Only ShapeDrawable, GradientDrawable
     * and ColorDrawable backgrounds are recolored; a background of any other drawable type is left
     * as it is.
     */
    public void updateColors() {
        this.clockStyles.applyClockStyle(this.selectedStyle, this.clockContainer, this);
        this.minuteTextS7.setTextColor(this.prefs.getClockColor());
        this.minuteTextS8.setTextColor(this.prefs.getClockColor());
        this.hourTextS8.setTextColor(this.prefs.getClockColor());
        this.primaryClock.setTextColor(this.prefs.getClockColor());
        this.secondaryClock.setTextColor(this.prefs.getClockColor());
        Drawable background = this.digiColorLayout.getBackground();
        Drawable background2 = this.digiIconLayout.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(this.prefs.getClockColor());
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(this.prefs.getClockColor());
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(this.prefs.getClockColor());
        }
        if (background2 instanceof ShapeDrawable) {
            ((ShapeDrawable) background2).getPaint().setColor(this.prefs.getClockColor());
        } else if (background2 instanceof GradientDrawable) {
            ((GradientDrawable) background2).setColor(this.prefs.getClockColor());
        } else if (background2 instanceof ColorDrawable) {
            ((ColorDrawable) background2).setColor(this.prefs.getClockColor());
        }
    }

    /**
     * Gives all five clock text views the typeface FontHelper returns for the stored font index;
     * onCreate calls this instead of setDefaultFonts when requiredApi is not 26.
     */
    public void applyFonts() {
        FontHelper fontHelper = new FontHelper();
        this.primaryClock.setTypeface(fontHelper.getTypeface(this, this.prefs.getFontIndex()));
        this.secondaryClock.setTypeface(fontHelper.getTypeface(this, this.prefs.getFontIndex()));
        this.minuteTextS7.setTypeface(fontHelper.getTypeface(this, this.prefs.getFontIndex()));
        this.minuteTextS8.setTypeface(fontHelper.getTypeface(this, this.prefs.getFontIndex()));
        this.hourTextS8.setTypeface(fontHelper.getTypeface(this, this.prefs.getFontIndex()));
    }

    RelativeLayout blueLayout, batteryLayout, colorLayout, s7Layout;
    Luko_CustomDigitalClock primaryClock;
    OverlayPermissionDialog dialog;

    LinearLayout mainLayout, clockPanel, btnShowPanel;

    ClockStyleHolder clockStyles;
    ImageView backImage;
    TextView minuteTextS7, hourTextS8, minuteTextS8;
    LinearLayout clockContainer;
    RelativeLayout digiLayout, digiS8Layout, digiColorLayout, digiIconLayout;

    /**
     * Request code matched in onActivityResult for the result coming back from overlay settings.
     */
    private static int OVERLAY_REQUEST_CODE = 549;


    public static Luko_DigitalClocksActivity getInstance() {
        return instance;
    }

    BlockerPreferences prefs;
    Luko_CustomDigitalClock secondaryClock;
    /**
     * Starts at -1 and is replaced in onCreate by the stored clock color; cancel and back write it
     * back to prefs.
     */
    int originalColor = -1;
    /**
     * Captured in onCreate after restoreSelection, so it already holds any font index that
     * restoreSelection wrote for the stored style.
     */
    int originalFont;
    /**
     * Style index being previewed; it reaches prefs only through finishApplied. Holds 1 until
     * restoreSelection sets it from the stored style.
     */
    int selectedStyle = 1;


    /**
     * Checks READ_PHONE_STATE only; overlay permission is checked separately with
     * Settings.canDrawOverlays.
     */
    private boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Finishes at once only when READ_PHONE_STATE is granted and the app may draw overlays.
     * Otherwise it shows a non-cancelable OverlayPermissionDialog with a transparent window
     * background. The apply is then completed by onActivityResult or onRequestPermissionsResult,
     * once both permissions are in place and that dialog is still showing.
     */
    public void DigiClockApply(View view) {
        if (!hasPhoneStatePermission() || !Settings.canDrawOverlays(this)) {

            this.dialog = new OverlayPermissionDialog(this);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);

            dialog.show();
        } else {
            prefs.setSidebarClock(false);
            finishApplied();

        }
    }

    TextView dateText;

    /**
     * Writes back the color and font captured in onCreate, so a color or style previewed here is not
     * kept.
     */
    public void DigiClockCancel(View view) {
        this.prefs.setClockColor(this.originalColor);
        this.prefs.setFontIndex(this.originalFont);
        finish();
    }

    /**
     * Persists selectedStyle, turns the sidebar clock flag off and closes the screen; the color
     * and font already written to prefs during preview are kept.
     */
    public void finishApplied() {
        // The static instance is the context here, so it must already be set by onCreate.
        Toast.makeText(instance, "Clock Applied Successfully :)", Toast.LENGTH_SHORT).show();
        prefs.setClockStyle(selectedStyle);
        prefs.setSidebarClock(false);
        finish();
    }

    ColorAdapter adapter;

    /**
     * Shows the short weekday name, a comma, then the two-digit day and full month name, formatted
     * with the default locale. Each call also reloads date_font.otf from assets for the date view.
     */
    public void updateDate() {

        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM");
        String strDate = simpleDateFormat.format(date);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("EE");
        String format = simpleDateFormat2.format(new Date());
        this.dateText.setText(format + "," + strDate);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "date_font.otf");
        this.dateText.setTypeface(typeface);
    }

    ImageView arrowLeft, arrowRight;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Check if the permission is granted or not.
        if (requestCode == OVERLAY_REQUEST_CODE) {
            if (Settings.canDrawOverlays(this)) {
                if (!hasPhoneStatePermission() ) {

                    // Dismisses the earlier dialog first so only one stays on screen.
                    if (this.dialog != null) this.dialog.dismiss();
                    dialog = new OverlayPermissionDialog(this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);

                    dialog.show();


                } else {
                    if (dialog != null && dialog.isShowing()) {
                        this.dialog.dismiss();
                        finishApplied();
                    }
                }

                prefs.setOverlay(true);


            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so getInstance stops returning this destroyed activity.
        instance = null;
    }

    @Override
    public void onBackPressed() {
        this.prefs.setClockColor(this.originalColor);
        this.prefs.setFontIndex(this.originalFont);
        finish();

    }

    /**
     * Stored style 0 hides the battery and date rows; every other stored style shows them. The
     * battery text uses the level stored in prefs, not a live reading, so a stored 80 shows as
     * 80%.
     */
    public void updateBatteryView() {
        if (this.prefs.getClockStyle() == 0) {
            this.batteryLayout.setVisibility(View.GONE);
            this.dateText.setVisibility(View.GONE);
        } else {
            this.batteryLayout.setVisibility(View.VISIBLE);
            this.dateText.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.txt_battery)).setText(this.prefs.getBatteryLevel() + "%");
    }

    /**
     * Maps the stored style to a card: 0 to s7Layout, 1 to digiS8Layout, 2 to digiLayout, and any
     * other value to style 3 on blueLayout. For example a stored 99 is not 0, 1 or 2, so style 3
     * is previewed and selectedStyle becomes 3. While requiredApi is 26, styles 3 and 2 also write
     * font index 4 or 1. Styles 0 and 1 refresh their clock view after the style is applied.
     */
    public void restoreSelection() {
        if (this.prefs.getClockStyle() == 0) {
            this.clockStyles.applyClockStyle(0, this.clockContainer, this);
            this.clockStyles.getNewStyleClock().refresh();
            resetBackgrounds();
            this.s7Layout.setBackgroundResource(R.drawable.shadow_new_sel);
            this.selectedStyle = 0;
            this.backImage.setVisibility(View.GONE);
        } else if (this.prefs.getClockStyle() == 1) {
            this.clockStyles.applyClockStyle(1, this.clockContainer, this);
            this.clockStyles.getS8Clock().refresh();
            resetBackgrounds();
            this.digiS8Layout.setBackgroundResource(R.drawable.shadow_new_sel);
            this.selectedStyle = 1;
            this.backImage.setVisibility(View.GONE);
        } else if (this.prefs.getClockStyle() != 2) {
            if (requiredApi == 26) {
                this.prefs.setFontIndex(4);
            }
            this.clockStyles.applyClockStyle(3, this.clockContainer, this);
            resetBackgrounds();
            this.blueLayout.setBackgroundResource(R.drawable.shadow_new_sel);
            this.selectedStyle = 3;
            this.backImage.setVisibility(View.VISIBLE);
        } else {
            if (requiredApi == 26) {
                this.prefs.setFontIndex(1);
            }
            this.clockStyles.applyClockStyle(2, this.clockContainer, this);
            resetBackgrounds();
            this.digiLayout.setBackgroundResource(R.drawable.shadow_new_sel);
            this.selectedStyle = 2;
            this.backImage.setVisibility(View.GONE);
        }
        // Same drawable-type dispatch as updateColors: only shape, gradient and plain color
        // backgrounds take the clock color.
        Drawable background = this.digiColorLayout.getBackground();
        Drawable background2 = this.digiIconLayout.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(this.prefs.getClockColor());
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(this.prefs.getClockColor());
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(this.prefs.getClockColor());
        }
        if (background2 instanceof ShapeDrawable) {
            ((ShapeDrawable) background2).getPaint().setColor(this.prefs.getClockColor());
        } else if (background2 instanceof GradientDrawable) {
            ((GradientDrawable) background2).setColor(this.prefs.getClockColor());
        } else if (background2 instanceof ColorDrawable) {
            ((ColorDrawable) background2).setColor(this.prefs.getClockColor());
        }

        this.minuteTextS7.setTextColor(this.prefs.getClockColor());
        this.minuteTextS8.setTextColor(this.prefs.getClockColor());
        this.hourTextS8.setTextColor(this.prefs.getClockColor());
        this.primaryClock.setTextColor(this.prefs.getClockColor());
        this.secondaryClock.setTextColor(this.prefs.getClockColor());
        // Whatever style was restored, the primary clock ends with digi_biloxi.ttf here; onCreate
        // later sets the fonts again.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "digi_biloxi.ttf");
        this.primaryClock.setTypeface(typeface);
    }

    public void setupColorGrid() {
        // Binds a ColorAdapter to the gv_color grid.
        this.adapter = new ColorAdapter(this, 14, 1);
        GridView gridView = findViewById(R.id.gv_color);
        gridView.setAdapter(this.adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
    }

    /**
     * Fixed fonts used when requiredApi is 26: digi_biloxi.ttf on the primary clock, f3.ttf on the
     * secondary clock and date_font.otf on the three hour and minute texts.
     */
    public void setDefaultFonts() {
        this.primaryClock.setTypeface(Typeface.createFromAsset(getAssets(), "digi_biloxi.ttf"));
        this.secondaryClock.setTypeface(Typeface.createFromAsset(getAssets(), "f3.ttf"));
        this.minuteTextS7.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));
        this.minuteTextS8.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));
        this.hourTextS8.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));
    }

    /**
     * Puts all four style cards back to the unselected shadow. Each caller then sets the selected
     * shadow on one card, so exactly one card looks selected.
     */
    public void resetBackgrounds() {
        this.s7Layout.setBackgroundResource(R.drawable.shadow_new);
        this.digiS8Layout.setBackgroundResource(R.drawable.shadow_new);
        this.blueLayout.setBackgroundResource(R.drawable.shadow_new);
        this.digiLayout.setBackgroundResource(R.drawable.shadow_new);
    }

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    final int PERMISSION_REQUEST_CODE = 234;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!Settings.canDrawOverlays(this)) {
                        if (this.dialog != null) this.dialog.dismiss();
                        dialog = new OverlayPermissionDialog(this);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(false);

                        dialog.show();



                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            finishApplied();
                        }
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        this.dialog.dismiss();
                        finishApplied();

                    }
                }
                this.prefs.setCallAccess(true);

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.luko_activity_digital_clocks);
        this.blueLayout = findViewById(R.id.rel_digi_blue);

        this.digiLayout = findViewById(R.id.rel_digi);
        this.s7Layout = findViewById(R.id.rel_s7);


        this.digiS8Layout = findViewById(R.id.rel_s8);

        this.colorLayout = findViewById(R.id.rel_color);
        this.digiColorLayout = findViewById(R.id.rel_digi_col);
        this.digiIconLayout = findViewById(R.id.rel_digi_ic);
        this.batteryLayout = findViewById(R.id.rel_battery);
        this.clockContainer = findViewById(R.id.linear_clock);
        this.primaryClock = findViewById(R.id.DigitalClock0);
        this.secondaryClock = findViewById(R.id.DigitalClock);

        this.dateText = findViewById(R.id.tv_date);
        this.arrowLeft = findViewById(R.id.iv_arrow_left);
        this.arrowRight = findViewById(R.id.iv_arrow_right);


        this.mainLayout = findViewById(R.id.ll_clock);
        this.clockPanel = findViewById(R.id.ll_clocks);
        this.btnShowPanel = findViewById(R.id.ll_show_popup);


        this.prefs = new BlockerPreferences(this);

        this.clockStyles = new ClockStyleHolder();


        this.backImage = findViewById(R.id.iv_digi_back);

        this.minuteTextS8 = findViewById(R.id.txt_digital_min_s8);

        this.hourTextS8 = findViewById(R.id.digital_hour_s8);

        this.minuteTextS7 = findViewById(R.id.txt_digital_mins7);
        instance = this;
        restoreSelection();
        setupColorGrid();

        updateDate();
        this.originalColor = this.prefs.getClockColor();
        this.originalFont = this.prefs.getFontIndex();

        updateBatteryView();
        // Tapping the clock area shows the style panel and hides the color panel; btnShowPanel
        // does the reverse, and the two arrows swap visibility to match.
        this.mainLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Luko_DigitalClocksActivity.this.clockPanel.setVisibility(View.VISIBLE);
                Luko_DigitalClocksActivity.this.colorLayout.setVisibility(View.GONE);
                Luko_DigitalClocksActivity.this.arrowRight.setVisibility(View.GONE);
                Luko_DigitalClocksActivity.this.arrowLeft.setVisibility(View.VISIBLE);
            }
        });
        this.btnShowPanel.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Luko_DigitalClocksActivity.this.clockPanel.setVisibility(View.GONE);
                Luko_DigitalClocksActivity.this.colorLayout.setVisibility(View.VISIBLE);
                Luko_DigitalClocksActivity.this.arrowRight.setVisibility(View.VISIBLE);
                Luko_DigitalClocksActivity.this.arrowLeft.setVisibility(View.GONE);
            }
        });
        // Each style card handler clears all card shadows, marks its own card and, while
        // requiredApi is 26, writes a font index (blue 4, digi 1, s7 and s8 0). It then previews
        // its style index (blue 3, digi 2, s7 0, s8 1). Only the s7 handler hides the battery and
        // date rows, matching updateBatteryView for style 0.
        this.blueLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Luko_DigitalClocksActivity.this.resetBackgrounds();
                Luko_DigitalClocksActivity.this.blueLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                if (Luko_DigitalClocksActivity.requiredApi == 26) {
                    Luko_DigitalClocksActivity.this.prefs.setFontIndex(4);
                }
                Luko_DigitalClocksActivity.this.selectedStyle = 3;
                Luko_DigitalClocksActivity.this.clockStyles.applyClockStyle(3, Luko_DigitalClocksActivity.this.clockContainer, Luko_DigitalClocksActivity.this);
                Luko_DigitalClocksActivity.this.batteryLayout.setVisibility(View.VISIBLE);
                Luko_DigitalClocksActivity.this.dateText.setVisibility(View.VISIBLE);
                // The back image is shown only for style 3.
                Luko_DigitalClocksActivity.this.backImage.setVisibility(View.VISIBLE);
            }
        });
        this.digiLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Luko_DigitalClocksActivity.this.resetBackgrounds();
                Luko_DigitalClocksActivity.this.digiLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                if (Luko_DigitalClocksActivity.requiredApi == 26) {
                    Luko_DigitalClocksActivity.this.prefs.setFontIndex(1);
                }
                Luko_DigitalClocksActivity.this.selectedStyle = 2;
                Luko_DigitalClocksActivity.this.clockStyles.applyClockStyle(2, Luko_DigitalClocksActivity.this.clockContainer, Luko_DigitalClocksActivity.this);
                Luko_DigitalClocksActivity.this.batteryLayout.setVisibility(View.VISIBLE);
                Luko_DigitalClocksActivity.this.dateText.setVisibility(View.VISIBLE);
                Luko_DigitalClocksActivity.this.backImage.setVisibility(View.GONE);
            }
        });
        this.s7Layout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Luko_DigitalClocksActivity.this.resetBackgrounds();
                Luko_DigitalClocksActivity.this.s7Layout.setBackgroundResource(R.drawable.shadow_new_sel);
                if (Luko_DigitalClocksActivity.requiredApi == 26) {
                    Luko_DigitalClocksActivity.this.prefs.setFontIndex(0);
                }
                Luko_DigitalClocksActivity.this.selectedStyle = 0;
                Luko_DigitalClocksActivity.this.clockStyles.applyClockStyle(0, Luko_DigitalClocksActivity.this.clockContainer, Luko_DigitalClocksActivity.this);
                Luko_DigitalClocksActivity.this.clockStyles.getNewStyleClock().refresh();
                Luko_DigitalClocksActivity.this.batteryLayout.setVisibility(View.GONE);
                Luko_DigitalClocksActivity.this.dateText.setVisibility(View.GONE);
                Luko_DigitalClocksActivity.this.backImage.setVisibility(View.GONE);
            }
        });
        this.digiS8Layout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Luko_DigitalClocksActivity.this.resetBackgrounds();
                Luko_DigitalClocksActivity.this.digiS8Layout.setBackgroundResource(R.drawable.shadow_new_sel);
                if (Luko_DigitalClocksActivity.requiredApi == 26) {
                    Luko_DigitalClocksActivity.this.prefs.setFontIndex(0);
                }
                Luko_DigitalClocksActivity.this.clockStyles.applyClockStyle(1, Luko_DigitalClocksActivity.this.clockContainer, Luko_DigitalClocksActivity.this);
                Luko_DigitalClocksActivity.this.clockStyles.getS8Clock().refresh();
                Luko_DigitalClocksActivity.this.selectedStyle = 1;
                Luko_DigitalClocksActivity.this.batteryLayout.setVisibility(View.VISIBLE);
                Luko_DigitalClocksActivity.this.dateText.setVisibility(View.VISIBLE);
                Luko_DigitalClocksActivity.this.backImage.setVisibility(View.GONE);
            }
        });
        // Runs after restoreSelection, so these fonts replace the digi_biloxi.ttf that it set on
        // the primary clock.
        if (requiredApi == 26) {
            setDefaultFonts();
        } else {
            applyFonts();
        }


    }
}
