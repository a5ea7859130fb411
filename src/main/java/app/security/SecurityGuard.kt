package app.security

import android.content.Context

/** Signature guard called before the avatar purchase page; ends the process on a mismatch. */
object SecurityGuard {
    fun c(context: Context) = SignatureVerifier.verifySignature(context)
}
