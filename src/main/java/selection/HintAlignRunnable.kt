package selection

import ai.photo.enhancer.photoclear.pages.a_splash.language.LanguageHintView

/** Posted after layout: kind 0 lines the language hint card up with its target row. */
class HintAlignRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) (target as LanguageHintView).alignToTarget()
    }
}
