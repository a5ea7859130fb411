package ai.photo.enhancer.photoclear

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Today as a purchase tag suffix (yyyyMMdd). */
object DateTag {
    fun current(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
