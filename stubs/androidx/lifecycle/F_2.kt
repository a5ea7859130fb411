// Stand-in for androidx.lifecycle's obfuscated Observer (not in the served artifacts): a = onChanged.
package androidx.lifecycle

interface F_2 : Observer<Any?> {
    fun a(value: Any?)
    override fun onChanged(value: Any?) = a(value)
}
