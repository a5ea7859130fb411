/*
 * Holds one process-wide map of edit histories keyed by string, built lazily with double-checked
 * locking, so the map already exists when any caller first reads INSTANCE.
 */
package app.photo.cache

import editor.step.EditHistory

class SingletonCache private constructor() {
    var items: HashMap<String, EditHistory>? = null
        private set
    var cacheKey: String? = null

    companion object {
        @Volatile
        private var instance: SingletonCache? = null

        val INSTANCE: SingletonCache
            get() = instance ?: synchronized(SingletonCache) {
                instance ?: SingletonCache().also {
                    it.items = HashMap()
                    instance = it
                }
            }
    }
}
