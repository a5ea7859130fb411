package ai.photo.enhancer.photoclear

import android.app.Activity
import android.view.View
import ai.photo.enhancer.photoclear.pages.f_term.TermsOfUseActivity

/** The first link under a paywall (its conditions): opens the terms of use. */
class FirstLinkHandler(private val activity: Activity) : (View) -> Unit {
    override fun invoke(view: View) = TermsOfUseActivity.open(activity)
}
