package app.payoff.tick

/**
 * Copies a [TaskResult.BarData] while replacing its style type, item style background color,
 * and color value with the provided [barType], [label], and [color] respectively.
 *
 * @property barType The new bar style type identifier.
 * @property label The new background color label for the item style.
 * @property color The new color value to assign to the bar data.
 */
class BarDataTypeCopier(val barType: String, val label: String, val color: String) :
    (TaskResult.BarData) -> TaskResult.BarData {

    override fun invoke(
        data: TaskResult.BarData
    ): TaskResult.BarData {
        // Only the style's type, background color and top-level color change; every other field of
        // the bar data and its style is carried over unchanged from the input.
        return data.copy(
            style = data.style.copy(barType, backgroundColor = label),
            color = color
        )
    }
}
