/*
 * Applies the filter named Original with an empty second argument through the editor core, as a
 * filter effect with duration 300 and the flag false.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import com.lanbetec.photoeditor.lookup.LookupFilter
import editor.action.EffectAction

class ClickOriginalFilterJob(private val activity: PhotoEditActivity) {

    suspend operator fun invoke() {

        activity.photoEditor.editorCore.applyAction(
            EffectAction.Filter(
                lookupFilter = LookupFilter("Original", ""),
                duration = 300,
                false
            )
        )

    }
}
