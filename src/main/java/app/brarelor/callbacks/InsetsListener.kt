/*
 * Window insets listener that asks the activity to recompute its keyboard padding on each insets
 * change, then returns the insets unchanged.
 */
package app.brarelor.callbacks

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class InsetsListener(
    private val activity: BrareLorActivity
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        activity.updateKeyboardPadding()
        return insets
    }
}
