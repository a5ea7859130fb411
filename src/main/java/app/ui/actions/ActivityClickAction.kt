/*
 * Maps a fixed index to one of four actions, each run against a specific activity type that is
 * passed in with that index. The caller must pair the index with the matching activity, because
 * each branch casts the activity with as and a mismatch throws ClassCastException. Three branches
 * act only through the activity and return Unit. Index 2 instead builds and returns restyled bar
 * data from its input.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.payoff.tick.BarConfig as PayoffBar

class ActivityClickAction(
    val activity: FragmentActivity,
    val index: Int
) : Function1<Any?, Any?> {

    /**
     * Index 0 opens the editor, 1 restores purchases and 2 restyles a bar. Every other value,
     * negative ones included, updates the crop page tabs.
     */
    override fun invoke(input: Any?): Any? = when (index) {
        0 -> {
            val view = input as AppCompatImageView

            activity as AiPortraitResultActivity
            activity.bottomBarController.setExpanded(false)
            val model = activity.portraitModel

            if (model != null) {
                val stencil = activity.currentStencil
                if (stencil != null) {
                    val resultPath = model.getResultFilePath(stencil)
                    if (resultPath.isNotEmpty()) {
                        PhotoEditActivity.start(1123341, 3004, activity, resultPath)
                    }
                }
            }

            // The three editor events below are logged on every tap, even when the model, stencil
            // or result path was missing and no editor was opened. A valid purchase type gives the
            // suffix Y and anything else gives N.
            val isProUser = ProductCatalog.isValidType(IapRepo.getInstance(activity).purchaseType)
            val proTag = if (isProUser) "Y" else "N"
            AnalyticsLogger.logEditor("a_editor_click_all")
            AnalyticsLogger.logEditor("a_editor_click_all_$proTag")
            AnalyticsLogger.logEditor("a_editor_click_face_$proTag")
            Unit
        }
        1 -> {
            val view = input as android.view.View

            activity as AIapActivity
            EventLogger.logEvent(
                "iap",
                "a_iap_compliant_restore",
                AnalyticsLogger.appContext
            )
            // When showPurchasedNotice returns true, nothing more happens. Otherwise the waiting
            // flag is set before the sync call, so it is already in place for any purchase update
            // that call brings.
            if (!activity.showPurchasedNotice()) {
                activity.awaitingPurchaseUpdate = true
                IapRepo.getInstance(activity).syncPurchaseState()
            }
            Unit
        }
        2 -> {
            val bar = input as PayoffBar.BarData

            val textStyle = PayoffBar.BarIcon(R.style.str_iap_pro_button)
            val eStyle = PayoffBar.BarText.copyOf(
                bar.title,
                null,
                ContextCompat.getColor(activity, R.color.color_FFD23E),
                null,
                13
            )
            val colorF = ContextCompat.getColor(activity, R.color.color_161618)
            val fStyle = PayoffBar.BarText.copyOf(bar.subtitle, null, colorF, null, 13)
            val colorG = ContextCompat.getColor(activity, R.color.color_88DC3A)
            val gStyle = PayoffBar.BarText.copyOf(bar.badge, null, colorG, null, 13)
            val colorBg = ContextCompat.getColor(activity, R.color.color_A594E8)
            val string = activity.getString(R.string.str_unlock_gift)
            // Returns the copy built from the input bar. The title, subtitle and badge are each
            // restyled with their own color resource at size 13, alongside the pro button style, a
            // background color and the unlock gift string.
            PayoffBar.BarData.copyOf(
                bar,
                0L,
                3,
                textStyle,
                eStyle,
                fStyle,
                gStyle,
                false,
                false,
                false,
                colorBg,
                true,
                null,
                null,
                string,
                2131231208,
                12291
            )
        }
        else -> {
            val view = input as android.view.View

            activity as PhotoCropActivity
            activity.updateTabSelection()
            Unit
        }
    }
}
