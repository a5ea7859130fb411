/*
 * Turns one input into a display or status value, chosen by arity. With arity 0 it formats a Byte
 * as two lowercase hex digits. Any other arity reads a JSONObject into a ChestStatus from its
 * progress object and its filtered chest reward list.
 */
package app.cache

import app.points.ChestChance
import app.points.AdRewardStatus as ChestStatus
import app.points.AdRewardProgress as RewardProgress
import org.json.JSONObject
import kotlin.math.absoluteValue

class MappingFunction(val arity: Int) : Function1<Any?, Any> {
    // 0: a byte as two hex digits; otherwise the chest status parsed from JSON
    override fun invoke(value: Any?): Any {
        return when (arity) {
            0 -> {
                // Negative bytes format unsigned: -1 gives "ff", 10 gives "0a".
                MessageHelper.formatString(arrayOf(value as Byte), 1, "%02x", "format(...)")
            }
        else -> {
        val json = value as JSONObject

        // A missing progress object is parsed as an empty one instead of failing.
        val progressJson = json.optJSONObject("progress") ?: JSONObject()
        val info = RewardProgress.ProgressParser.fromJson(progressJson)

        // No chest_rewards array gives an empty reward list.
        val rewardsJson = json.optJSONArray("chest_rewards")
        val rewards = if (rewardsJson == null) {
            emptyList()
        } else {
            buildList<ChestChance> {
            for (i in 0 until rewardsJson.length()) {
                val item = rewardsJson.optJSONObject(i)
                // Entries that are not objects are skipped.
                if (item != null) {
                    val points = item.optInt("points")
                    // A missing probability defaults to 0.0, so that entry is dropped below.
                    val chance = item.optDouble("probability",0.0)
                    val reward = ChestChance(points, chance)
                    // Keeps only positive points and positive, finite chance; NaN fails chance > 0
                    // and infinity fails the bound. For example, points 10 with probability 0.5 is
                    // kept, while points 0 is dropped.
                    if (points > 0 && chance > 0 && chance.toDouble().absoluteValue <= Double.MAX_VALUE) {
                        add(reward)
                    }
                }
            }
            }
        }

        ChestStatus(info, rewards)
    }
}
    }
}
