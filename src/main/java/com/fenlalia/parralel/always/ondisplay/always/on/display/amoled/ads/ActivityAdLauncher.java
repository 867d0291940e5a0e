/*
 * Keeps one interstitial ad in a static field shared by every caller of this class, filled
 * asynchronously by loadAd and spent by showAdThenStart to hold back navigation until the ad
 * closes. The field stays null until a load succeeds and is null again after a failed load. After
 * the ad is dismissed or fails to show, the field is cleared, a new load starts and the target
 * activity opens.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

public class ActivityAdLauncher {

    /**
     * Null means no ad is ready. It is set only by the load callbacks and cleared after each use,
     * so one loaded ad serves at most one call that returns true.
     */
    private static InterstitialAd interstitialAd;

    public static void loadAd(Activity activity) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // getString throws Resources.NotFoundException if the ad unit resource is absent; the
            // catch prints it and no request is sent.
            InterstitialAd.load(activity,activity.getResources().getString(R.string.bidding_interstitial), adRequest,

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
     * Returns true only when an ad was shown. Navigation then waits for the ad to be dismissed or
     * to fail to show. On false, the caller must start the target activity itself.
     */
    public static boolean showAdThenStart(Activity activity, Class<?> targetActivityClass, boolean finishAfter) {
        if (interstitialAd != null && activity != null) {
            interstitialAd.show(activity);
            // A failure to show goes to the dismissal handler, so navigation happens in both
            // outcomes. The captured activity is used for the reload, the launch and the optional
            // finish.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    interstitialAd = null;
                    loadAd(activity);
                    activity.startActivity(new Intent(activity, targetActivityClass));
                    if (finishAfter) activity.finish();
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
