package app.photo.page

import androidx.lifecycle.MutableLiveData
import app.photo.PhotoListState

/** Holds the photo list state that a photo page observes; a selection refresh posts into it (ClickActionHandler kind 2). */
interface PhotoListHost {
    val listState: MutableLiveData<PhotoListState>
}
