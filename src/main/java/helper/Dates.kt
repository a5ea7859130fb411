package helper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Dates {
    /** Today as yyyyMMdd, the day tag of the offer events. */
    @JvmStatic
    fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
