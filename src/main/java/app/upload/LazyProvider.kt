/*
 * Returns a different value depending on the fixed index when invoked: 0 builds an
 * UploadComponent, 1 logs an analytics event and returns Unit, 2 delegates to InstanceFactory, and
 * any other index returns Oi.a().
 */
package app.upload

import app.avatar.repo.AnalyticsLogger
import app.provider.InstanceFactory
import com.inmobi.media.Oi

class LazyProvider(val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                UploadComponent()
            }
            1 -> {
                AnalyticsLogger.logEvent(
                    contentType = "face",
                    itemId = "a_face_pro",
                )
                // Unit is returned explicitly so this branch still yields a value for the Any?
                // result.
                Unit
            }
            2 -> {
                InstanceFactory.create(2)
            }
            else -> {
                Oi.a()
            }
        }
    }
}
