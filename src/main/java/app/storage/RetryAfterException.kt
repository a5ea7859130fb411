package app.storage

import java.util.Date

class RetryAfterException(
    val dateTime: Date
): Exception(dateTime.time.toString())
