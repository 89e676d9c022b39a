package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Firebase database reference: a path of keys from the root.
 */
public class DatabaseReference {

    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    /** The reference to a child. */
    public DatabaseReference child(String child) {
        List<String> childPath = new ArrayList<>(path);
        // A path such as a/b stays one key here, and the characters . # $ [ ] are accepted.
        // Firebase splits the path and throws for those characters.
        childPath.add(child);
        return new DatabaseReference(childPath);
    }

    /** The last key of the path, null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Reads the node once. The answer is posted to the main thread, as the real database answers
     * later; a file that can't be read gives onCancelled.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            Object value = FirebaseDatabase.getInstance().read();
            for (String key : path) {
                value = DataSnapshot.childValue(value, key);
            }
            final DataSnapshot snapshot = new DataSnapshot(this, value);
            main.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            main.post(() -> listener.onCancelled(new DatabaseError()));
        }
    }
}
