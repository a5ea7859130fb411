package app.auth.credentials

/** Temporary storage credentials; expiration is in epoch seconds. */
data class Credentials(
    val accessKeyId: String,
    val expiration: Double,
    val secretKey: String,
    val sessionToken: String,
) {
    /** True once the credentials have expired (checked on each read). */
    val lazyValue: Lazy<Boolean> = object : Lazy<Boolean> {
        override val value: Boolean get() = expiration * 1000 <= System.currentTimeMillis()
        override fun isInitialized(): Boolean = true
    }
}
