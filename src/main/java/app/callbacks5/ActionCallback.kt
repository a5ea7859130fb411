/*
 * A single Function1 dispatches on a kind code. Kind 0 forwards a native ad and its request status
 * to Jc_2.a. Any other kind treats the argument as a clicked view and passes the stored template
 * bean to the editor model's onTemplateClick.
 */
package app.callbacks5

import android.view.View
import app.editor.model.TemplateAdapter2 as EditorModel
import app.model2.BrareLorTemplateBean
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Jc_2

internal class ActionCallback(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : Function1<
    Any?,
    Any?,
> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val error = payload as InMobiAdRequestStatus
                val ad = p1 as InMobiNative?
                Jc_2.a(target as Jc_2, error, ad)
            }
            else -> {
                // The cast throws ClassCastException if the argument is not a View, before the
                // click callback runs.
                val view = p1 as View
                (target as EditorModel).onTemplateClick.invoke(payload as BrareLorTemplateBean)
                Unit
            }
        }
    }
}
