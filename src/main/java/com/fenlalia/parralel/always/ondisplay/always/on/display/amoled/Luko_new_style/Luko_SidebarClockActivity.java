/*
 * Previews a sidebar clock made of a month calendar, a date line and a live battery reading, and
 * lets the user pick its color. onCreate records the stored clock color so SideClockCanecl and
 * onBackPressed can write it back. SideClockApply stores style 99 and then shows a toast and
 * closes, unless ClockAdManager.showAd returns true. The calendar cannot page and colors Sundays
 * red and today in a fixed accent color.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.ads.ClockAdManager;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.ColorAdapter;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Luko_SidebarClockActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null once this screen is
     * destroyed.
     */
    public static Luko_SidebarClockActivity instance;
    RelativeLayout colorPanel;
    /**
     * While true, the next SideClockColor tap shows the color panel and clears it; it starts true,
     * so the first tap opens the panel.
     */
    boolean isColorPanelOpen = true;
    BlockerPreferences prefs;
    int originalColor = -1;
    ColorAdapter adapter;

    public static Luko_SidebarClockActivity getInstance() {
        return instance;
    }

    MaterialCalendarView materialCalendarView;
    TextView dateText, batteryText;


    public void createColorFilter() {
        new PorterDuffColorFilter(this.prefs.getClockColor(), PorterDuff.Mode.SRC_ATOP);
    }

    public void setupColorGrid() {
        this.adapter = new ColorAdapter(this, 14, 3);
        GridView gridView = findViewById(R.id.gv_color);
        gridView.setAdapter(this.adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
    }

    public void updateDate() {

        Date date = Calendar.getInstance().getTime();
        // Day, short month name and four-digit year joined by commas, formatted with the default
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd,MMM,yyyy");
        String strDate = simpleDateFormat.format(date);
        this.dateText.setText(strDate);
    }

    /**
     * Style 99 and the sidebar flag are written before the ad check, so they are stored whether or
     * not an ad is shown. When showAd returns true this method neither toasts nor finishes.
     */
    public void SideClockApply(View view) {
        this.prefs.setClockStyle(99);
        this.prefs.setSidebarClock(false);
        if (!ClockAdManager.showAd(this)) {


            Toast.makeText(getApplicationContext(), "Clock Applied Successfully :)", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Only the color is written back; this screen records no font to restore.
     */
    public void SideClockCanecl(View view) {
        this.prefs.setClockColor(this.originalColor);
        finish();
    }


    ImageView iv_pos;

    public void SideClockColor(View view) {
        if (this.isColorPanelOpen) {
            this.colorPanel.setVisibility(View.VISIBLE);
            this.isColorPanelOpen = false;

        } else {
            this.colorPanel.setVisibility(View.GONE);
            this.isColorPanelOpen = true;

        }
    }

    @Override
    public void onBackPressed() {
        this.prefs.setClockColor(this.originalColor);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.luko_content_sidebar_clock);
        iv_pos = (ImageView) findViewById(R.id.iv_pos);
        this.colorPanel = (RelativeLayout) findViewById(R.id.rel_color);

        this.batteryText = findViewById(R.id.txt_battery);
        this.dateText = findViewById(R.id.tv_date);

        this.prefs = new BlockerPreferences(this);
        instance = this;
        // Paging and the top bar are turned off, so the calendar stays on the month it opens with.
        materialCalendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        materialCalendarView.setPagingEnabled(false);
        materialCalendarView.setTopbarVisible(false);


        materialCalendarView.setSelectionColor(ContextCompat.getColor(this, R.color.white));
        materialCalendarView.setWeekDayTextAppearance(R.style.CustomTextAppearanceCal);
        materialCalendarView.setDateTextAppearance(R.style.CustomTextAppearanceCalDay);
        materialCalendarView.addDecorator(new DayViewDecorator() {
            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(Color.RED));

            }

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                int dayOfWeek = day.getCalendar().get(Calendar.DAY_OF_WEEK);

                return dayOfWeek == Calendar.SUNDAY;
            }
        });
        materialCalendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {

                // Today is taken on each check, so the highlight follows the current day whenever
                // days are decorated again.
                CalendarDay calendarDay = CalendarDay.today();


                if (calendarDay != null) {
                    if (calendarDay.equals(day)) {

                        return true;
                    }
                }


                return false;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(Color.parseColor("#f76f08")));
            }
        });

        iv_pos.setBackgroundResource(R.drawable.left_move);
        updateDate();
        setupColorGrid();
        createColorFilter();

        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level right
        // after registering without waiting for a change.
        registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));

        // Read after the preview setup; this is the color that cancel and back write back.
        this.originalColor = this.prefs.getClockColor();
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Shows the raw level extra, falling back to 0 when it is missing; a level of 57 shows
            // as 57%.
            batteryText.setText(String.valueOf(intent.getIntExtra("level", 0)) + "%");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.batteryReceiver);
    }
}
