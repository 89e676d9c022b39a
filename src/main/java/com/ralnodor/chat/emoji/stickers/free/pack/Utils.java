/*
 * Tells whether a network is connected right now: no active network gives a null NetworkInfo,
 * which reads as false, and so does a network that exists but is not connected.
 */
package com.ralnodor.chat.emoji.stickers.free.pack;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
