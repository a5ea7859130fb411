package selectphoto

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import ai.photo.enhancer.photoclear.view.MelvoNorView
import ai.portrait.viewmodel.ImagePickerViewModel

/**
 * Observes the portrait picker's update signal (sent when a face slot of [viewModel] is filled or
 * restored) and shows slot 0 in the left face view and slot 1 in the right one; each view is then
 * passed to [AlbumListActivity.onSelectValueChanged] so the styles and the confirm button follow.
 */
class AlbumListObserver(
    private val viewModel: ImagePickerViewModel,
    private val fragment: AlbumListActivity,
) : (Unit) -> Unit {
    override fun invoke(signal: Unit) {
        listOf(fragment.leftMelvoNor, fragment.rightMelvoNor).forEachIndexed { index, view ->
            if (view != null) {
                MelvoNorView.applySelectValue(view, viewModel.selectedPaths[index]?.path)
                fragment.onSelectValueChanged(view)
            }
        }
    }
}
