/*
 * Shows a face slot with an index label, a face image, a tips icon and a delete icon. The slot has
 * two states: empty, where only the tips icon shows, and filled, where the image and delete icon
 * show. bindFace sets the label and the click actions. updateFace switches state based on an image
 * path. isFaceVisible reads the current state from the image's visibility.
 */
package ai.photo.enhancer.photoclear.video.a_select.view

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.clickEx

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide

class AiVideoMelvoNorView : ConstraintLayout {

    private val tipsView: View?
    private val deleteView: View?
    private val faceImage: AppCompatImageView?
    private val faceIndexText: AppCompatTextView?

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        // The layout is inflated into this view, so the child lookups below search its own
        // children.
        val view = View.inflate(context, R.layout.item_ai_video_face_select, this)
        tipsView = view.findViewById(R.id.iv_tips)
        deleteView = view.findViewById(R.id.iv_delete)
        faceImage = view.findViewById(R.id.iv_face)
        faceIndexText = view.findViewById(R.id.tv_face_index)
    }

    fun bindFace(index: Int, onTipsClick: (() -> Unit)?, onDeleteClick: (() -> Unit)?) {
        faceIndexText?.text = context.getString(R.string.video_age_gender_select, index.toString())

        tipsView?.clickEx(600L) { onTipsClick?.invoke() }
        // The slot is cleared before the callback runs, so the callback already sees isFaceVisible
        // return false.
        deleteView?.clickEx(600L) {
            updateFace(null)
            onDeleteClick?.invoke()
        }
    }

    fun isFaceVisible(): Boolean {
        return faceImage?.visibility == View.VISIBLE
    }

    fun updateFace(path: String?) {
        // A null path and an empty string both reset the slot to its empty state.
        if (path.isNullOrEmpty()) {
            faceImage?.setImageDrawable(null)
            faceImage?.visibility = View.GONE
            deleteView?.visibility = View.GONE
            tipsView?.visibility = View.VISIBLE
        } else {
            // Glide loads the image asynchronously, so the picture may appear after the visibility
            // changes below.
            faceImage?.let { Glide.with(context).load(path).into(it) }
            faceImage?.visibility = View.VISIBLE
            deleteView?.visibility = View.VISIBLE
            tipsView?.visibility = View.GONE
        }
    }
}
