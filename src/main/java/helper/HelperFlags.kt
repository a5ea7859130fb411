package helper

/** When on, resources of every type are shown as still webp images (type 2). Off unless set. */
object HelperFlags {
    @Volatile
    private var enabled = false

    fun setEnabled(on: Boolean) {
        enabled = on
    }

    fun isEnabled(): Boolean = enabled
}
