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
