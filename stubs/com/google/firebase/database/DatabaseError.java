package com.google.firebase.database;

/**
 * Stand-in for Firebase's database error.
 */
public class DatabaseError {
}
