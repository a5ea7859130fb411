/*
 * One callback is routed by kind. Kind 0 forwards to j1_2.a. Kind 1 shows or hides the album
 * loading view from a Boolean. Other kinds handle a pro click on the video list: they show ad and
 * purchase UI, then log the matching events.
 */
package app.callbacks5

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity
import android.view.View
import app.avatar.repo.RemoteConfig
import app.avatar.repo.AnalyticsLogger.logVideo
import com.inmobi.media.W_2
import com.inmobi.media.j1_2
import com.inmobi.media.l1_2

internal class VideoListClickHandler(
    private val target: Any?,
    private val kind: Int,
) : Function1<
    Any?,
    Any?,
> {
    override fun invoke(p1: Any?): Any? {
        val t = p1
        return when (kind) {
            0 -> j1_2.a(target as l1_2, t as W_2)
            1 -> {
            val state = t as Boolean?
            val albumActivity = target as AlbumListActivity
            // A null state counts as false, so the loading view is hidden, and a missing loading
            // view is skipped through the safe call.
            if (state == true) {
                albumActivity.loadingView?.visibility = View.VISIBLE
            } else {
                albumActivity.loadingView?.hide()
            }
            Unit
            }
            else -> {
            val v = t as View
            val DEFAULT_TITLE_FLAG = AiVideoListActivity.FLAG_NONE
            (target as AiVideoListActivity).showAdAndIap()
            logVideo("a_video_list_pro_click")
            logVideo("video_iap_pop_show_all")
            logVideo("video_iap_pop_show_video_list")
            val config = RemoteConfig.getInstance()
            // The guide event is logged only when remote config reports a guide. Any variant other
            // than "A" or "B", including null, maps to guideN; for example, "C" logs
            // video_iap_pop_show_guideN.
            if (config.hasGuide()) {
                val g = RemoteConfig.getInstance().guideVariant()
                val type = if (g == "A") "guideA" else if (g == "B") "guideB" else "guideN"
                logVideo("video_iap_pop_show_$type")
            }
            Unit
            }
        }
    }
}
