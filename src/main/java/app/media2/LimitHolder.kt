package app.media2

/** The scroll limit under the name older callers use. */
object LimitKt {
    fun getDefaultLimit(): Int = defaultLimit()
}
