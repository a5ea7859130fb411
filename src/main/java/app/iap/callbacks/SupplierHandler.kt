/*
 * Three small lambdas. The first loads the pro-quality drawable anew each time it is invoked. The
 * second shows a formatted toast at most once per 600 ms. The third reads the is-example flag from
 * the launching intent, defaulting to false.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapF4Activity
import android.graphics.drawable.Drawable
import android.os.SystemClock
import contextutil.ColorUtils
import app.ui.util.ToastHelper

/**
 * 延时加载图标获取器
 */
class SupplierHandler(
    private val `this$0`: IapF4Activity,
) : Function0<Drawable?> {
    override fun invoke(): Drawable? =
        ColorUtils.getDrawable(`this$0`, R.drawable.asl_result_quality_icon_pro)
}

/**
 * 提示 Toast，两次提示至少间隔 600 毫秒
 */
internal class BrareLorToastHandler(
    private val `this$0`: BrareLorActivity,
) : Function0<Unit> {
    override fun invoke() {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // elapsedRealtime is monotonic, so changes to the wall clock cannot shorten the gap.
        // lastToastTime moves only when a toast is shown: after a toast at 1000 ms, a call at 1500
        // is dropped and one at 1600 shows.
        if (elapsedRealtime - `this$0`.lastToastTime >= 600L) {
            `this$0`.lastToastTime = elapsedRealtime
            val string = `this$0`.getString(2131952499, "1000")
            ToastHelper.show(`this$0`, string)
        }
    }
}

/**
 * 读取是否为示例的启动参数
 */
internal class NewPreviewActivity1(
    private val `this$0`: NewPreviewActivity,
) : Function0<Boolean> {
    override fun invoke(): Boolean =
        `this$0`.getIntent().getBooleanExtra("extra_boolean_is_example", false)
}
