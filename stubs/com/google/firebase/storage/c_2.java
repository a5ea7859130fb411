// Stand-in for Firebase Storage's FirebaseStorage (obfuscated c_2; firebase-storage is not served).
// The bucket is reached over plain HTTP at the base URL set by the system property
// "storage.base.url"; without it every download fails.
package com.google.firebase.storage;

import android.net.Uri;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    /** FirebaseStorage.getInstance(). */
    public static c_2 a() {
        return INSTANCE;
    }

    /** getReference(): the bucket root. */
    public h_2 c() {
        String base = System.getProperty("storage.base.url", "");
        return new h_2(Uri.parse(base), this);
    }
}
