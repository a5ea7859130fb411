// Stand-ins for SmartRefreshLayout's obfuscated RefreshHeader (c_2) and RefreshFooter (b_2)
// interfaces (the served refresh-layout-kernel 2.1.0 has the real names only). The app's header
// and footer implement the shrunk member names; each real member forwards to its shrunk one:
// a = onReleased, b = setNoMoreData, c = onHorizontalDrag, d = onStateChanged,
// e = isSupportHorizontalDrag, f = onStartAnimator, g = onMoving, h = onInitialized, i = onFinish.
package rc

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshComponent
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

interface ShrunkRefreshComponent : RefreshComponent {
    fun a(refreshLayout: SmartRefreshLayout, height: Int, maxDragHeight: Int)
    fun c(percentX: Float, offsetX: Int, offsetMax: Int)
    fun d(refreshLayout: SmartRefreshLayout, oldState: RefreshState, newState: RefreshState)
    fun e(): Boolean
    fun f(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int)
    fun g(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int)
    fun h(kernel: RefreshKernel, height: Int, maxDragHeight: Int)
    fun i(refreshLayout: RefreshLayout, success: Boolean): Int

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) =
        a(refreshLayout as SmartRefreshLayout, height, maxDragHeight)

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) = c(percentX, offsetX, offsetMax)

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) =
        d(refreshLayout as SmartRefreshLayout, oldState, newState)

    override fun isSupportHorizontalDrag(): Boolean = e()

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) =
        f(refreshLayout, height, maxDragHeight)

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) =
        g(isDragging, percent, offset, height, maxDragHeight)

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) = h(kernel, height, maxDragHeight)

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int = i(refreshLayout, success)

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false
}

interface c_2 : ShrunkRefreshComponent, RefreshHeader

interface b_2 : ShrunkRefreshComponent, RefreshFooter {
    fun b(noMoreData: Boolean): Boolean

    override fun setNoMoreData(noMoreData: Boolean): Boolean = b(noMoreData)
}
