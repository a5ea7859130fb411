package app.erase

import me.selnotec.imaging.core.IMGImageData
import me.selnotec.imaging.view.image.erase.EraseDrawPathEntry

/** Call form of the data's erase strokes. */
fun IMGImageData.getEraseDrawPathList(): List<EraseDrawPathEntry> = eraseDrawPathList
