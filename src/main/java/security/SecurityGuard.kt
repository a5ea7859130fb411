package security

import android.content.Context
import kotlin.random.Random
import kotlin.system.exitProcess

/** Signature check helpers for screens that compare a slice of the signing certificate. */
object SecurityGuard {
    /** Draws the length of the partial comparison. */
    @JvmField
    val random: Random = Random(System.currentTimeMillis())

    /** The app's signing certificate as a hex string; "" when it can't be read, so the check fails. */
    @JvmStatic
    fun getSignature(context: Context): String = signature.AppSignature.get(context)

    /** A failed check ends the process with status 0, as the other guards do. */
    @JvmStatic
    fun fail(): Nothing = exitProcess(0)
}
