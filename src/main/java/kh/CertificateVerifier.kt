package kh

import android.content.Context
import kotlin.random.Random

/** Signature guard of the example result page; reads and halts through app.security.SignatureVerifier. */
object CertificateVerifier {
    @JvmField
    val random: Random = app.security.SignatureVerifier.seed

    @JvmStatic
    fun getSignature(context: Context): String = app.security.SignatureVerifier.readAppSignature(context)

    @JvmStatic
    fun fail(): Nothing = app.security.SignatureVerifier.haltProcess()
}
