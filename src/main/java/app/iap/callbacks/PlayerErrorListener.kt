/*
 * Reacts to a playback error on ATypeNBIapActivity in three steps: it logs an analytics event,
 * falls back from the video to the static image, and tears the player down so the activity keeps
 * no player reference afterwards.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.ATypeNBIapActivity
import app.analytics.EventLogger
import android.view.View
import androidx.media3.common.Player as MediaPlayer2
import androidx.media3.common.PlaybackException as PlaybackError
import app.avatar.repo.AnalyticsLogger

/**
 * 播放器错误监听器 - 处理视频播放错误状态
 */
class PlayerErrorListener(
    private val `this$0`: ATypeNBIapActivity
) : MediaPlayer2.Listener {

    override fun onPlayerError(error: PlaybackError) {
        // 记录播放失败事件
        EventLogger.logEvent(
            "stencil_config",
            "iap_play_error",
            AnalyticsLogger
        )

        // 恢复显示图片，隐藏视频控件
        `this$0`.imageView?.visibility = View.VISIBLE
        `this$0`.playerView?.visibility = View.GONE
        // Detaching the player from its view before release keeps the view from pointing at a
        // released player.
        `this$0`.playerView?.setPlayer(null)

        // 释放播放器资源
        `this$0`.player?.apply {
            stop()      // 停止播放
            release()   // 释放资源
            removeListener(this@PlayerErrorListener) // 移除监听器
        }
        `this$0`.player = null // 置空播放器引用
    }
}
