// Stand-in for the shrunk AndroidX interface androidx.core.view.OnApplyWindowInsetsListener under
// the name the code uses (not served under this name).
package viewcompat

import android.view.View

interface OnWindowInsetsListener {
    fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat
}
