package app.animation2

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide

/**
 * One face slot of the two-face picker: the picked face image, a tips button and a delete button
 * shown only while a face is set.
 */
open class PhotoCutItemView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val defaultStyle = 0
    }

    private val faceImage = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val tipsButton = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_help)
    }
    private val deleteButton = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
    }
    private var imageUrl: String? = null
    var index = 0
        private set

    init {
        val density = context.resources.displayMetrics.density
        background = GradientDrawable().apply { cornerRadius = 12 * density; setColor(0x1AFFFFFF) }
        addView(faceImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val size = Math.round(20 * density)
        addView(tipsButton, LayoutParams(size, size, Gravity.BOTTOM or Gravity.END))
        addView(deleteButton, LayoutParams(size, size, Gravity.TOP or Gravity.END))
        refresh()
    }

    /** Slot number, the tips action, and the action run after the face is removed. */
    fun setupButtons(index: Int, onTips: () -> Any?, onDelete: () -> Any?) {
        this.index = index
        tipsButton.setOnClickListener { onTips() }
        deleteButton.setOnClickListener {
            setImageUrl(null)
            onDelete()
        }
    }

    /** Shows the face at url, or clears the slot when url is null or empty. */
    fun setImageUrl(url: String?) {
        imageUrl = url?.takeIf { it.isNotEmpty() }
        val shown = imageUrl
        if (shown == null) {
            faceImage.setImageDrawable(null)
        } else {
            Glide.with(this).load(shown).into(faceImage)
        }
        refresh()
    }

    fun hasImage(): Boolean = imageUrl != null

    fun isImageVisible(): Boolean = hasImage() && faceImage.isVisible

    private fun refresh() {
        val filled = hasImage()
        faceImage.isVisible = filled
        deleteButton.isVisible = filled
        tipsButton.isVisible = !filled
    }
}
