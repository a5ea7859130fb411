/*
 * Compares the on-screen bounds of the close image with those of the tips view. On overlap it
 * shows the lazily supplied view and swaps in the alternate icon; otherwise it hides that view and
 * restores the black close icon. Both Rects are owned by the caller and refilled on every call.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.R
import android.graphics.Rect
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * 关闭按钮状态控制器 - 根据关闭按钮与提示视图是否重叠切换视图显示和关闭按钮图标
 */
class CloseImageVisibility(
    private val closeImageRect: Rect,
    private val tipsRect: Rect,
    private val tipsVisible: Lazy<View?>
) : Function2<AppCompatImageView, View, Unit> {

    override fun invoke(closeImage: AppCompatImageView, tips: View) {
        // 获取关闭按钮和提示视图的当前位置
        closeImage.getGlobalVisibleRect(closeImageRect)
        tips.getGlobalVisibleRect(tipsRect)

        // 判断关闭按钮是否与提示视图重叠
        if (closeImageRect.intersect(tipsRect)) {
            // 重叠时显示视图并切换图标
            tipsVisible.value?.visibility = View.VISIBLE
            closeImage.setImageResource(R.drawable.img_sw)
        } else {
            // 不重叠时隐藏视图并切换图标
            tipsVisible.value?.visibility = View.GONE
            closeImage.setImageResource(R.drawable.img_guanbi_black)
        }
    }
}
