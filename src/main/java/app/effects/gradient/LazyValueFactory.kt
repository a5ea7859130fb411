/*
 * Builds a fresh value on each call, chosen by kind. Kind 0 gives an empty RectF, kind 1 logs an
 * analytics event and returns Unit, kind 2 gives config keys fetched with argument 4, and other
 * kinds give a new PromoManager.
 */
package app.effects.gradient

import android.graphics.RectF
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.config2.RemoteHostDataProvider
import app.entrance.dialog.PromoManager

class LazyValueFactory(val kind: Int) : Function0<Any?> {
    override fun invoke() = when (kind) {
        0 -> RectF()
        1 -> {
            AnalyticsLogger.logEvent(
                "face",
                "a_face_pro",
                EventLogger.debugEnabled
            )
            Unit
        }
        2 -> RemoteHostDataProvider.ProviderFactory.getConfigKeys(4)
        else -> PromoManager()
    }
}
