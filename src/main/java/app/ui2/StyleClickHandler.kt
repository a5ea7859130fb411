/*
 * Handles a tap on a style preview. A loaded image reads its (styleId, model) tag and finds the
 * matching entry in the activity's cover list. It then shows ProcessLeaveDialog with a
 * ResultDisplayAction for that index, logs four events and dismisses the exit fragments. An image
 * without a drawable shows a toast instead.
 */
package app.ui2

import ai.photo.enhancer.photoclear.R
import android.widget.ImageView
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.model2.FilterStencilData
import app.ui.util.ToastHelper
import contextutil.ColorUtils as ResourceUtils
import filterui.ResultDisplayAction
import leavedialog.ProcessLeaveDialog
import logging.NamedResolver.Companion.sanitizeName
import kotlin.Function1

class StyleClickHandler(
    val glideImageView: ImageView,
    val instance: FilterResultFragment,
    position: Int
) :
    Function1<android.view.View, Unit> {
    override fun invoke(view: android.view.View) {

        val drawable = glideImageView.drawable
        // A null drawable occurs while a load is pending, because refreshStyleItems clears the
        // drawable before each load.
        if (drawable != null) {

            // Any tag that is not a pair of String and FilterStencilData ends the tap silently.
            val tag = glideImageView.tag as? Pair<*, *> ?: return
            val styleId = tag.first as? String ?: return
            val model = tag.second as? FilterStencilData ?: return

            instance.activity?.let { a ->

                a.coverManager?.items?.let { covers ->
                    val index = covers.indexOfFirst {
                        // A match needs both the cover id and the style id. If there is no match
                        // (-1) or no cover list, nothing happens.
                        it.model.coverId == model.coverId && it.styleId == styleId
                    }

                    if (index != -1) {

                        val nextAction = ResultDisplayAction(
                            model,
                            a,
                            index,
                            styleId,
                            true
                        )
                        ProcessLeaveDialog.show(a, model, nextAction)

                        val pro = if (ProductCatalog.isValidType(IapRepo.get(a).purchaseType)) {
                            "pro"
                        } else {
                            "free"
                        }

                        // Per-cover event
                        AnalyticsLogger.logFilters("a_filters_retain_style_${pro}_${model.coverId.sanitizeName()}")
                        // The four events cross the tier (pro or free, then all) with the cover
                        // (sanitized id, then all).
                        AnalyticsLogger.logFilters("a_filters_retain_style_${pro}_all")

                        AnalyticsLogger.logFilters("a_filters_retain_style_all_${model.coverId.sanitizeName()}")
                        AnalyticsLogger.logFilters("a_filters_retain_style_all_all")
                        // Dismissal follows the dialog and the logging, and happens only when a
                        // cover matched.
                        a.dismissExitFragments()
                    }
                }

            }

        } else {
            instance.activity?.let { a ->
                (glideImageView.context ?: return).let {

                    val message = ResourceUtils.getString(it, R.string.textDefaultPresets)
                    ToastHelper.showAlternateIconToast(
                        a,
                        message
                    )
                }
            }
        }
    }
}
