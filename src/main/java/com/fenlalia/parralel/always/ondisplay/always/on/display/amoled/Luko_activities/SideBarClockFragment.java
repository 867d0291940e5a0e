/*
 * Shows a digital clock with its date and battery level in one of two mirrored columns.
 * onCreateView binds the views of both columns and sends touches to a swipe detector.
 * onActivityCreated then applies the color and font, registers the battery receiver, fills in the
 * date and hides the column that was not chosen. Both columns always get the same date and battery
 * text, so changing sides needs only visibility changes.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.Luko_CustomDigitalClock;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.SwipeGestureListener;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.FontHelper;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Side clock that shows either a left or a right column. The column is chosen from
 * prefs.getSidebarSide().
 */
public class SideBarClockFragment extends Fragment {
    LinearLayout leftLayout,rightLayout;
    FontHelper fontHelper;
    GestureDetector gestureDetector;
    BlockerPreferences prefs;
    Luko_CustomDigitalClock leftClock,rightClock;
    TextView leftDate,rightDate;
    TextView leftBattery,rightBattery;
    public static SideBarClockFragment newInstance() {
        SideBarClockFragment fragment = new SideBarClockFragment();
        return fragment;
    }

    /**
     * Formats the date as a two-digit day, abbreviated month and four-digit year, separated by
     * commas with no spaces. Here it is called only from onActivityCreated, so the date is not
     * refreshed afterwards.
     */
    public void updateDate() {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd,MMM,yyyy");
        String formattedDate = df.format(c);
        leftDate.setText(formattedDate);
        rightDate.setText(formattedDate);
    }

    /**
     * Relies on onCreateView having already bound both clocks and both layouts, which the fragment
     * lifecycle guarantees before this callback.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs=new BlockerPreferences(getActivity());
        fontHelper=new FontHelper();
        rightClock.setTextColor(prefs.getClockColor());
        leftClock.setTextColor(prefs.getClockColor());
        leftClock.setTypeface(fontHelper.getTypeface(getActivity(), prefs.getFontIndex()));
        rightClock.setTypeface(fontHelper.getTypeface(getActivity(), prefs.getFontIndex()));
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current level right after
        // registering.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        updateDate();
        // A side of 0 shows the left column, and any other value shows the right one.
        if(prefs.getSidebarSide()==0)
        {
            rightLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.luko_activity_side_bar_clock_frag, container, false);
        leftLayout=view.findViewById(R.id.ll_left);
        rightLayout=view.findViewById(R.id.ll_right);
        leftClock=view.findViewById(R.id.DigitalClockl);
        rightClock=view.findViewById(R.id.DigitalClockr);
        leftDate=view.findViewById(R.id.tv_datel);
        rightDate=view.findViewById(R.id.tv_dater);
        leftBattery=view.findViewById(R.id.txt_batteryl);
        rightBattery=view.findViewById(R.id.txt_battery);
        SwipeGestureListener swipeGestureListener = new SwipeGestureListener(getActivity());
        gestureDetector = new GestureDetector(getActivity(), swipeGestureListener);
        // Feeds every touch to the swipe detector and returns true, so the view keeps getting the
        // rest of each gesture.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated. unregisterReceiver throws if the
        // receiver was never registered.
        super.onDestroy();
        getActivity().unregisterReceiver(batteryReceiver);
    }
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing level extra reads as 0. Both columns get the same text whichever one is
            // visible.
            int n = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            leftBattery.setText(String.valueOf(n) + "%");
                rightBattery.setText(String.valueOf(n) + "%");

        }
    };
}
