// Stand-in for the Firebase Realtime Database exception (see FirebaseDatabase): thrown when a
// node cannot be mapped onto the class asked for.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    DatabaseException(String message) {
        super(message);
    }
}
