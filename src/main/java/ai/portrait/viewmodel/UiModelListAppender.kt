package ai.portrait.viewmodel

import app.photo.PhotoUiModel
import ai.portrait.viewmodel.BaseSelectPhotoViewModel as BaseSelectMediaViewModel

/**
 * Appends a fixed extra UI item (item type 4) to [items] when the view model
 * reports storage permission.
 */
open class UiModelListAppender(
    private val viewModel: BaseSelectMediaViewModel,
    private val items: ArrayList<PhotoUiModel>,
) {
    open fun append() {
        // Nothing is added without storage permission, so the list then holds only the caller's
        // items.
        if (viewModel.hasStoragePermission()) {
            items.add(
                PhotoUiModel(
                    4503599627370501L,
                    photoItemType = 4,
                ),
            )
        }
    }
}
