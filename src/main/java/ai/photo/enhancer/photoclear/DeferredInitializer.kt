package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity

/** The page's deferred start-up value: its intent's extras, read once. */
class DeferredInitializer(private val activity: ResultEditActivity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = activity.intent.extras
}
