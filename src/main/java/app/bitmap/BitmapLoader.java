/*
 * A contract for loading a bitmap from a Uri; any failure is thrown to the caller.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface BitmapLoader {
    Bitmap loadBitmap(Context context, Uri imageUri) throws Exception;
}
