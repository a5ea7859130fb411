/*
 * Exposes BeautifyProcessor through Kotlin class delegation. The strategy is chosen once, at
 * construction, from the BeautifyType. Every call on a BeautyHelper goes to that one strategy for
 * the helper's lifetime.
 */
package ai.photo.enhancer.photoclear.beautylib

import android.content.Context
import androidx.annotation.Keep
import ai.photo.enhancer.photoclear.beautylib.strategy.AbBeautifyProcessingStrategy
import ai.photo.enhancer.photoclear.beautylib.strategy.AutoBeautifyProcessingStrategy
import ai.photo.enhancer.photoclear.beautylib.strategy.ManualProcessingStrategy
import ai.photo.enhancer.photoclear.beautylib.strategy.SkinBeautifyProcessingStrategy
import beautify.types.BeautifyType
import kotlinx.coroutines.CoroutineScope

@Keep
class BeautyHelper(
    context: Context,
    scope: CoroutineScope,
    val type: BeautifyType
) :
    BeautifyProcessor by createPlugin(context.applicationContext, scope, type)

private fun createPlugin(
    context: Context,
    scope: CoroutineScope,
    type: BeautifyType
): AbBeautifyProcessingStrategy {
    /**
     * The when is exhaustive over BeautifyType, so each of its three values maps to exactly one
     * strategy.
     */
    return when (type) {
        BeautifyType.AUTOMATIC -> AutoBeautifyProcessingStrategy(context, scope)
        BeautifyType.SKIN -> SkinBeautifyProcessingStrategy(context, scope)
        BeautifyType.MANUAL -> ManualProcessingStrategy(context, scope)
    }
}
