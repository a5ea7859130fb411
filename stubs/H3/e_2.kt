// Stand-in for androidx.core's obfuscated TextViewCompat (not served under this name):
// c = setAutoSizeTextTypeWithDefaults.
package H3

import android.widget.TextView
import androidx.core.widget.TextViewCompat

object e_2 {
    @JvmStatic
    fun c(textView: TextView, autoSizeTextType: Int) =
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, autoSizeTextType)
}
