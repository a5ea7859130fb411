/*
 * Wraps an ItemClickListener as a (View) -> Unit that always reports the holder's itemView and
 * ignores its argument.
 */
package beautify.select

import android.view.View

class ClickForwarder(
    private val listener: ItemClickListener,
    private val holder: ToolAdapter.ToolViewHolder
) : (View) -> Unit {
    override fun invoke(it: View): Unit = listener.onClick(holder.itemView)
}
