package beautify

import ai.photo.enhancer.photoclear.R

/**
 * Both lists are parsed once on first use and then reused.
 */
class BeautifyRepository {
    private val toolsLazy = lazy { parseTools() }
    private val skinsLazy = lazy { parseSkins() }

    /**
     * VIP users get copies with isMust cleared; others get the cached list itself.
     */
    fun getTools(isVip: Boolean): List<Tool> {
        val source = toolsLazy.value
        return if (isVip) {
            source.map {
                it.copy(isMust = false)
            }
        } else source
    }

    /**
     * The auto-beautify panel's tools: the auto switch row (type 2), then smooth (3), wrinkle (4),
     * blemish (5), dark circle (7, a paid tool with free trials) and teeth (8), the ids of the
     * retouch tool bar and of the auto-beautify parameters.
     */
    private fun parseTools(): List<Tool> = listOf(
        Tool(2, titleRes = R.string.retouch_tool_auto, iconRes = R.drawable.ic_retouch_tool),
        Tool(3, titleRes = R.string.retouch_tool_smooth, iconRes = R.drawable.ic_retouch_tool),
        Tool(4, titleRes = R.string.retouch_tool_wrinkle, iconRes = R.drawable.ic_retouch_tool),
        Tool(5, titleRes = R.string.retouch_tool_blemish, iconRes = R.drawable.ic_retouch_tool),
        Tool(7, titleRes = R.string.retouch_tool_dark_circle, iconRes = R.drawable.ic_retouch_tool, isMust = true),
        Tool(8, titleRes = R.string.retouch_tool_teeth, iconRes = R.drawable.ic_retouch_tool),
    )

    /**
     * The skin tones of the skin panel: the original skin (0, no image), fair (1) and tan (2, a
     * paid tone with free trials).
     */
    private fun parseSkins(): List<BeautifySkin> = listOf(
        BeautifySkin(0, R.string.beautify_skin_original, null, false, 0, 0),
        BeautifySkin(1, R.string.beautify_skin_fair, R.drawable.ic_retouch_tool, false, 0, 0),
        BeautifySkin(2, R.string.beautify_skin_tan, R.drawable.ic_retouch_tool, true, 0, 0),
    )

    /** The skin options a skin panel lists; the same list as getSkins. */
    fun getOptions(isVip: Boolean): List<BeautifySkin> = getSkins(isVip)

    /**
     * VIP users get copies with the free-trial badge hidden.
     */
    fun getSkins(isVip: Boolean): List<BeautifySkin> {
        val source = skinsLazy.value
        return if (isVip) {
            source.map {
                it.copy(isShowFreeTrail = false)
            }
        } else source
    }
}
