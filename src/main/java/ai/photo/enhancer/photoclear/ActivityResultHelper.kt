package ai.photo.enhancer.photoclear

import android.content.Intent

/** The process mode carried by the intents that open the process and result screens. */
object ActivityResultHelper {
    /** Puts [mode] where the process screen reads it (its "ei_em" extra). */
    @JvmStatic
    fun putMode(mode: Int, intent: Intent) {
        intent.putExtra("ei_em", mode)
    }
}
