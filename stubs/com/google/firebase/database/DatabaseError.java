// Stand-in for the Firebase Realtime Database error (see FirebaseDatabase): given when the
// server's data cannot be read.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
