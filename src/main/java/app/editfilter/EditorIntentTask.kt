/*
 * For kind 0, undoes the last photo editor step and returns Unit. For any other kind, reads the
 * ProcessData extra from a NewPreviewActivity's intent and returns its aiFaceModel, which is null
 * when the extra is absent.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.os.Build
import android.os.Parcelable
import app.album.ui.ProcessTypes as IntentApi33
import app.home.ProcessData

class EditorIntentTask(
    val activity: BaseActivity,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when(kind) {
            0 -> {
                (activity as PhotoEditActivity).photoEditor.editorCore.undo()
                Unit
            }
            else -> {
                val intent = (activity as NewPreviewActivity).getIntent()
                val processData = if (intent.hasExtra("bundle_key_process_data")) {
                    // From API 33 the extra is read through the ProcessTypes helper. Older
                    // versions use the untyped getParcelableExtra with an as? cast, which yields
                    // null for a value that is not ProcessData.
                    if (Build.VERSION.SDK_INT >= 33) {
                        IntentApi33.getProcessData(intent) as ProcessData?
                    } else {
                        intent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
                    }
                } else {
                    null
                }
                processData?.aiFaceModel
            }
        }
    }
}
