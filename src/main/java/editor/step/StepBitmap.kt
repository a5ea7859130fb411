/*
 * Internal data pair of an EditStep and a Bitmap, with value equality.
 */
package editor.step

import android.graphics.Bitmap

internal data class StepBitmap(val step: EditStep, val bitmap: Bitmap);
