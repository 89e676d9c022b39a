package com.google.android.gms.ads;

/**
 * Stand-in for the Play Services ad request, which is not served.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
