/*
 * Runs face detection on each of the two photos after labelFor rewrites their paths. It then
 * switches to Dispatchers.Main and posts those paths with processImages to previewLive.
 */
package ai.portrait.viewmodel

import base.AppContext
import app.face.detect.FaceDetector
import app.face.detect.FaceModel
import app.home.UserProcessImage
import log.Logger as AppLog
import app.preview.PreviewPathData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ImagePickerViewModel.clickConfirm(photo1: PreviewPathData,photo2: PreviewPathData,processImages:List<UserProcessImage>){
    // copy changes only the path, and mapTo keeps photo1 first and photo2 second.
    val paths = mutableListOf(photo1, photo2).mapTo(ArrayList()) {
        it.copy(path = labelFor(it.path))
    }
    val list= mutableListOf<MutableList<FaceModel>?>()
    for (path in paths){
        // Without a context nothing is published at all
        val context =AppContext.instance?:return
        val faces=FaceDetector.getInstance().detectFaces(context,path.path)
        list.add(faces)
    }
    withContext(Dispatchers.Main){
        AppLog.d("_preViewPPhotoPathLiveData start")
        // -1 is used when selectedSet or its beginTimestamp is null.
        previewLive.value= ImagePickerViewModel.PreviewData(
            paths, processImages,
            selectedSet?.beginTimestamp?:-1)
    }
}
