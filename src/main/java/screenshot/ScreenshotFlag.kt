package screenshot

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import app.iap.IapRepo
import app.iap.ProductCatalog

/** Only a user with a valid purchase may capture the result page; for others it is FLAG_SECURE. */
class ScreenshotFlag(private val activity: android.app.Activity, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = ProductCatalog.isValidType(IapRepo.getInstance(activity).purchaseType)
}
