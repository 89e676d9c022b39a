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
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        // Works without initializeApp, while Firebase's getInstance throws IllegalStateException
        // when no default app exists.
        return INSTANCE;
    }

    /** The root reference. */
    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<String>());
    }

    Object read() throws IOException, JSONException {
        byte[] json = Files.readAllBytes(Paths.get(System.getProperty("firebase.database")));
        return new JSONTokener(new String(json, StandardCharsets.UTF_8)).nextValue();
    }
}
