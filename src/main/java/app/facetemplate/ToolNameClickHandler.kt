package app.facetemplate

import android.view.View
import app.home.AiToolsEntity

/** A tap on a tool name hands the tool's type to the home fragment; nothing while none is attached. */
class ToolNameClickHandler(
    private val holder: ToolNameAdapter.ToolNameViewHolder,
    private val item: AiToolsEntity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val fragment = holder.listener.flags.fragment ?: return
        (fragment as HomeCallback).onToolAction(item.toolsType)
    }
}
