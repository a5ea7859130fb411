/*
 * Bundles several unrelated one-off actions behind one invokable object: the integer kind picks
 * the branch, and the receiver is cast to whatever type that branch needs. Results vary by branch,
 * from a pixel size or a list of views to a cache configuration, and branches that only have side
 * effects return Unit.
 */
package app.actions

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.app.ActivityManager
import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.inmobi.media.lj
import cache.BitmapCacheManager
import app.cache.CacheConfig
import app.purchase.UpgradeDialog
import app.util.DevicePerformance
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.io.File
import app.photo.ui.ShareFileCoroutine

/**
 * A receiver of the wrong type for its kind throws ClassCastException when invoked, not when
 * constructed.
 */
class ActionThunk(@JvmField val receiver: Any, @JvmField val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> (receiver as MelvoNorPhotoActivity).run {
            resources.getDimensionPixelSize(2131165333)
        }
        1 -> (receiver as AvatarStyleResultActivity).run {
            // A null or empty path, or a file that does not exist, ends this branch without
            // sharing anything.
            val path = viewModel.findMatchingItem()?.model?.pathUrl
            if (path != null && path.isNotEmpty()) {
                val file = File(path)
                if (file.exists()) {
                    // Launched in lifecycleScope, so the share is cancelled if the activity's
                    // lifecycle is destroyed first.
                    lifecycleScope.launch { ShareFileCoroutine(this@run, file).share() }
                }
            }
            Unit
        }
        2 -> (receiver as IapActivity).run {
            onBackPressed()
        }
        3 -> lj.m(receiver as lj)
        4 -> (receiver as UpgradeDialog).run {
            listener.onResult(dismissable)
        }
        5 -> (receiver as MiroToActivity).run {
            listOf(
                *arrayOf<AppCompatTextView>(
                    findViewById(2131363838),
                    findViewById(2131363840),
                    findViewById(2131363839),
                    findViewById(2131363837)
                )
            )
        }
        6 -> (receiver as BitmapCacheManager).run {
            // Levels 0, 1 and 2 get fixed sizes of 256, 512 and 1024; any other level derives its
            // size from the memory class.
            when (DevicePerformance.getLevel(context)) {
                0 -> CacheConfig(256)
                1 -> CacheConfig(512)
                2 -> CacheConfig(1024)
                else -> {
                    // For example, a memory class of 192 gives 16, and a class below 12 gives 0,
                    // which is raised to 1 on the next line.
                    val standardWMB = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).memoryClass / 12
                    CacheConfig(if (standardWMB > 0) standardWMB else 1)
                }
            }
        }
        else -> {
            receiver as androidx.room.c_2
            Unit
        }
    }
}
