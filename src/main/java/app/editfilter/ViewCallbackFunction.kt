/*
 * Handles three callbacks selected by classId against the held target, and each returns Unit. They
 * pick a tool in the edit screen, toggle the settings list's edit mode, or redraw a crop view and
 * then notify it that its rect changed.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import android.view.KeyEvent
import beautify.Tool
import cropview.CropView

class ViewCallbackFunction(val target: KeyEvent.Callback, val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(ob: Any?): Any? {
        when (classId) {
            0 -> {
                (target as PhotoEditActivity).toolViewModel.selectTool(ob as Tool)
                return Unit
            }
            1 -> {
                val activity = target as SettingActivity
                // Both branches read the old flag. Leaving edit mode clears select mode and sets
                // one icon, and entering it sets select mode and the other icon. The flag is
                // flipped last, even when the adapter is null.
                if (activity.isEditMode) {
                    val adapter = activity.adapter
                    if (adapter != null) {
                        adapter.isSelectMode = false
                        adapter.notifyDataSetChanged()
                    }
                    activity.editButton?.setImageResource(2131231216)
                } else {
                    val adapter = activity.adapter
                    if (adapter != null) {
                        adapter.isSelectMode = true
                        adapter.notifyDataSetChanged()
                    }
                    activity.editButton?.setImageResource(2131231217)
                }
                activity.isEditMode = !activity.isEditMode
                return Unit
            }
            else -> {
                val view = target as CropView
                // The redraw is requested before onRectChanged runs.
                view.invalidate()
                view.onRectChanged()
                return Unit
            }
        }
    }
}
