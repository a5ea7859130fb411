/*
 * Turns strings marked with one <b>…</b> pair into styled text. Each method finds the first "<b>"
 * and the first "</b>", strips all tags, and styles the marked range of the stripped text.
 * applyBoldTags and applyBoldTypeface color that range through highlightKeyword, and
 * applyBoldTypeface also adds a typeface span. applyBoldSpan sets bold or a typeface plus a color,
 * and buildRewardText sets size, bold and color. Most methods catch failures, log them through
 * LogUtil and return unstyled text.
 */
package app.text2

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import fonts.FontResources
import log.LogUtil
import spans.TypefaceSpanFactory

/**
 * SpanUtils.kt — 富文本样式工具
 *
 * 说明: 处理关键词高亮、加粗标签解析、自定义 Typeface Span
 *       支持从文本中解析 <b> 标签并应用样式
 */
object SpanUtils {

    // ─── <b> 标签内文本高亮 ──────────────────────
    @JvmStatic
    fun applyBoldTags(context: Context, text: String): CharSequence {
        return try {
            val openIdx:  Int = text.indexOf("<b>")
            val closeIdx: Int = text.indexOf("</b>")
            // Falls back to the raw text, tags included, when either tag is missing or </b> comes
            // before <b>.
            if (openIdx == -1 || closeIdx == -1 || closeIdx < openIdx) {
                text
            } else {
                // openIdx + 3 skips the three characters of "<b>". Example: "Get <b>3</b> days"
                // gives openIdx 4 and closeIdx 8, so highlighted is "3".
                val highlighted: String = text.substring(openIdx + 3, closeIdx)
                val clean = text
                    .replace("<b>", "")
                    .replace("</b>", "")
                // highlightKeyword colors the first occurrence of the highlighted text in clean,
                // which is an earlier copy if the same text appears before the tag; 2131100025 is
                // passed as a color resource id.
                highlightKeyword(context, clean, highlighted, 2131100025)
            }
        } catch (e: Throwable) {
            LogUtil.logError("", e)
            text
        }
    }

    // ─── 自定义字体加粗（Span） ──────────────────
    @JvmStatic
    fun applyBoldTypeface(fontResId: Int, text: String, context: Context): CharSequence {
        return try {
            val openIdx:  Int = text.indexOf("<b>")
            val closeIdx: Int = text.indexOf("</b>")
            if (openIdx == -1 || closeIdx == -1 || closeIdx < openIdx) {
                text
            } else {
                val highlighted: String = text.substring(openIdx + 3, closeIdx)
                val clean = text
                    .replace("<b>", "")
                    .replace("</b>", "")
                val resultString: SpannableStringBuilder = highlightKeyword(
                    context, clean, highlighted, 2131100930
                )
                // Uses the same search as highlightKeyword, so the typeface span covers the same
                // range as the color span; if highlightKeyword failed and returned an unstyled
                // builder, the typeface span is still added.
                val highlightStart: Int = clean.indexOf(highlighted)
                if (highlightStart != -1) {
                    val typeface: Typeface? = FontResources.getTypeface(context, fontResId)
                    // A null typeface leaves only the color span.
                    if (typeface != null) {
                        resultString.setSpan(
                            CustomTypefaceSpan(typeface),
                            highlightStart,
                            highlightStart + highlighted.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                resultString
            }
        } catch (e: Throwable) {
            LogUtil.logError("", e)
            text
        }
    }

    // ─── 富文本加粗 ──────────────────────────────
    @JvmStatic
    fun applyBoldSpan(text: String, context: Context, colorInt: Int?): SpannableString {
        val startTag:  Int = text.indexOf("<b>")
        val endTag:    Int = text.indexOf("</b>")
        val highlightStart = startTag
        // Removing "<b>" shifts the closing tag three places left, so this is where the marked
        // text ends in clean. Example: "a<b>bc</b>d" gives start 1, endTag 6 and end 3, so the
        // span covers "bc" in "abcd".
        val highlightEnd   = endTag - 3  // 对应 indexOf("</b>") - 3

        // Without both tags, the text is returned unchanged and unstyled.
        if (highlightStart < 0 || highlightEnd < 0) return SpannableString(text)

        val clean = text.replace("<b>", "").replace("</b>", "")
        val result: SpannableString = SpannableString(clean)
        try {
            // On API 28 and later, the font 2131296257 is tried first through TypefaceSpanFactory;
            // below 28, or when that font is null, StyleSpan(BOLD) is used.
            if (Build.VERSION.SDK_INT >= 28) {
                val typeface = FontResources.getTypeface(context, 2131296257)
                if (typeface != null) {
                    result.setSpan(
                        TypefaceSpanFactory.create(typeface),
                        highlightStart, highlightEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                } else {
                    result.setSpan(StyleSpan(Typeface.BOLD), highlightStart, highlightEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
            } else {
                result.setSpan(StyleSpan(Typeface.BOLD), highlightStart, highlightEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            // If colorInt is null, !! throws; the catch logs it and the result keeps the bold or
            // typeface span without a color.
            result.setSpan(ForegroundColorSpan(colorInt!!.toInt()), highlightStart, highlightEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } catch (e: Exception) {
            LogUtil.logError("", e)
        }
        return result
    }

    // ─── 高亮关键词 ──────────────────────────────
    @JvmStatic
    fun highlightKeyword(
        context: Context,
        text: String,
        keyword: String,
        colorResId: Int
    ): SpannableStringBuilder {
        return try {
            val color: Int = ContextCompat.getColor(context, colorResId)
            val span: SpannableStringBuilder = SpannableStringBuilder(text)
            // Only the first occurrence of keyword gets a span; a keyword missing from text leaves
            // the builder unstyled.
            val idx: Int = span.indexOf(keyword)
            if (idx != -1) {
                span.setSpan(
                    ForegroundColorSpan(color),
                    idx, idx + keyword.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            span
        } catch (e: Throwable) {
            LogUtil.logError("", e)
            // On any failure, for example an unknown color resource, the text comes back as a
            // builder without spans.
            SpannableStringBuilder(text)
        }
    }

    // ─── 激励文案：<b> 内文字放大并着色 ─────────────
    /** Drops the <b> tags and gives the tagged part (the whole text if untagged) [sizePx], bold and [color]. */
    @JvmStatic
    fun buildRewardText(context: Context, text: String, sizePx: Int, color: Int): CharSequence {
        return try {
            val start = text.indexOf("<b>")
            // Subtracts three for the removed "<b>". Example: "Earn <b>50</b> coins" gives start 5
            // and end 7, so "50" in "Earn 50 coins" is styled.
            val end = text.indexOf("</b>") - 3
            val clean = text.replace("<b>", "").replace("</b>", "")
            // A missing <b> (start -1), or a missing or misplaced </b> that makes end smaller than
            // start, styles the whole clean text instead.
            val (from, to) = if (start < 0 || end < start) 0 to clean.length else start to end
            val span = SpannableStringBuilder(clean)
            span.setSpan(AbsoluteSizeSpan(sizePx), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(ForegroundColorSpan(color), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span
        } catch (e: Throwable) {
            LogUtil.logError("", e)
            // On failure, the original text is returned with its tags.
            text
        }
    }
}
