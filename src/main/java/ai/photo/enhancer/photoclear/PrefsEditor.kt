package ai.photo.enhancer.photoclear

import android.content.Context
import app.prefs.PhotoPrefRepository

/** Writes one flag into the app's prefs (PhotoPrefRepository's file). */
class PrefsEditor private constructor(private val context: Context) {
    fun putBoolean(key: String, value: Boolean) =
        PhotoPrefRepository.getInstance(context).prefs.edit().putBoolean(key, value).apply()

    companion object {
        fun of(context: Context): PrefsEditor = PrefsEditor(context)
    }
}
