package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import app.prefs.PhotoPrefRepository

/** Whether the result page's edit guide was already shown once (stored preference). */
class GuideShownInitializer(private val activity: AiPortraitResultActivity, private val id: Int) : () -> Boolean {
    override fun invoke(): Boolean = PhotoPrefRepository.get(activity).isResultGuideShown()
}
