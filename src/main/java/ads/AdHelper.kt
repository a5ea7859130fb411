package ads

import android.content.Context

/** Ad setup asked for by the main screen, the preview and the service; see d.AdHelper. */
class AdHelper {
    companion object {
        @JvmStatic
        fun prepare(context: Context) = d.AdHelper.prepare(context)

        @JvmStatic
        fun attach(context: Context) = prepare(context)

        @JvmStatic
        fun update(context: Context) = prepare(context)
    }
}
