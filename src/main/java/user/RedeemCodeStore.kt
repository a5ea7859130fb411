package user

import android.content.Context

/** The promotion code waiting to be redeemed; [code] is null until read from preferences. */
class RedeemCodeStore private constructor(val context: Context) {
    var code: String? = null

    companion object {
        @Volatile
        private var instance: RedeemCodeStore? = null

        @JvmStatic
        fun getInstance(context: Context): RedeemCodeStore = instance ?: synchronized(this) {
            instance ?: RedeemCodeStore(context.applicationContext ?: context).also { instance = it }
        }
    }
}
