package kotlinutil

/** A pair whose parts Java callers read as fields. */
data class Pair2<out A, out B>(@JvmField val first: A, @JvmField val second: B)
