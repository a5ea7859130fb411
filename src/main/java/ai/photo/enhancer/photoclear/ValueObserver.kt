package ai.photo.enhancer.photoclear

/** Told each new value, which may be null. */
fun interface ValueObserver<T> {
    fun onChanged(t: T?)
}
