/*
 * Redirects selected string resource ids to other ids while the remote config flag for resource
 * mapping is on. Several source ids share one target. Ids without an entry, and all ids while the
 * flag is off, come back unchanged.
 */
package app.media2

import ai.photo.enhancer.photoclear.R
import app.avatar.repo.RemoteConfig

object ResourceIdMapper {

    private val idMap = mapOf(
        R.string.che_gif_17 to R.string.crash_prompt_main,
        R.string.summer_5 to R.string.colorizephoto_trending_1,
        R.string.join_4 to R.string.colorizephoto_trending_1,
        R.string.category_doctor to R.string.colorizephoto_trending_1,
        R.string.ai_common_close to R.string.colorizephoto_paywallcloselabel,
        R.string.enhanceface_cather_3 to R.string.enhancephoto_trending_2,
        R.string.enhanceface_giovanni_2 to R.string.enhancephoto_trending_1,
        R.string.enhanceface_french_1 to R.string.enhancephoto_trending_1,
        R.string.dialog_quit_friendly to R.string.colorizephoto_monthly_text_wk_day1cross,
        R.string.home_tips_negative to R.string.homescreen_createphotoheadshot_label
    )

    /**
     * The flag is read on each call, so a config change applies from the next lookup onward.
     */
    fun mapId(id: Int): Int {
        if (RemoteConfig.getInstance().isResourceMappingEnabled()) {
            return idMap[id] ?: id
        }
        return id
    }
}
