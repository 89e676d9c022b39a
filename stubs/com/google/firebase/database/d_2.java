package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Firebase database reference: a path of keys from the root.
 */
public class d_2 {

    private final List<String> path;

    d_2(List<String> path) {
        this.path = path;
    }

    /** The reference to a child. */
    public d_2 a(String child) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(child);
        return new d_2(childPath);
    }

    /** The last key of the path, null at the root. */
    public String a() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Reads the node once. The answer is posted to the main thread, as the real database answers
     * later; a file that can't be read gives onCancelled.
     */
    public void a(final p listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            Object value = g_2.a().read();
            for (String key : path) {
                value = a_2.child(value, key);
            }
            final a_2 snapshot = new a_2(this, value);
            main.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            final b_2 error = new b_2(e.toString());
            main.post(() -> listener.onCancelled(error));
        }
    }
}
