package app.beautify.panel

import ai.photo.enhancer.photoclear.R
import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import kotlinx.coroutines.CoroutineScope

/**
 * Abstract base for every bottom edit panel.
 */
abstract class BaseEditPanel(
    protected val lifecycleScope: CoroutineScope,
) {

    /** Notified when the panel's state changes. */
    interface StateListener {
        fun onStateChanged(state: Int)
    }




    companion object {
        /**
         * A null view leaves everything unchanged.
         */
        fun setTintEnabled(imageView: ImageView?, enabled: Boolean) {
            if (imageView == null) return
            // The enabled state is shown through the background tint color only.
            val colorRes = if (enabled) R.color.money_idr_cancel else R.color.kurs_popup_package
            val color = ContextCompat.getColor(imageView.context, colorRes)
            // ViewCompat applies the background tint on older API levels as well.
            ViewCompat.setBackgroundTintList(imageView, ColorStateList.valueOf(color))
        }
    }
}
