/*
 * Detects faces in one image, then on the main dispatcher clears loadingLive, decrements
 * pendingUploads, and either posts error 101 or adds the image.
 */
package ai.portrait.viewmodel

import base.AppContext
import app.face.detect.FaceDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ImagePickerViewModel.detectFaceFromAiPortrait(imagePath: String){
    // With no AppContext it returns early, leaving loadingLive and pendingUploads untouched.
    val result=FaceDetector.getInstance().detectFaces(AppContext.instance?:return,imagePath)
    withContext(Dispatchers.Main){
        loadingLive.value=false
        pendingUploads--
        if (result.isNullOrEmpty()){
            // 101: no face found in the image
            errorLive.value= 101
        }else{
            addImage(imagePath,false)
        }
    }
}
