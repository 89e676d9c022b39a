package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase app initialiser, which is not served. The stand-in database needs no
 * set-up: it reads the JSON file that the system property firebase.database names.
 */
public class FirebaseApp {

    /**
     * Firebase's own returns a FirebaseApp.
     */
    public static void initializeApp(Context context) {
    }
}
