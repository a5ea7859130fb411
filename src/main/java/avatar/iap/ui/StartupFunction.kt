/*
 * Runs one of three actions chosen by type. Code 0 reads a boolean intent extra that defaults to
 * false. Code 1 opens the RTerm screen from the purchase activity. Any other code passes the
 * receiver to a static call on its own class.
 */
package avatar.iap.ui

import ai.photo.enhancer.photoclear.RTerm
import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.content.Intent
import com.inmobi.media.lj

class StartupFunction(val any: Any, val type: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when(type){
            0 -> (any as AIAvatarIapActivity).getIntent().getBooleanExtra(
                "bkl_sfd",
                false
            )
            1 -> {
                val context = any as IapActivity
                context.startActivity(Intent(context, RTerm::class.java))
                Unit
            }
            else -> lj.p(any as lj)
        }
    }
}
