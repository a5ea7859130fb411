package app.payoff.tick

/** One option bar of the offer screens: icon, three texts, flags and colours. */
object BarConfig {
    /** An icon shown by its resource id. */
    data class BarIcon(val res: Int) {
        companion object {
            fun from(icon: BarIcon): BarIcon = icon.copy()
        }
    }

    object BarStyle {
        fun copyOf(style: BarIcon): BarIcon = style.copy()
    }

    /** A text with its colour, font and size (sp). */
    data class BarText(val text: String?, val textColor: Int, val font: String? = null, val textSize: Int = 13) {
        companion object {
            /** A copy; a null text or font keeps the original's. */
            fun copyOf(original: BarText, text: String?, textColor: Int, font: String?, textSize: Int): BarText =
                BarText(text ?: original.text, textColor, font ?: original.font, textSize)

            fun copyWith(original: BarText, text: String?, textColor: Int, font: String?, textSize: Int): BarText =
                copyOf(original, text, textColor, font, textSize)
        }
    }

    data class BarData(
        val id: Long,
        val kind: Int,
        val icon: BarIcon,
        val title: BarText,
        val subtitle: BarText,
        val badge: BarText,
        val isHighlighted: Boolean,
        val isSelected: Boolean,
        val isLocked: Boolean,
        val accentColor: Int,
        val showIcon: Boolean,
        val extra: Any?,
        val primaryText: String?,
        val secondaryText: String?,
        val backgroundRes: Int?,
    ) {
        val style: BarIcon get() = icon
        val subTitle: BarText get() = subtitle
        val tag: BarText get() = badge

        companion object {
            /** A copy with the given values; a null value keeps the original's. The last argument is not used. */
            fun copyOf(
                original: BarData, id: Long, kind: Int, icon: BarIcon?, title: BarText?, subtitle: BarText?, badge: BarText?,
                isHighlighted: Boolean, isSelected: Boolean, isLocked: Boolean, accentColor: Int, showIcon: Boolean,
                extra: Any?, primaryText: String?, secondaryText: String?, backgroundRes: Int?, flags: Int,
            ): BarData = BarData(
                id, kind, icon ?: original.icon, title ?: original.title, subtitle ?: original.subtitle, badge ?: original.badge,
                isHighlighted, isSelected, isLocked, accentColor, showIcon, extra ?: original.extra,
                primaryText ?: original.primaryText, secondaryText ?: original.secondaryText, backgroundRes ?: original.backgroundRes,
            )

            fun copyWith(
                original: BarData, id: Long, kind: Int, icon: BarIcon?, title: BarText?, subtitle: BarText?, badge: BarText?,
                isHighlighted: Boolean, isSelected: Boolean, isLocked: Boolean, accentColor: Int, showIcon: Boolean,
                extra: Any?, primaryText: String?, secondaryText: String?, backgroundRes: Int?, flags: Int,
            ): BarData = copyOf(original, id, kind, icon, title, subtitle, badge, isHighlighted, isSelected, isLocked,
                accentColor, showIcon, extra, primaryText, secondaryText, backgroundRes, flags)
        }
    }
}
