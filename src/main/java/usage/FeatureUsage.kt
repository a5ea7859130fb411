package usage

import app.prefs.PhotoPrefRepository
import base.AppContext

/** Remembers which feature the user ran last (1 enhance, 4 AI portrait, 9 AI restore, ...). */
class FeatureUsage private constructor() {
    fun record(feature: Int) {
        val context = AppContext.appContext ?: return
        PhotoPrefRepository.getInstance(context).saveFeatureCode(feature)
    }

    companion object {
        private val instance = FeatureUsage()

        @JvmStatic
        fun getInstance(): FeatureUsage = instance
    }
}
