package accounts

/**
 * Source kinds of the account-id network's requests. The tree holds no adapter for this network,
 * so the kinds only name the format and no adapter ever serves them.
 */
object AccountSource {
    const val INTERSTITIAL = "account.interstitial"
    const val APP_OPEN = "account.app_open"
    const val NATIVE = "account.native"
}
