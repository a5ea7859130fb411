/*
 * Runs one of several UI actions chosen by an integer type code, after casting the held receiver
 * to the class that code expects. Code 0 logs two analytics events for the avatar purchase screen.
 * Code 1 either starts the style generation screen or shows a limit toast. Code 3 gathers four
 * text views into a list. Any other code reports whether the home fragment's context is laid out
 * right to left. A receiver of the wrong class for its code throws a ClassCastException when
 * invoked.
 */
package avatar.iap.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RSelect
import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.credits2.LocaleUtils
import app.facestyle.FaceStyleProcessingHelper
import app.home.HomeFragment
import app.ui.util.ToastHelper
import com.inmobi.media.lj
import face.MelvoNorProcessData

class ClickActionFunction(val any: Any, val type: Int) : () -> kotlin.Any? {

    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                any as AIAvatarIapActivity
                EventLogger.logEvent("avatar_iap", "avatar_iap_show_all", AnalyticsLogger.debugEnabled)
                // The second event name embeds the gender key, so each gender gets its own counter
                // next to the shared show_all event.
                EventLogger.logEvent("avatar_iap", "avatar_iap_show_" + any.getGenderKey(), AnalyticsLogger.debugEnabled)
                Unit
            }
            1 -> {
                any as AvatarStyleResultActivity
                if (FaceStyleProcessingHelper.isProcessingAllowed()) {
                    AvatarStyleResultActivity.logEvent("a_avatar_view_generate")
                    // If the history photos or the selected styles are null, the branch returns
                    // Unit without starting any screen.
                    val getImageList = any.viewModel.historyPhotoList ?: return Unit
                    val getList2 = any.viewModel.selectStyleList?.map { bVar ->
                        bVar.sourceModel.styleId } ?: return Unit
                    val getGender = any.viewModel.gender
                    val intent = Intent(any, RSelect::class.java)
                    // The gender, the style ids and the photos travel together as one extra, with
                    // both lists copied into new ArrayLists.
                    intent.putExtra(
                        "edks_fsd", MelvoNorProcessData(
                            getGender,
                            ArrayList(getList2),
                            ArrayList(getImageList)
                        )
                    )
                    intent.putExtra("edks_o", 600)
                    any.startActivity(intent)
                } else {
                    ToastHelper.show(any, ContextCompat.getString(any, R.string.avatar_style_result_limit_des))
                }
                Unit
            }
            2 -> lj.l(any as lj)
            3-> {
                any as MiroToActivity
                listOf<AppCompatTextView>(
                    any.findViewById(2131364003),
                    any.findViewById(2131364005),
                    any.findViewById(2131364004),
                    any.findViewById(2131364002)
                )
            }
            else -> {
                // A fragment with no context yields false instead of throwing.
                val context = (any as HomeFragment).getContext()
                // A layout direction of 1 means right-to-left
                if (context != null) LocaleUtils.getLayoutDirection(context, "context", context, "<this>", 0) == 1 else false
            }
        }
    }
}
