/*
 * Runs one of several unrelated behaviours through a single one-argument callback, chosen by
 * caseIndex when the object is built. Each case casts target and param to its own types, so a
 * CropCallback must be built with the target type its caseIndex expects, or invoke throws
 * ClassCastException. Case 0 is how CropStateManager rebuilds the first group's results from saved
 * JSON. The other cases act on a dialog, a bar model or the crop activity.
 */
package app.model

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import brarelor.ui.TemplatePickerDialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.payoff.tick.TickBarData
import app.tasks3.LazyProvider
import app.util.ViewExtensions
import com.inmobi.media.ee_2
import com.inmobi.media.ve_2
import contextutil.ColorUtils
import org.json.JSONObject

class CropCallback(val target: Any, val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(param: Any?): Any? {
        when (caseIndex) {
            // Writes one saved result record into the first group's resultMap under its r_index,
            // so a repeated index overwrites the earlier entry. Index, local path, S3 path and
            // status are required, and getInt/getString throw JSONException when one is absent.
            // That exception reaches the runCatching in CropStateManager's init, which logs it.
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
                    (target as CropStateManager).getFirstState().resultMap[index] = FilterResult(
                        resultFilePath = localPath,
                        resultS3Path = s3Path,
                        showJudge = showJudge,
                        isSelectHd = isSelectHd,
                        resultHdFilePath = hdLocalPath,
                        status = status
                    )
                }
            }

            // Casts target to ve_2 and param to Short and returns whatever ee_2.a returns for
            // them.
            1 -> {
                return run {
                    ee_2.a(
                        target as ve_2,
                        param as Short
                    )
                }
            }

            // Hands the dialog's binding and a LazyProvider built on the dialog to
            // ViewExtensions.scrollToTop, then returns Unit.
            2 -> {
                return run {
                    val view = param as View
                    val alertDialog = target as TemplatePickerDialog
                    ViewExtensions.scrollToTop(alertDialog.binding, LazyProvider(alertDialog, 2))
                    Unit
                }
            }

            // Returns a new Bar copied from param with highlighted, unselected, unlocked,
            // icon-shown styling and colours resolved from the activity. The incoming Bar is not
            // changed, its label is wrapped in a new Label, and thirdValue's first constructor
            // argument becomes an empty string.
            3 -> {
                return run {
                    var bar = param as TickBarData.Bar
                    val context = target as FragmentActivity
                    val m = bar.copy(
                        accentColor = ColorUtils.getColor(
                            context, R.color.color_FF45BF99
                        ),
                        label = TickBarData.Label(bar.label),
                        firstValue = bar.firstValue.copy(
                            textColor = ColorUtils.getColor(
                                context, R.color.black
                            )
                        ),
                        secondValue = bar.secondValue.copy(
                            textColor = ColorUtils.getColor(
                                context, R.color.color_222222
                            )
                        ),
                        thirdValue = bar.thirdValue.copy(
                            "", ColorUtils.getColor(
                                context, R.color.color_FFB443
                            )
                        ),
                        isHighlighted = true,
                        isSelected = false,
                        isLocked = false,
                        showIcon = true,
                        title = context.getString(R.string.number_en),
                        subtitle = context.getString(R.string.number_of_tools),
                        backgroundRes = R.drawable.feather_bg
                    )
                    m
                }
            }

            else -> {
                // Every caseIndex other than 0 to 3, including negative values, lands here and
                // triggers the primary action of the activity's photoEditor.
                return run {
                    val view = param as View
                    val photoCropActivity = target as PhotoCropActivity
                    photoCropActivity.photoEditor.performPrimaryAction()
                    Unit
                }
            }
        }
    }
}
