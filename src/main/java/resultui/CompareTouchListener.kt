package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import app.album.ui.ProcessTypes
import app.analytics.EventLogger
import kotlin.jvm.internal.Ref

/**
 * Holding the compare button shows the original alone until the finger lifts; a hold over a
 * second is logged as a press, a shorter one as a click ([downTime] is when it went down).
 */
class CompareTouchListener(private val activity: NewResultShowActivity, private val downTime: Ref.LongRef) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val compare = activity.getCompareView() ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downTime.element = System.currentTimeMillis()
                compare.leftLabel?.visibility = View.INVISIBLE
                compare.rightLabel?.visibility = View.INVISIBLE
                compare.isComparing = true
                val rtl = TextUtils.getLayoutDirectionFromLocale(view.resources.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL
                compare.compareImageView?.setCompareLinePercent(if (rtl) 0.0f else 1.0f)
                compare.compareImageView?.setJustShowLeft(true)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                compare.endCompare()
                val kind = if (System.currentTimeMillis() - downTime.element > 1000L) "press" else "click"
                EventLogger.logView("a_view_compare_click_" + ProcessTypes.shortName(activity.processType) + "_" + kind)
                EventLogger.logView("a_view_compare_click_all_")
                view.performClick()
            }
        }
        return false
    }
}
