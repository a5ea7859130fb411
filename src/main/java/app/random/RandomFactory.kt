package app.random

import kotlin.random.Random

/** Makes the seeded random source that the signature guards draw their spot checks from. */
object RandomFactory {
    fun create(seed: Long): Random = Random(seed)
}
