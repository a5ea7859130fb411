/*
 * Picks one of four actions by caseIndex. Case 0 takes the result page back to the main screen,
 * and every other case passes the receiver to a static call on its own class and returns that
 * call's result.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.content.Intent
import com.inmobi.media.Gd_2
import com.inmobi.media.Xn
import com.inmobi.media.we_2
import kotlin.Function0

class HomeLaunchActionTask(@JvmField val receiver: Any, @JvmField val caseIndex: Int) : Function0<Any?> {
    override fun invoke() :Any? {
        val b = receiver
        when (caseIndex) {
            0 -> {
                val activity = b as NewResultShareActivity
                // 1. Intent back to Main page
                val intent = Intent(activity, RMain::class.java)
                intent.putExtra("eb_frs", true)
                // NEW_TASK with CLEAR_TOP brings the main screen forward and clears anything above
                // it; the page is closed after the start call.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)

                activity.closePage()
                return Unit
            }
            1    -> return Gd_2.a(b as Gd_2)

            2    -> return Xn.a(b as Xn)

            else -> return we_2.d(b as we_2)
        }
    }
}
