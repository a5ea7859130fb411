package mediation

/** The [MediationListener] of one ad format. */
interface AdEventListener : MediationListener {
    /** The user earned the rewarded ad's reward. */
    fun onReward(context: android.content.Context?) {}
}
