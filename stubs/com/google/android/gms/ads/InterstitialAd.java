package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Play Services interstitial, which is not served. It never has an ad: isLoaded()
 * is false, show() does nothing and no listener is called.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * The SDK loads an ad here, then calls back.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
