package security

import java.security.MessageDigest

/** Lower-case hex MD5 of a string (32 characters), used as key material. */
object KeyHasher {
    @JvmStatic
    fun hash(value: String): String =
        MessageDigest.getInstance("MD5").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
