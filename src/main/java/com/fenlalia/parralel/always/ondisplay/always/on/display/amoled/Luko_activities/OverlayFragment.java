/*
 * Builds the full-screen overlay. onCreateView inflates the layout, binds the views, reads
 * BlockerPreferences, applies the clock style through ClockStyleHolder and wires the music
 * buttons. It then calls startClockIfNeeded, setupViews and updateDate in that order, because each
 * of them touches views bound earlier. setupViews registers two receivers that onDestroy
 * unregisters: battery broadcasts update the level text and the charging flag in prefs, and
 * notification broadcasts ask Luko_GetNotiService to reload one second later. The public
 * showNotifications fills the list and reveals the music strip. A background thread refreshes the
 * clock every ten seconds until running turns false.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.ClockStyleHolder;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.FontHelper;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.SwipeGestureListener;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services.Luko_GetNotiService;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.AppInfo;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.NotiAppAdapter;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Full-screen overlay showing the clock, date, battery, memo, notifications and music controls.
 * Which parts appear depends mostly on prefs.getClockStyle().
 */
public class OverlayFragment extends Fragment {
    ListView notiListView;
    NotiAppAdapter notiAdapter;
    GestureDetector gestureDetector;
    /**
     * Assigned only in onCreateView and not cleared in onDestroy, so getInstance returns null
     * until a view has been created, and afterwards returns the fragment that was created last.
     */
    public static OverlayFragment instance;
    LinearLayout linearClock;
    TextView memoText;
    ClockStyleHolder clockStyleHolder;
    /**
     * Holds the last list passed to showNotifications. The item click listener reads it by
     * position, so a later call changes the data that clicks resolve against.
     */
    ArrayList<AppInfo> appList;
    ImageView selectIcon;
    TextView selectTitle, selectData, musicText;
    TextView batteryText, dateText;
    RelativeLayout notiDataLayout, clockLayout, batteryLayout;
    Button playButton, previousButton, forwardButton;
    LinearLayout musicLayout;
    FontHelper fontHelper;
    /**
     * Written on the main thread in onDestroy and read by the clock thread's loop. Being volatile
     * makes that write visible to the loop without locking.
     */
    volatile boolean running = true;
    MaterialCalendarView calendarView;
    ImageView digitalBack;
    View rootView;

    public static OverlayFragment getInstance() {
        return instance;
    }

