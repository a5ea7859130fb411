/*
 * Returns the Int that AutoBeautifyState.currentValue() gives, unchanged.
 */
package app.core3

object ProxyHolder {
    fun getValue(): Int {
        return AutoBeautifyState.currentValue();
    }
}
