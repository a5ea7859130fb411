package ai.portrait.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import app.media.model.MediaModelState
import app.photo.PhotoUiModel
import ai.portrait.viewmodel.BaseSelectPhotoViewModel as BaseSelectMediaViewModel

/**
 * Walks an input photo list and appends each photo's `getItemUiState(photo)`
 * to a destination ArrayList, honoring the coroutine cancellation flag.
 */
open class UiModelListBuilder(
    private val photos: List<MediaModelState>,
    private val resultList: ArrayList<PhotoUiModel>,
    private val viewModel: BaseSelectMediaViewModel,
) {
    /**
     * Iterates the input list while [scope] is active and appends
     * `getItemUiState(photo)` to the destination list. Returns the list when
     * the scope stops being active before the end, otherwise [Unit].
     */
    open fun build(scope: CoroutineScope): Any {
        // Cancellation is checked before each photo, so a cancelled scope never adds a further
        // item.
        for (photo in photos) {
            if (!scope.isActive) {
                // Returns the partly filled list here but Unit after a full pass, so callers must
                // not rely on the return type.
                return resultList
            }
            resultList.add(viewModel.getItemUiState(photo) ?: continue)
        }
        return Unit
    }
}
