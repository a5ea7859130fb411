package guideui

import ai.photo.enhancer.photoclear.pages.a_splash.guide.GuideCartoonAnimView
import ai.photo.enhancer.photoclear.pages.a_splash.guide.GuideEnhanceAnimView
import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideActivity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Pages of NewGuideActivity's pager, in the order its continue button steps through them: the
 * enhance comparison, the colorize comparison and the cartoon strip. [pages] is empty until
 * GuideLoadTask has handed the pages over.
 */
class GuideAdapter(val activity: NewGuideActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val pages = ArrayList<Int>()

    override fun getItemCount(): Int = pages.size

    override fun getItemViewType(position: Int): Int = pages[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = if (viewType == PAGE_CARTOON) GuideCartoonAnimView(activity) else GuideEnhanceAnimView(activity)
        // ViewPager2 takes only pages that fill it.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    companion object {
        const val PAGE_ENHANCE = 0
        const val PAGE_COLORIZE = 1
        const val PAGE_CARTOON = 2
    }
}
