package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.view.View

/** The pro banner: reports the click and opens the pro page. */
class IapBannerClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onIapBannerClick()
        IapActivity.start(activity, 4, 4, 201, activity.getProductType(), null)
    }
}
