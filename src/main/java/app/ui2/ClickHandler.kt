/*
 * Acts as a single click callback that picks its action from `kind`. Kind 0 notifies a
 * FiltersConfigProvider's listener and closes it. Kind 1 resets a panel model and relaunches it
 * through a PanelInitRefresher. Any other kind confirms a crop in AiVideoCutPhotoActivity. For
 * two-face videos, the crop confirmation records the cropped path in the activity's JSON
 * `sourceName` and opens RAiVideoSelectTwoFace. For every other item, it stores the path and
 * submits the selection.
 */
package app.ui2

import ai.photo.enhancer.photoclear.RAiVideoSelectTwoFace
import ai.photo.enhancer.photoclear.video.a_select.AiVideoCutPhotoActivity
import android.content.Intent
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.beautify.panel.PanelInitRefresher
import app.beautify.panel.ResultParams
import app.helper.StencilConfigHelper
import app.home.ProcessData
import org.json.JSONObject

/**
 * `target` is cast to a type chosen by `kind`, so the pair must match; a mismatched pair throws
 * ClassCastException when invoked. The callback argument `it` is ignored.
 */
class ClickHandler(private val target: Any?, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val filtersConfigProvider = target as FiltersConfigProvider
                val listener: FiltersConfigProvider.OnResultListener? = filtersConfigProvider.listener
                if (listener != null) {
                    listener.onClicked()
                }
                // The dialog is dismissed whether or not a listener is set.
                filtersConfigProvider.dismiss()
            }

            1 -> {
                val resultParams = target as ResultParams
                resultParams.panelModel().reset()
                resultParams.launch(PanelInitRefresher(resultParams))
            }

            else -> {
                val activity = target as AiVideoCutPhotoActivity
                val defaultValue = AiVideoCutPhotoActivity.DEFAULT_VALUE
                // Nothing else runs when the stencil helper reports it showed something.
                if (!StencilConfigHelper.showStencilIfEligible(activity)) {
                    val videoCutView = activity.videoCutView
                    // The confirm is ignored while the crop view is being touched or is animating,
                    // and when the view is absent.
                    if (videoCutView != null && !videoCutView.isTouching && !videoCutView.isAnimating) {
                        videoCutView.cropAndSave(activity.bksParam)
                        EventLogger.logEvent(
                            "video",
                            "a_video_crop_confirm",
                            AnalyticsLogger.NONE
                        )
                        val bksParam = activity.bksParam
                        // Only the path returned by this call is used afterwards. A null or empty
                        // result ends the handler with nothing stored or submitted.
                        val selectedFilePath = activity.videoCutView?.cropAndSave(bksParam)
                        if (!selectedFilePath.isNullOrEmpty()) {
                            val selectedItem = activity.selectedItem
                            if (selectedItem != null && selectedItem.videoType == 2) {
                                val sourceName = activity.sourceName
                                // `sourceName` holds a JSON object; a null or empty value starts a
                                // fresh one. Text that is not valid JSON makes the JSONObject
                                // constructor throw JSONException.
                                val jSONObject = if (!sourceName.isNullOrEmpty()) JSONObject(sourceName) else JSONObject()
                                // `kcn_sfi` chooses which key receives the path: 1 writes
                                // `kcn_sffp` and 2 writes `kcn_ssfp`. Any other value, including a
                                // missing key read as 0, returns without navigating or submitting.
                                val optInt = jSONObject.optInt("kcn_sfi", 0)
                                if (optInt != 1) {
                                    if (optInt != 2) {
                                        return
                                    }
                                    jSONObject.put("kcn_ssfp", selectedFilePath)
                                } else {
                                    jSONObject.put("kcn_sffp", selectedFilePath)
                                }
                                // The updated JSON is written back first so that the ProcessData
                                // built next carries the new path.
                                activity.sourceName = jSONObject.toString()
                                val processData = activity.processData
                                val processData1 = processData
                                // Of the existing processData, only `fromAiVideoResultB` is
                                // carried over; a null processData counts as false.
                                val processData2 =
                                    ProcessData(
                                        null,
                                        listOf(),
                                        0,
                                        null,
                                        selectedItem,
                                        activity.sourceName ?: "",
                                        null,
                                        fromAiVideoResultB = processData1?.fromAiVideoResultB == true
                                    )
                                val intent =
                                    Intent(activity, RAiVideoSelectTwoFace::class.java)
                                intent.putExtra("bundle_key_process_data", processData2)
                                activity.startActivity(intent)
                                return
                            }
                            // This is reached when `selectedItem` is null or its `videoType` is
                            // not 2.
                            activity.selectedFilePath = selectedFilePath
                            activity.submitSelection()
                        }
                    }
                }
            }
        }
    }
}
