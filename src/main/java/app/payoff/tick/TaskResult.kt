package app.payoff.tick

/** A task result's bar as the config describes it: its style and colour, kept as strings. */
object TaskResult {
    /** A bar style: its type identifier and the item's background colour. */
    data class Style(val type: String, val backgroundColor: String)

    /** One bar: its style and its colour value. */
    data class BarData(val style: Style, val color: String)
}
