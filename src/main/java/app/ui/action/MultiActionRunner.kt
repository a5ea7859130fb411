package app.ui.action

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.sub.SubInfoActivity
import android.view.View

/** A lazily looked-up part of a page; kind 1 is the subscription info page's spacer view. */
class MultiActionRunner(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> (target as SubInfoActivity).findViewById<View>(R.id.space_only)
        else -> null
    }
}
