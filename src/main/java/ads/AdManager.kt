package ads

import ai.photo.enhancer.photoclear.AdPolicy
import android.content.Context

/** The processing pages' ad switch: whether the reward ad applies to this user (the app's ad policy). */
object AdManager {
    class Config {
        fun check(context: Context): Boolean = AdPolicy.isRewardEnabled(context)
    }

    private val config = Config()

    fun getConfig(): Config = config
}
