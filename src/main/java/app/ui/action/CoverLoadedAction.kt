package app.ui.action

import android.view.View
import app.editor.model.TemplateAdapter2

/**
 * Called when a template cover finished loading (TemplateCoverAnimView.beginLoad's onLoaded) on a
 * low-memory device, where only the model picture is loaded. Kind 2: the row's loading animation
 * is hidden.
 */
class MultiActionLambda(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> hideLoading(target as TemplateAdapter2.TemplateHolder)
        }
    }
}

/**
 * The same for the full cover (model and effect pictures both loaded). Kind 2: the row's loading
 * animation is hidden.
 */
class ShareActionLambda(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> hideLoading(target as TemplateAdapter2.TemplateHolder)
        }
    }
}

private fun hideLoading(holder: TemplateAdapter2.TemplateHolder) {
    holder.animationView.cancelAnimation()
    holder.animationView.visibility = View.GONE
}
