package activitytrack

import java.util.concurrent.ConcurrentHashMap

/** Key-value store the Flutter side writes and clears through its channels. */
class StorageManager private constructor() {
    private val values = ConcurrentHashMap<String, String>()

    fun put(key: String, value: String) {
        values[key] = value
    }

    fun get(key: String): String? = values[key]

    fun clear(key: String) {
        values.remove(key)
    }

    companion object {
        val instance: StorageManager by lazy { StorageManager() }
    }
}
