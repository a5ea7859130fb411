/*
 * Receives a Bitmap through onBitmap and an EditAction through onResult.
 */
package app.photoeditor.view

import android.graphics.Bitmap
import editor.action.EditAction

interface BitmapListener {

    fun onBitmap(bitmap: Bitmap)

    fun onResult(action: EditAction)
}
