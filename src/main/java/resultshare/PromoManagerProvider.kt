package resultshare

import app.entrance.dialog.PromoManager

/** Lazy source of the refer-a-friend manager of the result page. */
class PromoManagerProvider(private val id: Int) : () -> PromoManager {
    override fun invoke(): PromoManager = PromoManager()
}
