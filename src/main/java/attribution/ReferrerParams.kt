/*
 * Shared install-attribution state plus device helpers: putReferrer and other callers fill the
 * params map, getSourceType classifies the stored "ref", and buildParams adds "from", marks the
 * data as collected and serializes the map to JSON. The country, screen, SIM and emulator helpers
 * read platform services and fall back to "" or false when a lookup throws. The map is a plain
 * LinkedHashMap with no locking.
 */
package attribution

import activitytrack.TrackCallback
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.os.ConfigurationCompat
import org.json.JSONObject
import java.util.Locale

/**
 * Holds install-attribution parameters and device helpers.
 */
object ReferrerParams {
    /**
     * Keeps insertion order, so the JSON from buildParams lists keys in the order they were first
     * put, and rewriting a key keeps its place.
     */
    val params = linkedMapOf<String, String>()
    var sink: TrackCallback? = null
    /**
     * Alias of sink: reading or writing either property touches the same stored callback.
     */
    var listener: TrackCallback?
        get() = sink
        set(value) { sink = value }
    /**
     * Set to true by buildParams and not reset anywhere in this object.
     */
    var collected: Boolean = false

    /** Returns the given country code, or one from SIM / locale, in upper case; "" if unavailable. */
    fun resolveCountry(
        context: Application,
        country: String?
    ): String {
        // A null country is treated as empty, so the SIM and locale fallbacks run.
        var resolved: String? = country ?: ""
        if (TextUtils.isEmpty(resolved)) {
            resolved = simCountry(context)
            if (TextUtils.isEmpty(resolved)) {
                // Second fallback is the first locale of the system configuration; if that throws,
                // resolved becomes "" and Locale.getDefault() is tried next.
                try {
                    val localeCountry =
                        ConfigurationCompat
                            .getLocales(Resources.getSystem().configuration)
                            .get(0)
                            ?.country ?: ""
                    if (!TextUtils.isEmpty(localeCountry)) {
                        resolved = localeCountry
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    resolved = ""
                }
                if (TextUtils.isEmpty(resolved)) {
                    val defaultCountry = Locale.getDefault().country
                    resolved = if (!TextUtils.isEmpty(defaultCountry)) defaultCountry else ""
                }
            }
        }
        // For example, country null with SIM "gb" returns "GB", and a given "de" comes back as
        // "DE".
        return if (!TextUtils.isEmpty(resolved)) resolved?.uppercase(Locale.getDefault()) ?: "" else ""
    }

    /** Stores the install referrer and, if present, the meta referrer. */
    fun putReferrer(
        ref: String,
        metaReferrer: String
    ) {
        params["ref"] = ref
        // An empty meta referrer leaves any earlier "meta_referrer" value in place.
        if (metaReferrer.isNotEmpty()) {
            params["meta_referrer"] = metaReferrer
        }
    }

    /** Where the install came from, by the stored referrer (0 organic, 1 Google ads, 3 Meta, ...). */
    fun getSourceType(): Int = app.tracking.AdAttribution.run { params["ref"].orEmpty().classifySource() }

    fun buildParams(): String {
        collected = true
        // Recomputed on every call, overwriting the previous "from" value.
        params["from"] = InstallReferrerUtil.installFrom().toString()
        return JSONObject(params as Map<String, Any?>).toString()
    }

    /** Returns "width*height" of the default display, or "" on failure. */
    fun screenSize(context: Context): String {
        try {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            if (wm != null) {
                val metrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(metrics)
                // For example, a 1080 by 2400 display gives "1080*2400".
                return metrics.widthPixels.toString() + "*" + metrics.heightPixels
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /** Returns the SIM ISO country code, or "" if unavailable. */
    fun simCountry(context: Application): String {
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val country = tm.simCountryIso
            if (!TextUtils.isEmpty(country)) {
                return country
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /** Heuristically detects whether the app is running on an emulator. */
    fun isEmulator(): Boolean {
        try {
            // True when any single check matches; the string checks are case-sensitive, and an
            // exception from them yields false.
            return Build.HARDWARE.trim().toString() == "ranchu" ||
                Build.MODEL.contains("Emulator", ignoreCase = false) ||
                Build.MANUFACTURER.contains("Genymotion", ignoreCase = false) ||
                (Build.BRAND.startsWith("generic", ignoreCase = false) &&
                    Build.DEVICE.startsWith("generic", ignoreCase = false)) ||
                "google_sdk" == Build.PRODUCT
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
