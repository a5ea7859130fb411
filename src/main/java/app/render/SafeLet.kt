package app.render

/**
 * The block runs only when all three values are non-null; otherwise nothing happens.
 */
fun <T, U, V> safeLet(first: T?, second: U?, third: V?, block: (T, U, V) -> Unit) {
    if (first != null && second != null && third != null) {
        block(first, second, third)
    }
}
