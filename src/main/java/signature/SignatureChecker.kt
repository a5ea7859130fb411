package signature

import android.content.Context
import kotlin.random.Random

/** Signature guard of the example result-view page; reads and halts through app.security.SignatureVerifier. */
object SignatureChecker {
    @JvmField
    val random: Random = app.security.SignatureVerifier.seed

    @JvmStatic
    fun getSignature(context: Context): String = app.security.SignatureVerifier.readAppSignature(context)

    @JvmStatic
    fun onVerifyFailed(): Nothing = app.security.SignatureVerifier.haltProcess()
}
