/*
 * Keeps one app-wide interstitial in a public field: createWallAd builds it with the ad unit id
 * from resources, requestNewInterstitial loads it, and isAdLoaded and displayLoadedAd check and
 * show it. Call createWallAd first, since the other three throw NullPointerException while the
 * field is null.
 */
package com.ralnodor.chat.emoji.stickers.free.pack;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the app-wide interstitial, which Splash requests at launch and shows first when it is ready.
 */
public class SampleApplication extends Application {

    public InterstitialAd mInterstitialAd;

    public void createWallAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_wall));
    }

    public void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isAdLoaded() {
        return mInterstitialAd.isLoaded();
    }

    public void displayLoadedAd() {
        mInterstitialAd.show();
    }
}
