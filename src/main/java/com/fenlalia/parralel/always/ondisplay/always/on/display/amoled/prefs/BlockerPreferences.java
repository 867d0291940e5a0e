/*
 * Wraps one SharedPreferences file named BlockerPrefrences with typed getters and setters for
 * display settings, each pairing a key string field with its own default value. The constructor
 * stores the context in a static field, so every instance works on whichever context was passed
 * last, and no method may run before the first construction. Each method fetches the file again by
 * name and overwrites the shared static preferences field before it reads or writes. Most setters
 * write with commit, which blocks until the write finishes; setCallAccess and setOverlay use
 * apply.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class BlockerPreferences {

    /**
     * Static, so constructing a second instance replaces the context used by all earlier
     * instances. While it is null, every getter and setter throws NullPointerException at
     * getSharedPreferences.
     */
    private static Context context;
    /**
     * Passed as the mode to getSharedPreferences; 0 is the value of Context.MODE_PRIVATE. The
     * field is public and not final, so any code can change the mode used by later calls.
     */
    public static int privateMode = 0;
    /**
     * Reassigned by every method below. Because the file name is fixed, it refers to the same
     * preferences instance once any method or the constructor has run.
     */
    public static SharedPreferences preferences;

    /**
     * The key strings are public and not final, so reassigning one moves both its getter and its
     * setter to another entry, while values under the old key stay in the file. Method names, not
     * key names, tell what each entry holds; for example, the font index is kept under
     * totalSendSmsKey.
     */
    public static String batteryLevelKey = "battery_level";
    public static String userCodeKey = "u_code";
    public static String msgCodeKey = "u_msgcode";
    public static String userIdKey = "u_id";
    /**
     * Stored as a boolean by setShowBattery. Reading this key with getInt would throw
     * ClassCastException.
     */
    public static String organIdKey = "u_organid";
    public static String batteryModeKey = "u_batt_mode";
    /**
     * Stored as an int by setBrightnessPercentage, not as a string.
     */
    public static String firstNameKey = "u_firstname";
    public static String loginKey = "login";
    public static String lastMsgIdKey = "lastmsgid";
    public static String duhurTimeKey = "duhurtime";
    public static String asrTimeKey = "asrtime";
    public static String totalSendSmsKey = "totalsendsms";
    public static String errorStatusKey = "errorstatus";
    public static String tdDownloadSmsKey = "tddownloadsms";
    public static String tdSendSmsKey = "tdsendsms";
    public static String musicControlKey = "music_control";
    public static String chargServiceKey = "charg_service";
    public static String duhurAlarmKey = "duhuralarm";
    public static String totalItemsKey = "totalitems";
    public static String chargOptionsKey = "charg_optios";
    public static String chargingStatusKey = "charging_status";
    public static String isHaAlarmKey = "ishaalarm";
    public static String isLockedKey = "islocked";
    public static String modeIdKey = "mode_id";
    public static String memoIdKey = "memo_id";
    public static String singleTapKey = "single_tap";
    public static String doubleTapKey = "double_tap";
    public static String filingKey = "filing";

    /**
     * Fetching the file here makes preferences non-null for code that reads the static field
     * directly right after construction.
     */
    public BlockerPreferences(Context context) {
        BlockerPreferences.context = context;
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        preferences.edit();
    }
    /**
     * Boolean parameters like this one are unboxed for putBoolean, so null throws
     * NullPointerException before anything is written. commit writes synchronously, and its
     * boolean result is not checked.
     */
    public void setShowBattery(Boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(organIdKey, value);
        editor.commit();
    }
    /**
     * Defaults to false until setBatteryMode stores a value under batteryModeKey.
     */
    public boolean getBatteryMode() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(batteryModeKey, false);
    }

    /**
     * Defaults to true, so a fresh install reports the battery as shown until
     * setShowBattery(false) is saved.
     */
    public boolean getShowBattery() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(organIdKey, true);
    }

    /**
     * Returns 50 when unset. setBatteryLevel stores any int as given, with no range check.
     */
    public int getBatteryLevel() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getInt(batteryLevelKey, 50);
    }

    /**
     * Defaults to 1 until setChargOptions has run.
     */
    public int getChargOptions() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getInt(chargOptionsKey, 1);
    }

    /**
     * Boxes the primitive returned by getBoolean, so the result is never null; the default is
     * false.
     */
    public Boolean getChargingStatus() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(chargingStatusKey, false);
    }

    /**
     * Written by setClockColor under the same userIdKey.
     */
    public int getClockColor() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        // Returns -1 when no colour is saved. A saved -1 cannot be told apart from that case.
        return preferences.getInt(userIdKey, -1);
    }

    /**
     * Stored by setFontIndex under totalSendSmsKey; returns 0 when unset.
     */
    public int getFontIndex() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getInt(totalSendSmsKey, 0);
    }

    /**
     * The default of 90 applies only until setFontSizeIndex writes totalItemsKey.
     */
    public int getFontSizeIndex() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getInt(totalItemsKey, 90);
    }

    /**
     * Stored under tdDownloadSmsKey; returns false until setAlwaysOnEnabled(true) is saved.
     */
    public Boolean getAlwaysOnEnabled() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(tdDownloadSmsKey, false);
    }

    /**
     * Stored under asrTimeKey; returns 30 when unset.
     */
    public int getMemoSize() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getInt(asrTimeKey, 30);
    }

    /**
     * Returns the empty string when nothing is saved. Because putString with null removes the
     * entry, setMemoText(null) also brings back this default.
     */
    public String getMemoText() {

        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getString(userCodeKey, "");
    }

    /**
     * Clock style index under lastMsgIdKey; returns 0 when unset.
     */
    public int getClockStyle() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getInt(lastMsgIdKey, 0);
    }

    /**
     * Defaults to true, while getDuhurTime below defaults to false, so the two flags start in
     * opposite states.
     */
    public Boolean getDuhurAlarm() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(duhurAlarmKey, true);
    }

    public Boolean getDuhurTime() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(duhurTimeKey, false);
    }

    /**
     * Reads modeIdKey with default true, so it reports a first run until setFirstRun(false) is
     * saved. Clearing the app's data makes it true again.
     */
    public Boolean getFirstRun() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(modeIdKey, true);
    }

    /**
     * Defaults to true, like getLogin and getMemoEnabled.
     */
    public boolean getLocked() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(isLockedKey, true);
    }

    /**
     * Defaults to false under isHaAlarmKey.
     */
    public boolean getHaAlarm() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(isHaAlarmKey, false);
    }

    public Boolean getMemoEnabled() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(memoIdKey, true);
    }

    public Boolean getMusicControl() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(musicControlKey, false);
    }

    /**
     * Stored under tdSendSmsKey; returns false when unset.
     */
    public Boolean getNotificationsEnabled() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(tdSendSmsKey, false);
    }

    /**
     * Stored under msgCodeKey, not under the IsOverlay key written by setOverlay, so the two
     * methods track separate values.
     */
    public Boolean getOverlayShowing() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(msgCodeKey, false);
    }

    /**
     * The sidebar clock flag lives under chargServiceKey. The sidebar side below is an int under
     * errorStatusKey and is 0 when unset.
     */
    public Boolean getSidebarClock() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(chargServiceKey, false);
    }

    public int getSidebarSide() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getInt(errorStatusKey, 0);
    }

    public boolean getLogin() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(loginKey, true);
    }

    public void setBatteryMode(Boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(batteryModeKey, value);
        editor.commit();
    }

    public void setBatteryLevel(int value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(batteryLevelKey, value);
        editor.commit();
    }

    public void setChargOptions(int value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(chargOptionsKey, value);
        editor.commit();
    }

    public void setChargingStatus(boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(chargingStatusKey, value);
        editor.commit();
    }

    public void setClockColor(int value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(userIdKey, value);
        editor.commit();
    }

    public void setFontIndex(int value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(totalSendSmsKey, value);
        editor.commit();
    }

    public void setFontSizeIndex(int value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(totalItemsKey, value);
        editor.commit();
    }

    public void setAlwaysOnEnabled(Boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(tdDownloadSmsKey, value);
        editor.commit();
    }

    public void setMemoSize(int value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(asrTimeKey, value);
        editor.commit();
    }

    public void setMemoText(String value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(userCodeKey, value);
        editor.commit();
    }

    public void setClockStyle(int value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(lastMsgIdKey, value);
        editor.commit();
    }

    public void setDuhurAlarm(Boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(duhurAlarmKey, value);
        editor.commit();
    }

    public void setDuhurTime(boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(duhurTimeKey, value);
        editor.commit();
    }

    /**
     * Writing false here ends the first-run state that getFirstRun reports.
     */
    public void setFirstRun(boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(modeIdKey, value);
        editor.commit();
    }
    /**
     * Uses a literal key instead of a key field and writes with apply. apply updates the in-memory
     * values at once and saves to disk in the background without returning a result.
     */
    public void setCallAccess(boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsCallAccess", value);
        editor.apply();
    }
    /**
     * Same apply-based write as setCallAccess, under the literal IsOverlay key.
     */
    public void setOverlay(boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsOverlay", value);
        editor.apply();
    }

    public void setLocked(boolean value) {

        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(isLockedKey, value);
        editor.commit();
    }

    public void setHaAlarm(boolean value) {

        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(isHaAlarmKey, value);
        editor.commit();
    }

    public void setMemoEnabled(boolean value) {

        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(memoIdKey, value);
        editor.commit();
    }

    public void setMusicControl(Boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(musicControlKey, value);
        editor.commit();
    }

    public void setNotificationsEnabled(Boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(tdSendSmsKey, value);
        editor.commit();
    }

    public void setOverlayShowing(boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(msgCodeKey, value);
        editor.commit();
    }

    public void setSidebarClock(Boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(chargServiceKey, value);
        editor.commit();
    }

    public void setLogin(boolean value) {

        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(loginKey, value);
        editor.commit();
    }

    /**
     * Any int is stored unchanged; nothing here clamps it to a percentage range.
     */
    public void setBrightnessPercentage(int value) {

        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(firstNameKey, value);
        editor.commit();
    }

    /**
     * The single tap, double tap and filing flags each default to false and are written by their
     * matching setters below.
     */
    public Boolean getSingleTap() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(singleTapKey, false);
    }

    public void setSingleTap(Boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(singleTapKey, value);
        editor.commit();
    }

    public Boolean getDoubleTap() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(doubleTapKey, false);
    }

    public void setDoubleTap(Boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(doubleTapKey, value);
        editor.commit();
    }

    public Boolean getFiling() {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return preferences.getBoolean(filingKey, false);
    }

    /**
     * As with the other Boolean setters, a null value fails on unboxing before the commit.
     */
    public void setFiling(Boolean value) {
        preferences = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(filingKey, value);
        editor.commit();
    }

}
