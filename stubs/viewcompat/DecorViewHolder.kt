// Stand-in for the shrunk AndroidX class SoftwareKeyboardControllerCompat under the name the code
// uses (not served under this name): holds the window's decor view.
package viewcompat

import android.view.View

class DecorViewHolder(val view: View)
