package app.subscribe

import ai.photo.enhancer.photoclear.pages.sub.SubInfoActivity

/** Builds the terms-of-use link span of the subscription info page. */
internal class SubSpanFactory(private val activity: SubInfoActivity) : () -> TermsOfUseSpan {
    override fun invoke(): TermsOfUseSpan = TermsOfUseSpan(activity)
}
