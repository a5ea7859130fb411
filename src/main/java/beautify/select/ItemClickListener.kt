package beautify.select

import android.view.View
import beautify.BeautifyToolState

/** A tap on a tool row: the adapter's listener decides whether and how the tool gets selected. */
class ItemClickListener(private val adapter: ToolAdapter, private val item: BeautifyToolState) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener.onToolSelected(item.tool)
    }
}
