package security

import android.content.Context
import kotlin.random.Random

/** Signature guard of the example preview page; reads and halts through app.security.SignatureVerifier. */
object CertificateChecker {
    @JvmField
    val random: Random = app.security.SignatureVerifier.seed

    @JvmStatic
    fun getSignature(context: Context): String = app.security.SignatureVerifier.readAppSignature(context)

    @JvmStatic
    fun onSignatureMismatch(): Nothing = app.security.SignatureVerifier.haltProcess()
}
