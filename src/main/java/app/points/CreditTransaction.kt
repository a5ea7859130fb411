/*
 * One credit ledger entry with its amount and the balance that follows.
 */
package app.points

data class CreditTransaction(
    val transactionId: String,
    val type: String,
    val amount: Int,
    val balanceAfter: Int,
    val createdAt: Long,
    val remark: String,
)
