package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.BallAnimRunnable
import app.iap.IapRepo as BillingHelper
import ai.photo.enhancer.photoclear.ClickThrottle
import ai.photo.enhancer.photoclear.ColoredClickableSpan
import log.LogUtil as ErrorLogger
import kotlin.Function0
import ai.photo.enhancer.photoclear.FirstLinkHandler
import ai.photo.enhancer.photoclear.GradientTextUtils
import kotlin.Unit as KotlinUnit
import ai.photo.enhancer.photoclear.LocaleUtil as LayoutDirectionHelper
import ai.photo.enhancer.photoclear.PriceFormatter
import ai.photo.enhancer.photoclear.ProductIds
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SecondLinkHandler
import ai.photo.enhancer.photoclear.StringIndexHelper
import ai.photo.enhancer.photoclear.StringIndexer
import app.request.StringDecoder as StringLookup
import ai.photo.enhancer.photoclear.TextUtils
import ai.photo.enhancer.photoclear.BuyNowClickListener

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import java.util.Locale

/**
 * Fills the half-off retain screen: gradient description, protocol links,
 * prices, buy button, ball and ribbon decorations and spacing.
 */
class HalfOffRetainContentSetup(
    private val view: TextView,
    private val activity: IapAHalfOffRetainActivity
) : Function0<KotlinUnit> {
    override fun invoke(): KotlinUnit {

        val tvDesc = view
        val colors = intArrayOf(
            Color.parseColor(StringLookup.decode("", "")),
            Color.parseColor(StringLookup.decode("", ""))
        )
        val positions = floatArrayOf(0f, 1f)

        GradientTextUtils.applyGradient(tvDesc, tvDesc.text.toString(), colors, positions)

            val tvProtocol = activity.findViewById<TextView>(R.id.tv_protocol)
            val condition1 = activity.getString(2131952658)
            val policy = activity.getString(2131952524)

            val spannable = SpannableStringBuilder().apply {
                val color = tvProtocol.getTextColors().getDefaultColor()
                val firstLink = FirstLinkHandler(activity)
                append(SpannableString(condition1).apply {
                    setSpan(
                        ColoredClickableSpan(color, firstLink),
                        0,
                        condition1.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                })
                append(StringLookup.decode("", ""))
                val color2 = tvProtocol.getTextColors().getDefaultColor()
                val secondLink = SecondLinkHandler(activity)
                append(SpannableString(policy).apply {
                    setSpan(
                        ColoredClickableSpan(color2, secondLink),
                        0,
                        policy.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                })
            }
            tvProtocol.setHighlightColor(0)
            tvProtocol.setMovementMethod(LinkMovementMethod.getInstance())
            tvProtocol.setText(spannable)


        val tvPriceBottom = activity.findViewById<TextView>(R.id.tv_price_bottom)

        val half = BillingHelper.Companion
        val pair1 = ProductIds.mainProduct()
        val pair2 = ProductIds.secondaryProduct()
        val msg1 = half.getInstance(activity)
            .getPriceText(pair1.first, pair1.second)
        val msg2 =
            PriceFormatter.format(activity, half.getInstance(activity).getPriceLabel(pair2.first, pair2.second))
        tvPriceBottom.text = activity.resources.getString(2131952867, msg1, msg2)


        val tvPriceMonthly =
            activity.findViewById<TextView>(R.id.tv_price_top)
        val playPassPair = ProductIds.mainProduct()
        val yearPrice =
            half.getInstance(activity)
                .getPriceMicros(playPassPair.first, playPassPair.second)

        // price in micros spread over 52 weeks
        val weeklyPrice = if (yearPrice == null) null else String.format(
            Locale.US,
            StringLookup.decode("", ""),
            PriceFormatter.format(
                activity, TextUtils.replace(
                    half.getInstance(activity).getCurrency(),
                    StringLookup.decode("", ""),
                    ""
                )
            ),
            yearPrice / 52.0f / 1000000
        )

        val msg_price =
            activity.resources.getString(2131952481, weeklyPrice)

        val strLi = "S2UKbzNyNWUZLj5lLFMGcgFuPihdIFQgr4DuKXkgECAZIFkgZiB2IEopUyB4IFIgSCB5KQ=="
        val strLi2 = "2T9yFVZg"

        val startIndexPrefix = StringIndexer.findIndex(
            strLi, strLi2, msg_price, "SmI-", "BpiJIH0X",
            msg_price, 0, false, 6
        )

        val endIndexSuffixSi = StringIndexHelper.indexOfKey(
            "RS8QPg==", "el1U6DTG",
            msg_price, 0, false, 6, -3
        )


        if (startIndexPrefix != -1 && endIndexSuffixSi != -1) {
            try {
                tvPriceMonthly.text =
                    SpannableStringBuilder(
                        TextUtils.replace(
                            TextUtils.replace(msg_price, StringLookup.decode("", ""), ""),
                            StringLookup.decode("", ""), ""
                        )
                    )
            } catch (error: Throwable) {
                ErrorLogger.log(error)
            }
        }

        val btnBuyNow = activity.findViewById<View>(R.id.btn_buy_now)
        ClickThrottle.setOnThrottledClick(btnBuyNow, 0L, false, BuyNowClickListener(activity), 3)

        val isLayout = LayoutDirectionHelper.isRtl(activity)


        val isGp1 = activity.isGp1

        // start and end balls swap roles with the layout direction
        if (isLayout) {
            val ballStart = activity.findViewById<View>(R.id.iv_ball_start)
            activity.setupBallView(ballStart)

            val ballEnd = activity.findViewById<View?>(R.id.iv_ball_end)
            if ((ballEnd != null)) {
                if (isGp1) ballEnd.post(
                    BallAnimRunnable(0, ballEnd, activity)
                )
                else IapAHalfOffRetainActivity.Companion.applyBallValue(ballEnd, 0f)
            }
        } else {
            val ballStart = activity.findViewById<View?>(R.id.iv_ball_start)
            if ((ballStart != null)) {
                if (isGp1) ballStart.post(
                    BallAnimRunnable(0, ballStart, activity)
                )
                else IapAHalfOffRetainActivity.Companion.applyBallValue(ballStart, 0f)
            }

            val ballEnd = activity.findViewById<View>(R.id.iv_ball_end)
            activity.setupBallView(ballEnd)
        }

        if (LayoutDirectionHelper.isRtl(activity)) {
            val ribbonStart =
                activity.findViewById<ImageView>(R.id.iv_ribbon_start)
            ribbonStart.setImageResource(
                if (isGp1) 2131231791 else 2131231790
            )

            val ribbonEnd =
                activity.findViewById<ImageView>(R.id.iv_ribbon_end)
            ribbonEnd.setImageResource(
                if (isGp1) 2131231792 else 2131231793
            )
        }


        val sp_5 = activity.resources
            .getDimensionPixelSize(R.dimen.cm_dp_5)
        activity.applySpaceSize(
            activity.findViewById<View>(R.id.space_price_top),
            sp_5,
            StringLookup.decode("", "")
        )
        val sp_18 = activity.resources
            .getDimensionPixelSize(R.dimen.cm_dp_18)
        activity.applySpaceSize(
            activity.findViewById<View>(R.id.title_space),
            sp_18,
            StringLookup.decode("", "")
        )

        val sp_29 = activity.resources
            .getDimensionPixelSize(R.dimen.cm_dp_29)
        activity.applySpaceSize(
            activity.findViewById<View>(R.id.tick_space),
            sp_29,
            StringLookup.decode("", "")
        )

        val sp_25 = activity.resources
            .getDimensionPixelSize(R.dimen.cm_dp_25)
        activity.applySpaceSize(
            activity.findViewById<View>(R.id.top_space),
            sp_25,
            StringLookup.decode("", "")
        )

        val sp_14 = activity.resources
            .getDimensionPixelSize(R.dimen.cm_dp_14)
        activity.applySpaceSize(
            activity.findViewById<View>(R.id.space_desc),
            sp_14,
            StringLookup.decode("", "")
        )


        return KotlinUnit
    }
}
