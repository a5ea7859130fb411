// Stand-in for an obfuscated class in androidx.activity (not in the served activity artifact) into
// which R8 merged the app's "let both" helper: s runs block(a, b) only when both are non-null.
package androidx.activity

object m_2 {
    @JvmStatic
    fun s(a: Any?, b: Any?, block: (Any?, Any?) -> Any?): Any? =
        if (a != null && b != null) block(a, b) else null
}
