/*
 * Mutable box holding one value of any type, initially null.
 */
package filterui

class AnyValueHolder() {
    var value: Any? = null
}
