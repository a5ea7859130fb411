package app.random

import kotlin.random.Random

/** Seeded random number generators. */
object RandomFactory {
    @JvmStatic
    fun create(seed: Long): Random = Random(seed)
}
