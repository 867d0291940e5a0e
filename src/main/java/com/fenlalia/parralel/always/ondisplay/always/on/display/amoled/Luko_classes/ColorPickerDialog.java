/*
 * Shows ColorHelper's swatches in a grid and hands the tapped colour to the listener given at
 * construction, then closes. Each swatch is built in getView from a mutated copy of the swatch
 * drawable, and the one whose colour equals initialColor gets a grey ring. The dialog only reports
 * the choice; storing it is left to the listener.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.core.content.ContextCompat;

import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

/**
 * Grid of ColorHelper's swatches, the initial colour's swatch ringed. A tap reports the colour
 * and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
    public interface OnColorSelectedListener {
        void onColorSelected(Integer color);
    }

    int initialColor;
    OnColorSelectedListener listener;
    ColorHelper colorHelper = new ColorHelper();

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luko_color_picker_dialog);
        // 32 dp converted to pixels: at density 2.0 each swatch is 64 px and its ring is 64 / 10 =
        // 6 px wide.
        final int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
        GridView grid = findViewById(R.id.gv_colors);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Fixed at 14 to match COLORS; a larger count would show extra white swatches,
                // since getColor falls back to white.
                return 14;
            }

            @Override
            public Object getItem(int position) {
                return colorHelper.getColor(getContext(), position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is not reused, so every call allocates a new view and drawable.
                View swatch = new View(getContext());
                swatch.setLayoutParams(new AbsListView.LayoutParams(size, size));
                // mutate gives this swatch its own drawable state, so setColor here does not
                // recolour the other swatches sharing the resource.
                GradientDrawable background = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.color_swatch).mutate();
                background.setColor(colorHelper.getColor(getContext(), position));
                // The match is on the exact ARGB value, so a colour missing from the list rings no
                // swatch.
                if (colorHelper.getColor(getContext(), position) == initialColor)
                    background.setStroke(size / 10, Color.GRAY);
                swatch.setBackground(background);
                return swatch;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position maps straight to its colour; listener must not be null, or
                // this tap throws.
                listener.onColorSelected(colorHelper.getColor(getContext(), position));
                dismiss();
            }
        });
    }
}
