package handler

import ai.photo.enhancer.photoclear.RPhotoList
import ai.photo.enhancer.photoclear.example.ExamplePreviewActivity
import android.content.Intent
import android.view.View
import n.IntentHelper

/**
 * The example page's process button: opens the album for the same enhance type, so the user picks
 * a photo of their own; the page closes when that flow ends with a result (request 1001).
 */
class ProcessClickListener(private val activity: ExamplePreviewActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(activity, RPhotoList::class.java)
        IntentHelper.writeEnhanceType(intent, activity.enhanceType)
        activity.startActivityForResult(intent, 1001)
    }
}
