/*
 * Dispatches a callback by kind to one of three unrelated actions. Kind 0 clears purchaseStarted
 * and forwards a billing error. Kind 1 toggles a FaceItem in the view model. Any other kind turns
 * detected ML Kit faces into deduplicated FaceModel results. target and payload are cast according
 * to kind, so a mismatched pair throws ClassCastException when invoked.
 */
package billing

import android.graphics.Bitmap
import app.billing.callbacks.PurchaseListener as BillingCallback
import app.face.detect.FaceDetector
import app.face.detect.FaceModel
import app.face.detect.PathFaceCallback
import app.iap2.BillingException
import app.ui.misc.MelvoNorAdapter
import com.google.mlkit.vision.face.Face
import log.Logger
import app.avatar.model.FaceItem

class MultiActionLambda(
    val kind: Int,
    val target: Any,
    val payload: Any
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val error = p1 as BillingException
                (target as BillingManager).purchaseStarted = false
                (payload as BillingCallback).onError(error)
            }
            1 -> {
                val activity = (target as MelvoNorAdapter).deleteClickListener
                val selectPhotoModel = payload as FaceItem
                activity.getViewModel().toggle(selectPhotoModel)
            }
            else -> {
                // Each bounding box is normalized against the bitmap's width and height before it
                // is stored. An empty detection still calls onSuccess, with the deduplicated empty
                // list.
                val facesList = p1 as List<Face>
                val detectedFaces = ArrayList<FaceModel>(facesList.size)
                Logger.logBeta("detected face count : ${facesList.size}")
                
                facesList.forEach { face ->
                    val faceModel = FaceModel()
                    faceModel.boundingBox.set(
                        FaceDetector.normalizeRect(
                            face.boundingBox,
                            (target as Bitmap).width, 
                            target.height
                        )
                    )
                    detectedFaces.add(faceModel)
                }
                
                (payload as PathFaceCallback).onSuccess(
                    FaceDetector.dedupFaces(detectedFaces)
                )
            }
        }
    }

}
