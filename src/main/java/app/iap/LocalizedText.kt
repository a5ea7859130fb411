package app.iap

import ai.photo.enhancer.photoclear.R
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.device.PreferenceKeys
import app.ui.util.ToastHelper

/**
 * Credit-pack purchases (the types of ProductCatalog.getPurchaseTypeForSku): the message once a
 * pack is bought, the pack the user picked, and using that pack up once its job is done.
 */
object LocalizedText {
    private const val KEY_PICKED_PACK = "ps_picked_credit_pack"

    /** Tells the user the pack is bought; an unknown type (-1) shows nothing. */
    @JvmStatic
    fun show(context: Context, purchaseType: Int) {
        if (purchaseType < 0) return
        ToastHelper.show(context as? FragmentActivity, context.getString(R.string.limit_purchase_done_tips))
    }

    /** Remembers the pack picked on the purchase screen. */
    @JvmStatic
    fun save(context: Context, purchaseType: Int) {
        PreferenceKeys.getInstance(context).putInt(KEY_PICKED_PACK, purchaseType)
    }

    /** The job paid for by a pack is done: the picked pack of that type is used up. */
    @JvmStatic
    fun consume(context: Context, purchaseType: Int) {
        val prefs = PreferenceKeys.getInstance(context)
        if (prefs.getInt(KEY_PICKED_PACK, -1) == purchaseType) {
            prefs.removeSafe(KEY_PICKED_PACK)
        }
    }
}
