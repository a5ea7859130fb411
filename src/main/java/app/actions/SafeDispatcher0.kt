package app.actions

import ai.photo.enhancer.photoclear.RFaq
import ai.photo.enhancer.photoclear.avatar.a_select.SelectActivity
import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import android.content.Intent
import android.view.View
import app.photo.ui2.FaceFragment
import com.inmobi.media.lj
import java.util.concurrent.Callable

/**
 * Runs one of several zero-argument actions on [target], selected by [kind];
 * the default kind calls [target] as a [Callable].
 */
class SafeDispatcher0(val target: Any?, val kind: Int) : () -> Any? {
    /**
     * A wrong target type for the chosen kind throws ClassCastException.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (target as SelectActivity).intent.getStringExtra("edks_si")
            }

            1 -> {
                (target as AIAvatarIapActivity).run {
                    val intent = Intent(this, RFaq::class.java)
                    intent.putExtra("ei_ft", 2)
                    startActivity(intent)
                }
            }

            2 -> {
                (target as FaceFragment).run {
                    // Scroll state resets and the view hides only while the fragment is added; otherwise
                    // nothing changes.
                    if (isAdded) {
                        scrollOffset = 0
                        emptyView?.visibility = View.GONE
                    }
                }
                Unit
            }

            3 -> {
                lj.s(target as lj)
            }

            else -> {
                (target as Callable<*>).call()
            }
        }
    }


}
