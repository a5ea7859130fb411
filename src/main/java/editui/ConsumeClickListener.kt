package editui

import android.view.View

/** Takes clicks on a panel so they do not fall through to the views below. */
class ConsumeClickListener : View.OnClickListener {
    override fun onClick(v: View?) = Unit
}
