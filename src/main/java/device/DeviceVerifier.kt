package device

import android.content.Context
import kotlin.random.Random

/** Signature guard of the debug process page; reads and halts through app.security.SignatureVerifier. */
object DeviceVerifier {
    @JvmField
    val random: Random = app.security.SignatureVerifier.seed

    @JvmStatic
    fun readSource(context: Context): String = app.security.SignatureVerifier.readAppSignature(context)

    @JvmStatic
    fun fail(): Nothing = app.security.SignatureVerifier.haltProcess()
}
