/*
 * Returns one value chosen by kind: an intent flag from the portrait result screen, the result of
 * d_2.b on a function, or an intent check on the subscription screen.
 */
package app.ui.actions

import app.request.AdMobRequestSetter
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.pages.sub.SubManagerActivity
import com.inmobi.media.d_2
import kotlin.Function0

class IntentFlagAction(
    val target: Any,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        // An absent extra reads as false.
        0 -> (target as AiPortraitResultActivity).intent.getBooleanExtra("edb_iep", false)
        1 -> d_2.b(target as Function0<*>)
        else -> AdMobRequestSetter.isEdbIntent((target as SubManagerActivity).intent)
    }
}
