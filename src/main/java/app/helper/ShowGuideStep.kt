/*
 * Once the helper's context is confirmed alive, marks the dialog as showing. If the context is a
 * BaseActivity, it covers the activity content with a full-size DimOverlayLayout. It then reports
 * the guide as shown and runs MaskViewCoroutine in a child coroutine scope, suspending until that
 * finishes.
 */
package app.helper

import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.request.StringDecoder
import app.effects.gradient.DimOverlayLayout
import app.util.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class ShowGuideStep(
    val helper: HomeShowDialogHelper
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // A dead context returns before any state changes, so dialogVisible and the host's showing
        // flag keep their previous values.
        if (!ImageLoader.isAlive(helper.context)) {
            return
        }
        helper.dialogVisible = true
        helper.dialogHost.setShowing(true)

        // Cover the activity content with the guide overlay
        val activity = helper.context as? BaseActivity
        if (activity != null) {
            val holder = HelperHolder()
            holder.helper = helper
            val overlay = DimOverlayLayout(activity, holder)
            helper.overlayView = overlay

            val contentView: ViewGroup? = overlay.activity.findViewById<FrameLayout>(android.R.id.content)
            if (contentView != null) {
                overlay.setVisibility(0)
                // The overlay is attached only when android.R.id.content is found. The value -1 is
                // MATCH_PARENT on both axes, so it fills the content frame.
                contentView.addView(
                    overlay,
                    FrameLayout.LayoutParams(-1, -1)
                )
            }
        }

        StringDecoder.decode("OGg-d3ptLnMCIAZpDXc=", "UJvY2onw")
        SharedInstance.onGuideShown()

        coroutineScope(MaskViewCoroutine(helper))
    }
}
