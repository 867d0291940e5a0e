/*
 * Builds the settings screen for the always-on display, where each toggle button both shows and
 * flips a boolean stored through BlockerPreferences, and two panels that open in place edit screen
 * brightness and the charge option. onCreate binds the views, loads the native ad, paints every
 * toggle from the stored settings and wires the listeners. The notification and music toggles
 * depend on Luko_GetNotiService running; if it is not, tapping them opens the system
 * notification-listener settings and sets a flag, and onResume uses that flag to turn the feature
 * on once the service is running. The brightness and charge panels read their current values each
 * time they expand, and save only when OK is pressed.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services.Luko_GetNotiService;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import java.util.List;

/**
 * Holds all UI state in fields, so the listeners set up in onCreate, setupToggleListeners and the
 * two panel setup methods share the same buttons, flags and settings object.
 */
public class Luko_CustomizeClocks extends AppCompatActivity {

    Button notiButton;
    Button singleTapButton;
    Button filingButton;
    Button doubleTapButton;
    Button batteryModeButton;
    /**
     * Assigned only in setupBrightnessControls, so it is null until the brightness panel has been
     * opened once.
     */
    private ContentResolver contentResolver;
    /**
     * Created in onCreate before refreshToggleStates, which reads it; every click listener reads
     * and writes through this one instance.
     */
    BlockerPreferences settings;
    Button brightnessButton, chargeOptionButton, musicControlButton, batteryButton, lockedButton;

    TemplateView adTemplateView;
    RelativeLayout brightnessLayout, brightnessContainer, chargeOptionLayout, chargeContainer;
    SeekBar brightnessSeekBar;

    /**
     * The ad currently shown. It is replaced when a new ad loads and destroyed in onDestroy.
     */
    NativeAd nativeAd;

    TextView percentageText;
    TextView adPlaceholderText;


    /**
     * Last brightness taken from the system or the seek bar, on the 0 to 255 scale;
     * onStopTrackingTouch writes this value to the system setting.
     */
    private int brightnessValue = 0;
    /**
     * Both flags track whether their panel is open, and each decides whether a tap on the header
     * or arrow collapses or expands that panel.
     */
    boolean brightnessExpanded = false;
    boolean chargeExpanded = false;

    // Flag để biết mình vừa mở Settings trang quyền lắng nghe thông báo
    boolean awaitingNotiAccess = false;
    // The same, opened from the music control toggle
    boolean awaitingMusicAccess = false;

