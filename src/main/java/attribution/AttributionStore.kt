package attribution

import abtest.RemoteConfigStore

/** The user's plan type as the attribution config last stored it (0 = none; 2 = premium source). */
object AttributionStore {
    @JvmStatic
    fun planType(): Int = RemoteConfigStore.getRemoteConfigABTest("attribution_plan_type", "0").toIntOrNull() ?: 0
}
