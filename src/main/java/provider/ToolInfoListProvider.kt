package provider

import ai.photo.enhancer.photoclear.R
import app.avatar.repo.EnhanceToolsRepo
import app.home.AiToolsEntity

/**
 * Every tool the home and result pages can list, one entry a tools type (the types of
 * ToolsConfigLoader's config; FeatureClickLambda opens each). EnhanceToolsRepo orders and filters
 * them by the config, which also gives each its badge (iconType).
 */
class ToolInfoListProvider(private val repo: EnhanceToolsRepo) : () -> List<AiToolsEntity> {
    override fun invoke(): List<AiToolsEntity> = listOf(
        tool("enhance", 8, R.string.ai_enhancer_name, R.drawable.ic_tools_enhance, R.drawable.ic_tools_enhance_fill),
        tool("more", 13, R.string.tools_more, R.drawable.ic_tools_more, R.drawable.ic_tools_more_fill),
        tool("beautify", 1, R.string.enhance_beautify, R.drawable.ic_tools_beautify, R.drawable.ic_tools_beautify_fill),
        tool("retouch", 12, R.string.title_mode_retouch, R.drawable.ic_tools_retouch, R.drawable.ic_tools_retouch_fill),
        tool("clarity", 2, R.string.enhance_improve_clarity, R.drawable.ic_tools_clarity, R.drawable.ic_tools_clarity_fill),
        tool("airestore", 11, R.string.ai_restore, R.drawable.ic_tools_airestore, R.drawable.ic_tools_airestore_fill),
        tool("video", 10, R.string.enhance_animate, R.drawable.ic_tools_video, R.drawable.ic_tools_video_fill),
        tool("hdvideo", 9, R.string.tools_hd_video, R.drawable.ic_tools_hdvideo, R.drawable.ic_tools_hdvideo_fill),
        tool("restore", 4, R.string.enhance_restore, R.drawable.ic_tools_restore, R.drawable.ic_tools_restore_fill),
        tool("colorize", 5, R.string.enhance_colorize, R.drawable.ic_tools_colorize, R.drawable.ic_tools_colorize_fill),
        tool("descratch", 6, R.string.enhance_remove_scratch, R.drawable.ic_tools_descratch, R.drawable.ic_tools_descratch_fill),
        tool("refer", 7, R.string.tools_refer, R.drawable.ic_tools_refer, R.drawable.ic_tools_refer_fill),
    )

    /** A tool with the default name lines, the name style's text size, no ad badge and no hot/new badge. */
    private fun tool(id: String, type: Int, nameRes: Int, iconRes: Int, iconFillRes: Int) =
        AiToolsEntity(id, type, nameRes, iconRes, iconFillRes, R.integer.maxLineC, null, false, 1)
}
