package app.trial

import android.content.Context
import app.prefs.PhotoPrefRepository

/**
 * Free uses left of the paid retouch tool for a user without a subscription. Nothing is known
 * until a count has been saved, so currentTrial() is null before that.
 */
class FreeTrialStore private constructor(private val context: Context) {

    class Trial(val remaining: Int)

    fun currentTrial(): Trial? {
        val prefs = PhotoPrefRepository.getInstance(context).prefs
        if (!prefs.contains(KEY)) return null
        return Trial(prefs.getInt(KEY, 0))
    }

    fun saveRemaining(remaining: Int) {
        PhotoPrefRepository.getInstance(context).prefs.edit().putInt(KEY, remaining).apply()
    }

    companion object {
        private const val KEY = "pi_free_trial_remaining"

        @Volatile
        private var instance: FreeTrialStore? = null

        fun getInstance(context: Context): FreeTrialStore =
            instance ?: synchronized(this) {
                instance ?: FreeTrialStore(context.applicationContext).also { instance = it }
            }
    }
}
