package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import android.view.View

/** The photo page's back button: it acts as the host activity's back key. */
class BackClickListener(private val fragment: SelectPhotoBaseFragment<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        @Suppress("DEPRECATION")
        fragment.activity?.onBackPressed()
    }
}
