package app.util.ordering

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

/** Random names and ids for files and events, and the device's country code. */
object RandomUtil {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyz0123456789"

    @JvmStatic
    @JvmOverloads
    fun randomString(length: Int = 6): String = (1..length).map { CHARS[Random.nextInt(CHARS.length)] }.joinToString("")

    @JvmStatic fun randomName(length: Int): String = randomString(length)

    /** Timestamp plus a random tail, unique enough for file names. */
    @JvmStatic fun randomTimestamp(): String = System.currentTimeMillis().toString() + "_" + randomString(4)
    @JvmStatic fun nextId(): String = randomTimestamp()
    @JvmStatic fun nextValue(): String = randomTimestamp()
    @JvmStatic fun randomId(): String = randomTimestamp()
    @JvmStatic fun randomSuffix(): String = randomTimestamp()
    @JvmStatic fun random(): String = randomTimestamp()
    @JvmStatic fun uniqueId(): String = UUID.randomUUID().toString().replace("-", "")

    /** Install id kept in the app's preferences, made once. */
    @JvmStatic
    fun getInstallId(context: Context): String {
        val prefs = context.getSharedPreferences("install", Context.MODE_PRIVATE)
        return prefs.getString("install_id", null) ?: uniqueId().also { prefs.edit().putString("install_id", it).apply() }
    }

    /** Upper-case country: SIM, then network, then locale. */
    @JvmStatic
    fun getCountryCode(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val code = tm?.simCountryIso?.takeIf { it.isNotEmpty() }
            ?: tm?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: Locale.getDefault().country
        return code.uppercase(Locale.ROOT)
    }

    @JvmStatic fun getCountry(context: Context): String = getCountryCode(context)
    @JvmStatic fun regionCode(context: Context): String = getCountryCode(context)
    @JvmStatic fun countryCode(context: Context): String = getCountryCode(context)

    /** Event content type: the country the event comes from. */
    @JvmStatic fun contentType(context: Context): String = getCountryCode(context)
    @JvmStatic fun getContentType(context: Context): String = contentType(context)
}
