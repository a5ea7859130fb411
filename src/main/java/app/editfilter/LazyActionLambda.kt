/*
 * A zero-argument function whose type field chooses one of four actions, each first casting target
 * to the class that branch expects. Type 0 builds a StepAdapter from a PhotoEditActivity, 1
 * converts 3 dp to pixels, 2 refreshes a fragment's listener, and any other value hides and
 * empties a panel container. A target of the wrong class throws ClassCastException, and branches 2
 * and the default return Unit.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.content.Context
import android.view.View
import editadapters.ToolsAdapter as StepAdapter
import app.beautify.panel.AutoBeautifyPanel as PanelManager
import utils.DensityUtils as DensityUtil
import app.photo.ui2.VideoListFragment
import app.effects.gradient.BaseView

class LazyActionLambda(val target: Any, val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                // The same activity fills both constructor arguments.
                return (target as PhotoEditActivity).let { StepAdapter(it, it) }
            }

            1 -> {
                val context: Context = (target as BaseView).context
                return DensityUtil.dpToPx(context, 3f)
            }

            // If listener is null, the safe call skips the refresh and Unit is still returned.
            2 -> {
                (target as VideoListFragment).listener?.refresh()
                return Unit
            }

            else -> {
                val panelManager = target as PanelManager
                panelManager.addPanelContainer.visibility = View.GONE
                panelManager.addPanelContainer.removeAllViews()
                return Unit
            }
        }
    }
}
