/*
 * Edits the memo shown on the display through two collapsible panels and shows a native ad.
 * onCreate inflates the layout and starts the ad load. It then reads the stored memo, size and
 * enabled flag from BlockerPreferences and binds the toggle button and both panel headers. Each
 * panel's toggle method flips its visibility flag, and on opening it rebinds that panel's buttons.
 * Apply writes to preferences and collapses the panel; Cancel collapses it without saving. The
 * visibility flags and brightnessLevel are shared between the toggles and the button handlers, so
 * each handler that closes a panel also resets its flag and arrow image.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

/**
 * This screen edits the memo text, its on/off toggle, and a 0–100 percentage. The percentage is
 * stored with setMemoSize and labelled "Size Control".
 */
public class Luko_MemoActivity extends AppCompatActivity {
    Button brightnessButton;
    RelativeLayout brightnessLayout;
    TextView brightnessLabel;
    /**
     * Pending size percentage. The 30 is overwritten in onCreate with the stored size, each seek
     * bar move updates it, and Apply saves it.
     */
    int brightnessLevel = 30;
    /**
     * True while the size panel is open. The toggle, Apply and Cancel must keep it in step with
     * the panel's visibility, or the next header tap would do the opposite of what the user sees.
     */
    boolean brightnessVisible = false;
    Button chargeOptButton;
    RelativeLayout chargeOptLayout;
    /**
     * Seek bar value with a floor of 20: progress 5 gives 20, and progress 45 gives 45.
     */
    private int clampedBrightness;
    Button memoButton;
    /**
     * True while the memo panel is open. It follows the same rule as brightnessVisible, kept by
     * toggleMemoPanel and both memo buttons.
     */
    boolean memoVisible = false;
    TextView memoText;
    TextView percentageText;
    BlockerPreferences prefs;
    RelativeLayout sizeLayout;
    /**
     * Assigned only inside the ad-loaded callback, so it stays null when no ad arrives; onDestroy
     * checks for that.
     */
    TemplateView adView;

    RelativeLayout applyLayout;
    RelativeLayout textLayout;
    SeekBar seekBar;


