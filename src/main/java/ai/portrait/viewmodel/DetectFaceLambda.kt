/*
 * Runs face detection on one photo and posts the index, a found flag and the detected faces to the
 * view model's result LiveData.
 */
package ai.portrait.viewmodel

import app.face.detect.FaceDetector
import base.AppContext
import app.face.detect.FaceModel
import java.util.ArrayList

// Detects faces in a photo and posts the result to the view model
class DetectFaceLambda(
    private val photoPath: String,
    private val faceIndex: Int,
    private val viewModel: PhotoSelectionController
) {
    suspend fun invoke() {
        // Without an application context nothing is posted; a null detection result is posted as
        // an empty list with the flag false.
        val context = AppContext.context ?: return
        val appContext = context.applicationContext ?: return
        val pass1Results = FaceDetector.getInstance().detectFaces(appContext, photoPath) ?: ArrayList()
            postPositionedEvent(faceIndex, pass1Results, photoPath)
    }

    private fun postPositionedEvent(faceIndex:Int,pass1Results:ArrayList<FaceModel>,photoPath:String)
    {
        viewModel.resultLiveData.postValue(Pair(faceIndex, PhotoSelectionController.FaceDetectResult(pass1Results.isNotEmpty(), photoPath, pass1Results)))
    }
}
