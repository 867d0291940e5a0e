/*
 * Loads an interstitial from the interstitial_full_screen string resource into a static field,
 * following the null-until-loaded pattern of the other ad classes, and opens Luko_FirstActivity
 * from the caller. The navigation method runs at once and waits on no ad callback.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_FirstActivity;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

public class FirstActivityAdLauncher {

    private static InterstitialAd interstitialAd;

    public static void loadAd(Activity activity) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity,activity.getResources().getString(R.string.interstitial_full_screen), adRequest,

                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            interstitialAd = null;
                        }
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad; }
                    });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always opens Luko_FirstActivity, finishes the caller and returns true, whatever the ad
     * state is.
     */
    public static boolean showAdThenOpenFirst(Activity activity) {
        // activity is dereferenced without a null check, so it must be non-null. Starting the new
        // screen first and then finishing the caller removes the caller from the back stack, so
        // Back does not return to it.
        activity.startActivity(new Intent(activity, Luko_FirstActivity.class));
        activity.finish();
        return true;
    }
}
