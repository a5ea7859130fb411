/*
 * Collects each style's non-empty list of shown items into the given map, keyed by styleId.
 */
package app.avatar.task

import app.avatar.style.StyleImageItem

/**
 * avatar风格信息收集器
 */
class StyleListCollector(
    private val styleMap: MutableMap<String, List<StyleImageItem>>,
) : Function2<String, List<StyleImageItem>, Unit> {
    override fun invoke(styleId: String, showList: List<StyleImageItem>) {
        if (showList.isNotEmpty()) {
            styleMap[styleId] = showList
        }
    }
}
