package prefs

import android.content.Context
import app.iap.IapRepo
import app.iap.ProductCatalog

/** The user's purchase state as the editor screens read it. */
class UserPrefs private constructor(private val context: Context) {
    /** True when the stored purchase type is a valid (paid) product. */
    fun isPremium(): Boolean = ProductCatalog.isValidType(IapRepo.getInstance(context).purchaseType)

    companion object {
        @JvmStatic
        fun getInstance(context: Context): UserPrefs = UserPrefs(context.applicationContext)
    }
}
