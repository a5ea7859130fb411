/*
 * Suspending step that loads the stored result for the activity's process id and copies its gender
 * onto the activity. It then reloads the style list and rebuilds the selected items from the
 * result's chosen styles, and finally runs the optional callback.
 */
package avatar.iap.ui

import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import app.avatar.repo.AvatarProcessDataRepo
import kotlinx.coroutines.CoroutineScope

class InitProcessDataCoroutine(val activity: AIAvatarIapActivity, val callback: ClickActionFunction?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repo = activity.lazyDefault as AvatarProcessDataRepo
        val longValue = (activity.lazyLabel as Number).toLong()
        activity.selectedStyleConfig = repo.fetchResultByProcessId(longValue)
        activity.selectedStyleConfig?.let { selectedConfig ->
            activity.genderIndex = selectedConfig.model.gender
        }
        activity.reloadStyleList()
        // Clearing first stops earlier selections from piling up. With no stored result, the list
        // ends empty.
        activity.selectedItems.clear()
        val selectedItems = activity.selectedItems
        val selectStyleList =
            activity.selectedStyleConfig?.selectStyleList?.map { selectedModel -> selectedModel.sourceModel }
                ?: emptyList()
        selectedItems.addAll(selectStyleList)
        callback?.invoke()
    }
}
