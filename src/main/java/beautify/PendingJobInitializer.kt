package beautify

import ai.portrait.viewmodel.ImagePickerViewModel
import app.avatar.repo.WaitSaveRepo
import app.enhancer.data.HistoryPhotoRepo

/**
 * Gives the picker the shared face-history repository and starts its saves: the repository's
 * callback is registered with the history listeners, so each history change reloads the rows.
 * ImagePickerViewModel.onCleared removes the callback again.
 */
class PendingJobInitializer(private val viewModel: ImagePickerViewModel) : () -> WaitSaveRepo {
    override fun invoke(): WaitSaveRepo {
        val repo = WaitSaveRepo.sharedInstance.value
        if (!HistoryPhotoRepo.listeners.contains(repo.saveCallback)) {
            HistoryPhotoRepo.listeners.add(repo.saveCallback)
        }
        repo.shouldSave = true
        return repo
    }
}
