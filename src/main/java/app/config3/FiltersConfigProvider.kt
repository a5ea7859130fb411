package app.config3

/** One built-in image model of the AI editor: its id, price, name, ratios and descriptions. */
data class FiltersConfigProvider(
    val id: Int,
    val cost: Int,
    val points: Int,
    val name: String,
    val ratios: List<String>,
    val descriptions: List<LocalizedText>
)
