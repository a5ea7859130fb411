package photoview

import ai.photo.enhancer.photoclear.beautylib.BeautyHelper
import androidx.lifecycle.lifecycleScope
import beautify.types.BeautifyType
import retouch.RetouchManager

/**
 * Lazy initializer of one of RetouchManager's beauty helpers: the manual renderer, working on the original, running in the host
 * activity's lifecycle scope.
 */
class OriginHelperFactory(private val manager: RetouchManager, private val kind: Int) : () -> BeautyHelper {
    override fun invoke(): BeautyHelper =
        BeautyHelper(manager.appContext, manager.hostActivity.lifecycleScope, BeautifyType.MANUAL)
}
