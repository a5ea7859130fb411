package appcore

import android.content.Context
import app.helper.SubscriptionHelper

/** Whether the paid features are unlocked: only by a subscription. */
object VipCheck {
    fun isUnlocked(context: Context): Boolean = SubscriptionHelper.isPremiumUser()
}
