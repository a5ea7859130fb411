package app.editor.model

import android.view.View

/**
 * Forwards a tap on a template row to the adapter's click callback with the template bound at the
 * row's current position; a row no longer in the list is ignored. The highlight itself is changed
 * by the callback's owner through selectedIndex.
 */
class TemplateItemClickListener(
    private val holder: TemplateAdapter.TemplateViewHolder,
    private val adapter: TemplateAdapter,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val template = adapter.templates.getOrNull(holder.bindingAdapterPosition) ?: return
        adapter.onTemplateClick(template)
    }
}
