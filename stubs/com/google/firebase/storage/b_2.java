// Stand-in for Firebase Storage's FileDownloadTask (obfuscated b_2; firebase-storage is not served):
// copies the object at the reference's URI into the destination file.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class b_2 extends p_2 {
    private final h_2 reference;
    private final Uri destination;

    public b_2(h_2 reference, Uri destination) {
        this.reference = reference;
        this.destination = destination;
    }

    @Override
    protected Object work() throws Exception {
        String scheme = reference.a.getScheme();
        if (scheme == null || !(scheme.equals("http") || scheme.equals("https"))) {
            throw new IOException("no storage base URL set");
        }
        File file = new File(destination.getPath());
        try (InputStream in = new URL(reference.a.toString()).openStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            long total = 0;
            for (int n; (n = in.read(buf)) > 0; total += n) out.write(buf, 0, n);
            return total;
        }
    }
}
