/*
 * Lets the user restyle clock text by choosing a font family, a font size and a color, each in its
 * own dialog, and writes each choice straight into a BlockerPreferences instance created in
 * onCreate. The font and size dialogs follow one pattern: a transparent, untitled Dialog holds a
 * ListView, the tapped row's position is stored as an index, and the dialog closes. The color path
 * goes through ColorPickerDialog and stores the chosen Integer. A native ad is requested once in
 * onCreate and, if one arrives, replaces a placeholder text; onDestroy releases it.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.ColorPickerDialog;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_DigitalClocksActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.FontAdapter;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.FontSizeAdapter;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

public class Luko_TextFontsActivity extends AppCompatActivity {


    ColorPickerDialog colorPickerDialog;

    BlockerPreferences textSettingsManager;

    com.google.android.ads.nativetemplates.TemplateView adTemplate;

    /**
     * Requests one native ad using the unit id from resources. A missing string resource is caught
     * and printed, so the screen still opens without an ad.
     */
    private void loadNativeAd() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_id_long));
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // adTemplate is assigned only once an ad actually arrives, which is why
                    // onDestroy checks it for null before releasing it.
                    Luko_TextFontsActivity.this.adTemplate = findViewById(R.id.my_template);
                    ((TextView) findViewById(R.id.adPlaceText)).setVisibility(View.GONE);
                    Luko_TextFontsActivity.this.adTemplate.setVisibility(View.VISIBLE);
                    Luko_TextFontsActivity.this.adTemplate.setNativeAd(nativeAd);
                }
            });
            builder.build().loadAd(new AdRequest.Builder().build());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }




    FontAdapter fontFamilyAdapter;

    FontSizeAdapter fontSizeAdapter;

    /**
     * Builds a fresh adapter and dialog on every call, so nothing carries over between openings.
     * The tapped row's position, counted from 0, becomes the saved size index.
     */
    public void showSizeDialog() {

        fontSizeAdapter = new FontSizeAdapter(this, 14);
        final Dialog d = new Dialog(this);
        // A transparent window background means only the layout's own drawing shows around the
        // list.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView, because Dialog refuses window features once content has
        // been added.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.luko_custom_size_dialog);
        ListView lv_fonts = (ListView) d.findViewById(R.id.lv_fonts);
        ((ImageView) d.findViewById(R.id.iv_cross)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                d.dismiss();
            }
        });
        lv_fonts.setAdapter(fontSizeAdapter);
        lv_fonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // textSettingsManager was created in onCreate, which runs before any dialog can be
                // opened.
                textSettingsManager.setFontSizeIndex(position);
                d.dismiss();
            }
        });
        d.show();
    }


    /**
     * Public, with a single View parameter, which is the form an android:onClick layout attribute
     * needs; the argument is not read.
     */
    public void LinearColor(View view) {
        colorPickerDialog = new ColorPickerDialog(this,
                0xff4488cc, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(Integer color) {
                Log.i("iamint", " color = " + color);
                // The picked color goes to the same preference object as the font and size.
                textSettingsManager.setClockColor(color);
            }
        });
        colorPickerDialog.setTitle("Pick a color");
        colorPickerDialog.show();
    }

    /**
     * Same dialog pattern as showSizeDialog, but with the font list layout and its own close-icon
     * id.
     */
    public void LinearFonts(View view) {
        fontFamilyAdapter = new FontAdapter(this, 27);
        final Dialog d = new Dialog(this);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.luko_custom_fonts_dialog);
        ListView lv_fonts = (ListView) d.findViewById(R.id.lv_fonts);
        ((ImageView) d.findViewById(R.id.iv_crossv)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                d.dismiss();
            }
        });
        lv_fonts.setAdapter(fontFamilyAdapter);
        lv_fonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textSettingsManager.setFontIndex(position);
                // Also copies the position into the static Luko_DigitalClocksActivity.requiredApi,
                // so that value is held process-wide alongside the saved index.
                Luko_DigitalClocksActivity.requiredApi = position;
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Entry point for the size dialog, with the same single-View signature as the other handlers.
     */
    public void LinearSize(View view) {
        showSizeDialog();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.luko_activity_text_fonts);
        // Created after setContentView and before any click can arrive, so the handlers use it
        // without null checks.
        textSettingsManager = new BlockerPreferences(this);
        loadNativeAd();

    }
    /**
     * Releases the native ad, if one loaded, before teardown. Any failure is printed rather than
     * allowed to block super.onDestroy.
     */
    protected void onDestroy() {
        try {
            if (adTemplate != null) {
                adTemplate.destroyNativeAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
