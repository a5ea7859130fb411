package app.rewardad

import ai.photo.enhancer.photoclear.video.a_select.AiVideoCutPhotoActivity
import android.graphics.Bitmap
import android.view.View
import app.face.detect.FaceModel
import app.feedback.dialog.ImageCheckDialog

/**
 * Puts the picture loaded for the video cut screen into its crop view and ends the loading
 * animation. Face boxes are shown unless the chosen video template is the default type; a picture
 * in which no face was found gets the detect-error notice (type 110), whose action goes back to
 * choosing another photo.
 */
class CutResultListener(private val activity: AiVideoCutPhotoActivity) : PicLoadCallback {

    override fun onBitmap(bitmap: Bitmap?) {
        activity.loadingAnimation?.visibility = View.GONE
        if (bitmap != null) {
            activity.videoCutView?.setBitmap(bitmap, true)
        }
        ImageCheckDialog.Factory.create(activity, object : ImageCheckDialog.Listener {
            override fun onAction() {
                activity.finish()
            }
        }, 110).show()
    }

    override fun onBitmapWithFaces(bitmap: Bitmap, faces: ArrayList<FaceModel>?) {
        val isDefault = activity.selectedItem?.isDefaultType == true
        activity.videoCutView?.setBitmap(bitmap, isDefault)
        if (!faces.isNullOrEmpty() && !isDefault) {
            activity.videoCutView?.setFaceData(faces)
        }
        activity.loadingAnimation?.visibility = View.GONE
    }
}
