package helpers

import android.view.View

/** Click listener that does nothing; set on an overlay so taps don't reach the views below. */
class ViewUtils : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
