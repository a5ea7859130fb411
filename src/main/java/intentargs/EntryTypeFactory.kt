package intentargs

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import app.editfilter.PhotoEditValueProvider

/** The process type the editor was opened for (PhotoEditValueProvider kind 0 reads it from the intent). */
class EntryTypeFactory(private val activity: PhotoEditActivity, private val id: Int) : () -> Int {
    override fun invoke(): Int = PhotoEditValueProvider(activity, 0).invoke() as Int
}
