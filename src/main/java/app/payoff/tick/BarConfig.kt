/*
 * Groups the bottom-bar item types as nested classes; the outer class has a private constructor
 * and serves only as their namespace. BarIcon, BarText and BarData are immutable data classes
 * whose companions build restyled copies. BarText takes its text from a source and its look from
 * new values. BarData merges a source item with new values field by field under a bit mask. The
 * copyWith functions and the style, subTitle and tag getters are second names for copyOf and for
 * icon, subtitle and badge, so both namings reach the same code.
 */
package app.payoff.tick

/** A bottom-bar item (icon, texts, flags) and the helpers that restyle copies of it. */
class BarConfig private constructor() {

    data class BarIcon(val resId: Int) {
        companion object {
            /**
             * Returns a copy with the same resId, or null for a null icon.
             */
            fun from(icon: BarIcon?): BarIcon? = icon?.copy()
        }
    }

    object BarStyle {
        /**
         * Same as BarIcon.from: a null style stays null.
         */
        fun copyOf(style: BarIcon?): BarIcon? = BarIcon.from(style)
    }

    /**
     * size has no default or null form, so each copy sets it explicitly.
     */
    data class BarText(val text: String?, val hint: String?, val color: Int?, val font: Any?, val size: Int) {
        /**
         * Example: copyOf(src with text "A", hint "h", font f; hint null, colour 5, font null,
         * size 14) gives text "A", hint "h", font f, colour 5, size 14; with a null src the text
         * is null.
         */
        companion object {
            /** Keeps [src]'s text; a null [hint]/[font] keeps the source's one. */
            fun copyOf(src: BarText?, hint: String?, color: Int, font: Any?, size: Int): BarText =
                BarText(src?.text, hint ?: src?.hint, color, font ?: src?.font, size)

            /**
             * Takes the same arguments and gives the same result as copyOf.
             */
            fun copyWith(src: BarText?, hint: String?, color: Int, font: Any?, size: Int): BarText =
                copyOf(src, hint, color, font, size)
        }
    }

    /**
     * The fifteen fields' declaration order is the bit order that copyOf's keepMask uses.
     */
    data class BarData(
        val id: Long,
        val type: Int,
        val icon: BarIcon?,
        val title: BarText?,
        val subtitle: BarText?,
        val badge: BarText?,
        val showIcon: Boolean,
        val selected: Boolean,
        val showArrow: Boolean,
        val accentColor: Int,
        val enabled: Boolean,
        val extra: Any?,
        val primaryText: String?,
        val secondaryText: String?,
        val backgroundRes: Int?,
    ) {
        /**
         * These getters use the names of copyWith's parameters.
         */
        val style: BarIcon? get() = icon
        val subTitle: BarText? get() = subtitle
        val tag: BarText? get() = badge

        companion object {
            /** A copy of [data] with the given values; bit i of [keepMask] keeps field i of [data]. */
            fun copyOf(
                data: BarData, id: Long, type: Int, icon: BarIcon?, title: BarText?, subtitle: BarText?,
                badge: BarText?, showIcon: Boolean, selected: Boolean, showArrow: Boolean, accentColor: Int,
                enabled: Boolean, extra: Any?, primaryText: String?, secondaryText: String?,
                backgroundRes: Int?, keepMask: Int,
            ): BarData {
                // Example: keepMask 5 (bits 0 and 2) keeps data's id and icon and takes everything
                // else from the arguments. 0 takes every argument, 32767 (bits 0 to 14) returns
                // data's values, and bits above 14 are ignored.
                fun keep(i: Int) = keepMask and (1 shl i) != 0
                return BarData(
                    if (keep(0)) data.id else id,
                    if (keep(1)) data.type else type,
                    if (keep(2)) data.icon else icon,
                    if (keep(3)) data.title else title,
                    if (keep(4)) data.subtitle else subtitle,
                    if (keep(5)) data.badge else badge,
                    if (keep(6)) data.showIcon else showIcon,
                    if (keep(7)) data.selected else selected,
                    if (keep(8)) data.showArrow else showArrow,
                    if (keep(9)) data.accentColor else accentColor,
                    if (keep(10)) data.enabled else enabled,
                    if (keep(11)) data.extra else extra,
                    if (keep(12)) data.primaryText else primaryText,
                    if (keep(13)) data.secondaryText else secondaryText,
                    if (keep(14)) data.backgroundRes else backgroundRes,
                )
            }

            /**
             * Same as copyOf, with style, subTitle and tag standing for icon, subtitle and badge.
             */
            fun copyWith(
                data: BarData, id: Long, type: Int, style: BarIcon?, title: BarText?, subTitle: BarText?,
                tag: BarText?, showIcon: Boolean, selected: Boolean, showArrow: Boolean, accentColor: Int,
                enabled: Boolean, extra: Any?, primaryText: String?, secondaryText: String?,
                backgroundRes: Int?, keepMask: Int,
            ): BarData = copyOf(data, id, type, style, title, subTitle, tag, showIcon, selected, showArrow,
                accentColor, enabled, extra, primaryText, secondaryText, backgroundRes, keepMask)
        }
    }
}
