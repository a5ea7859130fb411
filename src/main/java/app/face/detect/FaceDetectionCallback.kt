/*
 * Receives the detected FaceModel list on success or the detection exception.
 */
package app.face.detect

interface FaceDetectionCallback {
    fun onSuccess(faces: ArrayList<FaceModel>)
    fun onError(e: Exception)
}
