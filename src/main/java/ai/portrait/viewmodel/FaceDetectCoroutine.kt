/*
 * Runs face detection on one image path, picking one of three detector calls by faceMode, and then
 * reports the outcome through the view model's LiveData on the main thread. Detection runs in the
 * caller's coroutine context; only result publishing switches to Dispatchers.Main. In every branch
 * a null AppContext ends the call early, so loadingData stays unchanged and nothing is published.
 * A non-empty face list publishes a path, either the image the view model loaded or the original
 * pngPath; an empty or null list publishes a per-mode code on countLiveData.
 */
package ai.portrait.viewmodel

import base.AppContext
import app.face.detect.FaceDetector
import app.face.detect.FaceFilterConfig
import app.face.detect.FaceListCallback
import app.face.detect.FaceModel
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs face detection for the selected photo of EnhanceSelectViewModel
 * according to the face mode, then updates the view model's LiveData.
 */
open class FaceDetectCoroutine(
    private val faceMode: Int,
    private val viewModel: EnhanceSelectViewModel,
    private val pngPath: String,
) {
    /**
     * Detects faces with the detector call chosen by [faceMode]. On the main
     * thread, in mode 12431230 with more than one face and a video type other
     * than 3, publishes countLiveData=111; otherwise publishes
     * selectedPathsData=listOf(modelPath). An empty face list publishes
     * countLiveData with the per-mode code.
     */
    open suspend fun detect() {
        val detector = FaceDetector.getInstance()
        // Declared without initializers; each when branch that does not return must assign both
        // values.
        val detectFaces: List<FaceModel>?
        val modelPath: String

        when (faceMode) {
            12431230 -> {
                val context = AppContext.instance
                if (context == null) {
                    return
                }
                detectFaces = detector.detectFacesLive(context, pngPath)
                // Uses pngPath when loadImagePath returns null.
                modelPath = viewModel.loadImagePath(faceMode, pngPath) ?: pngPath
            }
            14731230 -> {
                val generatedPath = viewModel.loadImagePath(faceMode, pngPath)
                // With no generated path, detection is skipped and the empty list leads to
                // countLiveData 115 below.
                if (generatedPath == null) {
                    detectFaces = emptyList()
                    modelPath = pngPath
                } else {
                    val context = AppContext.instance
                    if (context == null) {
                        return
                    }
                    // Suspends until FaceListCallback resumes cont; if it never resumes, detect
                    // never completes.
                    detectFaces = suspendCoroutine { cont ->
                        detector.runDetection(
                            context,
                            generatedPath,
                            FaceFilterConfig.LimitSizeLarge,
                            FaceListCallback(Ref.BooleanRef(), cont),
                        )
                    }
                    modelPath = generatedPath
                }
            }
            else -> {
                val context = AppContext.instance
                if (context == null) {
                    return
                }
                detectFaces = detector.detectFaces(context, pngPath)
                modelPath = pngPath
            }
        }

        withContext(Dispatchers.Main) {
            // The loading flag is cleared before any result is published.
            viewModel.loadingData.value = false
            if (!detectFaces.isNullOrEmpty()) {
                if (faceMode == 12431230) {
                    val aiVideoModel = viewModel.sharedSettings?.aiVideoModel
                    // Example: mode 12431230, two faces and videoType 5 give countLiveData 111,
                    // while one face, videoType 3 or a null aiVideoModel give selectedPathsData.
                    if (aiVideoModel == null || aiVideoModel.videoType == 3 || detectFaces.size <= 1) {
                        viewModel.selectedPathsData.value = listOf(modelPath)
                    } else {
                        viewModel.countLiveData.value = 111
                    }
                } else {
                    viewModel.selectedPathsData.value = listOf(modelPath)
                }
            } else {
                // Mode 11431230 runs the default detectFaces branch above but gets its own code,
                // 104, here; any mode not listed gets 100.
                viewModel.countLiveData.value = when (faceMode) {
                    11431230 -> 104
                    12431230 -> 110
                    14731230 -> 115
                    else -> 100
                }
            }
        }
    }
}
