// Stand-in for the Firebase Realtime Database reference: a path into the JSON tree that
// FirebaseDatabase reads. Listeners are answered on the main thread, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;
    /** Listeners removed before their answer was delivered; they hear nothing more. */
    private static final Set<ValueEventListener> removed =
            Collections.newSetFromMap(new WeakHashMap<ValueEventListener, Boolean>());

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
        removed.remove(listener);
        deliver(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        removed.remove(listener);
        deliver(listener);
    }

    /** A removed listener hears nothing more, not even an answer still on its way. */
    public void removeEventListener(ValueEventListener listener) {
        removed.add(listener);
    }

    private void deliver(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (removed.contains(listener)) {
                    return;
                }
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
