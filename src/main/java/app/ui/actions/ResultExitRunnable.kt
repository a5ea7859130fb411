/*
 * Leaves a screen when run, by action code: 0 closes the save and face dialogs of a portrait
 * result, 1 passes the context to g1_2.c, and any other code ends a processing screen. For the
 * processing screen it first maps the process type to a result code, then, per type, either just
 * finishes because a result is already stored, or opens the matching result screen and finishes,
 * or, while the screen is not resumed, sets pendingFinish instead of starting anything. Both
 * chains test the process type in nearly the same order, and the first match wins.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.dismissFaceDialog
import ai.photo.enhancer.photoclear.newprogress.d_result.dismissSaveDialog
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.content.Context
import android.content.Intent
import app.album.ui.ProcessTypes
import app.model.AiPortraitModel
import app.model.BeautifyModel
import app.model.CropStateManager
import app.model.EnhanceTask
import app.process2.ShowAiPortraitResultCallback
import com.applovin.impl.g1_2
import gesture2.ifBothNonNull

/**
 * Posted task that leaves a screen; [action] selects which one.
 */
class ResultExitRunnable(val context: Context, val action: Int) : Runnable {
    override fun run() {
        when(action) {
            0 -> {
                val activity = context as AiPortraitResultActivity
                activity.dismissSaveDialog(false)
                activity.dismissFaceDialog()
                return Unit
            }
            1 -> {
                g1_2.c(context)
                return Unit
            }
            else -> {
                val activity = context as NewProcessActivity
                // Result code reported to the caller, chosen by process type
                val result = if (activity.isMultiImage) 400 else if (ProcessTypes.isNormalType(activity.processType)) {
                    410
                } else if (ProcessTypes.isSecondOfPair(activity.processType)) {
                    420
                } else if (ProcessTypes.isBeautifyStart(activity.processType)) {
                    450
                } else if (ProcessTypes.isBeautifyEnd(activity.processType)) {
                    460
                } else if (activity.processType == 1123341) {
                    470
                } else if (ProcessTypes.isFilter(activity.processType)) {
                    480
                } else if (activity.processType == 14431230) {
                    490
                } else if (ProcessTypes.isBrareLorType(activity.processType)) {
                    500
                } else {
                    400
                }

                val contextRef = activity.getSelectedImages()
                // With exactly two selected images the code is not set here; only the later
                // branches that call setResult themselves report one.
                if (contextRef == null || contextRef.size != 2) {
                    activity.setResult(result)
                }

                // Normal types finish at once when resultFilePath is non-empty; otherwise a
                // resumed screen opens the enhance result and finishes, and a paused one defers
                // through pendingFinish.
                if (ProcessTypes.isNormalType(activity.processType)) {
                    val currentTask: EnhanceTask? = activity.enhanceTask
                    val resultPath = currentTask?.resultFilePath
                    if (resultPath != null && resultPath.length != 0) {
                        activity.finish()
                    } else if (activity.resumed) {
                        // Requires enhanceTask to be non-null on this path; a null task throws
                        // NullPointerException.
                        activity.openEnhanceResult(activity.enhanceTask!!)
                        activity.finish()
                    } else {
                        activity.pendingFinish = true
                    }
                } else if (ProcessTypes.isSecondOfPair(activity.processType)) {
                    val currentTask: EnhanceTask? = activity.enhanceTask
                    // Same flow as the normal type, but checks resultS3Path instead of the local
                    // file path.
                    val resultPath = currentTask?.resultS3Path
                    if (resultPath != null && resultPath.length != 0) {
                        activity.finish()
                    } else if (activity.resumed) {
                        activity.openEnhanceResult(activity.enhanceTask!!)
                        activity.finish()
                    } else {
                        activity.pendingFinish = true
                    }
                } else if (activity.processType == 9434123) {
                    if (activity.resumed) {
                        // Requires clmRecord to be set; this type opens its result without
                        // checking for a stored one.
                        activity.openClmResult(activity.clmRecord!!)
                        activity.finish()
                    } else {
                        activity.pendingFinish = true
                    }
                } else if (ProcessTypes.isBeautifyStart(activity.processType)) {
                    val currentTask: BeautifyModel? = activity.beautifyModel
                    // Beautify start checks tripleResultFilePath and beautify end checks
                    // resultFilePath; otherwise both follow the normal-type flow.
                    val resultPath = currentTask?.tripleResultFilePath
                    if (resultPath != null && resultPath.length != 0) {
                        activity.finish()
                    } else if (activity.resumed) {
                        activity.openBeautifyResult(activity.beautifyModel!!)
                        activity.finish()
                    } else {
                        activity.pendingFinish = true
                    }
                } else if (ProcessTypes.isBeautifyEnd(activity.processType)) {
                    val currentTask: BeautifyModel? = activity.beautifyModel
                    val resultPath = currentTask?.resultFilePath
                    if (resultPath != null && resultPath.length != 0) {
                        activity.finish()
                    } else if (activity.resumed) {
                        activity.openBeautifyResult(activity.beautifyModel!!)
                        activity.finish()
                    } else {
                        activity.pendingFinish = true
                    }
                } else if (activity.processType == 1123341) {
                    var shouldOpenResult = false
                    val currentTask: AiPortraitModel? = activity.portraitModel
                    if (currentTask != null) {
                        val filePathMap = currentTask.getResultFilePathMap()
                        // Opens the portrait result only if there is at most one photo entry and
                        // no entry holds more than one result. Example: one photo with two results
                        // gives false, so the screen finishes with the selected images instead; an
                        // empty map gives true, and a null model gives false.
                        if (filePathMap.size <= 1) {
                            // Only a single result per photo opens the result screen
                            shouldOpenResult = true
                            for (key in filePathMap.keys) {
                                val dimMap = filePathMap[key]
                                if (dimMap != null && dimMap.size > 1) {
                                    shouldOpenResult = false
                                    break
                                }
                            }
                        }
                    }

                    if (shouldOpenResult) {
                        if (activity.resumed) {
                            // setResult is repeated here so the code is reported even when two
                            // images were selected and the earlier call was skipped.
                            activity.setResult(result)
                            ifBothNonNull(activity.portraitModel, activity.getImagePaths(), ShowAiPortraitResultCallback(activity))
                            activity.finish()
                        } else {
                            activity.pendingFinish = true
                        }
                    } else {
                        // Multi-image runs hand back the selected image list under ed_upi, which
                        // replaces any result set earlier.
                        if (activity.isMultiImage && contextRef != null) {
                            val data = Intent()
                            data.putExtra("ed_upi", contextRef.toTypedArray())
                            activity.setResult(result, data)
                        }

                        activity.finish()
                    }
                } else if (ProcessTypes.isFilter(activity.processType)) {
                    var shouldOpenCropResult = false
                    val currentTask: CropStateManager? = activity.cropStateManager
                    if (currentTask != null) {
                        // Only the first item of the crop state's second state is checked; a
                        // non-empty result path there means nothing needs opening, so the screen
                        // just finishes.
                        val firstItem = currentTask.getSecondState().items[0]
                        if (firstItem != null) {
                            val resultFilePath = firstItem.resultFilePath
                            if (resultFilePath != null && resultFilePath.length > 0) {
                                shouldOpenCropResult = true
                            }
                        }
                    }

                    if (shouldOpenCropResult) {
                        activity.finish()
                    } else if (activity.resumed) {
                        activity.setResult(result)
                        activity.openCropResult()
                        activity.finish()
                    } else {
                        activity.pendingFinish = true
                    }
                } else if (activity.processType == 14431230) {
                    if (activity.resumed) {
                        activity.setResult(result)
                        val ts = activity.getRestoreData().timestamp
                        val intent = Intent(activity, RestoreResultActivity::class.java)
                        intent.putExtra("edl_l_t", ts)
                        activity.startActivity(intent)
                        activity.finish()
                    } else {
                        activity.pendingFinish = true
                    }
                } else if (ProcessTypes.isBrareLorType(activity.processType)) {
                    // isBrareLorType runs open the edit result, again only while the screen is
                    // resumed.
                    if (activity.resumed) {
                        activity.setResult(result)
                        activity.openEditResult()
                        activity.finish()
                    } else {
                        activity.pendingFinish = true
                    }
                } else {
                    // Types matched by none of the checks finish without opening anything; their
                    // result code was set above unless two images were selected.
                    activity.finish()
                }
            }
        }
    }
}
