// Stand-in for the shrunk AndroidX class androidx.core.view.WindowInsetsCompat under the name the
// code uses (not served under this name): wraps androidx.core's insets; the builder variants all
// use androidx.core's builder.
package viewcompat

import graphicscompat.Insets

class WindowInsetsCompat(val compat: androidx.core.view.WindowInsetsCompat) {
    val impl = Impl(compat)

    class Impl(private val compat: androidx.core.view.WindowInsetsCompat) {
        /** Insets of a type mask: 1 status bars, 2 navigation bars, 8 IME. */
        fun getInsets(typeMask: Int): Insets = Insets.of(compat.getInsets(typeMask))
    }

    abstract class BuilderImpl(insets: WindowInsetsCompat) {
        private val builder = androidx.core.view.WindowInsetsCompat.Builder(insets.compat)

        fun setInsets(typeMask: Int, insets: Insets) {
            builder.setInsets(typeMask, insets.toCompat())
        }

        fun build(): WindowInsetsCompat = WindowInsetsCompat(builder.build())
    }

    class BuilderImpl34(insets: WindowInsetsCompat) : BuilderImpl(insets)

    class BuilderImpl30(insets: WindowInsetsCompat) : BuilderImpl(insets)

    class BuilderImpl29(insets: WindowInsetsCompat) : BuilderImpl(insets)

    class LegacyBuilderImpl(insets: WindowInsetsCompat) : BuilderImpl(insets)
}
