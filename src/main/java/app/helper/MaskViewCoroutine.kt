package app.helper

import Lf.w0_2
import app.request.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class MaskViewCoroutine {

    suspend fun CoroutineScope.startShowMaskView(homeDialogHelper: HomeShowDialogHelper) {
        homeDialogHelper.apply {
            delay(5000L)
            StringDecoder.decodeString("", "")
            hideOverlayView()
            w0_2.b(coroutineContext)
        }
    }

}
