package app.save

import android.graphics.RectF
import app.avatar.repo.WaitSaveRepo

/** Makes the wait-save entry of one picked photo. */
object SaveModelFactory {
    /** A photo with no face box ([rect] null) gives no entry; otherwise [onCreated] gets it. */
    fun create(path: String, rect: RectF?, onCreated: (WaitSaveRepo.WaitSaveModel) -> Unit) {
        if (rect != null) {
            onCreated(WaitSaveRepo.WaitSaveModel(path, rect))
        }
    }
}
