/*
 * Runs a click by kind. Kind 0 finds the file path of the result currently shown, opens the photo
 * editor with it and returns Unit. Any other kind passes the target and the input, cast to
 * Throwable, to hf_2.a. For kind 0 the path source depends on the process type: enhance-type
 * results are picked by the adapter's selection from a list of pairs, one process type reads the
 * colorize result, and beautify types read the start or end beautify result.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultAShowActivity
import app.album.ui.ProcessTypes
import app.pairs.StringPair
import app.prefs.PhotoPrefRepository
import com.inmobi.media.hf_2

/**
 * Click handler whose behaviour is chosen by [kind]; kind 0 opens the
 * photo editor with the currently shown result.
 */
class ResultClickHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val activity = target as ResultAShowActivity
                activity.pendingFlag = true
                activity.logEditorClick()
                var filePath: String? = null
                if (ProcessTypes.isNormalType(activity.processType) || ProcessTypes.isSecondOfPair(activity.processType)) {
                    // The reAgvShown preference is set only when it is not already set.
                    if (!PhotoPrefRepository.getInstance(activity).reAgvShown) {
                        PhotoPrefRepository.getInstance(activity).setReAgvShown()
                    }
                    // Without an enhance model nothing opens.
                    val model = activity.enhanceModel ?: return Unit
                    val ad = activity.adapter
                    // With no adapter the index is 0. Index 0 is the whole-image pair (upload,
                    // result), and later indices are face pairs, e.g. selection 2 takes the second
                    // face pair.
                    val sel = ad?.selectedIndex ?: 0
                    val paths: ArrayList<StringPair>
                    if (ProcessTypes.isNormalType(activity.currentType)) {
                        paths = ArrayList()
                        paths.add(StringPair(model.uploadFilePath, model.resultFilePath))
                        paths.addAll(model.resultFacePicFilePathPairList)
                    } else {
                        // A currentType that is neither normal nor second-of-pair returns without
                        // opening the editor.
                        if (!ProcessTypes.isSecondOfPair(activity.currentType)) {
                            return Unit

                        }
                        paths = ArrayList()
                        paths.add(StringPair(model.uploadFilePath, model.tripleResultFilePath))
                        paths.addAll(model.tripleResultFacePicFilePathPairList)
                    }
                    // The selection must lie within the list; second is the result side of the
                    // pair.
                    filePath = paths[sel].second
                } else if (activity.processType == 9434123) {
                    // Colorize with no model gives an empty path, which is stopped below.
                    filePath = activity.colorizeModel?.resultFilePath ?: ""
                } else if (ProcessTypes.isBeautify(activity.processType)) {
                    if (ProcessTypes.isBeautifyStart(activity.currentType)) {
                        filePath = activity.beautifyModel?.resultFilePath
                    } else if (ProcessTypes.isBeautifyEnd(activity.currentType)) {
                        filePath = activity.beautifyModel?.tripleResultFilePath
                    }
                }
                // A null or empty path opens nothing, including a beautify type that is neither
                // start nor end.
                if (filePath.isNullOrEmpty()) {
                    return Unit

                }
                PhotoEditActivity.openEditor(activity.processType, 206, activity, filePath!!)
                return Unit
            }
            else -> {
                return hf_2.a(target as hf_2, input as Throwable)
            }
        }
    }
}