    /**
     * Walks every running service that ActivityManager reports and matches each one by class name
     * against Luko_GetNotiService. It calls getActivity(), so the fragment must be attached.
     */
    private boolean isNotiServiceRunning() {
        Log.i("iaminu", "isNLServiceRunning Off");
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (Luko_GetNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created in onCreateView before any preference read below. The receivers, the click handlers
     * and the clock thread all share this one instance.
     */
    BlockerPreferences prefs;

    public static OverlayFragment newInstance() {
        return new OverlayFragment();
    }

    /**
     * Simulates a whole key press by broadcasting ACTION_MEDIA_BUTTON twice, first with a DOWN
     * event and then with an UP event for the same key code.
     */
    private static void sendMediaKey(Activity activity, int key) {
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, key);
        Intent keyIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        keyIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        activity.sendOrderedBroadcast(keyIntent, null);
        KeyEvent keyEvent1 = new KeyEvent(KeyEvent.ACTION_UP, key);
        Intent keyIntent1 = new Intent(Intent.ACTION_MEDIA_BUTTON);
        keyIntent1.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent1);
        activity.sendOrderedBroadcast(keyIntent1, null);
    }
    /**
     * Only styles 0 and 1 get the refresh thread. Every call starts a new thread.
     */
    public void startClockIfNeeded() {
        if(prefs.getClockStyle()==1||prefs.getClockStyle() == 0) {
            startClockThread();
        }
    }
    /**
     * For example, style 0 hides both the battery and the date whatever getShowBattery() says,
     * while style 3 with the battery option off shows the date and hides the battery.
     */
    public void updateClockVisibility()
    {
        // Battery and date are hidden for style 0; otherwise the battery follows getShowBattery().
        int visibility = prefs.getClockStyle() == 0 ? View.GONE:View.VISIBLE;
        batteryLayout.setVisibility(prefs.getShowBattery() ? visibility : View.GONE);
        dateText.setVisibility(visibility);
    }
    /**
     * Applies the memo, battery and calendar preferences, then registers both receivers. onDestroy
     * unregisters them, so this must have run before the fragment is destroyed.
     */
    public void setupViews() {

        if (!prefs.getMemoEnabled()) {
            memoText.setText("");
        } else {
            memoText.setText(prefs.getMemoText());
            // The memo size is capped at 70: a stored 85 gives 70, and a stored 40 stays 40.
            memoText.setTextSize(prefs.getMemoSize() >= 70 ? 70 : prefs.getMemoSize());
        }

        // updateDate later calls updateClockVisibility, which recomputes this and hides it for
        // style 0.
        batteryLayout.setVisibility(prefs.getShowBattery() ? View.VISIBLE : View.GONE);
        calendarView = rootView.findViewById(R.id.calendarView);
        // Style 99 replaces the clock with a fixed, single-page month calendar and also hides the
        // digital background.
        if (prefs.getClockStyle() == 99) {
            calendarView.setVisibility(View.VISIBLE);
            calendarView.setPagingEnabled(false);
            calendarView.setTopbarVisible(false);
            calendarView.setSelectionColor(ContextCompat.getColor(getActivity(), R.color.white));
            calendarView.setWeekDayTextAppearance(R.style.CustomTextAppearanceCal);
            calendarView.setDateTextAppearance(R.style.CustomTextAppearanceCalDay);
            // Paints every Sunday red.
            calendarView.addDecorator(new DayViewDecorator() {
                @Override
                public void decorate(DayViewFacade view) {
                    view.addSpan(new ForegroundColorSpan(Color.RED));
                }

                @Override
                public boolean shouldDecorate(CalendarDay day) {
                    int dow = day.getCalendar().get(Calendar.DAY_OF_WEEK);
                    return dow == Calendar.SUNDAY;
                }
            });
            // Paints today orange. It is added after the Sunday decorator, so a Sunday that is
            // also today gets both spans.
            calendarView.addDecorator(new DayViewDecorator() {
                @Override
                public void decorate(DayViewFacade view) {

                    view.addSpan(new ForegroundColorSpan(Color.parseColor("#f76f08")));
                }

                @Override
                public boolean shouldDecorate(CalendarDay day) {
                    CalendarDay today = CalendarDay.today();
                    return today != null && today.equals(day);
                }
            });
            digitalBack.setVisibility(View.GONE);
            clockLayout.setVisibility(View.GONE);
        } else if (prefs.getClockStyle() == 3) {
            digitalBack.setVisibility(View.VISIBLE);
            calendarView.setVisibility(View.GONE);
        } else {
            digitalBack.setVisibility(View.GONE);
        }
        // Listens for the custom action whose handler asks the notification service to reload.
        getActivity().registerReceiver(notiReceiver, new IntentFilter("com.noti.NOTIFICATION_LISTENER_SERVICE"));
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(batteryReceiver, batteryFilter);
    }

