package verify

import android.content.Context
import kotlin.random.Random

/** Second signature guard of the welcome page; reads and halts through app.security.SignatureVerifier. */
object SignatureVerifier {
    @JvmField
    val random: Random = app.security.SignatureVerifier.seed

    @JvmStatic
    fun getSignature(context: Context): String = app.security.SignatureVerifier.readAppSignature(context)

    @JvmStatic
    fun fail(): Nothing = app.security.SignatureVerifier.haltProcess()
}
