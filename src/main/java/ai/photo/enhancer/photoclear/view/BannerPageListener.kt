/*
 * Keeps a looping banner on inner pages: when scrolling rests on the first or last adapter
 * position, it jumps without animation to the matching inner page, and it forwards every selection
 * to the banner's status listener.
 */
package ai.photo.enhancer.photoclear.view

import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPage 滚动的监听器
 */
class BannerPageListener(private val banner: BannerView) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(pagePosition: Int, position: Float, positionOffsetPixels: Int) {
        // 当真正的View最后一个显示出来的时候，切换到真正的第一个，对应position 1，以此类推
        if (position == 0f) {
            val pager = banner.viewPager
            val adapter = pager.adapter ?: return
            var realIndex = adapter.itemCount
            if (realIndex > 1) {
                realIndex = pager.currentItem
                // With itemCount 5, resting on 0 jumps to 3 and resting on 4 jumps to 1.
                when (realIndex) {
                    0 -> {
                        pager.setCurrentItem(adapter.itemCount - 2, false)
                    }

                    adapter.itemCount - 1 -> {
                        pager.setCurrentItem(1, false)
                    }
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        banner.bannerStatusListener?.onPageSelected(position)
    }
}
