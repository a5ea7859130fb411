package app.rewardad

import android.graphics.Bitmap
import app.face.detect.FaceModel

/** Receives what app.preview.loadPicFromVideo loaded, on the main thread. */
interface PicLoadCallback {
    /** The picture without faces: null when it could not be loaded, else no face was found. */
    fun onBitmap(bitmap: Bitmap?)

    /** The picture with its face boxes scaled to it; null faces when faces were not asked for. */
    fun onBitmapWithFaces(bitmap: Bitmap, faces: ArrayList<FaceModel>?)
}
