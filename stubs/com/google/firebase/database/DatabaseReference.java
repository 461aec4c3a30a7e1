// Stand-in for the Firebase Realtime Database reference: a path into the JSON tree that
// FirebaseDatabase reads. Listeners are answered on the main thread, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String clean = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(database, path.isEmpty() ? clean : path + "/" + clean);
    }

    /** The data never changes here, so a lasting listener hears the current value once. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        deliver(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    /** Removing stops a listener's later answers; here none come after the first, so none are left. */
    public void removeEventListener(ValueEventListener listener) {
    }

    private void deliver(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object tree = database.tree();
                if (tree == null) {
                    listener.onCancelled(database.loadError());
                    return;
                }
                DataSnapshot snapshot = new DataSnapshot(null, tree);
                for (String key : path.split("/")) {
                    if (!key.isEmpty()) {
                        snapshot = snapshot.child(key);
                    }
                }
                listener.onDataChange(snapshot);
            }
        });
    }
}
