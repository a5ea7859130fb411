package loader

/** Loads one value on demand; [load] returns it. */
fun interface TaskLoader<T> {
    fun load(): T
}