    /**
     * Ends this screen directly instead of deferring to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    // Kiểm tra xem dịch vụ lắng nghe thông báo đã chạy chưa
    private boolean isNotiServiceRunning() {
        ActivityManager am = (ActivityManager)getSystemService(
                Context.ACTIVITY_SERVICE);
        // Asks for every running service, with no cap, so the loop below cannot miss the listener
        // because of a short list.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo service : services) {
            // Matches on the fully qualified class name of the listener service; an empty list
            // gives false.
            if (Luko_GetNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.luko_activity_customize_clocks);

        adTemplateView = findViewById(R.id.my_template);
        adPlaceholderText = findViewById(R.id.adPlaceText);
        // Runs after both ad views are found, because the load callbacks switch between the ad
        // template and the placeholder text.
        loadNativeAd();

        // Toggles
        notiButton = (Button) findViewById(R.id.btn_noti);
        singleTapButton = (Button) findViewById(R.id.btn_single_tap);
        doubleTapButton = (Button) findViewById(R.id.btn_double_tap);
        filingButton = (Button) findViewById(R.id.btn_filing);
        batteryButton = (Button) findViewById(R.id.btn_battery);
        musicControlButton = findViewById(R.id.btn_music_controll);
        batteryModeButton = (Button) findViewById(R.id.btn_batterymod);
        lockedButton = (Button) findViewById(R.id.btn_locked);

        brightnessButton = (Button) findViewById(R.id.btn_brightness);
        chargeOptionButton = (Button) findViewById(R.id.btn_charg_opt);
        chargeOptionLayout = (RelativeLayout) findViewById(R.id.rel_charg_opt);

        chargeContainer = (RelativeLayout) findViewById(R.id.rel_charg_cont);
        brightnessContainer = (RelativeLayout) findViewById(R.id.rel_bright_cont);
        brightnessLayout = (RelativeLayout) findViewById(R.id.rel_brightness);

        // Tải cài đặt đã lưu
        settings = new BlockerPreferences(this);
        // Needs settings and every toggle button to be bound first, since it reads the stored
        // flags and sets each button's background.
        refreshToggleStates();

        // Sự kiện nhấn cho các nút bật tắt - refreshToggleStates cũng sẽ cập nhật giao diện nút
        // và cài đặt dựa trên trạng thái dịch vụ lắng nghe thông báo (có bật hay không)
        notiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Một số tính năng chỉ được kích hoạt nếu trình lắng nghe thông báo đang chạy
                if(isNotiServiceRunning()) {
                    if(settings.getNotificationsEnabled()) {
                        settings.setNotificationsEnabled(false);
                        notiButton.setBackgroundResource(R.drawable.toggle_off);
                    } else {
                        settings.setNotificationsEnabled(true);
                        notiButton.setBackgroundResource(R.drawable.toggle_on);
                    }
                }
                else{
                    // Without a running listener the stored flag is not touched here; the user is
                    // sent to grant access, and onResume finishes the change.
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(intent);
                    // Set after startActivity so that the next onResume knows the settings page
                    // was opened from this toggle.
                    awaitingNotiAccess = true;
                }
            }
        });
        // The container row and the arrow button both call the same toggle, so tapping either one
        // opens or closes the brightness panel.
        brightnessContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBrightnessPanel();
            }
        });

        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBrightnessPanel();

            }
        });

        // As with brightness, the whole row and its arrow both toggle the charge option panel.
        chargeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleChargePanel();
            }
        });

        chargeOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleChargePanel();
            }
        });

        // Thiết lập sự kiện chạm cho các nút
        setupToggleListeners();
    }

    // Xử lý vòng đời của hoạt động
    @Override
    protected void onResume() {
        super.onResume();
        // Đảm bảo luôn hiển thị trạng thái chính xác
        // Nếu vừa mở trang cấp quyền lắng nghe thông báo và
        // dịch vụ đã đang chạy, hãy bật thông báo.
        if(awaitingNotiAccess && isNotiServiceRunning()) {
            // A flag is cleared only when the service is running, so if the user comes back
            // without granting access the flag stays set and a later resume can still turn
            // notifications on.
            settings.setNotificationsEnabled(true);
            notiButton.setBackgroundResource(R.drawable.toggle_on);
            awaitingNotiAccess = false;
        }
        // Same pattern for music control, using its own flag so that each toggle is enabled only
        // for the request it started.
        if(awaitingMusicAccess && isNotiServiceRunning()) {
            settings.setMusicControl(true);
            musicControlButton.setBackgroundResource(R.drawable.toggle_on);
            awaitingMusicAccess = false;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Releases the last loaded ad; older ads were already destroyed when a newer one
            // replaced them.
            if (nativeAd != null) {
                nativeAd.destroy();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void loadNativeAd() {

        try {
            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id_long));

            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd unifiedNativeAd) {


                    // Keeps the old reference so it can be destroyed before the field is
                    // overwritten, leaving one live ad at a time.
                    NativeAd previousNativeAd = nativeAd;

                    if (previousNativeAd != null) {
                        previousNativeAd.destroy();
                    }

                    ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);

                    nativeAd = unifiedNativeAd;

                    // Styles the template with a white main background before handing it the ad.
                    NativeTemplateStyle.Builder styles = new NativeTemplateStyle.Builder();
                    styles.withMainBackgroundColor(colorDrawable);
                    NativeTemplateStyle style = styles.build();

                    adTemplateView.setStyles(style);
                    adTemplateView.setNativeAd(nativeAd);

                }
            });

            builder.build();
            // Visibility is switched by these callbacks, not by onNativeAdLoaded: success shows
            // the template and hides the placeholder, failure does the opposite.
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // The error message is only logged; the screen falls back to the placeholder
                    // text.
                    Log.d("adTest", "failed : " + loadAdError.getMessage());
                    adTemplateView.setVisibility(View.GONE);
                    adPlaceholderText.setVisibility(View.VISIBLE);


                }

                @Override
                public void onAdLoaded() {
                    Log.d("adTest", "loaded");
                    adTemplateView.setVisibility(View.VISIBLE);
                    adPlaceholderText.setVisibility(View.GONE);

                }
            });

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Uses a loader built after the ad listener was added, so that listener receives the
            // load result.
            builder.build().loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Chuyển đổi bảng điều khiển điều chỉnh độ sáng hiển thị hoặc ẩn
    public void toggleBrightnessPanel() {
        if(brightnessExpanded) {
            // Thu gọn bản thân
            brightnessLayout.setVisibility(View.GONE);
            brightnessButton.setBackgroundResource(R.drawable.down);
            brightnessExpanded = false;
        } else {
            // Before Android 6.0 no write-settings permission check is needed, so the else branch
            // expands the panel at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without permission to write system settings the panel stays closed and
                // brightnessExpanded stays false, so the next tap checks again.
                if (!Settings.System.canWrite(getApplicationContext())) {
                    // Points the system page at this package so the user lands on this app's
                    // write-settings switch.
                    startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            .setData(Uri.parse("package:" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    // Mở rộng bản thân
                    brightnessLayout.setVisibility(View.VISIBLE);
                    brightnessButton.setBackgroundResource(R.drawable.up);
                    brightnessExpanded = true;
                    // Called on every expansion, so the seek bar re-reads the current system
                    // brightness each time the panel opens.
                    setupBrightnessControls();
                }
            } else {
                // Mở rộng bản thân
                brightnessLayout.setVisibility(View.VISIBLE);
                brightnessButton.setBackgroundResource(R.drawable.up);
                brightnessExpanded = true;
                setupBrightnessControls();
            }
        }
    }
    /**
     * Option picked in the charge panel but not yet saved, 1 to 3; it is written to settings only
     * when OK is pressed.
     */
    int chargeMode = 1;

