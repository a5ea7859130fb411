package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import android.content.DialogInterface

/**
 * Closing the FAQ web dialog of the image list counts as the list being shown again, as the face
 * tips dialog of the portrait picker does ([FaceTipsDismissListener]).
 */
internal class FaqDismissListener(private val fragment: ImageListFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        fragment.logListShow()
    }
}
