// Stand-in for an obfuscated class of datastore's shaded protobuf (not in the served datastore
// artifacts) into which R8 merged app helpers: b = argument check, j = last element or null,
// k = store a value in an edit step's extras.
package androidx.datastore.preferences.protobuf

import editor.step.EditStep

internal object n0_2 {
    @JvmStatic
    fun b(condition: Boolean) {
        require(condition)
    }

    @JvmStatic
    fun <T> j(list: List<T>): T? = list.lastOrNull()

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun k(step: EditStep, key: String, value: Any?) {
        val extras = (step.extras ?: LinkedHashMap<String, Any?>().also { step.extras = it }) as LinkedHashMap<String, Any?>
        extras[key] = value
    }
}
