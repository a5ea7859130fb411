/*
 * Logs four continue events, one for each mix of "all" or origin with "all" or gender; for origin
 * "a" and gender "b" the last one is a_avatar_list_continue_a_b.
 */
package app.avatar

import app.avatar.repo.AnalyticsLogger

class AvatarListContinueLogger : (String, String) -> Unit {
    override fun invoke(origin: String, gender: String) {
        AnalyticsLogger.logAvatar("a_avatar_list_continue_all")
        AnalyticsLogger.logAvatar("a_avatar_list_continue_all_$gender")
        AnalyticsLogger.logAvatar("a_avatar_list_continue_${origin}_all")
        AnalyticsLogger.logAvatar("a_avatar_list_continue_${origin}_$gender")
    }
}
