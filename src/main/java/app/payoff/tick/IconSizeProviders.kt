package app.payoff.tick

import ai.photo.enhancer.photoclear.R
import android.view.View

/** The process icon size of a home bottom bar item in status 1, read from its item view. */
class SmallIconSizeProvider(private val itemView: View) : () -> Int {
    override fun invoke(): Int = itemView.resources.getDimensionPixelSize(R.dimen.dp_12)
}

/** The process icon size of a home bottom bar item in status 3, read from its item view. */
class MediumIconSizeProvider(private val itemView: View) : () -> Int {
    override fun invoke(): Int = itemView.resources.getDimensionPixelSize(R.dimen.dp_16)
}

/** The usual process icon size of a home bottom bar item, read from its item view. */
class LargeIconSizeProvider(private val itemView: View) : () -> Int {
    override fun invoke(): Int = itemView.resources.getDimensionPixelSize(R.dimen.dp_24)
}
