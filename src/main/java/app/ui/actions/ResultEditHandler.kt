/*
 * Handles an action by kind. Kind 0 resolves the path for the selected tool item's type and opens
 * the photo editor with it. Kind 1 returns zc_2.a applied to an int array and the input. Other
 * kinds reload the FaceTemplate fragment held by the load flags. Kind 0 uses the enhance model for
 * normal or second-of-pair process types and the colorize model for one other type. Every path
 * except kind 1 returns Unit.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import app.album.ui.ProcessTypes
import app.facetemplate.FaceTemplate
import app.facetemplate.LoadFlags
import app.prefs.PhotoPrefRepository
import com.inmobi.media.I2_2
import com.inmobi.media.zc_2

/**
 * Handler whose behaviour is chosen by [kind]; kind 0 opens the photo
 * editor with the result of the selected tool item.
 */
class ResultEditHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val activity = target as ResultCShowActivity
                activity.pendingFlag = true
                activity.logEditorClick()
                val adapter = activity.toolsAdapter
                // A missing adapter or no selected item ends quietly with Unit.
                if (adapter != null) {
                    val item = adapter.selectedItem()
                    if (item != null) {
                        val type = item.type
                        if (ProcessTypes.isNormalType(activity.processType) ||
                            ProcessTypes.isSecondOfPair(activity.processType)
                        ) {
                            if (!PhotoPrefRepository.getInstance(activity).reAgvShown) {
                                PhotoPrefRepository.getInstance(activity).setReAgvShown()
                            }
                            val model = activity.enhanceModel
                            // resolvePath is called with the item type and true; its second value
                            // is the path, and a null model or null pair gives an empty string.
                            val filePath = model?.resolvePath(type, true)?.second ?: ""
                            if (filePath.isEmpty()) {
                                return Unit

                            }
                            // The editor receives the item's type rather than the activity's
                            // process type.
                            PhotoEditActivity.openEditor(type, 206, activity, filePath)
                        } else {
                            // Any other process type opens nothing.
                            if (activity.processType != 9434123) {
                                return Unit

                            }
                            val model = activity.colorizeModel
                            val filePath = model?.resolvePath(type, true)?.second ?: ""
                            if (filePath.isEmpty()) {
                                return Unit

                            }
                            PhotoEditActivity.openEditor(type, 206, activity, filePath)
                        }
                    }
                }


                return Unit
            }
            1 -> {
                return zc_2.a(target as IntArray, input as I2_2)
            }
            else -> {
                val fragment = (target as LoadFlags).fragment
                // A null fragment is skipped; a non-null one must be a FaceTemplate, or the cast
                // throws.
                if (fragment != null) {
                    (fragment as FaceTemplate).reload()
                }
                return Unit
            }
        }
    }
}
