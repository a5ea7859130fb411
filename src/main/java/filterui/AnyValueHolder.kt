package filterui

/**
 * A mutable slot holding any value; it starts null.
 */
internal class AnyValueHolder() {
    var value: Any? = null
}
