package builder

/** String builders started from a value. */
typealias HashCombiner = hashing.HashCombiner
