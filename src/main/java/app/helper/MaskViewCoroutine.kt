package app.helper

import app.request.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

/** The guide's mask step: ShowGuideStep runs it in its own scope, which ends when the mask comes off. */
class MaskViewCoroutine(private val helper: HomeShowDialogHelper) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = scope.startShowMaskView(helper)

    suspend fun CoroutineScope.startShowMaskView(homeDialogHelper: HomeShowDialogHelper) {
        homeDialogHelper.apply {
            delay(5000L)
            StringDecoder.decodeString("", "")
            hideOverlayView()
            coroutineContext.cancel()
        }
    }

}
