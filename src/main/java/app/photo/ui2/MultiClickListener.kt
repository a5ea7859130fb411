/*
 * A click handler that switches on kind: 0 logs the click and opens the privacy policy from
 * SettingActivity, and any other kind submits a RatingDialog. Both rating branches log the same
 * four rate events, store the rating and a strictly increasing timestamp, and then dismiss the
 * dialog. Ratings below 5 go on to open FeedbackActivity, while a rating of 5 may mark rating as
 * finished and opens the store page.
 */
package app.photo.ui2

import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import ai.photo.enhancer.photoclear.pages.feedback.FeedbackActivity
import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import clock.MonotonicClock
import adconfig.AdConfigStore
import app.device.PrefStore
import linkutil.ClientSideFilterBackfill
import app.animation.ripple.RatingDialog
import app.state.AppStateHolder

class MultiClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val owner = target as SettingActivity
                EventLogger.logEvent("set", "a_set_privacy_click", AnalyticsLogger.isDebug)
                PrivacyPolicyActivity.start(owner)
            }
            else -> {
                val owner = target as RatingDialog

                val rating = owner.selectedRating

                // Every rating other than 5 takes the feedback path.
                if (rating != 5) {
                    val listener = owner.listener

                    // With content type "x" and rating 3, the four events are a_rate_done_all_all,
                    // a_rate_done_x_3, a_rate_done_all_3 and a_rate_done_x_all.
                    AnalyticsLogger.logRateEvent("a_rate_done_all_all")
                    val source = listener.contentType

                    AnalyticsLogger.logRateEvent("a_rate_done_${source}_$rating")
                    val source2 = source

                    AnalyticsLogger.logRateEvent("a_rate_done_all_$rating")
                    AnalyticsLogger.logRateEvent("a_rate_done_${source2}_all")
                    val policy = listener.manager
                    policy.lastRating = rating
                    val appContext = policy.context

                    PrefStore.putInt(PrefStore.getInstance(appContext), "pi_ru_st", rating)
                    // Timestamps never repeat or go backwards
                    var now = System.currentTimeMillis()
                    val last = MonotonicClock.lastTime
                    // If the clock reads 1000 or 999 while the last stored time is 1000, the
                    // stored value becomes 1001.
                    if (now > last) {
                        MonotonicClock.lastTime = now
                    } else {
                        now = last + 1L
                        MonotonicClock.lastTime = now
                    }
                    PrefStore.putLong(PrefStore.getInstance(appContext), "pl_ru_lat", now)
                    val type = listener.dialogType

                    // Dialog types 7 and 102 set the tag "popnot" only while onContentView is
                    // true; type 6 sets "cardnot" regardless.
                    if ((type == 7 || type == 102) &&
                        listener.onContentView
                    ) {
                        AppStateHolder.sourceTag = "popnot"
                    }

                    val skipReviewCard = type == 6
                    if (skipReviewCard) {
                        AppStateHolder.sourceTag = "cardnot"
                    }

                    // The value passed to FeedbackActivity keeps types 2 to 6 as they are, maps 7
                    // to 12 and 8 to 20, and sends 1 for any other type, including 102.
                    val countryCode = when (type) {
                        2 -> 2
                        3 -> 3
                        4 -> 4
                        5 -> 5
                        6 -> 6
                        7 -> 12
                        8 -> 20
                        else -> 1
                    }

                    FeedbackActivity.startMe(listener.activity, countryCode, rating, listener.mode)
                    // Reports the dislike together with its rating, for example "Review:3".
                    listener.onAction("UnLike", "Review:" + owner.selectedRating)
                } else {
                    val listener = owner.listener

                    AnalyticsLogger.logRateEvent("a_rate_done_all_all")
                    val source = listener.contentType

                    AnalyticsLogger.logRateEvent("a_rate_done_${source}_$rating")
                    val source2 = source

                    AnalyticsLogger.logRateEvent("a_rate_done_all_$rating")
                    AnalyticsLogger.logRateEvent("a_rate_done_${source2}_all")
                    val policy = listener.manager
                    policy.lastRating = rating
                    val appContext = policy.context

                    PrefStore.putInt(PrefStore.getInstance(appContext), "pi_ru_st", rating)
                    // Timestamps never repeat or go backwards
                    var now = System.currentTimeMillis()
                    val last = MonotonicClock.lastTime
                    if (now > last) {
                        MonotonicClock.lastTime = now
                    } else {
                        now = last + 1L
                        MonotonicClock.lastTime = now
                    }
                    PrefStore.putLong(PrefStore.getInstance(appContext), "pl_ru_lat", now)
                    val type = listener.dialogType

                    // This branch runs only for a rating of 5, so rateFlag is set for types 7, 102
                    // and 6 when onContentView is true, and for type 8 in every case.
                    if (rating == 5 && (type == 7 || type == 102 || type == 6 || type == 8) &&
                        (listener.onContentView || type == 8)
                    ) {
                        AppStateHolder.rateFlag = true
                    }

                    if (rating == 5) {
                        // Types 7 and 102 mark rating as finished in memory and persist it under
                        // "pb_rffi".
                        if (type == 7 || type == 102) {
                            policy.rateFinished = true
                            PrefStore.putBoolean(PrefStore.getInstance(appContext), "pb_rffi", true)
                        }
                        val ctx = listener.activity
                        if (type == 6) {
                            // Type 6 does the same only when the remote A/B value is "1"; the
                            // default "0" leaves it unset. The config is loaded before the value
                            // is read.
                            RemoteConfig.instance.ensureLoaded()
                            val value = AdConfigStore.getRemoteConfigABTest(
                                "v138_close_result_card_after_rate",
                                "0"
                            )
                            if (value == "1") {
                                policy.rateFinished = true
                                PrefStore.putBoolean(PrefStore.getInstance(appContext), "pb_rffi", true)
                            }
                        }
                        val packageName = ctx.packageName
                        // The store page opens for every dialog type once the rating is 5.
                        ClientSideFilterBackfill.openUrl(
                            ctx,
                            "https://play.google.com/store/apps/details?id=$packageName"
                        )
                    }

                    listener.onAction("Like", "Review:" + owner.selectedRating)
                }
                // Both branches reach this call, so the dialog closes after any submission.
                owner.dismiss()
            }
        }
    }
}
