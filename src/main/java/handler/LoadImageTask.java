/*
 * Coroutine body that copies the content behind uri into the cache file example_<enhanceType>.jpg
 * and then sets the activity's imageUri to that file. Failures are printed and leave imageUri as
 * it was.
 */
package handler;

import ai.photo.enhancer.photoclear.example.ExamplePreviewActivity;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The example page's picture load: copies the sample picture that the uri names into the cache and
 * keeps the copy as the page's imageUri.
 */
public final class LoadImageTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final ExamplePreviewActivity activity;
    private final Uri uri;

    public LoadImageTask(ExamplePreviewActivity activity, Uri uri, Continuation<?> completion) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The same enhance type reuses one file name, so a later load overwrites the earlier copy.
        File out = new File(activity.getCacheDir(), "example_" + activity.getEnhanceType() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return Unit.INSTANCE;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            // Set only after the whole stream is copied.
            activity.imageUri = Uri.fromFile(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
