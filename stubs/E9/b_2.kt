// Stand-in for androidx.appcompat's obfuscated AlertDialog.Builder (the served appcompat has it
// only under its public name): a(view) sets the content view.
package E9

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

class b_2(context: Context, theme: Int) : AlertDialog.Builder(context, theme) {
    fun a(view: View): b_2 {
        setView(view)
        return this
    }
}