    /**
     * Binds the three charge choices, marks the stored one as selected, and replaces the click
     * listeners each time the panel expands.
     */
    public void setupChargeOptions() {
        Button chargeBtn1 = findViewById(R.id.btn_charge1);
        Button chargeBtn2 = findViewById(R.id.btn_charge2);
        Button chargeBtn3 = findViewById(R.id.btn_charge3);

        Button cancelBtn = findViewById(R.id.btn_charg_cancel);
        Button okBtn = findViewById(R.id.btn_charg_ok);


        TextView chargText1 = findViewById(R.id.txt_charg1);
        TextView chargText2 = findViewById(R.id.txt_charg2);
        TextView chargText3 = findViewById(R.id.txt_charg3);

        RelativeLayout chargRel1 = findViewById(R.id.rel_charge1);
        RelativeLayout chargRel2 = findViewById(R.id.rel_charge2);
        RelativeLayout chargRel3 = findViewById(R.id.rel_charge3);

        // A stored value outside 1 to 3 matches no branch, so no choice is highlighted and
        // chargeMode keeps its previous value.
        int m = settings.getChargOptions();

        if (m == 1) {
            chargeMode = m;
            chargeBtn1.setBackgroundResource(R.drawable.luko_cb_on);
            chargeBtn2.setBackgroundResource(R.drawable.luko_cb_off);
            chargeBtn3.setBackgroundResource(R.drawable.luko_cb_off);

            // The selected choice gets the line colour and the other two get the black text
            // colour; every branch and click listener follows this pattern.
            chargText1.setTextColor(getResources().getColor(R.color.linecolor));
            chargText2.setTextColor(getResources().getColor(R.color.txtblack));
            chargText3.setTextColor(getResources().getColor(R.color.txtblack));
        } else if (m == 2) {
            chargeMode = m;
            chargeBtn1.setBackgroundResource(R.drawable.luko_cb_off);

            chargText1.setTextColor(getResources().getColor(R.color.txtblack));
            chargText2.setTextColor(getResources().getColor(R.color.linecolor));
            chargText3.setTextColor(getResources().getColor(R.color.txtblack));

            chargeBtn2.setBackgroundResource(R.drawable.luko_cb_on);
            chargeBtn3.setBackgroundResource(R.drawable.luko_cb_off);
        } else if (m == 3) {
            chargeMode = m;
            chargeBtn1.setBackgroundResource(R.drawable.luko_cb_off);
            chargeBtn2.setBackgroundResource(R.drawable.luko_cb_off);
            chargeBtn3.setBackgroundResource(R.drawable.luko_cb_on);

            chargText1.setTextColor(getResources().getColor(R.color.txtblack));
            chargText2.setTextColor(getResources().getColor(R.color.txtblack));
            chargText3.setTextColor(getResources().getColor(R.color.linecolor));
        }


        // Each row click only changes chargeMode and the highlight; nothing is saved until OK.
        chargRel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chargeMode = 1;

                chargeBtn1.setBackgroundResource(R.drawable.luko_cb_on);
                chargeBtn2.setBackgroundResource(R.drawable.luko_cb_off);
                chargeBtn3.setBackgroundResource(R.drawable.luko_cb_off);

                chargText1.setTextColor(getResources().getColor(R.color.linecolor));
                chargText2.setTextColor(getResources().getColor(R.color.txtblack));
                chargText3.setTextColor(getResources().getColor(R.color.txtblack));
            }
        });

        chargRel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chargeMode = 2;

                chargeBtn1.setBackgroundResource(R.drawable.luko_cb_off);
                chargeBtn2.setBackgroundResource(R.drawable.luko_cb_on);
                chargeBtn3.setBackgroundResource(R.drawable.luko_cb_off);

                chargText1.setTextColor(getResources().getColor(R.color.txtblack));
                chargText2.setTextColor(getResources().getColor(R.color.linecolor));
                chargText3.setTextColor(getResources().getColor(R.color.txtblack));
            }
        });

        chargRel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chargeMode = 3;

                chargeBtn1.setBackgroundResource(R.drawable.luko_cb_off);
                chargeBtn2.setBackgroundResource(R.drawable.luko_cb_off);
                chargeBtn3.setBackgroundResource(R.drawable.luko_cb_on);

                chargText1.setTextColor(getResources().getColor(R.color.txtblack));
                chargText2.setTextColor(getResources().getColor(R.color.txtblack));
                chargText3.setTextColor(getResources().getColor(R.color.linecolor));
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the current choice, then collapses the panel the same way
                // toggleChargePanel does.
                settings.setChargOptions(chargeMode);

                chargeOptionLayout.setVisibility(View.GONE);
                chargeOptionButton.setBackgroundResource(R.drawable.down);
                chargeExpanded = false;
            }
        });
        // Collapses without saving, so the stored option is unchanged; the next expansion reloads
        // it from settings.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chargeOptionLayout.setVisibility(View.GONE);
                chargeOptionButton.setBackgroundResource(R.drawable.down);
                chargeExpanded = false;
            }
        });
    }

    // Chuyển đổi bảng điều khiển điều chỉnh pin hiển thị hoặc ẩn
    public void toggleChargePanel() {
        // Each expansion calls setupChargeOptions, so the highlight always starts from the saved
        // value, not from an earlier unsaved pick.
        if(chargeExpanded) {
            // Thu gọn bản thân
            chargeOptionLayout.setVisibility(View.GONE);
            chargeOptionButton.setBackgroundResource(R.drawable.down);
            chargeExpanded = false;
        } else {
            // Mở rộng bản thân
            chargeOptionLayout.setVisibility(View.VISIBLE);
            chargeOptionButton.setBackgroundResource(R.drawable.up);
            chargeExpanded = true;
            setupChargeOptions();
        }
    }

    /**
     * Brightness as a whole percent, 0 to 100, kept between seek bar moves; OK saves this value to
     * settings.
     */
    int percentage = 50;

    public void setupBrightnessControls() {

        // Thiết lập điều khiển độ sáng
        Button okButton = (Button) findViewById(R.id.btn_upd_dok);
        Button cancelButton = (Button) findViewById(R.id.btn_upd_dcancel);

        brightnessSeekBar = (SeekBar) findViewById(R.id.seekBar);
        percentageText = (TextView) findViewById(R.id.txtPercentage);
        // Shows the value left from the last session at once; it is overwritten below after the
        // system brightness is read.
        percentageText.setText(percentage+" %");

        contentResolver = this.getContentResolver();
        // Set the seek bar progress and listen for seek bar changes
        brightnessSeekBar.setMax(255 );
        brightnessSeekBar.setKeyProgressIncrement(1);

        try {
            // If the setting cannot be read, brightnessValue keeps its previous value, 0 on first
            // use.
            brightnessValue = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }

        // Caps values above 255 so the seek bar and the percentage stay in range.
        if(brightnessValue >= 255)
            brightnessValue = 255;

        Log.i("infoError", "Cannot access system brightness "+brightnessValue);

        brightnessSeekBar.setProgress(brightnessValue);
        // Converts to a whole percent by truncation, for example 128 gives 128 / 255 × 100 =
        // 50.19, shown as 50 %.
        int percentag = (int) ((brightnessValue/255.0f )* 100);
        // A value of 255 gives exactly 100, so this branch shows 100 % and stores 100.
        if(percentag >=100) {
            percentageText.setText("100 %"+"");
            percentage = 100;
        } else {
            percentageText.setText(percentag+" %");
            percentage = percentag;
        }
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The system brightness changes only when the user lifts their finger, using the
                // last clamped value, not on every drag step.
                Settings.System.putInt(contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS, brightnessValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                //    Change the brightness value
                if(progress<=20)
                    progress = 20;

                // Progress below 20 is raised to 20 before it is stored, so the system brightness
                // is never set below 20 even though the bar still shows 0 to 19.
                brightnessValue = progress;
                // This local float hides the percentage field; 20 gives 20 / 255 × 100 = 7.84,
                // truncated to 7 %.
                float percentage = (brightnessValue /255.0f) * 100;


                percentage = (int)percentage;
                // Copies the truncated value into the field so that OK saves what the label shows.
                Luko_CustomizeClocks.this.percentage = (int) percentage;
                percentageText.setText(Luko_CustomizeClocks.this.percentage+" %");

            }
        });

        // Only hides the panel; any brightness already written to the system on touch release
        // stays, and the percentage is not saved.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Thu gọn bản thân
                brightnessLayout.setVisibility(View.GONE);
                brightnessButton.setBackgroundResource(R.drawable.down);
                brightnessExpanded = false;
            }
        });
        // Saves the percentage to settings and collapses the panel; the system brightness itself
        // was already written during the drag.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Thu gọn bản thân
                settings.setBrightnessPercentage(Luko_CustomizeClocks.this.percentage );

                brightnessLayout.setVisibility(View.GONE);
                brightnessButton.setBackgroundResource(R.drawable.down);
                brightnessExpanded = false;
            }
        });
    }

    /**
     * Paints every toggle from the stored settings, and rewrites the stored notification and music
     * flags when the listener service is not running.
     */
    public void refreshToggleStates() {
        // Bật Tắt Thông báo
        if (isNotiServiceRunning()) {
            if (settings.getNotificationsEnabled()) {
                notiButton.setBackgroundResource(R.drawable.toggle_on);
            } else notiButton.setBackgroundResource(R.drawable.toggle_off);

            // Kiểm tra cài đặt và cập nhật nút điều khiển âm nhạc
            if (settings.getMusicControl()) {
                musicControlButton.setBackgroundResource(R.drawable.toggle_on);
            } else musicControlButton.setBackgroundResource(R.drawable.toggle_off);
        } else {
            // Without the listener, notifications and music control are stored as off as well as
            // drawn off, so the saved settings match what the service can deliver.
            notiButton.setBackgroundResource(R.drawable.toggle_off);
            settings.setNotificationsEnabled(false);
            musicControlButton.setBackgroundResource(R.drawable.toggle_off);
            settings.setMusicControl(false);
        }
        // The remaining toggles do not depend on the listener and just show their stored values.
        if (settings.getSingleTap()) {
            singleTapButton.setBackgroundResource(R.drawable.toggle_on);
        } else singleTapButton.setBackgroundResource(R.drawable.toggle_off);


        if (settings.getDoubleTap()) {
            doubleTapButton.setBackgroundResource(R.drawable.toggle_on);
        } else doubleTapButton.setBackgroundResource(R.drawable.toggle_off);


        if (settings.getFiling()) {
            filingButton.setBackgroundResource(R.drawable.toggle_on);
        } else filingButton.setBackgroundResource(R.drawable.toggle_off);


        if (settings.getShowBattery()) {
            batteryButton.setBackgroundResource(R.drawable.toggle_on);
        } else batteryButton.setBackgroundResource(R.drawable.toggle_off);

        if (settings.getBatteryMode()) {
            batteryModeButton.setBackgroundResource(R.drawable.toggle_on);
        } else batteryModeButton.setBackgroundResource(R.drawable.toggle_off);

        if (settings.getLocked()) {
            lockedButton.setBackgroundResource(R.drawable.toggle_on);
        } else lockedButton.setBackgroundResource(R.drawable.toggle_off);

    }

    /**
     * Wires the toggles other than notifications; each click reads the stored flag, flips it, and
     * sets the matching background, keeping button and setting in step.
     */
    public void setupToggleListeners() {

        // Follows the same rule as the notification toggle: it flips only while the listener runs,
        // and otherwise opens the access page and waits for onResume.
        musicControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Một số tính năng chỉ được kích hoạt nếu trình lắng nghe thông báo đang chạy
                if(isNotiServiceRunning()) {
                    if(settings.getMusicControl()) {
                        settings.setMusicControl(false);
                        musicControlButton.setBackgroundResource(R.drawable.toggle_off);
                    } else {
                        settings.setMusicControl(true);
                        musicControlButton.setBackgroundResource(R.drawable.toggle_on);
                    }
                }
                else{
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(intent);
                    // Uses its own flag so that onResume turns on music control, not
                    // notifications, after access is granted.
                    awaitingMusicAccess = true;
                }
            }
        });

        // Single tap, double tap, filing, battery, battery mode and locked toggles all share one
        // shape: the stored value decides both the new background and the value saved.
        singleTapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(settings.getSingleTap()) {
                    singleTapButton.setBackgroundResource(R.drawable.toggle_off);
                    settings.setSingleTap(false);
                } else {
                    singleTapButton.setBackgroundResource(R.drawable.toggle_on);
                    settings.setSingleTap(true);
                }
            }
        });
        doubleTapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(settings.getDoubleTap()) {
                    doubleTapButton.setBackgroundResource(R.drawable.toggle_off);
                    settings.setDoubleTap(false);
                } else {
                    doubleTapButton.setBackgroundResource(R.drawable.toggle_on);
                    settings.setDoubleTap(true);
                }
            }
        });
      filingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(settings.getFiling()) {
                    filingButton.setBackgroundResource(R.drawable.toggle_off);
                    settings.setFiling(false);
                } else {
                    filingButton.setBackgroundResource(R.drawable.toggle_on);
                    settings.setFiling(true);
                }
            }
        });
        batteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(settings.getShowBattery()) {
                    batteryButton.setBackgroundResource(R.drawable.toggle_off);
                    settings.setShowBattery(false);
                } else {
                    batteryButton.setBackgroundResource(R.drawable.toggle_on);
                    settings.setShowBattery(true);
                }
            }
        });
        batteryModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(settings.getBatteryMode()) {
                    batteryModeButton.setBackgroundResource(R.drawable.toggle_off);
                    settings.setBatteryMode(false);
                } else {
                    batteryModeButton.setBackgroundResource(R.drawable.toggle_on);
                    settings.setBatteryMode(true);
                }
            }
        });
        // The last toggle follows the same flip pattern; because it reads the setting on each
        // click, repeated taps alternate on and off.
        lockedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(settings.getLocked()) {
                    lockedButton.setBackgroundResource(R.drawable.toggle_off);
                    settings.setLocked(false);
                } else {
                    lockedButton.setBackgroundResource(R.drawable.toggle_on);
                    settings.setLocked(true);
                }
            }
        });


    }
}
