/*
 * Decides whether a filter or stencil item may run its action. Items with proType 3 run it at once
 * when the purchase type is valid or the cover id is already in the stored list. Otherwise they
 * open the purchase screen through a one-off result launcher whose callback runs the action. Items
 * with any other proType print a debug line when printing is on and run the action directly.
 */
package app.helper

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.device.PreferenceKeys
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.model2.FilterStencilData
import app.prefs.PhotoPrefRepository
import app.request.StringDecoder
import com.applovin.impl.H_2
import log.LogLevelPrinter
import org.json.JSONArray
import provider.LogHelper
import kotlin.jvm.internal.Ref

object PurchaseGate {
    @JvmField
    val logTag: String = StringDecoder.decode("DWk9dD9yB2kOaCZhBHVQUwxlFGMzbCllCHAucg==", "iuKOdKf2")

    @JvmStatic
    fun guardPurchase(activity: FragmentActivity, model: FilterStencilData, action: () -> Unit) {
        val proType = model.proType
        val coverId = model.coverId
        if (proType == 3) {
            val repo = IapRepo.getInstance(activity)
            if (ProductCatalog.isValidType(repo.purchaseType)) {
                action()
                return
            }
            // An empty coverId never counts as purchased, and it skips both the lookup and its
            // debug line.
            val purchased = coverId.isNotEmpty() &&
                PhotoPrefRepository.getInstance(activity).getPsoIds().contains(coverId).also {
                    if (LogLevelPrinter.enabled) {
                        val builder = StringBuilder()
                        LogHelper.appendPair("KG8nZShJKzog", "IGe28mEC", coverId, builder)
                        LogLevelPrinter.printChunked(
                            Log.ERROR,
                            logTag,
                            builder.append(StringDecoder.decode("ZyA5YSlTJ28eZRRJCXAPIA==", "Uydhxyls"))
                                .append(it).toString()
                        )
                    }
                }
            if (purchased) {
                action()
                return
            }
            val intent = IapActivity.createIntent(
                activity,
                84,
                48,
                11431230,
                coverId,
                null
            )
            val timestamp = SystemClock.uptimeMillis()
            val flagBuilder = StringBuilder()
            LogHelper.appendPair(
                "DWk9dD9yB2kOaCZhBHVQUwxlFGMzbChhMV8=",
                "MdXeAOzK",
                coverId,
                flagBuilder
            )
            // The registry key joins the cover id with SystemClock.uptimeMillis, so each call
            // registers under its own key.
            val flag = flagBuilder.append(StringDecoder.decode("Xw==", "JoKzOdNS")).append(timestamp).toString()

            // The callback has to exist before register can return the launcher, so it receives
            // this Ref, which is filled in right after register. The callback then uses it to
            // unregister itself.
            val ref = Ref.ObjectRef<ActivityResultLauncher<Intent>?>()
            // Registering on activityResultRegistry without a LifecycleOwner is not bound to the
            // lifecycle, so it can be done here at any time. The callback's unregister call is
            // what releases it.
            val resultLauncher = activity.activityResultRegistry.register(
                flag, ActivityResultContracts.StartActivityForResult(), PurchaseResultCallback(ref, action, coverId)
            )
            ref.element = resultLauncher
            resultLauncher.launch(intent)

            // The cover id is recorded as soon as the purchase screen is launched, before any
            // result arrives, so a later call with the same id takes the purchased path.
            if (coverId.isNotEmpty()) {
                val store = PhotoPrefRepository.getInstance(activity)
                val psoIds = store.getPsoIds()
                // add returns false for an id already present, so the JSON is written only when
                // the collection changes. The whole collection is then rewritten under ps_psoid.
                if (psoIds.add(coverId)) {
                    val array = JSONArray()
                    psoIds.forEach { array.put(it) }
                    val prefs = PreferenceKeys.getInstance(store.appContext)
                    val json = array.toString()
                    PreferenceKeys.putString(prefs, "ps_psoid", json)
                }
            }
            return
        }
        if (LogLevelPrinter.enabled) {
            LogLevelPrinter.printChunked(
                Log.ERROR,
                logTag,
                H_2.a(
                    "KGg0YzFTJ28eSRFwRCBbbwwgEmk9aEF2O2xNZXlzI2UlYzhsdiAsbx9lAkkMOiA=",
                    "oQITZ8YW",
                    coverId,
                    StringBuilder()
                )
            )
        }
        // Reached for any proType other than 3.
        action()
    }
}
