package app.payoff.tick

/** One option bar of the crop offer: its icon label, three text values and its look. */
object TickBarData {
    /** A label shown by its resource id. */
    data class Label(val res: Int) {
        constructor(other: Label) : this(other.res)
    }

    /** A text and its colour. */
    data class Value(val text: String? = null, val textColor: Int = 0)

    data class Bar(
        val label: Label = Label(0),
        val firstValue: Value = Value(),
        val secondValue: Value = Value(),
        val thirdValue: Value = Value(),
        val accentColor: Int = 0,
        val isHighlighted: Boolean = false,
        val isSelected: Boolean = false,
        val isLocked: Boolean = false,
        val showIcon: Boolean = false,
        val title: String = "",
        val subtitle: String = "",
        val backgroundRes: Int = 0,
    )
}
