/*
 * Adds eight purchase analytics pairs tagged with the second plan key to the customEventPairs list
 * kept by the IapRepo singleton. Every name starts with the prefix and "_pro_iap_buy", then lists
 * option, origin and plan key, each either as given or replaced by "all"; one entry is the bare
 * total. Both option and origin must be non-empty, otherwise nothing is recorded.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import app.iap.IapRepo
import app.ui.util.EventKeys

public class IapBuyEventsBuilderSecond(val activity: IapActivity) : (Pair<*, *>, String, String) -> Unit {

    public override fun invoke(eventPrefix: Pair<*, *>, optionLog: String, originLog: String) {
        if (optionLog.length > 0 && originLog.length > 0) {
            val repo = IapRepo.getInstance(activity)
            // The cast requires a String first element; the prefix on the other side is used
            // through its string form, so null yields "null".
            val first = eventPrefix.first as String
            val prefix = eventPrefix.second
            val events = repo.customEventPairs
            events.add(Pair(first, "${prefix}_pro_iap_buy_all"))
            // For example, option "m" and origin "home" with prefix "a" produce
            // "a_pro_iap_buy_m_home_" plus the second plan key.
            events.add(Pair(first, "${prefix}_pro_iap_buy_${optionLog}_${originLog}_${EventKeys.secondPlanKey()}"))
            events.add(Pair(first, "${prefix}_pro_iap_buy_all_${originLog}_${EventKeys.secondPlanKey()}"))
            events.add(Pair(first, "${prefix}_pro_iap_buy_${optionLog}_all_${EventKeys.secondPlanKey()}"))
            events.add(Pair(first, "${prefix}_pro_iap_buy_${optionLog}_${originLog}_all"))
            events.add(Pair(first, "${prefix}_pro_iap_buy_all_all_${EventKeys.secondPlanKey()}"))
            events.add(Pair(first, "${prefix}_pro_iap_buy_all_${originLog}_all"))
            events.add(Pair(first, "${prefix}_pro_iap_buy_${optionLog}_all_all"))
        }
    }


}
