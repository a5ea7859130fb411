/*
 * Plain function forms of the Bitmap extensions toArgb8888 and padToEven.
 */
package app.image3

import android.graphics.Bitmap

internal fun toArgb8888(bitmap: Bitmap): Bitmap = bitmap.toArgb8888()

internal fun padToEven(bitmap: Bitmap): Bitmap = bitmap.padToEven()
