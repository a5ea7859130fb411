/*
 * Shows a two-page guide in a ViewPager2 that cannot be swiped or left with the back button, so
 * goNext is the only way forward. A source id comes in as an int extra, read with -1 as the
 * default when absent. Launcher.start adds that extra only for a non-null id. After the last page,
 * goNext hands the id to IapAHalfOffRetainActivity, turning -1 back into null, and finishes this
 * screen.
 */
package ai.photo.enhancer.photoclear.pages.d_iap.guide

import base.BaseActivity
import ai.photo.enhancer.photoclear.GuidePageOne
import ai.photo.enhancer.photoclear.GuidePageTwo
import androidx.fragment.app.FragmentActivity as HostActivity
import app.request.StringDecoder as KeyStrings
import androidx.viewpager2.adapter.FragmentStateAdapter as PageAdapterBase
import androidx.fragment.app.Fragment as PageFragment
import androidx.fragment.app.Fragment as PageItem
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.d_iap.IapAHalfOffRetainActivity

import android.content.Intent

import androidx.viewpager2.widget.ViewPager2

class IapAHalfOffGuideActivity : BaseActivity() {

    /**
     * The adapter returns these same fragment instances rather than building new ones per
     * position.
     */
    private val guidePages = arrayListOf<PageItem>(
        GuidePageOne(),
        GuidePageTwo()
    )
    private var viewPager: ViewPager2? = null
    private var sourceId: Int = -1

    override fun getLayoutId(): Int = R.layout.activity_iap_a_half_off_guide

    override fun readIntentExtras() {
        sourceId = intent.getIntExtra(KeyStrings["C19p", "t2I2amu4"], -1)
    }

    override fun initViews() {
        super.initViews()

        val pager = findViewById<ViewPager2>(R.id.vp2_guide)
        pager.adapter = GuidePagerAdapter(guidePages, this)
        // Swiping is off, so page changes come only from goNext.
        pager.isUserInputEnabled = false
        viewPager = pager
    }


    /**
     * Left empty so the back press is swallowed and the guide cannot be dismissed.
     */
    override fun onBackPressed() {
    }

    // Moves to the next guide page, or opens the retain page after the last one
    fun goNext() {
        val pager = viewPager ?: return
        // With two pages lastIndex is 1: from page 0 it moves to page 1, and from page 1 it opens
        // the retain page.
        if (pager.currentItem < guidePages.lastIndex) {
            // Passing false jumps straight to the page without the smooth-scroll animation.
            viewPager?.setCurrentItem(pager.currentItem + 1, false)
        } else {
            // -1 marks a missing id, so it is passed on as null.
            val sId = sourceId.takeIf {
                it != -1
            }
            IapAHalfOffRetainActivity.launch(this, sId)
            // Finishing keeps the guide out of the back stack once the retain page opens.
            finish()
        }
    }

    private class GuidePagerAdapter(
        private val pages: List<PageFragment>,
        context: HostActivity
    ) : PageAdapterBase(context) {

        override fun getItemCount(): Int = pages.size

        /**
         * A position outside the list falls back to a blank fragment.
         */
        override fun createFragment(position: Int): PageFragment =
            pages.getOrNull(position) ?: PageFragment()

    }

    companion object Launcher {

        fun start(context: HostActivity, sourceId: Int?) {
            val intent = Intent(context, IapAHalfOffGuideActivity::class.java)
            if (sourceId != null) {
                intent.putExtra(KeyStrings["El9p", "kQklXX13"], sourceId)
            }
            context.startActivity(intent)
        }
    }

}
