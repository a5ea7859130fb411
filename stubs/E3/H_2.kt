// Stand-in for the shrunk AndroidX core class E3.H_2 (SoftwareKeyboardControllerCompat, not served
// under this name): holds the view the keyboard is shown for.
package E3

import android.view.View

class H_2(val view: View)
