package app.avatar.repo

import androidx.lifecycle.MutableLiveData
import app.enhancer.data.HistoryPhotoRepo
import app.model.HistoryPhotoModel

/** The history photos as a handle made on first read; the album observes what it holds. */
@Suppress("UNCHECKED_CAST")
val WaitSaveRepo.queue: Lazy<MutableLiveData<List<HistoryPhotoModel>>>
    get() = lazyValue as Lazy<MutableLiveData<List<HistoryPhotoModel>>>
