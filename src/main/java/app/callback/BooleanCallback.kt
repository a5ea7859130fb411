package app.callback

/**
 * Receives a yes/no answer; implementations override the form their caller uses.
 */
interface BooleanCallback {
    fun onResult(flag: Boolean?) {}

    fun onFlag(b: Boolean?) {}
}
