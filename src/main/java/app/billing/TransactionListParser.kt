/*
 * Converts a transaction-list response into one page: the list array is read item by item, then
 * the paging fields come from the top level.
 */
package app.billing

import app.points.CreditTransaction
import app.points.CreditTransactionPage
import org.json.JSONObject

class TransactionListParser : (JSONObject) -> CreditTransactionPage {
    override fun invoke(json: JSONObject): CreditTransactionPage {
        // A missing or non-array list yields null here, which becomes an empty page list instead
        // of an error.
        val array = json.optJSONArray("list")
        val list = buildList {
            if (array != null) {
                for (i in 0 until array.length()) {
                    // Non-object entries are skipped, so for [{...}, 5, {...}] the page holds two
                    // transactions.
                    val item = array.optJSONObject(i) ?: continue

                    add(
                        CreditTransaction(
                            transactionId = item.optString("transaction_id"),
                            type = item.optString("type"),
                            amount = item.optInt("amount"),
                            balanceAfter = item.optInt("balance_after"),
                            createdAt = item.optLong("created_at"),
                            remark = item.optString("remark"),
                        ),
                    )
                }
            }
        }

        // Missing paging fields default to 0 and false, so an empty response reads as a final,
        // empty page.
        return CreditTransactionPage(
            list = list,
            total = json.optInt("total"),
            lastId = json.optInt("last_id"),
            hasMore = json.optBoolean("has_more"),
        )
    }
}
