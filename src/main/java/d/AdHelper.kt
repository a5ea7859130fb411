package d

import android.app.Application
import android.content.Context
import app.context.AppContextHolder

/**
 * Ad setup that a screen asks for before it shows or loads ads. No ad network is linked, so
 * ads load nothing; setting up only makes sure the ad code has the application to work with.
 */
object AdHelper {
    @JvmStatic
    val Instance: AdHelper get() = this

    /** The consent form shown before personalised ads; with no ad network there is nothing to ask. */
    @JvmField
    val consentManager = ConsentForm()

    class ConsentForm {
        fun init(context: Context) {
            prepare(context)
        }
    }

    @JvmStatic
    fun prepare(context: Context) {
        if (AppContextHolder.context == null) {
            (context.applicationContext as? Application)?.let { AppContextHolder.register(it) }
        }
    }

    @JvmStatic
    fun init(context: Context) = prepare(context)

    @JvmStatic
    fun get(context: Context): AdHelper = also { prepare(context) }

    @JvmStatic
    fun getInstance(context: Context): AdHelper = get(context)
}
