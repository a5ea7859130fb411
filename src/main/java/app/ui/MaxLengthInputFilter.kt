/*
 * Keeps the edited text at no more than 1000 chars: an edit that would exceed it is cut to the
 * part that fits, and onLimitReached is called.
 */
package app.ui

import android.text.InputFilter
import android.text.Spanned

class MaxLengthInputFilter(val onLimitReached: () -> Unit) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Space left after the replaced range is removed; e.g. length 998 with 5 chars typed
        // leaves 2, so only the first 2 are kept.
        val remainingLength = 1000 - (dest.length - (dend - dstart))
        return when {
            remainingLength <= 0 -> {
                onLimitReached()
                ""
            }
            // Returning null accepts the source unchanged.
            remainingLength >= end - start -> null
            else -> {
                val maxEnd = start + remainingLength
                var newEnd = maxEnd
                // Does not split a surrogate pair; if only a lone high surrogate fits, nothing is
                // inserted and the callback is skipped.
                if (Character.isHighSurrogate(source[maxEnd - 1])) {
                    newEnd--
                    if (newEnd == start) return ""
                }
                onLimitReached()
                source.subSequence(start, newEnd)
            }
        }
    }
}
