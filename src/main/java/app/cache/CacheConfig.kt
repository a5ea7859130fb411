package app.cache

/** Size of a bitmap memory cache in megabytes, picked from the device's performance level. */
data class CacheConfig(val sizeMb: Int)
