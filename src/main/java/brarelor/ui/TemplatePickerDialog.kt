/*
 * Shows templates of type 0 from the repository in a three-column grid inside a bottom sheet, and
 * tracks how far the grid has been scrolled. setupListeners binds the views, fills the adapter and
 * installs a scroll listener that adds to scrollOffset. That offset drives a hint view and a top
 * button, so setupListeners has to run before scrolling has any effect. updateTopButton compares
 * the offset with defaultLimit, then either shows the top button with a scale animation or hides
 * it.
 */
package brarelor.ui

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.avatar.repo.EditorTemplateRepo
import app.device.setDebouncedClickListener
import app.effects.gradient.GridSpacingDecoration
import app.editor.model.TemplateAdapter2 as TemplateAdapter
import app.media2.defaultLimit
import app.model.CropCallback
import app.model.CropSyncCallback
import app.model2.BrareLorTemplateBean
import app.sheet.BaseBottomSheetDialog
import app.util.animateScaleDefault

class TemplatePickerDialog(
    activity: Activity,
    val onTemplateClick: (BrareLorTemplateBean) -> Unit
) : BaseBottomSheetDialog(activity) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var closeButton: View? = null
    @JvmField var topButton: View? = null
    @JvmField var scrollHintView: View? = null
    private var templateList: RecyclerView? = null
    val binding: RecyclerView? get() = templateList

    /**
     * The adapter is built along with the dialog, before any view exists, and it receives its
     * items only in setupListeners.
     */
    private val templateAdapter = TemplateAdapter(true, CropSyncCallback(this, 1) as (BrareLorTemplateBean) -> Unit)
    @JvmField var scrollOffset = DEFAULT_VALUE
    override fun getLayoutRes(): Int = 2131558548

    override fun setupViews() {
        // With skipCollapsed set, the sheet goes straight to hidden when dismissed by dragging,
        // instead of stopping at its collapsed height.
        getBehavior().skipCollapsed = true
    }

    override fun setupListeners() {
        setCanceledOnTouchOutside(true)
        closeButton = findViewById(R.id.iv_back)
        topButton = findViewById(2131362424)
        topButton?.visibility = View.GONE
        scrollHintView = findViewById(R.id.vIvHide)
        scrollHintView?.visibility = View.GONE
        templateList = findViewById(R.id.rcvTemplate)
        templateList?.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = templateAdapter
            addItemDecoration(GridSpacingDecoration(resources.getDimensionPixelSize(R.dimen.dp_12), true, resources.getDimensionPixelSize(R.dimen.dp_16)))
            // A null result from the repository becomes an empty list, so the adapter always
            // receives a list.
            val templates = EditorTemplateRepo.getTemplates()
                ?.filter { it.type == DEFAULT_VALUE }
                .orEmpty()
            templateAdapter.setTemplates(templates)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dy is positive when scrolling down, and the offset is a running sum that is
                    // never reset. For example, scrolls of 3 and 4 pixels give 7, which is above 5
                    // and shows the hint.
                    scrollOffset += dy
                    scrollHintView?.visibility = if (scrollOffset > 5) View.VISIBLE else View.GONE
                    updateTopButton()
                }
            })
        }
        closeButton?.setDebouncedClickListener(0L, action = ActionHandler(this, 0))
        topButton?.setDebouncedClickListener(0L, action = CropCallback(this, 2))
    }

    fun updateTopButton() {
        if (scrollOffset >= defaultLimit()) {
            // This check stops the scale animation from restarting on every scroll event while the
            // button is already visible.
            if (topButton?.visibility != View.VISIBLE) {
                topButton?.visibility = View.VISIBLE
                topButton?.animateScaleDefault()
            }
        } else {
            topButton?.visibility = View.GONE
        }
    }

}
