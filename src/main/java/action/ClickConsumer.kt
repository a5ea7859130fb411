package action

import android.view.View

/** Takes taps on a view so they don't fall through to the views underneath; does nothing else. */
class ClickConsumer(val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
