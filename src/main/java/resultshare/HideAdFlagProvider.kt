package resultshare

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity

/** Set when the share page was given no watermarked copy: there is no watermark to take off. */
class HideAdFlagProvider(private val activity: NewResultShareActivity, private val id: Int) : () -> Boolean {
    override fun invoke(): Boolean = activity.intent.getStringExtra("es_ppw").isNullOrEmpty()
}
