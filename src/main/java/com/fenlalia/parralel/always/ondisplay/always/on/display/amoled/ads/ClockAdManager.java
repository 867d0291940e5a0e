/*
 * Holds its own static interstitial ad, separate from the field in the other ad classes, loaded
 * through loadAd and shown by showAd. When the ad is dismissed or fails to show, the field is
 * cleared, a fresh load starts, a confirmation toast appears and the calling activity finishes. If
 * no ad is ready, showAd returns false and does nothing, which leaves the toast and the finish to
 * the caller.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.ads;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

public class ClockAdManager {

    private static InterstitialAd interstitialAd;

    public static void loadAd(Activity activity) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity,activity.getResources().getString(R.string.bidding_interstitial), adRequest,

                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            interstitialAd = null; }
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad; }
                    });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an ad was shown. The activity must stay usable until the callback
     * runs, because the callback uses it for the toast, the reload and finish.
     */
    public static boolean showAd(Activity activity) {
        if (interstitialAd != null && activity != null) {
            interstitialAd.show(activity);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() { interstitialAd = null; loadAd(activity);
                    Toast.makeText(activity.getApplicationContext(),"Clock Applied Successfully :)",Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) { onAdDismissedFullScreenContent(); }
                @Override
                public void onAdShowedFullScreenContent() {}
            });
            return true;
        }
        return false;
    }
}
