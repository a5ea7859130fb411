package network

import android.util.Log

/**
 * Zero padding for time fields, and log lines made of a hidden label plus a value. No decoder is
 * present, so the hidden label stays hidden: only the value is written.
 */
object NumberPadder {
    private const val TAG = "NumberPadder"

    /** pad(7, "0") gives "07". */
    @JvmStatic
    fun pad(value: Int, padding: String): String = padding + value

    @JvmStatic
    fun pad(value: Long, padding: String): String = padding + value

    @JvmStatic
    fun pad(encoded: String, key: String, value: Any?, builder: StringBuilder): String = logDecoded(encoded, key, value, builder)

    @JvmStatic
    fun logDecoded(encoded: String, key: String, value: Any?, builder: StringBuilder): String {
        val line = builder.append(value).toString()
        Log.d(TAG, line)
        return line
    }

    @JvmStatic
    fun appendLog(encoded: String, key: String, value: Any?, builder: StringBuilder): String = logDecoded(encoded, key, value, builder)

    @JvmStatic
    fun appendMessage(encoded: String, key: String, value: Any?, builder: StringBuilder): String = logDecoded(encoded, key, value, builder)
}
