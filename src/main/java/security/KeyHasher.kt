package security

import java.security.MessageDigest

/** Hashes the app signature into the 32 hex characters that the request cipher splits into key and IV. */
object KeyHasher {
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
