/*
 * Pairs a tool with its showPoint and selection flags for display.
 */
package beautify

data class BeautifyToolState(
        val showPoint: Boolean, val isSelected: Boolean, val tool: Tool
)
