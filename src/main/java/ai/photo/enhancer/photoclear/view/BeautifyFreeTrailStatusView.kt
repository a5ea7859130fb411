/*
 * Shows a free-trial card with an icon and a message. A debounced tap on the card calls
 * FreeTrailListener.onTryClick, and setRemainingTrials makes the card visible and fills in the
 * text.
 */
package ai.photo.enhancer.photoclear.view

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.device.setDebouncedClickListener

class BeautifyFreeTrailStatusView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet?
) : FrameLayout(context, set, 0) {

    /**
     * Exposed to Java as a plain field, and also settable through setFreeTrailListener.
     */
    @JvmField var freeTrailListener: FreeTrailListener? = null

    private val iconView: ImageView
    private val messageView: TextView
    private val cardTry: View

    interface FreeTrailListener {
        fun onTryClick()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_free_trail_status_view, this, true)
        iconView = findViewById(R.id.icon)
        messageView = findViewById(R.id.first_click_tips)
        cardTry = findViewById(R.id.cl_beauty_try_card)
        cardTry.setDebouncedClickListener {
            // The listener is read at tap time, so it can be set after construction; while it is
            // null, taps do nothing.
            freeTrailListener?.onTryClick()
        }
    }

    fun setRemainingTrials(remainingTrials: Int) {
        cardTry.visibility = View.VISIBLE
        iconView.setImageResource(R.drawable.ic_beauty_try_image)

        // A count above zero is formatted into the remaining-trials string, for example 2 becomes
        // "2". Zero or a negative count uses the no-trials string.
        val trailsText = if (remainingTrials > 0) {
            context.resources.getString(R.string.str_beauty_remaining_trials, remainingTrials.toString())
        } else {
            context.resources.getString(R.string.str_beauty_no_trials)
        }

        messageView.text = trailsText
    }

    fun setFreeTrailListener(listener: FreeTrailListener) {
        freeTrailListener = listener
    }
}
