package flags

import android.os.Environment

/** Storage state flags read by screens that write files; [refresh] reads them again. */
object AppStorageFlags {
    private const val LOW_SPACE_BYTES = 100L * 1024 * 1024

    @JvmStatic
    var isLowSpace: Boolean = false
        private set

    @JvmStatic
    fun refresh() {
        isLowSpace = try {
            Environment.getDataDirectory().usableSpace < LOW_SPACE_BYTES
        } catch (e: Exception) {
            false
        }
    }
}
