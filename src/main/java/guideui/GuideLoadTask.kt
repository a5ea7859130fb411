package guideui

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * NewGuideActivity's background task (started from initView): hands the guide's three pages to
 * the pager's adapter on the main thread, so the continue button can step through them.
 */
class GuideLoadTask(
    private val activity: NewGuideActivity,
    private val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            val adapter = activity.guideAdapter ?: return@withContext
            if (activity.isFinishing || adapter.pages.isNotEmpty()) return@withContext
            adapter.pages.addAll(listOf(GuideAdapter.PAGE_ENHANCE, GuideAdapter.PAGE_COLORIZE, GuideAdapter.PAGE_CARTOON))
            adapter.notifyDataSetChanged()
        }
    }
}
