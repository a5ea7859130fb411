package appcore

/** Log tag of the result pages' debug lines. */
object AppLog {
    const val TAG = "AppLog"
}
