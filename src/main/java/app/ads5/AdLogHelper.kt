package app.ads5

import com.applovin.impl.sdk.o_2
import com.applovin.mediation.MaxAdListener
import java.util.Locale

object AdLogHelper {
    // expressionName is not used by the formatting itself.
    fun formatLocalized(args: Array<Any?>, count: Int, locale: Locale, format: String, expressionName: String): String = String.format(locale, format, *args.copyOf(count))
    fun checkValues(value1: Int, value2: Int, value3: Int, value4: Int, value5: Int) {
        PlayerStrings.checkValue(value1)
        PlayerStrings.checkValue(value2)
        PlayerStrings.checkValue(value3)
        PlayerStrings.checkValue(value4)
        PlayerStrings.checkValue(value5)
    }

    fun logListener(builder: StringBuilder, listener: MaxAdListener?, logger: o_2, tag: String) {
        builder.append(listener)
        logger.a(tag, builder.toString())
    }
}
