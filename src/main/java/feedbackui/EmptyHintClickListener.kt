package feedbackui

import android.view.View

/** Takes clicks on the empty-image hint so they do not reach the views below it. */
class EmptyHintClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
