/*
 * Stand-in for the Firebase Realtime Database client (not served here): the in-memory server
 * never cancels a listener, so it makes none.
 */
package com.google.firebase.database;

public class DatabaseError {
}
