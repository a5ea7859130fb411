/*
 * Commits the wrapper's own lookup filter, not a clone, as a filter effect with zero delay and
 * immediate set.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import editor.action.EffectAction

// 选择原始滤镜：直接提交滤镜本身
suspend fun selectOriginFilter(context: PhotoEditActivity, filter: FilterWrapper) {
    context.photoEditor.editorCore.applyAction(
        EffectAction.Filter(filter.lookupFilter, 0L, true)
    )
}
