package app.avatar.repo

import androidx.lifecycle.MutableLiveData
import app.enhancer.data.HistoryPhotoRepo
import app.model.HistoryPhotoModel

/** The history store the repo saves cropped faces into. */
val WaitSaveRepo.fileCache: HistoryPhotoRepo
    get() = saveFileCache

/** The history photos the repo publishes after each change. */
val WaitSaveRepo.resultLiveData: MutableLiveData<List<HistoryPhotoModel>>
    get() = historyPhotos

/** The history photos as a handle made on first read; the album observes what it holds. */
@Suppress("UNCHECKED_CAST")
val WaitSaveRepo.queue: Lazy<MutableLiveData<List<HistoryPhotoModel>>>
    get() = lazyValue as Lazy<MutableLiveData<List<HistoryPhotoModel>>>

/** The repo's history listener, skipped when a deletion notifies the other listeners. */
val WaitSaveRepo.callback: HistoryPhotoRepo.HistoryListener
    get() = saveCallback
