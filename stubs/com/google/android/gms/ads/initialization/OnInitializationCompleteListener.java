// Stand-in for the Google Mobile Ads SDK (no ads served: no fill).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
