package app.callbacks

/** Hears a yes/no answer; null when there was none. */
interface BooleanCallback {
    fun onResult(result: Boolean?)
}
