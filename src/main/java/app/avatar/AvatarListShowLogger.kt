/*
 * Logs the list show event in the same four combinations as the continue logger, from the overall
 * total down to origin plus gender.
 */
package app.avatar

import app.avatar.repo.AnalyticsLogger

class AvatarListShowLogger : (String, String) -> Unit {
    override fun invoke(origin: String, gender: String) {
        AnalyticsLogger.logAvatar("a_avatar_list_show_all")
        AnalyticsLogger.logAvatar("a_avatar_list_show_all_$gender")
        AnalyticsLogger.logAvatar("a_avatar_list_show_${origin}_all")
        AnalyticsLogger.logAvatar("a_avatar_list_show_${origin}_$gender")
    }
}
