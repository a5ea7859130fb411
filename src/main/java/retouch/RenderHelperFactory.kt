package retouch

import ai.photo.enhancer.photoclear.beautylib.BeautyHelper
import androidx.lifecycle.lifecycleScope
import beautify.types.BeautifyType

/**
 * Lazy initializer of one of RetouchManager's beauty helpers: the auto-beautify renderer, running in the host
 * activity's lifecycle scope; the manager hears when a render finishes.
 */
class RenderHelperFactory(private val manager: RetouchManager, private val kind: Int) : () -> BeautyHelper {
    override fun invoke(): BeautyHelper =
        BeautyHelper(manager.appContext, manager.hostActivity.lifecycleScope, BeautifyType.AUTOMATIC).also { it.setBeautifyCallback(manager) }
}
