package urls

/**
 * Addresses of the FAQ page. The real hosts are not in this tree; these placeholders follow the
 * policy page's (PrivacyPolicyActivity.PolicyLauncher) and must be replaced by the published ones.
 */
object UrlConfig {
    const val FAQ_URL = "https://faq.example/faq.html"
    const val BACKUP_FAQ_URL = "https://faq-backup.example/faq.html"
}
