/*
 * A one-argument callback with two kinds that each need a particular owner type. Kind 0 handles
 * the continue click on an IapNewUserHActivity by comparing its selectedOption to its three
 * options. The monthly option runs setup on SignatureVerifier (imported here under both aliases)
 * and on the repo, adds origin and buy tags, and requests a purchase of the yearly trial product;
 * yearly and lifetime options delegate to buyAndLog and buyAlt. Any other kind takes param1 as a
 * ResolutionModel, makes it the dialog's current page, refreshes the resolution buttons for "1K"
 * and feeds the dialog's chip adapter only those ratios that have an icon. Both kinds return Unit.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapNewUserHActivity
import brarelor.ui.ResolutionDialog
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.security.SignatureVerifier as AeAppKeyManager
import app.model2.BrareLorModelBean as ResolutionModel
import app.net2.RequestBuilder
import app.avatar.repo.AnalyticsLogger
import app.iap2.EventNames as ScreenNames
import app.ui.util.EventKeys
import app.security.SignatureVerifier as UserCommManager

class IapNewUserCallback(val owner: Any, val callbackKind: Int) : (Any?) -> Any? {
    public override fun invoke(param1: Any?): Any? =
        when (callbackKind) {
            0 -> {
                val activity = owner as IapNewUserHActivity
                IapActivity.logContinueClick()
                val selectedOption = activity.selectedOption
                // Options are matched by equality; a selection that equals none of the three skips
                // every purchase path and still returns Unit.
                if (selectedOption == activity.monthlyOption) {
                    AeAppKeyManager.update(activity)
                    UserCommManager.setUserComm(activity)
                    // Debug is set and the compliant lists are cleared before the origin and buy
                    // suffixes below are added.
                    IapRepo.getInstance(activity).debug = AnalyticsLogger.NONE
                    IapRepo.getInstance(activity).clearCompliantLists()
                    val repo = IapRepo.getInstance(activity)
                    val yearKey = EventKeys.year3Key()
                    val successSuffixes = repo.veSuccessSuffixes
                    activity.addOriginTags(activity.getOriginName(), yearKey, successSuffixes)
                    val suffixRepo = IapRepo.getInstance(activity)
                    val promoTag = activity.getPromoTag()
                    val buySuffixes = suffixRepo.vipBuySuffixes
                    // A null promo tag or VIP key is stored as an empty string, so the list always
                    // gains exactly two entries here.
                    buySuffixes.add(promoTag ?: "")
                    buySuffixes.add(activity.getVipKey() ?: "")
                    val product = SubscriptionHelper.yearlyTrialProduct()
                    // The product's first value must be a Number; toInt truncates, so 12.9 would
                    // become 12.
                    val productCode = (product.first as Number).toInt()
                    activity.requestPurchase(
                        false,
                        1000,
                        product.second as String,
                        2000,
                        ScreenNames.getScreenName(activity.getPriceId()),
                        productCode
                    )
                } else if (selectedOption == activity.yearlyOption) {
                    activity.buyAndLog()
                } else if (selectedOption == activity.lifetimeOption) {
                    activity.buyAlt()
                }
                Unit
            }
            else -> {
                val item = param1 as ResolutionModel
                val dialog = owner as ResolutionDialog
                // currentPage is set before the buttons are updated and before its ratio is read
                // back below.
                dialog.currentPage = item
                dialog.updateResolutionButtons("1K", item)
                val ratios: Map<String, Int>? = dialog.currentPage?.ratio
                val res: Map<String, Int>
                if (ratios != null) {
                    // keep only the ratios that have an icon
                    val destination = LinkedHashMap<String, Int>()
                    for (entry in ratios.entries) {
                        if (RequestBuilder.aspectRatioIcons.keys.contains(entry.key)) {
                            destination.put(entry.key, entry.value)
                        }
                    }
                    res = destination
                } else {
                    // A page with no ratio map leaves the adapter with an empty set of ratios.
                    res = emptyMap()
                }
                val chipAdapter = dialog.chipAdapter
                chipAdapter.setRatios("", res)
                // The selected ratio returned here is not stored.
                chipAdapter.getSelectedRatio()
                Unit
            }
        }
}
