package redeem

import android.app.Activity
import android.util.Log

/**
 * Redeems a promotion code saved from an earlier launch. Redeeming needs the app's account
 * server, which this build has not got, so nothing is granted and the code stays saved.
 */
object RedeemCodeHelper {
    @JvmStatic
    fun redeem(activity: Activity, code: String) {
        Log.i("RedeemCodeHelper", "no redeem service: code kept for later")
    }
}
