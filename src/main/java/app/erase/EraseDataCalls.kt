package app.erase

import me.selnotec.imaging.core.IMGImageData
import me.selnotec.imaging.view.image.erase.EraseDrawPathEntry

/** Call form of the data's erase strokes. */
fun IMGImageData.getEraseDrawPathList(): List<EraseDrawPathEntry> = eraseDrawPathList

/** The picture the eraser view works on, for the sticker that hosts it. */
val EraseImageView.bitmap: android.graphics.Bitmap?
    get() = getBitmap()
