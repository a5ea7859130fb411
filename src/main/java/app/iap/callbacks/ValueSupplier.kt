/*
 * A no-argument function whose `kind` picks the value: the "es_sl" string extra, which is null
 * when absent; a new ClipImageView on each call; `L0_2.a` of the target; or the credit labels for
 * a MiroToActivity.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import app.sticker2.BaseStickerView
import app.sticker2.ClipImageView
import app.text2.CreditsTextHelper
import com.inmobi.media.L0_2

class ValueSupplier(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (target as IapActivity).intent.getStringExtra("es_sl")
        1 -> ClipImageView((target as BaseStickerView).context)
        2 -> L0_2.a((target as L0_2))
        else -> {
            val DEFAULT_FLAG = MiroToActivity.DEFAULT_FLAG
            CreditsTextHelper.getLabels(target as MiroToActivity)
        }
    }
}