    /**
     * Makes two independent passes over the same list. When music control is on, every app that
     * can open audio writes its name into musicText, so the last match in the list wins, and
     * nothing in this method hides the music strip again. When notifications are on and the list
     * is non-null, the adapter and click handler are set and the method returns without logging;
     * otherwise it logs why nothing was shown.
     */
    public void showNotifications(ArrayList<AppInfo> list) {
        String logInfo;
        if (prefs.getMusicControl()) {
            appList = list;
            if (appList != null) {
                for (int k = 0; k < appList.size(); k++) {
                    // Each iteration runs a fresh PackageManager query through hasMusicPlayer.
                    if (hasMusicPlayer(appList.get(k).getPackageName()) == true) {
                        musicText.setText(appList.get(k).getAppName());
                        musicLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (!prefs.getNotificationsEnabled()) {
            logInfo = "main broadReceiver Notification Off";
        } else {
            notiListView.setVisibility(View.VISIBLE);
            notiDataLayout.setVisibility(View.VISIBLE);
            appList = list;
            if (appList != null) {
                notiAdapter = new NotiAppAdapter(appList, getActivity());
                notiListView.setAdapter(notiAdapter);
                // Copies the tapped app's icon, name and label into the detail area. Entries from
                // this app's own package are ignored, and any exception is logged instead of
                // thrown.
                notiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        try {
                            String packageName = appList.get(position).getPackageName();
                            if (!packageName.equals("com.fenlalia.parralel.always.ondisplay.amoled.free")) {
                                Log.i("iamind", " installed app list =  " + packageName);
                                selectIcon.setImageBitmap(appList.get(position).getIcon());
                                selectTitle.setText(appList.get(position).getAppName());
                                selectData.setText(appList.get(position).getLabel());
                            }

                        } catch (Exception e) {
                            Log.i("iamino", "main broadReceiver model list = null error = " + e);
                        }
                    }
                });
                return;
            } else {
                logInfo = "main broadReceiver model list = null";
            }
        }
        Log.i("iaminu", logInfo);
    }

    /**
     * Clears the overlay-showing flag before finishing, so prefs report the overlay as closed.
     */
    public void finishActivity() {
        prefs.setOverlayShowing(false);
        getActivity().finish();
    }

    public Boolean hasMusicPlayer(String packageName) {

        Log.i("iamind", " get music");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File("content://media/internal/audio/media"));
        intent.setDataAndType(uri, "audio/*");
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

        for (ResolveInfo resolveInfo : list) {
            String installedApp = resolveInfo.activityInfo.applicationInfo.packageName.toString();
            Log.i("iamind", " installed app list =  " + installedApp);
            if (packageName.equals(installedApp)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing unless music is playing. Below API 20 (KITKAT_WATCH) it broadcasts the legacy
     * music service command; otherwise it sends a media key.
     */
    public void skipNext() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (am.isMusicActive()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "next");
                getActivity().sendBroadcast(i);
            } else {
                sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_NEXT);
            }
        }

    }

    /**
     * Chooses between pause and play from isMusicActive, then sets the icon to the action the next
     * tap will perform: after sending pause it shows play, and after sending play it shows pause.
     */
    public void togglePlayPause() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (am.isMusicActive()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "pause");
                getActivity().sendBroadcast(i);
            } else {
                sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PAUSE);
            }

            playButton.setBackgroundResource(R.drawable.ic_play);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "play");
                getActivity().sendBroadcast(i);
            } else {
                sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PLAY);
            }

            playButton.setBackgroundResource(R.drawable.ic_pause);
        }

    }

    /**
     * Uses the same icon rule as togglePlayPause: the pause icon while music plays, the play icon
     * otherwise.
     */
    public void updatePlayButton() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (am.isMusicActive()) {

            playButton.setBackgroundResource(R.drawable.ic_pause);
        } else {

            playButton.setBackgroundResource(R.drawable.ic_play);
        }

    }

    /**
     * Mirrors skipNext with the previous command or key.
     */
    public void skipPrevious() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (am.isMusicActive()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "previous");
                getActivity().sendBroadcast(i);
            } else {
                sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            }
        }
    }

    /**
     * Waits 1000 ms on the main thread, then starts a reload only if Luko_GetNotiService.isLoading
     * is true. Any exception, such as one from a missing service instance, is printed instead of
     * propagated.
     */
    private BroadcastReceiver notiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Luko_GetNotiService.isLoading)
                            Luko_GetNotiService.instance.new LoadNotificationsTask().execute();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    };
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered for ACTION_BATTERY_CHANGED alone, which carries the level and the plug
            // state; Luko_ChargingReceiver handles the plug broadcasts.
            int n = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // Shows the level and stores it in prefs. A missing level extra reads as 0.
            batteryText.setText(String.valueOf(n) + "%");
            prefs.setBatteryLevel(n);
            // In battery mode the overlay closes below 30 percent: a level of 29 finishes the
            // activity, while 30 keeps it open.
            if(prefs.getBatteryMode()&&n<30)
            {
                finishActivity();
            }
            // "plugged" is the key that BatteryManager.EXTRA_PLUGGED names.
            int plugged = intent.getIntExtra("plugged", -1);
            // USB, AC and wireless count as charging. Any other value, including the -1 default,
            // is treated as not charging.
            boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
            boolean isCharging = usbCharge || acCharge || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
            if (isCharging) {
                prefs.setChargingStatus(true);
                Log.i("iamnc", "cahrger connectes");
            }
            else if (!usbCharge && !acCharge) {
                if (!usbCharge && !acCharge) {
                    if (prefs != null)
                        prefs.setChargingStatus(false);
                }
            }
        }
    };

    /**
     * Each pass posts one clock update to the UI thread and then sleeps. The loop ends when
     * running is false, when the fragment has no activity, or when the thread is interrupted. The
     * style is read again on every update, so style 0 refreshes the new-style clock and any other
     * style refreshes the S8 clock.
     */
    public void startClockThread() {
        Thread updateTimer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (running) {
                        Activity activity = getActivity();
                        if (activity == null) break;

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (clockStyleHolder != null) {
                                    try {
                                        if(prefs.getClockStyle()==0) clockStyleHolder.getNewStyleClock().updateTime();
                                        else clockStyleHolder.getS8Clock().updateTime();
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        // running is checked only after this ten-second sleep, so the thread can
                        // outlive onDestroy by up to ten seconds.
                        Thread.sleep(10000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        updateTimer.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.luko_fragment_overlay, container, false);
        instance = this;
        clockStyleHolder=new ClockStyleHolder();
        Log.i("iamind", " Oveerlay fragment");
        fontHelper = new FontHelper();
        SwipeGestureListener swipeGestureListener = new SwipeGestureListener(getActivity());
        gestureDetector = new GestureDetector(getActivity(), swipeGestureListener);
        linearClock = rootView.findViewById(R.id.linear_clock);
        batteryLayout=rootView.findViewById(R.id.rel_batteryo);
        clockLayout = rootView.findViewById(R.id.clock_layout);
        selectIcon = rootView.findViewById(R.id.img_select_icon);
        selectTitle = rootView.findViewById(R.id.txt_select_title);
        selectData = rootView.findViewById(R.id.txt_select_data);
        dateText = rootView.findViewById(R.id.tv_date);
        notiDataLayout = rootView.findViewById(R.id.relative_notidata);
        notiListView = rootView.findViewById(R.id.grv_noti);
        batteryText=rootView.findViewById(R.id.txt_battery);
        // prefs must exist before the next line, which reads the clock style, and before every
        // later preference read.
        prefs = new BlockerPreferences(getActivity());
        // Places the clock view for the stored style into linearClock.
        clockStyleHolder.applyClockStyle(prefs.getClockStyle(),linearClock,getActivity());
        memoText = rootView.findViewById(R.id.txt_memo);
        forwardButton = rootView.findViewById(R.id.btn_farward);
        previousButton = rootView.findViewById(R.id.btn_previous);
        playButton = rootView.findViewById(R.id.btn_play);
        musicText = rootView.findViewById(R.id.tv_music);
        musicLayout = rootView.findViewById(R.id.ll_music);
        digitalBack = rootView.findViewById(R.id.iv_digi_back);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipNext();
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipPrevious();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayPause();
            }
        });

        // The memo and the battery text share the clock's font and color.
        memoText.setTypeface(fontHelper.getTypeface(getActivity(), prefs.getFontIndex()));
        batteryText.setTypeface(fontHelper.getTypeface(getActivity(), prefs.getFontIndex()));
        memoText.setTextColor(prefs.getClockColor());
        batteryText.setTextColor(prefs.getClockColor());
        startClockIfNeeded();
        setupViews();
        // A failure here is logged, so the view is still returned.
        try {
            updateDate();
            updatePlayButton();
        } catch (Exception e) {
            Log.i("iamind", " play_music exception = r = " + e);
        }

        // Feeds every touch to the swipe detector and returns true. Consuming the down event is
        // what makes the view receive the moves and the up that the detector needs.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        // Load notifications if the notification service is running and notifications or music control are on.
        try {
            // The try also catches failures such as a null service instance.
            if (isNotiServiceRunning() && (prefs.getNotificationsEnabled() || prefs.getMusicControl()))
                Luko_GetNotiService.instance.new LoadNotificationsTask().execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Tells the clock thread, started for styles 0 and 1, to stop.
        running = false;
        // These calls pair with the registrations in setupViews. unregisterReceiver throws for a
        // receiver that was never registered.
        getActivity().unregisterReceiver(notiReceiver);
        getActivity().unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * Produces the short weekday, a comma with no space, the two-digit day and the full month
     * name, all in the default locale.
     */
    public void updateDate() {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM");

        String formattedDate = df.format(c);
        DateFormat outFormat = new SimpleDateFormat("EE");
        Date date = new Date();
        String dayWeek = outFormat.format(date);
        dateText.setText(dayWeek + "," + formattedDate);
        // Loads the typeface from assets again on every call.
        dateText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "date_font.otf"));
        // Runs last, so the visibility it sets overrides the battery visibility set earlier in
        // setupViews.
        updateClockVisibility();
    }
}
