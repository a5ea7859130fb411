package collections

/** Skin tool id to its applied count, as kept by a skin beauty snapshot. */
typealias ArrayMap2 = androidx.collection.ArrayMap<Int, Int>

/** Request ids of the manual beauty steps a snapshot holds. */
typealias ArraySet2 = androidx.collection.ArraySet<Int>
