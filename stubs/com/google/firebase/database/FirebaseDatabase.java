// Stand-in for the Firebase Realtime Database client (the app's content server, not served here).
// The server's data is one JSON tree shipped beside this code, firebase-data.json on the class path;
// references read it and answer their listeners with the real children.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirebaseDatabase {

    static final String DATA_FILE = "firebase-data.json";

    private static FirebaseDatabase instance;

    private Object tree;
    private DatabaseError loadError;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The whole tree, read once; null with {@link #loadError} set when it cannot be read. */
    synchronized Object tree() {
        if (tree == null && loadError == null) {
            try (InputStream in = FirebaseDatabase.class.getClassLoader().getResourceAsStream(DATA_FILE)) {
                if (in == null) {
                    throw new IOException(DATA_FILE + " is not on the class path");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                tree = new JSONObject(out.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                loadError = new DatabaseError(e.getMessage());
            }
        }
        return tree;
    }

    DatabaseError loadError() {
        return loadError;
    }
}
