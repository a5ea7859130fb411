package clicklisteners

import ai.photo.enhancer.photoclear.pages.d_iap.IapResultActivity
import android.view.View

/** A click on a paywall page; kind 1 is the offer page's close button. */
class ActivityClickListener(private val activity: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> (activity as IapResultActivity).onCloseClick()
        }
    }
}
