/*
 * On a view click, shows the face-tips dialog with a fresh listener and logs two FAQ-click events;
 * without an activity, nothing happens.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import android.view.View
import app.avatar.repo.AnalyticsLogger

class FaqClickHandler2(val fragment: AlbumListActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        val activity = fragment.safeActivity() ?: return
        fragment.showFaceTipsDialog(activity, FaceTipsListener())
        AnalyticsLogger.logImgList("img_list_faq_click_face")
        AnalyticsLogger.logImgList("img_list_faq_click_all")
    }
}
