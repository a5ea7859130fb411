/*
 * Commits a filter effect to the editor core using a clone of the wrapper's lookup filter, passing
 * delay and immediate through unchanged.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import editor.action.EffectAction

// 选择滤镜选项：提交滤镜的副本
suspend fun selectFilter(context: PhotoEditActivity, filter: FilterWrapper, delay: Long, immediate: Boolean) {
    context.photoEditor.editorCore.applyAction(
        EffectAction.Filter(filter.lookupFilter.clone(), delay, immediate)
    )
}
