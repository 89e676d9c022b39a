package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * Stand-in for the Firebase Realtime Database, which is not served. The data is a JSON tree, as a
 * Firebase JSON export, read from the file that the system property firebase.database names.
 */
public class g_2 {

    private static final g_2 INSTANCE = new g_2();

    public static g_2 a() {
        return INSTANCE;
    }

    /** The root reference. */
    public d_2 b() {
        return new d_2(new ArrayList<String>());
    }

    Object read() throws IOException, JSONException {
        byte[] json = Files.readAllBytes(Paths.get(System.getProperty("firebase.database")));
        return new JSONTokener(new String(json, StandardCharsets.UTF_8)).nextValue();
    }
}
