package com.google.android.gms.ads;

/**
 * Stand-in for the Play Services ad listener, which is not served. Every callback is empty by
 * default.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
