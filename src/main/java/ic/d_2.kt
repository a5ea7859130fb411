package ic

import activitytrack.StorageManager

/** The Flutter side's key-value store under the name the storage channel handler calls it by. */
object d_2 {
    @JvmStatic
    val f: StorageManager get() = StorageManager.instance
}
