package process

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** A tap on the banner's place. */
class BannerClick(private val activity: NewResultShowActivity, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) = activity.onBannerClick()
}
