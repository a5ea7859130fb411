/*
 * Scans a list of album photos for faces and keeps the cached per-photo face models in
 * photoFaceModelHashMap in step with EnhancerDataRepo. Cached models whose photo is missing from
 * the list are unmarked first. Each listed photo is then either re-marked from the cache or run
 * through FaceDetector, and the new model is cached and persisted. The loop stops once the
 * coroutine scope is no longer active. Unmarked models are then dropped from both stores, and
 * listeners are told on the main thread when a face was added or a model removed.
 */
package app.avatar.repo

import app.enhancer.data.EnhancerDataRepo
import app.face.detect.FaceDetector
import app.face.detect.FaceModel
import app.media.model.MediaModelState
import app.model.PhotoFaceModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import listener.AlbumListener
import log.LogUtil

suspend fun AlbumOperateRepo.detectPhotoFace(coroutineScope: CoroutineScope, arrayList: ArrayList<MediaModelState>) {
    if (AlbumOperateRepo.isFeatureEnabled()) {
        try {
            FaceDetector.getInstance()
            FaceDetector.loadNativeLibrary()
            // Reset at the start of each pass, so it ends true only if this pass sees a cached
            // model with haveFace or a new face rect of positive width.
            cancelled.compareAndSet(true, false)
            // A snapshot taken before the loop, so models added during this pass are not in the
            // removal sweep below.
            val collection = ArrayList(photoFaceModelHashMap.values)
            val arrayList2 = ArrayList<Long>()
            arrayList.forEach { mediaModelState: MediaModelState ->
                val photoModel = mediaModelState.model
                arrayList2.add(photoModel.mediaId)
            }
            collection.forEach { photoFaceModel: PhotoFaceModel ->
                if (!arrayList2.contains(photoFaceModel.photoId)) {
                    photoFaceModel.isMark = false
                }
            }
            var addedFace = false
            val iterator2 = arrayList.iterator()
            while (true) {
                if (iterator2.hasNext()) {
                    val mediaModelState = iterator2.next()
                    if (coroutineScope.isActive) {
                        var face: FaceModel? = null
                        val existingFaceModel = photoFaceModelHashMap[mediaModelState.model.mediaId]
                        if (existingFaceModel != null) {
                            existingFaceModel.isMark = true
                            if (!cancelled.get()) {
                                // compareAndSet(false, haveFace) changes nothing when haveFace is
                                // false, so it can only flip the flag to true.
                                cancelled.compareAndSet(false, existingFaceModel.haveFace)
                            }
                            // maxLoadCount only falls here: positions 5, 3 and 8 against a
                            // starting value of 10 leave it at 3.
                            if (mediaModelState.position < maxLoadCount) {
                                maxLoadCount = mediaModelState.position
                            }
                        } else {

                            if (mediaModelState.position < maxLoadCount) {
                                maxLoadCount = mediaModelState.position
                            }
                            val hasFace =
                                FaceDetector.detectFacesWithHelper(
                                    FaceDetector.getInstance(),
                                    context ?: return,
                                    mediaModelState.model.path
                                )
                            // Only the first detected face is kept for each photo.
                            val firstFace = hasFace?.firstOrNull()
                            if (firstFace != null) {
                                face = firstFace
                            }
                            val faceModel = PhotoFaceModel(0)
                            faceModel.isMark = true
                            faceModel.photoId = mediaModelState.model.mediaId
                            if (face != null) {
                                faceModel.haveFace = true
                                val contour = face.boundingBox
                                faceModel.setFaceRectF(contour)
                                // checked against the model's rect, after the new bounds are applied
                                if (faceModel.faceRectFRight - faceModel.faceRectFLeft > 0.0f) {
                                    cancelled.compareAndSet(false, true)
                                }
                                // A new photo with no face does not set addedFace, so it alone
                                // does not trigger the listener call.
                                addedFace = true
                            } else {
                                faceModel.haveFace = false
                            }
                            photoFaceModelHashMap[mediaModelState.model.mediaId] = faceModel
                            EnhancerDataRepo.getInstance(context)
                                .addPhotoFaceModel(faceModel)
                        }
                    } else break
                } else break
            }

            val removedFaces = ArrayList<PhotoFaceModel>()
            collection.forEach { faceModel: PhotoFaceModel ->
                if (!faceModel.isMark) {
                    photoFaceModelHashMap.remove(faceModel.photoId)
                    removedFaces.add(faceModel)
                    // A removal counts as a change, so listeners are notified even when no face
                    // was added.
                    addedFace = true
                }
            }

            EnhancerDataRepo.getInstance(context)
                .removePhotoFaceModel(removedFaces)

            if (addedFace) {
                withContext(Dispatchers.Main) { listeners.forEach { listener: AlbumListener ->
                    listener.onFaceDetectFinished() }
                }
            }

        } catch (e: CancellationException) {
            e.printStackTrace()
            throw e
        } catch (th: Throwable) {
            LogUtil.logError("aordpf", th)
        }
    }
}
