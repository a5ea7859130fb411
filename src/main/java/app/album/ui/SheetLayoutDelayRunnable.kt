/*
 * When run, posts a SheetHeightUpdater on the sheet view with a 350 ms delay. The sheet view
 * itself is passed as the anchor whose screen position the updater measures.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity as AiPortraitSelectPhotoFragment
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class SheetLayoutDelayRunnable(
    private val headerView: View,
    private val sheetView: View,
    private val fragment: AiPortraitSelectPhotoFragment,
    private val behavior: BottomSheetBehavior<View>,
    private val initState: Int
) : Runnable {
    override fun run() {
        sheetView.postDelayed(SheetHeightUpdater(fragment, behavior, sheetView, initState), 350L)
    }
}
