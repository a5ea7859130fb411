/*
 * Checks again, on every scroll change, whether the page's close image overlaps the tips view. The
 * two Rects and the lazy view are shared by all checks.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.ATypeNBIapActivity
import android.graphics.Rect
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import gesture2.ifBothNonNull

/**
 * 滚动监听器 - 滚动时检查关闭按钮与提示视图的位置关系
 */
class ScrollListener(
    private val `this$0`: ATypeNBIapActivity,
    private val sv: View,
    private val closeImageRect: Rect,
    private val tipsRect: Rect,
    private val tipsLazy: Lazy<View?>
) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) = checkCloseImage(v, scrollY)

    fun checkCloseImage(v: NestedScrollView, scrollY: Int) {
        // The as? cast gives null when the close view is not an AppCompatImageView. The scroll
        // offsets and v are not used.
        ifBothNonNull(`this$0`.getCloseView() as? AppCompatImageView, sv, CloseImageVisibility(closeImageRect, tipsRect, tipsLazy))
    }
}
