/*
 * Holds one purchase option's display data; equality comes from the data class over all six
 * properties, and the hand-written hashCode and toString cover the same six, so equal items always
 * hash alike.
 */
package app.editor.model

data class CardItem(
    val type: Int,
    val price: String,
    val periodText: String,
    val creditsExplanation: String,
    val isThreeDayTrial: Boolean,
    val creditsPerPeriod: Int,
) {
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = result * 31 + price.hashCode()
        result = result * 31 + periodText.hashCode()
        result = result * 31 + creditsExplanation.hashCode()
        result = result * 31 + creditsPerPeriod.hashCode()
        return result * 31 + isThreeDayTrial.hashCode()
    }

    override fun toString(): String =
        "CardItem(type=$type, price=$price, periodText=$periodText, creditsExplanation=$creditsExplanation, creditsPerPeriod=$creditsPerPeriod, isThreeDayTrial=$isThreeDayTrial)"
}
