/*
 * Function that returns a value or performs an action chosen by id, casting params to the type
 * each case expects. Some cases produce a value: a window width, an in-memory cache, a new Lottie
 * view or a prompt panel. The others reset an animation, restart photo selection from a result
 * screen, or clear a face slot, and return Unit. DeferredTaskRunnable uses case 5 as a guide
 * step's target provider.
 */
package app.ui.misc

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.video.a_select.AiVideoSelectTwoFaceActivity
import app.analytics.EventLogger
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Parcelable
import androidx.window.layout.WindowMetricsCalculator
import app.providers.AvatarResultAdapter
import app.cache.MutexHybridImageCache as CacheHost
import app.cache.StringEvictionCache
import com.airbnb.lottie.LottieAnimationView
import core.LogTarget
import app.home.ProcessData
import viewutil.LottieUtils

class ResultScreenFunction(val params: Any, val id: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        when (id) {
            0 -> {
                val animationView = (params as ViewCallback.Holder).animationView
                if (animationView != null) {
                    LottieUtils.reset(animationView)
                }
                return Unit
            }
            1 -> {
                val activity = params as NewResultShareActivity
                val fromSource = activity.getFromSource()
                val intent = activity.intent
                var processData: ProcessData? = null
                if (intent.hasExtra("bundle_key_process_data")) {
                    // API 33 added the typed getParcelableExtra. Older versions use the untyped
                    // call with a safe cast, so an extra of the wrong type gives null instead of
                    // throwing.
                    processData = if (Build.VERSION.SDK_INT >= 33) {
                        intent.getParcelableExtra("bundle_key_process_data", ProcessData::class.java)
                    } else {
                        intent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
                    }
                }
                // The process data, which is null when the extra is missing, is passed on before
                // the current screen closes.
                SelectPhotoActivity.Companion.start(activity, fromSource, processData, 12)
                activity.closeScreen()
                return Unit
            }
            2 -> {
                val activity = (params as AvatarResultAdapter).activity
                return if (activity == null) {
                    // Without an activity the width is reported as 0.
                    0
                } else {
                    WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).bounds.width()
                }
            }
            3 -> {
                val host = params as CacheHost
                val systemService = host.context.getSystemService("activity")
                // Cache size scales with the app's memory class, at least 1 MB
                val memoryUnits = (systemService as ActivityManager).memoryClass / 48
                val size = if (memoryUnits > 0) memoryUnits else 1
                return StringEvictionCache(size * 1048576, host)
            }
            4 -> {
                // A new view is created on every call.
                return LottieAnimationView(params as Context)
            }
            5 -> {
                return (params as BrareLorActivity).promptPanel
            }
            else -> {
                EventLogger.log("video", "a_video_choose_delete_click", LogTarget.DEFAULT)
                (params as AiVideoSelectTwoFaceActivity).clearFaceInJson(1)
                return Unit
            }
        }
    }
}
