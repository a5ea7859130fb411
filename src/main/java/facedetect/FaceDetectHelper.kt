package facedetect

import com.google.mlkit.vision.face.FaceDetector

/** Holds the one face detector client that every detection reuses; it is created on first use. */
object FaceDetectHelper {
    val instance: FaceDetectHelper get() = this

    var faceDetector: FaceDetector? = null
}
