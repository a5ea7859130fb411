package app.state

/** Process-wide flags the rating dialog leaves behind: where the last feedback prompt came from, and whether the user rated. */
object AppStateHolder {
    @JvmField
    var sourceTag: String? = null

    @JvmField
    var rateFlag: Boolean = false
}
