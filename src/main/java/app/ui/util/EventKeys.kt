package app.ui.util

import app.avatar.repo.RemoteConfig
import app.enhancer.net.ApiException
import app.helper.AppWatchHelper
import app.helper.SubscriptionHelper
import app.storage.RetryAfterException
import app.storage.UploadException
import app.util.AppUtils
import editor.error.CodedException

object EventKeys {
    /**
     * Adds six keys, for example origin "push", page "home" gives all_all, all_home, push_all,
     * push_home and two with the remote prefix.
     */
    fun addTrackingKeys(origin: String, page: String, result: MutableList<String>) {
        result.add("all_all")
        result.add("all_$page")
        result.add("${origin}_all")
        result.add("${origin}_$page")
        val remoteKey = RemoteConfig.getInstance().keyPrefix()
        result.add("${remoteKey}_all")
        result.add("${remoteKey}_$page")
    }

    // The same keys under the names other purchase flows use: trial offers carry the year3 key,
    // the plain plan the year key.
    fun addSources(origin: String, page: String, result: MutableList<String>) = addTrackingKeys(origin, page, result)

    fun track(origin: String, page: String, result: MutableList<String>) = addTrackingKeys(origin, page, result)

    fun trialSource(): String = year3Key()

    fun defaultSource(): String = yearKey()

    fun allKeysFor(key: String): List<String> {
        return listOf("all", key)
    }

    // Builds every combination of the base key with one entry from each suffix list
    fun combineEventKeys(base: String, vararg suffixes: List<String>): List<String> {
        var accumulated = listOf(base)
        for (suffix in suffixes) {
            // Each suffix list multiplies the count: base "a" with ["x","y"] and ["1","2"] gives
            // a_x_1, a_x_2, a_y_1, a_y_2; an empty list yields none.
            accumulated = accumulated.flatMap { prefix ->
                suffix.map { s -> "${prefix}_$s" }
            }
        }
        return accumulated
    }

    fun part(key: String): List<String> = allKeysFor(key)

    fun combine(base: String, vararg suffixes: List<String>): List<String> = combineEventKeys(base, *suffixes)

    fun monthPlanKey(): String {
        // High-tier users get the "new_" key variants.
        return if (SubscriptionHelper.isHighTierActive()) "new_month" else "month"
    }

    fun year40OffKey(): String {
        return if (SubscriptionHelper.isHighTierActive()) "new_year40off" else "year40basic"
    }

    fun year3Key(): String {
        return if (SubscriptionHelper.isHighTierActive()) "new_year3" else "year3"
    }

    fun yearKey(): String {
        return if (SubscriptionHelper.isHighTierActive()) "new_year" else "year"
    }

    // The paywall's plan cards in order, under the names the buy-event builders use: first the
    // yearly card and second the monthly one (as on the F3 page), third the 40%-off year (the
    // fourth builder takes year3).
    fun firstPlanKey(): String = yearKey()

    fun secondPlanKey(): String = monthPlanKey()

    fun thirdPlanKey(): String = year40OffKey()

    /**
     * Coded errors map through their code; upload, retry, parse and network errors give "1";
     * anything else gives "4".
     */
    fun errorCode(throwable: Throwable): String {
        return if (throwable is CodedException) {
            AppWatchHelper.statusLabel(throwable.code)
        } else if (throwable is UploadException ||
            throwable is RetryAfterException ||
            throwable is ApiException.ApiParseException ||
            AppUtils.isNetworkException(throwable)) "1" else "4"
    }
}
