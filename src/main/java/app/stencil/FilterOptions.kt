package app.stencil

import android.content.Intent

/** Kind of AI filter a template belongs to; stored by name. */
enum class FilterOptions {
    STYLE,
    AGE,
    PORTRAIT,
    BACKGROUND,
    RETOUCH,
    ;

    /** Its number in the extras of a filter run ("ei_pft"), read back by [fromIntent]. */
    val typeId: Int get() = ordinal

    companion object {
        /** The filter kind a filter run was started with, or null when none was given. */
        @JvmStatic
        fun fromIntent(intent: Intent): FilterOptions? {
            val id = intent.getIntExtra("ei_pft", -1)
            return entries.firstOrNull { it.typeId == id }
        }

        /** The template id of a filter run ("es_pfsi"), or null. */
        @JvmStatic
        fun stencilIdFromIntent(intent: Intent): String? = intent.getStringExtra("es_pfsi")

        /** The quality code a filter run was started with ("ei_pfc": 4 for members, else 1). */
        @JvmStatic
        fun indexFromIntent(intent: Intent): Int = intent.getIntExtra("ei_pfc", 1)
    }
}