    /**
     * Requests one native ad using the id from resources. The template view and placeholder text
     * are looked up only when an ad loads: the placeholder is hidden and the ad is shown in its
     * place. A missing id resource is caught and logged, so the screen still opens without an ad.
     */
    private void loadNativeAd() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_id_long));
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    adView = (TemplateView) Luko_MemoActivity.this.findViewById(R.id.my_template);
                    TextView textView = (TextView) Luko_MemoActivity.this.findViewById(R.id.adPlaceText);
                    textView.setVisibility(View.GONE);
                    Luko_MemoActivity.this.adView.setVisibility(View.VISIBLE);
                    Luko_MemoActivity.this.adView.setNativeAd(nativeAd);
                }
            });
            builder.build().loadAd(new AdRequest.Builder().build());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opening calls setupBrightnessControls, which sets the seek bar and label back to the stored
     * size. A value that was moved but not applied therefore does not survive closing and
     * reopening.
     */
    public void toggleBrightnessPanel() {
        if (this.brightnessVisible) {
            this.brightnessLayout.setVisibility(View.GONE);
            this.brightnessButton.setBackgroundResource(R.drawable.down);
            this.brightnessVisible = false;
            return;
        }
        this.brightnessLayout.setVisibility(View.VISIBLE);
        this.brightnessButton.setBackgroundResource(R.drawable.up);
        this.brightnessVisible = true;
        setupBrightnessControls();
    }

    /**
     * Looks up the panel widgets on every call and replaces their listeners, so opening the panel
     * several times does not stack handlers. The seek bar runs from 0 to 100, and each key press
     * moves it by 1.
     */
    public void setupBrightnessControls() {

        Button applyButton = (Button) findViewById(R.id.btn_upd_dok);
        Button cancelButton = (Button) findViewById(R.id.btn_upd_dcancel);


        this.seekBar = (SeekBar) findViewById(R.id.seekBar);
        this.seekBar.setMax(100);
        this.seekBar.setProgress(this.prefs.getMemoSize());
        this.percentageText = (TextView) findViewById(R.id.txtPercentage);
        this.percentageText.setText(this.prefs.getMemoSize() + " %");
        this.seekBar.setKeyProgressIncrement(1);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Runs for user drags and for programmatic changes alike, since fromUser is not
            // checked. brightnessLevel takes the raw progress, so progress 12 shows "12 %" and
            // Apply would save 12.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress <= 20) {
                    Luko_MemoActivity.this.clampedBrightness = 20;
                } else {
                    Luko_MemoActivity.this.clampedBrightness = progress;
                }
                Luko_MemoActivity.this.brightnessLevel = progress;
                Luko_MemoActivity.this.percentageText.setText(Luko_MemoActivity.this.brightnessLevel + " %");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Cancel closes the panel without calling setMemoSize.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Luko_MemoActivity.this.brightnessLayout.setVisibility(View.GONE);
                Luko_MemoActivity.this.brightnessButton.setBackgroundResource(R.drawable.down);
                Luko_MemoActivity.this.brightnessVisible = false;
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Saves the last seek bar value; with Apply the panel closes and the flag and
                // arrow are reset as in Cancel.
                Luko_MemoActivity.this.prefs.setMemoSize(Luko_MemoActivity.this.brightnessLevel);
                Luko_MemoActivity.this.brightnessLayout.setVisibility(View.GONE);
                Luko_MemoActivity.this.brightnessButton.setBackgroundResource(R.drawable.down);
                Luko_MemoActivity.this.brightnessVisible = false;
            }
        });
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.luko_activity_memo);
        // Called after setContentView because the load callback finds its views in this layout.
        loadNativeAd();
        this.memoText = (TextView) findViewById(R.id.txt_memos);
        this.brightnessLabel = (TextView) findViewById(R.id.txt_bright_seekbar);
        this.prefs = new BlockerPreferences(this);
        this.memoText.setText(this.prefs.getMemoText());
        this.memoButton = (Button) findViewById(R.id.btn_memo);
        this.brightnessButton = (Button) findViewById(R.id.btn_brightness);
        this.brightnessLayout = (RelativeLayout) findViewById(R.id.rel_brightness);
        this.textLayout = (RelativeLayout) findViewById(R.id.rel_Text);
        this.sizeLayout = (RelativeLayout) findViewById(R.id.rel_size);
        this.applyLayout = (RelativeLayout)findViewById(R.id.rel_apply);
        this.chargeOptButton = (Button) findViewById(R.id.btn_charg_opt);
        this.chargeOptLayout = (RelativeLayout) findViewById(R.id.rel_charg_opt);
        // Starting from the stored size means pressing Apply without moving the bar rewrites the
        // same value instead of the default 30.
        this.brightnessLevel = this.prefs.getMemoSize();
        if (this.prefs.getMemoEnabled()) {
            this.memoButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            this.memoButton.setBackgroundResource(R.drawable.toggle_off);
        }
        this.brightnessLabel.setText("Size Control");
        // Reads the enabled flag from preferences on each tap rather than keeping a local copy, so
        // the button image and the stored flag flip together: on becomes off, and off becomes on.
        this.memoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Luko_MemoActivity.this.prefs.getMemoEnabled()) {
                    Luko_MemoActivity.this.memoButton.setBackgroundResource(R.drawable.toggle_off);
                    Luko_MemoActivity.this.prefs.setMemoEnabled(false);
                    return;
                }
                Luko_MemoActivity.this.memoButton.setBackgroundResource(R.drawable.toggle_on);
                Luko_MemoActivity.this.prefs.setMemoEnabled(true);
            }
        });



        applyLayout.setVisibility(View.VISIBLE);




        // The size row and its arrow button both toggle the same panel. Likewise, the text row and
        // chargeOptButton both toggle the memo panel, so the two header views of a panel always
        // agree.
        this.sizeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Luko_MemoActivity.this.toggleBrightnessPanel();
            }
        });

        this.brightnessButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Luko_MemoActivity.this.toggleBrightnessPanel();
            }
        });
        this.textLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Luko_MemoActivity.this.toggleMemoPanel();
            }
        });
        this.chargeOptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Luko_MemoActivity.this.toggleMemoPanel();
            }
        });
    }

    /**
     * Mirrors toggleBrightnessPanel for the memo panel. Opening rebinds its Apply and Cancel
     * buttons through setupMemoListeners.
     */
    public void toggleMemoPanel() {
        if (this.memoVisible) {
            this.chargeOptLayout.setVisibility(View.GONE);
            this.chargeOptButton.setBackgroundResource(R.drawable.down);
            this.memoVisible = false;
            return;
        }
        this.chargeOptLayout.setVisibility(View.VISIBLE);
        this.chargeOptButton.setBackgroundResource(R.drawable.up);
        this.memoVisible = true;
        setupMemoListeners();
    }

    /**
     * The EditText is captured as final for the Apply listener. Apply stores the field's text and
     * then reads the preference back to refresh the visible memo, so the label shows what was
     * actually stored. Cancel only collapses the panel.
     */
    public void setupMemoListeners() {
        final EditText editText = (EditText) findViewById(R.id.edt_memo);
        Button button = (Button) findViewById(R.id.btn_memo_apply);
        Button button2 = (Button) findViewById(R.id.btn_memo_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An empty field stores the empty string, and any other content is stored as
                // typed.
                if (editText.getText().length() == 0) {
                    Luko_MemoActivity.this.prefs.setMemoText("");
                } else {
                    Luko_MemoActivity.this.prefs.setMemoText( editText.getText().toString());
                }
                Luko_MemoActivity.this.memoText.setText(Luko_MemoActivity.this.prefs.getMemoText());
                Luko_MemoActivity.this.chargeOptLayout.setVisibility(View.GONE);
                Luko_MemoActivity.this.chargeOptButton.setBackgroundResource(R.drawable.down);
                Luko_MemoActivity.this.memoVisible = false;
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Luko_MemoActivity.this.chargeOptLayout.setVisibility(View.GONE);
                Luko_MemoActivity.this.chargeOptButton.setBackgroundResource(R.drawable.down);
                Luko_MemoActivity.this.memoVisible = false;
            }
        });
    }


    /**
     * Has the public void(View) shape that Android requires for an onClick handler named in layout
     * XML. It only rebinds the size controls, and skips that when the stored memo equals "write
     * memo text".
     */
    public void LinearMemoSize(View view) {
        if (!this.prefs.getMemoText().equals("write memo text")) {
            setupBrightnessControls();
        }
    }

    @Override
    public void onBackPressed() {
        // Only closes this screen, returning to whatever started it, with no redirect.
        finish();
    }


    @Override
    protected void onDestroy() {
        // Releases the native ad before the activity goes away. Any exception is logged, so
        // super.onDestroy still runs.
        try {
            if (this.adView != null) {
                this.adView.destroyNativeAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
