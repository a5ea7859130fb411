/*
 * Logs a "refer" analytics event, then asks PromoManager to show a formatted message on the given
 * activity; logReferAndOpen runs the two steps in that order on each call.
 */
package app.entrance.dialog

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.request.StringDecoder
import home.TextJoiner

class ReferClickHandler(
    val deps: PromoManager,
    val activity: BaseActivity,
) {
    fun logReferAndOpen() {
        val itemId = TextJoiner.join("IWUgZQNfEGwDYwJfGW1RZ1hj", "IB9xqXSX", "log", "refer", "contentType")
        AnalyticsLogger.logEvent("refer", itemId, EventLogger.instance)
        PromoManager.showFormattedMessage(
            deps, activity, StringDecoder.decode("Jm0nZxhjXWEDLghpLXJELlBpOXIiZy1uIWE4b3I=", "SLH0ucaT")
        )
    }
}
