/*
 * A contract for a decoder that reads an image's size from a Uri and decodes a source rectangle at
 * a sample size, with readiness and release calls.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ImageDecoder {
    Point readSize(Context context, Uri imageUri) throws Exception;

    Bitmap decodeRegion(int sampleSize, Rect sourceRect);

    boolean isReady();

    void release();
}
