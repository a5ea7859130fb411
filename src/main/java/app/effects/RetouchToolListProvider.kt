package app.effects

import ai.photo.enhancer.photoclear.R
import beautify.Tool

/**
 * Lazy initializer of the retouch panel's tool bar: auto (1), smooth (3), wrinkle (4),
 * blemish (5), skin (6), dark circle (7) and teeth (8), the ids the retouch trackers and panels
 * use. Skin and dark circle are the paid tools with free trials, so they carry the VIP tag.
 * The panel asks for it in more than one slot ([kind]); each gets the same list.
 */
class RetouchToolListProvider(private val kind: Int) : () -> List<Tool> {

    override fun invoke(): List<Tool> = listOf(
        Tool(1, titleRes = R.string.retouch_tool_auto, iconRes = R.drawable.ic_retouch_tool),
        Tool(3, titleRes = R.string.retouch_tool_smooth, iconRes = R.drawable.ic_retouch_tool),
        Tool(4, titleRes = R.string.retouch_tool_wrinkle, iconRes = R.drawable.ic_retouch_tool),
        Tool(5, titleRes = R.string.retouch_tool_blemish, iconRes = R.drawable.ic_retouch_tool),
        Tool(6, titleRes = R.string.retouch_tool_skin, iconRes = R.drawable.ic_retouch_tool, data = R.drawable.ic_vip_24),
        Tool(7, titleRes = R.string.retouch_tool_dark_circle, iconRes = R.drawable.ic_retouch_tool, data = R.drawable.ic_vip_24),
        Tool(8, titleRes = R.string.retouch_tool_teeth, iconRes = R.drawable.ic_retouch_tool),
    )
}
