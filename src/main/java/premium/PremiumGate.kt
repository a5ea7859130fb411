package premium

import android.content.Context

/** The premium state the debug result page reads: the store's subscribed state. */
class PremiumGate private constructor() {
    class State {
        fun isPremium(context: Context): Boolean = app.iap.IapRepo.getInstance(context).isSubscribed()
    }

    private val state = State()
    fun getState(): State = state

    companion object {
        @JvmField
        val instance = PremiumGate()
    }
}
