/*
 * Handles the gender step's next button: it logs the click, then sets toastEvent before
 * navigateEvent, so toast handling is triggered ahead of navigation.
 */
package app.avatar

import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class AvatarGenderNextListener(private val fragment: AvatarGenderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventLogger.logEvent("avatar", "a_avatar_gender_next", debugEnabled = AnalyticsLogger.debugEnabled)
        fragment.viewModel?.toastEvent?.value = Unit
        fragment.viewModel?.navigateEvent?.value = Unit
    }
}
