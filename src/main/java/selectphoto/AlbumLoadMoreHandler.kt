package selectphoto

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The portrait picker's bottom-reached handler (shared by its photo grid and album list): the
 * sheet opens fully, and an automatic load stops the grid's fling while the sheet is not open, as
 * on the enhance picker.
 */
class AlbumLoadMoreHandler(private val fragment: AlbumListActivity) : (Boolean) -> Unit {
    override fun invoke(autoLoad: Boolean) {
        fragment.setSheetState(BottomSheetBehavior.STATE_EXPANDED)
        if (autoLoad) {
            val sheet = fragment.bottomSheetBehavior
            if (sheet == null || sheet.state != BottomSheetBehavior.STATE_EXPANDED) {
                fragment.recyclerView?.stopScroll()
            }
        }
    }
}
