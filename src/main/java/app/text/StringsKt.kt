package app.text

/** String-building helpers called as StringsKt.f(...). */
object StringsKt {
    /** Appends [element] as joinToString does: through [transform] when given, chars and text as they are. */
    fun <T> appendElement(sb: Appendable, element: T, transform: ((T) -> CharSequence)?) {
        when {
            transform != null -> sb.append(transform(element))
            element == null -> sb.append("null")
            element is CharSequence -> sb.append(element)
            element is Char -> sb.append(element)
            else -> sb.append(element.toString())
        }
    }
}
