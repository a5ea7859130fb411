/*
 * Uses the same callback shape as CropCallback, with a different set of behaviours chosen by
 * caseIndex, and target must be the type its case casts to. Case 0 rebuilds the second group's
 * results for CropStateManager. Case 1 forwards a template click to the dialog, case 2 styles a
 * bar, and any other index drives the crop activity's secondary action.
 */
package app.model

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import brarelor.ui.TemplatePickerDialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.model2.BrareLorTemplateBean
import app.payoff.tick.TickBarData
import contextutil.ColorUtils
import org.json.JSONObject

class CropSyncCallback(val target: Any, val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(param: Any?): Any? {
        when (caseIndex) {
            // Writes one saved record into the second group's resultMap under its r_index,
            // replacing any entry there. Required keys throw JSONException when missing, and the
            // exception reaches the runCatching in CropStateManager's init, which logs it.
            0 -> {
                return run {
                    val json = param as JSONObject
                    val index = json.getInt("r_index")
                    val localPath = json.getString("r_l_path")
                    val s3Path = json.getString("r_s_path")
                    val hdLocalPath = json.optString("r_hl_path", "")
                    val status = json.getInt("r_status")
                    val isSelectHd = json.optBoolean("is_selected_hd", false)
                    val showJudge = json.optBoolean("show_judge", true)
                    (target as CropStateManager).getSecondState().resultMap[index] = FilterResult(
                        resultFilePath = localPath,
                        resultS3Path = s3Path,
                        showJudge = showJudge,
                        isSelectHd = isSelectHd,
                        resultHdFilePath = hdLocalPath,
                        status = status
                    )
                }
            }

            // Passes the tapped template bean to the dialog; param must be an
            // BrareLorTemplateBean.
            1 -> {
                return run {
                    val bean  = param as BrareLorTemplateBean
                    val alertDialog = target as TemplatePickerDialog
                    alertDialog.onTemplateClick(bean)
                    Unit
                }
            }

            // Builds the selected, unhighlighted, icon-less variant of a bar, the opposite styling
            // of CropCallback case 3. The label and subtitle come from resource ids given as
            // literals, and the incoming Bar is not changed.
            2 -> {
                return run {
                    val m = param as TickBarData.Bar
                    val context = target as FragmentActivity
                    val updated = m.copy(
                        accentColor = ColorUtils.getColor(
                            context, R.color.color_FF45BF99
                        ),
                        label = TickBarData.Label(2131886093),
                        firstValue = m.firstValue.copy(
                            textColor = ColorUtils.getColor(
                                context, R.color.black
                            )
                        ),
                        secondValue = m.secondValue.copy(
                            textColor = ColorUtils.getColor(
                            context, R.color.color_222222
                        )),
                        thirdValue = m.thirdValue.copy("", ColorUtils.getColor(
                            context, R.color.color_222222
                        )),
                        isHighlighted = false,
                        isSelected = true,
                        isLocked = false,
                        showIcon = false,
                        title = context.getString(R.string.con_3times),
                        subtitle = context.getString(2131953217),
                        backgroundRes = R.drawable.feather_bg
                    )
                    updated
                }
            }

            else -> {
                // Reached for every caseIndex other than 0 to 2; returns Unit after running the
                // activity photoEditor's secondary action.
                return run {
                    val view = param as View
                    val photoCropActivity = target as PhotoCropActivity
                    photoCropActivity.photoEditor.performSecondaryAction()
                    Unit
                }
            }
        }
    }
}
