package presets

import items.ResultItem

/** The built-in pictures preloaded with the stored ones (none ship here). */
object PresetRepository {
    @JvmField
    val presets: ArrayList<ResultItem> = ArrayList()
}
