package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity

/** The product (process) type the page was opened with, as the result pages read it. */
class ProductTypeInitializer(private val activity: ResultEditActivity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = activity.intent.getIntExtra("edi_pt", 1023341)
}
