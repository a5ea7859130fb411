package editcallbacks

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import editcore.EditStore

/** Builds the editor's edit store, keyed by the item id the editor was opened with. */
class EditStoreFactory(private val activity: PhotoEditActivity, private val id: Int) : () -> EditStore {
    override fun invoke(): EditStore = EditStore(activity, activity.editStoreKey)
}
