package helpers

import android.view.View

/** Click listener that does nothing; it only keeps taps from passing through the view. */
class EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
