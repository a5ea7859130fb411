package app.config3

/**
 * Style and text for one home guide entry; the colours are kept as strings, unparsed.
 */
data class HomeGuideConfigData(
    val id: String,             // 唯一的标签
    val textColor: String,      // 文字色值
    val backgroundColor: String,// 背景色值
    val showNewTag: Boolean,        // 是否展示New标签
    val content: List<LocalizedText>,       // 多语言文案
    val buttonBgColor: String,  // 按钮背景
    val buttonTextColor: String // 按钮文字色

)
