/*
 * Small helpers: clamp pins an int into a range, getRemoteConfigAbTest returns AdConfigStore's A/B
 * value for a key or the default, and interleave alternates the characters of two strings.
 */
package app.coroutine

import android.content.Context
import androidx.fragment.app.FragmentActivity
import adconfig.AdConfigStore

public object AppUtils : ActivityHandler {

    /**
     * Checks min before max, so clamp(-1, 0, 3) gives 0 and clamp(5, 0, 3) gives 3.
     */
    public fun clamp(value: Int, min: Int, max: Int): Int =
        when {
            value < min -> min
            value > max -> max
            else -> value
        }

    public fun getRemoteConfigAbTest(context: Context, key: String, defaultValue: String): String {
        val value: String = AdConfigStore.getRemoteConfigABTest(key, defaultValue)
        return value
    }

    /**
     * first must be as long as second or one character longer, otherwise IllegalArgumentException;
     * "ace" and "bd" give "abcde".
     */
    public fun interleave(first: String, second: String): String {
        val difference = first.length - second.length
        if (difference < 0 || difference > 1) {
            throw IllegalArgumentException("Invalid input received")
        }
        val joinedString = buildString(capacity = first.length + second.length) {
            for (i in first.indices) {
                append(first[i])
                if (second.length > i) {
                    append(second[i])
                }
            }
        }
        return joinedString
    }

    public override fun handle(activity: FragmentActivity) {
    }
}
