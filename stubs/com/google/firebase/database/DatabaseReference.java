// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served):
// child paths, setValue into the in-process store, and a = add a value listener (never called back,
// as there is no server to push changes).
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(db, path + "/" + name);
    }

    public void setValue(Object value) {
        if (value == null) db.values.remove(path); else db.values.put(path, value);
    }

    public Object a(Object listener) {
        return listener;
    }
}
