/*
 * Supplies a value by kind. Kind 0 delegates to the owner BeautifyTask. Any other kind reads a
 * saved plan name from preferences and returns that plan's product.
 */
package app.beautify.task

import ai.photo.enhancer.photoclear.beautylib.strategy.AbBeautifyProcessingStrategy
import ai.photo.enhancer.photoclear.pages.sub.SubManagerActivity
import app.device.PreferenceKeys as PrefStore
import app.prefs2.PurchaseStore
import app.iap.UltraPlan

class SettingReader(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return (owner as BeautifyTask).invoke()
            }
            else -> {
                val entrySource = state.AppState.entrySource
                val purchaseStore = PurchaseStore.getInstance(owner as SubManagerActivity)
                val prefStore = PrefStore.getInstance(purchaseStore.context)
                val str = prefStore.getString("pkb_csm", "")
                return (if (str != null) str else "").let {
                    try {
                        // valueOf matches the exact enum name, so an empty or unknown string
                        // throws and yields null instead of a product.
                        UltraPlan.valueOf(it).product
                    } catch (e: Exception) {
                        null
                    }
                }
            }
        }
    }
}
