/*
 * Builds a scrollable rewards dialog. Its text lines come from SubscriptionPointsInfo, and its
 * bonus-chance rows come from the repository's chest rewards or a fixed default table. bindContent
 * fills or adds the bonus rows first. It then walks the whole view tree and adds a bullet span to
 * text views in the bullet color, so rows created here get bullets too. Next it sizes the scroll
 * view to about 70% of the screen height, less the space outside it. Last, it shows or hides the
 * up and down arrows after the first layout and on every scroll. The helpers in the companion
 * object hold no state, and each is driven by the views passed in.
 */
package brarelor.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.avatar.repo.RemoteConfig
import app.billing.CreditRepository
import app.device.setDebouncedClickListener
import app.iap.callbacks.MultiActionFunction
import app.media2.NumberFormatter
import app.points.SubscriptionPointsInfo
import app.sheet.BaseDialogController
import contextutil.ColorUtils
import androidx.core.content.ContextCompat as DrawableLoader
import app.ext.localize
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Locale
import kotlin.math.ceil

class RewardsPointsPage(
    activity: FragmentActivity,
    private val subscriptionPointsInfo: SubscriptionPointsInfo,
    maxBonusCount: Int
) : BaseDialogController(activity) {

    // Non-positive counts fall back to 5.
    private val maxBonusCount: Int = maxBonusCount.takeIf { it > 0 } ?: 5

    /**
     * Computed once, when the page is built. A failure while reading the repository state counts
     * as no data. Entries with non-positive points, or with a probability that is non-positive,
     * NaN or infinite, are dropped. If nothing is left, the default table is used: for example,
     * [(0, 10.0), (5, NaN)] filters to empty and yields all eight defaults.
     */
    private val bonusChances: List<Pair<Int, Double>> = runCatching { CreditRepository.creditPointsState.value?.chestRewards }
        .getOrNull()
        ?.filter { it.points > 0 && it.probability > 0.0 && it.probability.isFinite() }
        ?.map { it.points to it.probability }
        ?.takeIf { it.isNotEmpty() }
        ?: defaultBonusChances

    override fun getLayoutId(): Int = R.layout.dialog_page_rewards_points

    override fun bindContent(view: View) {
        val views = PointsViews(view)

        val remoteConfig = RemoteConfig.getInstance()
        SharedInstance.getInstance()

        // Ad rewards are on only when the flag string is exactly "1"; otherwise both the ad view
        // and the bonus container are hidden.
        val isAdRewardsOn = remoteConfig.adRewardsFlag == "1"

        views.adRewards.setVisibility(if (isAdRewardsOn) View.VISIBLE else View.GONE)
        views.bonusContainer?.let { it.setVisibility(if (isAdRewardsOn) View.VISIBLE else View.GONE) }

        val context: Context = views.titleView.context
        val info = subscriptionPointsInfo

        // Each line formats one SubscriptionPointsInfo field as the single argument of its string
        // resource.
        views.titleView.text =
            context.getString(R.string.scorepro_free_dec_weekly_give_points, info.weekGivePerWeek.toString())

        views.valueView.text =
            context.getString(R.string.scorepro_free_week_one_time_to_every_week_give_points, info.monthGivePerMonth.toString())

        views.subtitleView.text =
            context.getString(R.string.scorepro_free_account_first_time_to_give_points, info.yearGivePerMonth.toString())

        views.secondaryView.text =
            context.getString(R.string.new_welcome_free_give_points, info.yearFreeTrialTempGive.toString())

        // The footer shows maxBonusCount after the fallback, so a count of 0 passed in appears as
        // 5.
        views.footerView.text =
            context.getString(R.string.scorepro_free_rewards_tip, maxBonusCount.toString())

        val container = views.bonusContainer
        if (container != null) {
            val containerContext: Context? = container.context
            if (containerContext != null) {
                // The first configured locale drives number formatting; Locale.getDefault() is
                // used when it is null.
                val locale: Locale = containerContext.resources.configuration.locales.get(0) ?: Locale.getDefault()

                // Clean up previously added dynamic bonus rows (by tag)
                try {
                    // Walks backwards, so removing a child does not shift the indices of children
                    // not yet visited. Only rows tagged extra_bonus_chance on an earlier bind are
                    // removed, which keeps repeated binds from piling up extra rows.
                    for (i in container.childCount - 1 downTo 0) {
                        val child = container.getChildAt(i)
                        if (child != null && child.tag == "extra_bonus_chance") {
                            container.removeViewAt(i)
                        }
                    }
                } catch (_: Throwable) {
                }

                val baseViews = views.bonusViews
                // Extra rows copy color, size, typeface and margins from the last base row that
                // exists. If none of the eight exist, no extra rows are created.
                val styleSource = baseViews.lastOrNull { it != null }

                bonusChances.forEachIndexed { index, item ->
                    // Reuse base rows when possible, otherwise add new ones styled like the last base row.
                    val row: AppCompatTextView? = baseViews.getOrNull(index) ?: styleSource?.let { source ->
                        runCatching {
                            // This branch runs when the index is past the eight base rows, or when
                            // the base row at that index is missing. For example, ten chances fill
                            // base rows 0 to 7, and indices 8 and 9 become copies appended to the
                            // end of the container.
                            val copy = AppCompatTextView(container.context, null)
                            copy.tag = "extra_bonus_chance"
                            copy.setTextColor(source.currentTextColor)
                            copy.setTextSize(TypedValue.COMPLEX_UNIT_PX, source.textSize)
                            copy.typeface = source.typeface
                            // If the source row's params are not margin params, the copy gets zero
                            // margins.
                            val srcLp = source.layoutParams as? ViewGroup.MarginLayoutParams
                            copy.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                topMargin = srcLp?.topMargin ?: 0
                                bottomMargin = srcLp?.bottomMargin ?: 0
                                marginStart = srcLp?.marginStart ?: 0
                                marginEnd = srcLp?.marginEnd ?: 0
                            }
                            container.addView(copy)
                            copy
                        }.getOrNull()
                    }
                    if (row != null) {
                        // A label that fails to format hides the row instead of showing stale
                        // text.
                        val label = runCatching { formatBonusLabel(containerContext, locale, item) }.getOrNull()
                        row.setVisibility(if (label != null) View.VISIBLE else View.GONE)
                        if (label != null) {
                            row.setText(label)
                        }
                    }
                }

                // Hide unused base rows.
                for (i in bonusChances.size until baseViews.size) {
                    // Base rows with no matching chance are hidden; for example, three chances
                    // hide rows 3 through 7.
                    baseViews.getOrNull(i)?.let { it.setVisibility(View.GONE) }
                }
            }
        }

        // Add bullets to the text views drawn in the bullet color, including the rows added above.
        val bulletColor = ColorUtils.getColor(view.getContext(), R.color.color_F5F5F5)
        // Falls back to left-to-right if the locale lookup throws.
        val direction = runCatching {
            TextUtils.getLayoutDirectionFromLocale(view.getContext().resources.configuration.locales.get(0)) == View.LAYOUT_DIRECTION_RTL
        }.getOrDefault(false)
        // Runs after the rows are added, so copied rows get bullets too, provided their text color
        // equals the bullet color.
        applyBulletToTextViews(bulletColor, if (direction) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR, view)
        val watchAdButton = views.watchAdButton
        watchAdButton.setDebouncedClickListener(onClick = MultiActionFunction(this, 2))

        val scrollView = views.scrollView
        val lp = scrollView.getLayoutParams() as ViewGroup.MarginLayoutParams
        // The height is derived from the screen, for example 2000 px tall gives 1400 available.
        // The paddings, the button's layout height and the scroll view's margins are subtracted.
        // The result is kept at or above 100 dp: at density 3 that is 300 px, so a target of 250
        // becomes 300.
        val availableHeight = view.getResources().displayMetrics.heightPixels * 70 / 100
        val nonScrollHeight = view.getPaddingTop() + view.getPaddingBottom() +
            watchAdButton.getLayoutParams().height + lp.topMargin + lp.bottomMargin
        val minHeight = (view.getResources().displayMetrics.density * 100).toInt()
        val target = availableHeight - nonScrollHeight
        lp.height = if (target < minHeight) minHeight else target
        scrollView.setLayoutParams(lp)

        // Posted so the measured heights are known when the indicators are first computed; the
        // listener recomputes them on every scroll.
        scrollView.post { updateScrollIndicators(views) }
        scrollView.setOnScrollChangeListener { _, _, _, _, _ -> updateScrollIndicators(views) }
    }

    /**
     * Looks up each view once by id. Only bonusContainer is typed nullable, and bonusViews keeps
     * one nullable slot for each id, in id order.
     */
    class PointsViews(root: View) {
        val titleView: AppCompatTextView = root.findViewById(R.id.title_view)
        val valueView: AppCompatTextView = root.findViewById(R.id.value_view)
        val subtitleView: AppCompatTextView = root.findViewById(R.id.subtitle_view)
        val secondaryView: AppCompatTextView = root.findViewById(R.id.secondary_view)
        val footerView: AppCompatTextView = root.findViewById(R.id.tip_title)
        val adRewards: View = root.findViewById(R.id.ad_rewards_view)
        val watchAdButton: AppCompatTextView = root.findViewById(R.id.watch_ad_button)
        val scrollView: ScrollView = root.findViewById(R.id.scroll_view)
        val scrollUpArrow: View = root.findViewById(R.id.scroll_up_arrow)
        val scrollDownArrow: View = root.findViewById(R.id.scroll_down_arrow)
        val bonusContainer: ViewGroup? = root.findViewById(R.id.bonus_container)
        val bonusViews: List<AppCompatTextView?> = bonusViewIds.map { root.findViewById(it) }

        companion object {
            val bonusViewIds = listOf(
                R.id.bonus_line_1,
                R.id.bonus_line_2,
                R.id.bonus_line_3,
                R.id.bonus_line_4,
                R.id.bonus_line_5,
                R.id.bonus_line_6,
                R.id.bonus_line_7,
                R.id.bonus_line_8
            )
        }
    }

    /**
     * Leading-margin span that draws a bullet, either a drawable or a text bullet.
     * Supports drawable bullets (e.g. ic_dialog_bullet).
     */
    private class BulletSpan(
        val bullet: Drawable?,
        val bulletWidth: Int,
        val extraIndent: Int
    ) : LeadingMarginSpan {
        /**
         * The same margin is returned for every line, so wrapped lines stay aligned with the first
         * line's text; for example, a 7 px bullet with a 4 px gap gives 11 px.
         */
        override fun getLeadingMargin(first: Boolean): Int {
            val bulletSectionWidth = bulletWidth + extraIndent
            return bulletSectionWidth
        }

        override fun drawLeadingMargin(
            canvas: Canvas?,
            paint: Paint?,
            x: Int,
            dir: Int,
            top: Int,
            baseline: Int,
            bottom: Int,
            text: CharSequence?,
            start: Int,
            end: Int,
            first: Boolean,
            layout: Layout?
        ) {
            // The bullet is drawn only on a paragraph's first line.
            if (!first || canvas == null || paint == null) return

            // In right-to-left text, dir is negative and x is the margin's trailing edge, so the
            // bullet moves left by its own width to stay inside the margin.
            val actualX = if (dir < 0) x - bulletWidth else x

            // If there is no drawable, fall back to a text bullet.
            val drawable = bullet
            if (drawable == null) {
                // The paint is shared with the line's text, so its alignment is restored after the
                // bullet is drawn.
                val saveAlign = paint.textAlign
                paint.textAlign = Paint.Align.LEFT
                val yDown = baseline.toFloat()
                canvas.drawText("\u2022", actualX.toFloat(), yDown, paint)
                paint.textAlign = saveAlign
                return
            }

            // Center the drawable vertically on the text line.
            val contentH = drawable.bounds.height()
            // ascent is negative, so this is the midpoint of the glyph box. For example, ascent
            // -30, descent 8 and baseline 100 give a center of 89, and a 21 px drawable is placed
            // at 78.5.
            val yCenter = (paint.ascent() + paint.descent()) / 2f + baseline
            // restoreToCount undoes the translate even when drawing throws inside runCatching.
            val saveCount = canvas.save()
            val tx = actualX.toFloat()
            val ty = yCenter - contentH / 2f
            runCatching {
                canvas.translate(tx, ty)
                drawable.draw(canvas)
            }
            canvas.restoreToCount(saveCount)
        }
    }

    companion object {
        /**
         * The probabilities add up to 100.
         */
        private val defaultBonusChances: List<Pair<Int, Double>> = listOf(
                1 to 25.0,
                2 to 25.0,
                3 to 20.0,
                5 to 15.0,
                8 to 10.0,
                10 to 3.0,
                15 to 1.5,
                20 to 0.5
        )

        /**
         * Returns null if the string cannot be formatted. When points is 1, a separate string
         * resource is used.
         */
        private fun formatBonusLabel(
            context: Context,
            locale: Locale,
            item: Pair<Int, Double>
        ): String? {
            val points = item.first
            val probability = item.second
            val key = if (points == 1) R.string.new_welcome_tooltip_new else R.string.new_welcome_free_credits

            val pointsText = NumberFormatter.formatNumber(points, locale, 0, points.toString())
            // The scale is the count of decimals needed, kept within 0 to 3, and zero maps to
            // scale 0. For example, 1.5 gives 1, 25.0 strips to scale -1 and is raised to 0, and
            // 0.0001 needs 4 and is capped at 3.
            val scale = runCatching {
                BigDecimal.valueOf(probability).run {
                    (if (signum() == 0) BigDecimal(BigInteger.ZERO, 0) else stripTrailingZeros()).scale().coerceIn(0, 3)
                }
            }.getOrDefault(0)
            val probabilityText = NumberFormatter.formatNumber(probability, locale, scale, probability.toString())
            val probabilityArg = localize(context, "$probabilityText%")
            return runCatching { context.getString(key, pointsText, probabilityArg) }
                .getOrNull()
        }

        /**
         * Recurses through every ViewGroup. It touches only TextViews whose current color equals
         * color, leaving out the rules title, empty text and text that already has a bullet.
         */
        private fun applyBulletToTextViews(color: Int, direction: Int, root: View) {
            when (root) {
                is TextView -> {
                    if (root.currentTextColor != color) return
                    if (root.id == R.id.rewards_rules_title) return
                    val text = root.text
                    // An existing BulletSpan means this view was already processed, so repeated
                    // calls do not stack bullets.
                    if (text is Spanned && text.getSpans(0, text.length, BulletSpan::class.java).isNotEmpty()) return
                    val raw = text?.toString()?.trim().orEmpty()
                    if (raw.isEmpty() || raw.contains("\u2022")) return

                    root.textDirection = direction

                    // The gap after the bullet is 0 if the dimension lookup fails.
                    val gapPx = runCatching {
                        root.resources.getDimensionPixelSize(R.dimen.dp_4)
                    }.getOrDefault(0)
                    // mutate keeps the tint and bounds set below from changing other users of this
                    // drawable.
                    val drawable = runCatching { DrawableLoader.getDrawable(root.context, R.drawable.ic_dialog_bullet)?.mutate() }
                        .getOrNull()
                    val bullet = run {
                        if (drawable != null) {
                            val fixedSizePx = runCatching {
                                root.resources.getDimensionPixelSize(R.dimen.dp_7)
                            }.getOrNull()
                            // The dp_7 dimension is used when it is positive; otherwise the
                            // intrinsic width is used. A size of 0 discards the drawable, and the
                            // span then draws a text bullet.
                            val sizePx = if (fixedSizePx != null && fixedSizePx > 0) {
                                fixedSizePx
                            } else {
                                drawable.intrinsicWidth.coerceAtLeast(0)
                            }
                            if (sizePx > 0) {
                                drawable.setTint(root.currentTextColor)
                                drawable.setBounds(0, 0, sizePx, sizePx)
                                drawable
                            } else null
                        } else null
                    }
                    // The width is read from the bounds just set, or else measured from the bullet
                    // character and rounded up.
                    val bulletWidth = bullet.let { d ->
                        // Determine bulletWidth after bounds are set.
                        val bounds = d?.bounds
                        if (d != null && bounds != null) bounds.width()
                        else ceil(root.paint.measureText("\u2022")).toInt()
                    }.coerceAtLeast(0)
                    // The text is replaced by the trimmed plain string with one span covering all
                    // of it, so any spans the view had before are dropped.
                    val ss = SpannableString(raw)
                    ss.setSpan(BulletSpan(bullet, bulletWidth, gapPx), 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    root.text = ss
                }
                is ViewGroup -> for (i in 0 until root.childCount) applyBulletToTextViews(color, direction, root.getChildAt(i))
            }
        }

        /**
         * Arrows are shown from the current scroll position against maxScroll. For example, a 1500
         * px child in a 1200 px scroll view gives 300. At scrollY 0 only the down arrow shows, and
         * at 300 only the up arrow shows. runCatching swallows any error.
         */
        fun updateScrollIndicators(views: PointsViews) {
            runCatching {
                val scrollView = views.scrollView
                // With no child there is nothing to scroll; return leaves the whole function.
                val child = scrollView.getChildAt(0) ?: return
                val maxScroll = child.measuredHeight - scrollView.measuredHeight
                val downArrow = views.scrollDownArrow
                val upArrow = views.scrollUpArrow

                // When the content fits, both arrows are made INVISIBLE, which keeps their layout
                // space.
                if (maxScroll <= 0) {
                    upArrow.setVisibility(View.INVISIBLE)
                    downArrow.setVisibility(View.INVISIBLE)
                    return
                }

                val currentScroll = scrollView.getScrollY()

                val upVisibility = if (currentScroll > 0) View.VISIBLE else View.INVISIBLE
                upArrow.setVisibility(upVisibility)

                val downVisibility = if (scrollView.getScrollY() >= maxScroll) View.INVISIBLE else View.VISIBLE
                downArrow.setVisibility(downVisibility)
            }
        }
    }
}
