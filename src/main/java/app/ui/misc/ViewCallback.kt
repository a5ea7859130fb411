package app.ui.misc

import ai.photo.enhancer.photoclear.R
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView

/** Callbacks of the list rows that show a loading animation while their image loads. */
object ViewCallback {
    /** A row with a loading animation; ResultScreenFunction kind 0 resets it. */
    open class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val animationView: LottieAnimationView? = itemView.findViewById(R.id.animationView)
    }
}
