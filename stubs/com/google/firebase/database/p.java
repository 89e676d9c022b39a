package com.google.firebase.database;

/**
 * Stand-in for Firebase's value listener.
 */
public interface p {

    void onDataChange(a_2 dataSnapshot);

    void onCancelled(b_2 databaseError);
}
