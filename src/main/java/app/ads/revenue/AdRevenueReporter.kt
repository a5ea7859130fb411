/*
 * Sums ad revenue amounts into a cached running total and, once that total reaches 0.01, sends it
 * to Firebase Analytics as one USD event and resets the cache to zero. reportRevenue is static and
 * shares its SharedPreferences handle through TaiChiStore.prefs. The instance methods keep a card
 * background object in step with its owning view. setRadiusValue writes the new value and flags,
 * then always hands over to updatePadding.
 */
package app.ads.revenue

import android.content.Context
import android.os.Bundle
import androidx.cardview.widget.CardView
import app.iap.Log2
import app.rewardad.TaiChiPrefs as TaiChiStore
import com.google.firebase.analytics.FirebaseAnalytics
import config.AdsConfig
import app.ads.revenue.b_2
import app.ads.revenue.c_2
import app.ads.revenue.d_2

class AdRevenueReporter {
    companion object {
        @JvmStatic
        fun reportRevenue(context: Context, bundle: Bundle) {
            val value = bundle.getDouble("value").toFloat()
            // The preferences handle is created lazily on first use and then reused by every later
            // call.
            if (TaiChiStore.prefs == null) {
                val sharedPreferences =
                    context.getSharedPreferences("sp_tai_chi", 0 /*MODE_PRIVATE*/)
                TaiChiStore.prefs = sharedPreferences
            }
            val sharedPreferences2 = TaiChiStore.prefs
            // A missing cache reads as 0, so the first amount becomes the total by itself.
            val floatVal1 = sharedPreferences2!!.getFloat("taichiTroasCache", 0.0f)
            val floatVal2 = floatVal1 + value


            if (AdsConfig.isEnabled(context)) {
                Log2.logMessage(
                    "TaiChiHelper admobStatistic last=$floatVal1 curr=$value all=$floatVal2"
                )
            }
            // Small amounts are held back: a cached 0.004 plus 0.003 gives 0.007 and is only
            // saved, while a next 0.005 makes 0.012, which is sent and then reset.
            if (floatVal2.toDouble() < 0.01) {
                TaiChiStore.saveTaichiTroas(context, floatVal2)
                return
            }
            val bundle2 = Bundle()
            bundle2.putDouble("value", floatVal2.toDouble())
            bundle2.putString("currency", "USD")
            val firebaseAnalytics2 =
                FirebaseAnalytics.getInstance(context)
            firebaseAnalytics2.logEvent("Total_Ads_Revenue_001", bundle2)
            if (AdsConfig.isEnabled(context)) {
                Log2.logMessage(
                    "sendEvent--" + "Total_Ads_Revenue_001" + " | " + bundle2
                )
            }
            TaiChiStore.saveTaichiTroas(context, 0.0f)
        }

        @JvmStatic
        fun getCardBackground(delegate: b_2): c_2 {
            return (delegate as b_2).a as c_2
        }
    }

    fun setRadiusValue(delegate: b_2, f: Float) {
        val cardBackground = getCardBackground(delegate)
        val useCompatPadding = (delegate as b_2).`this$0`.useCompatPadding
        val preventCornerOverlap = delegate.`this$0`.preventCornerOverlap
        // Writing and invalidating happen only when the value or either flag has changed.
        if (f != cardBackground.e || cardBackground.f != useCompatPadding || cardBackground.g != preventCornerOverlap) {
            cardBackground.e = f
            cardBackground.f = useCompatPadding
            cardBackground.g = preventCornerOverlap
            cardBackground.b(null)
            cardBackground.invalidateSelf()
        }
        updatePadding(delegate)
    }

    fun updatePadding(delegate: b_2) {
        val cardDelegate = delegate as b_2
        if (!cardDelegate.`this$0`.useCompatPadding) {
            cardDelegate.a(0, 0, 0, 0)
            return
        }
        val e = getCardBackground(delegate).e
        val radius = getCardBackground(delegate).a
        val cardView = cardDelegate.`this$0`
        // Both insets are rounded up to whole pixels, so 4.2 becomes 5; left and right share one
        // value, top and bottom the other.
        val ceil = Math.ceil(
            d_2.a(
                e,
                radius,
                cardView.preventCornerOverlap
            ).toDouble()
        ).toInt()
        val vertical = Math.ceil(
            d_2.b(e, radius, cardView.preventCornerOverlap).toDouble()
        )
            .toInt()
        cardDelegate.a(ceil, vertical, ceil, vertical)
    }
}
