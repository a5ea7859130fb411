/*
 * One Function1 whose behaviour is picked by kind. Kind 0 scrolls the portrait style list, and
 * kind 1 advances the welcome flow. Kind 2 closes a status dialog and then confirms it. Any other
 * kind returns a restyled BarData copy. Every cast is unchecked, so a mismatched target or
 * argument throws ClassCastException.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.RWelcomeNative
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.WelcomeNativeActivity
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.tasks3.WelcomeNativeFragment
import brarelor.ui.StatusDialog
import app.payoff.tick.BarConfig
import contextutil.ColorUtils

// One handler class for several callbacks; `kind` selects the behaviour.
class ResultClickFunction(
    val target: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
            // p is the list position to scroll to. If styleListView returns null, nothing scrolls.
            val position = p as Int
            (target as AiPortraitResultActivity).styleListView()?.scrollToPosition(position)
            Unit
        }
        1 -> {
            p as View
            val hostActivity = (target as WelcomeNativeFragment).activity
            // The safe cast makes this a no-op when the fragment has no activity or when its
            // activity is not an RWelcomeNative.
            val activity: WelcomeNativeActivity? = hostActivity as? RWelcomeNative
            activity?.goToNextPage()
            Unit
        }
        2 -> {
            p as AppCompatTextView
            val dialog = target as StatusDialog
            // The dialog is closed before the listener runs, and with no listener the tap only
            // closes it.
            dialog.close()
            dialog.listener?.onConfirm()
            Unit
        }
        else -> {
            val data = p as BarConfig.BarData
            // Unlike the last branch of ResultActionFunction, the icon is a fixed resource and is
            // not taken from data. The subtitle colour differs, the two strings go in the opposite
            // order, and a drawable resource replaces the null there.
            val icon = BarConfig.BarIcon(2131886120)
            val title = data.title
            val context: Context = target as FragmentActivity
            val titleText = BarConfig.BarText.copyOf(title, null, ColorUtils.getColor(context, 2131099963), null, 13)
            val subtitleColor = ColorUtils.getColor(context, 2131100930)
            val subtitle = BarConfig.BarText.copyOf(data.subtitle, null, subtitleColor, null, 13)
            val badgeColor = ColorUtils.getColor(context, 2131099992)
            val badge = BarConfig.BarText.copyOf(data.badge, "", badgeColor, null, 12)
            val accentColor = ColorUtils.getColor(context, 2131099907)
            val firstText = context.getString(2131952408)
            val secondText = context.getString(2131951973)
            BarConfig.BarData.copyOf(
                data, 0L, 4, icon, titleText, subtitle, badge, false, false, false, accentColor, true, null,
                secondText, firstText, 2131231584, 4099
            )
        }
    }
}
