/*
 * Packs several unrelated one-off actions into one no-argument function object. The constructor's
 * kind picks the branch, and target is cast to the type that branch expects, so a mismatched pair
 * fails with a ClassCastException when invoked. Each branch yields its own kind of result, which
 * is why the return type is Any?: a new ProgressAnimator, a Long, Unit, a list of views, a
 * Boolean, or whatever lj.o returns.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.RPhotoEdit
import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import ai.photo.enhancer.photoclear.view.AutoBeautifyLoadingView
import ai.photo.enhancer.photoclear.view.ProgressAnimator
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.inmobi.media.lj
import log.Logger

internal class ActionDispatcher(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> ProgressAnimator((target as AutoBeautifyLoadingView))
            // Yields the "bkl_pi" long extra of the activity's intent, or -1 when the intent
            // carries none.
            1 -> (target as AIAvatarIapActivity).getIntent().getLongExtra("bkl_pi", -1L)
            2 -> {
                val activity = target as AvatarStyleResultActivity
                // The editor is launched only when three things hold: a matching item exists, its
                // path is non-empty and its mapId is non-null. Otherwise nothing happens and the
                // branch still yields Unit.
                val photo = activity.viewModel.findMatchingItem()?.model
                if (photo != null) {
                    val filePath = photo.pathUrl
                    if (!filePath.isNullOrEmpty()) {
                        val id = photo.mapId
                        if (id != null) {
                            val idText = id.toString()
                            // The native library is loaded before the editor activity starts, and
                            // the editor's result comes back to this activity's onActivityResult
                            // under request code 3004.
                            GPUPixel.loadLibrary()
                            val intent = Intent(activity, RPhotoEdit::class.java)
                            intent.putExtra("es_fp", filePath)
                            intent.putExtra("ei_id", idText)
                            intent.putExtra("eb_ass", true)
                            intent.putExtra("eb_fd", false)
                            Logger.log("There's something wrong, processType is 10431230 can't found")
                            intent.putExtra("extra_data_process_type", 10431230)
                            activity.startActivityForResult(intent, 3004)
                        }
                    }
                }
                Unit
            }
            3 -> {
                PrivacyPolicyActivity.start(target as IapActivity)
                Unit
            }
            4 -> lj.o(target as lj)
            5 -> {
                val activity: AppCompatActivity = target as MiroToActivity
                // Slot 0 is never filled, so filterNotNull drops it along with any id that is not
                // found, giving zero to three views in the order 1, 2, 3.
                val views = arrayOfNulls<AppCompatTextView>(4)
                views[1] = activity.findViewById(2131363836)
                views[2] = activity.findViewById(2131363834)
                views[3] = activity.findViewById(2131363832)
                views.filterNotNull()
            }
            else -> {
                val tracker = target as androidx.room.c_2
                // Yields false only when a.n() is true and a.q() is false; every other combination
                // yields true.
                if (tracker.a.n() && !tracker.a.q()) false else true
            }
        }
}
