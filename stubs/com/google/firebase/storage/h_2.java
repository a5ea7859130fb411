// Stand-in for Firebase Storage's StorageReference (obfuscated h_2; firebase-storage is not served):
// a = the object's URI, b = its storage.
package com.google.firebase.storage;

import android.net.Uri;

public class h_2 {
    public final Uri a;
    public final c_2 b;

    public h_2(Uri uri, c_2 storage) {
        this.a = uri;
        this.b = storage;
    }
}
