package app.iap

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.bitmap.util.Logger
import app.credits2.LocaleUtils
import app.device.ScreenUtils
import com.applovin.impl.f5_2
import com.applovin.impl.v2_2
import mapping.Mapper
import kotlin.math.abs

class ErrorReporter : Mapper, ViewPager2.PageTransformer {
    override fun apply(inputObject: Any?): Any {
        return v2_2.t(inputObject as f5_2)
    }

    override fun transformPage(
        page: View,
        position: Float
    ) {
        val absX = 1 - abs(position).coerceIn(0f, 1f)
        val scale = 0.25f * absX + 0.75f
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = (0f * absX + 1f)
        val context = page.context
        val layoutDirection = LocaleUtils.getLayoutDirection(context, "context", context, "<this>", 0)
        // Mirror the offset for right-to-left layouts
        val offset = if (layoutDirection == 1) -position else position
        page.translationX =
            offset * ScreenUtils.dpToPx(page.context, 18f) + (1 - scale) * -offset * page.width / 2f
    }

    companion object {
        @JvmStatic
        fun reportError(e: Throwable) {
            Logger.getInstance().logException(e)
        }

        /** The name the ad adapters use for [reportError]. */
        @JvmStatic
        fun report(t: Throwable) = reportError(t)
    }
}
