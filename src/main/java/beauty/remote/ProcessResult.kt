/*
 * Wraps a processing outcome as a bitmap that may be null.
 */
package beauty.remote

import android.graphics.Bitmap

data class ProcessResult(val bitmap: Bitmap?)
