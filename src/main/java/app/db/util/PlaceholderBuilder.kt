package app.db.util

import androidx.room.util.appendPlaceholders as roomAppendPlaceholders

/** Writes the "?" list of an IN (...) clause, one placeholder a bound value (Room's own helper). */
object PlaceholderBuilder {
    @JvmStatic
    fun appendPlaceholders(builder: StringBuilder, count: Int) = roomAppendPlaceholders(builder, count)
}
