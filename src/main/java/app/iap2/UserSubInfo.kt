package app.iap2

/** The server's answer for a subscription: its order id and when it expires (epoch millis). */
data class UserSubInfo(
    val orderId: String,
    val expiredTime: Long,
)
