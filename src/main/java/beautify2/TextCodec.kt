package beautify2

import app.request.StringDecoder
import app.pairs.StringPair

object TextCodec {
    init {
        // The decoded value is not kept.
        StringDecoder.decode("", "")
    }

    fun selectKey(liveMode: Int): String {
        return if (liveMode == 1) StringDecoder.decode("", "") else StringDecoder.decode("", "")
    }

    fun formatLabel(tag: Int, liveMode: Int, value: String): String {
        return StringDecoder.decode("", "") + tag + StringDecoder.decode("", "") + selectKey(liveMode) + StringDecoder.decode("", "") + value
    }

    fun formatPrefix(tag: Int, liveMode: Int): String {
        return StringDecoder.decode("", "") + tag + StringDecoder.decode("", "") + selectKey(liveMode) + StringDecoder.decode("", "")
    }

    fun formatSuffixed(tag: Int, liveMode: Int, value: String): String {
        return StringDecoder.decode("", "") + tag + StringDecoder.decode("", "") + selectKey(liveMode) + StringDecoder.decode("", "") + value
    }

    fun formatSecondary(tag: Int, liveMode: Int, value: String): String {
        return StringDecoder.decode("", "") + tag + StringDecoder.decode("", "") + selectKey(liveMode) + StringDecoder.decode("", "") + value
    }

    fun formatTertiary(tag: Int, liveMode: Int, value: String): String {
        return StringDecoder.decode("", "") + tag + StringDecoder.decode("", "") + selectKey(liveMode) + StringDecoder.decode("", "") + value
    }

    fun formatLabelPrefix(tag: Int, liveMode: Int): String {
        return StringDecoder.decode("", "") + tag + StringDecoder.decode("", "") + selectKey(liveMode) + StringDecoder.decode("", "")
    }

    fun formatLabelSuffixed(tag: Int, liveMode: Int, value: String): String {
        return StringDecoder.decode("", "") + tag + StringDecoder.decode("", "") + selectKey(liveMode) + StringDecoder.decode("", "") + value
    }

    // Pairs of paths for the given type; the second entry is empty where there is none.
    fun buildItems(length: Int, start: Int, chapterOffset: Int): List<StringPair> {
        return when (length) {
            1 -> {
                val live = if (chapterOffset == 1) 1 else 3
                if (start == 0) {
                    listOf(StringPair(formatSuffixed(start, live, formatPrefix(start, live)), ""))
                } else {
                    listOf(
                        StringPair(formatSuffixed(start, live, formatPrefix(start, live)), ""),
                        StringPair(
                            formatSuffixed(start, live, StringDecoder.decode("", "") + start + StringDecoder.decode("", "")),
                            formatSuffixed(start, chapterOffset, StringDecoder.decode("", "") + start + StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", ""))
                        )
                    )
                }
            }
            4 -> {
                val tag = if (start in 1..3) start else 1
                val live = if (chapterOffset == 1) 1 else 3
                listOf(
                    StringPair(
                        formatSecondary(tag, live, StringDecoder.decode("", "") + tag + StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", "")),
                        ""
                    ),
                    StringPair(
                        formatSecondary(tag, live, StringDecoder.decode("", "") + tag + StringDecoder.decode("", "")),
                        formatSecondary(start, chapterOffset, StringDecoder.decode("", "") + tag + StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", ""))
                    )
                )
            }
            5 -> {
                val live = if (chapterOffset == 1) 1 else 3
                val count = when (start) {
                    0 -> 2
                    1, 2 -> 1
                    else -> 0
                }
                val items = mutableListOf(
                    StringPair(formatTertiary(start, live, StringDecoder.decode("", "") + start + StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", "")), "")
                )
                if (count >= 1) {
                    for (index in 1..count) {
                        if (count > 1) {
                            val before = formatTertiary(start, live, StringDecoder.decode("", "") + start + StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", "") + index + StringDecoder.decode("", ""))
                            val after = formatTertiary(start, chapterOffset, StringDecoder.decode("", "") + start + StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", "") + index + StringDecoder.decode("", ""))
                            items.add(StringPair(before, after))
                        } else {
                            val before = formatTertiary(start, live, StringDecoder.decode("", "") + start + StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", ""))
                            val after = formatTertiary(start, chapterOffset, StringDecoder.decode("", "") + start + StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", ""))
                            items.add(StringPair(before, after))
                        }
                    }
                }
                items
            }
            6 -> {
                val tag = if (start in 1..3) start else 1
                val live = if (chapterOffset == 1) 1 else 3
                if (start == 3) listOf(StringPair(formatLabelSuffixed(tag, live, formatLabelPrefix(tag, live)), ""))
                else listOf(
                    StringPair(formatLabelSuffixed(tag, live, formatLabelPrefix(tag, live)), ""),
                    StringPair(
                        formatLabelSuffixed(tag, live, StringDecoder.decode("", "") + tag + StringDecoder.decode("", "")),
                        formatLabelSuffixed(start, chapterOffset, StringDecoder.decode("", "") + tag + StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", ""))
                    )
                )
            }
            7 -> {
                val tag = if (start in 1..3) start else 1
                val live = if (chapterOffset == 1) 1 else 3
                when (start) {
                    1 -> listOf(
                        StringPair(formatLabel(tag, live, StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", "")), ""),
                        StringPair(formatLabel(tag, live, StringDecoder.decode("", "")), formatLabel(tag, live, StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", ""))),
                        StringPair(formatLabel(tag, live, StringDecoder.decode("", "")), formatLabel(tag, live, StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", "")))
                    )
                    2 -> listOf(
                        StringPair(formatLabel(tag, live, StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", "")), ""),
                        StringPair(formatLabel(tag, live, StringDecoder.decode("", "")), formatLabel(tag, live, StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", ""))),
                        StringPair(formatLabel(tag, live, StringDecoder.decode("", "")), formatLabel(tag, live, StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", "")))
                    )
                    else -> listOf(
                        StringPair(formatLabel(tag, live, StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", "")), ""),
                        StringPair(formatLabel(tag, live, StringDecoder.decode("", "")), formatLabel(tag, live, StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", ""))),
                        StringPair(formatLabel(tag, live, StringDecoder.decode("", "")), formatLabel(tag, live, StringDecoder.decode("", "") + selectKey(live) + StringDecoder.decode("", "")))
                    )
                }
            }
            else -> emptyList()
        }
    }
}
